#!/bin/bash
# Runs in Maven's generate-sources phase (see pom.xml): builds the compile set, unpacks the
# AndroidX AARs onto the class path and lets Debian's aapt write R and the resource apk.
# Arguments: build directory, the excluded-source list, a file naming files to add back (or empty),
# the backend's base URL (the rikunabi.server setting).
set -e
BUILD="$1"; EXCLUDED="$2"; TRY="$3"; SERVER="${4:-http://127.0.0.1:18080}"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
cd "$ROOT"

# 1. the compile set
rm -rf "$BUILD/src"; mkdir -p "$BUILD/src"
excl="$BUILD/excluded.txt"
printf '%s\n' "$EXCLUDED" | sed 's/^[[:space:]]*//;s/[[:space:]]*$//' | grep -v '^$' | sort -u > "$excl.all" || true
if [ -n "$TRY" ] && [ -f "$TRY" ]; then
  sed 's/^[[:space:]]*//;s/[[:space:]]*$//' "$TRY" | grep -v '^$' | sort -u > "$excl.try" || true
  comm -23 "$excl.all" "$excl.try" > "$excl"
else
  cp "$excl.all" "$excl"
fi
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$BUILD/all-sources.txt"
comm -23 "$BUILD/all-sources.txt" "$excl" > "$BUILD/compile-set.txt"
tar -C src/main/java -cf - -T "$BUILD/compile-set.txt" | tar -C "$BUILD/src" -xf -
# stand-ins for outside SDKs that no registry serves (see README) compile with the app
[ -d stubs/sdk ] && cp -r stubs/sdk/. "$BUILD/src/"

# 2. AARs: resources for aapt, classes onto the class path
mkdir -p "$BUILD/classes" "$BUILD/aar-x"
RES_ARGS=(); PKGS=()
for aar in "$BUILD"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$BUILD/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$BUILD/classes"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done

# 3. R and the resource apk (URLs in the resources name the default base URL; the setting replaces it)
rm -rf "$BUILD/res"; cp -r src/main/res "$BUILD/res"
grep -rl 'http://127.0.0.1:18080' "$BUILD/res" | xargs -r sed -i "s|http://127.0.0.1:18080|$SERVER|g"
rm -rf "$BUILD/generated-sources/r"; mkdir -p "$BUILD/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S "$BUILD/res" "${RES_ARGS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$BUILD/generated-sources/r" -F "$BUILD/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"

# 4. what Robolectric loads
mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$BUILD/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=jp.co.solnevan.android.rikunabi.twentysix
PROPS
