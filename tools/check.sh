#!/bin/bash
# Quick check while working: compiles the named Java files (paths under src/main/java) with javac
# against the last full build's classes in target/ and the rest of src/main/java as source path.
# Errors in files you did not name may come from files still out of the build. The full build
# (mvn compile) is what counts.
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
BUILD="${BUILD_DIR:-$ROOT/target}"
[ -f "$BUILD/cp.txt" ] || (cd "$ROOT" && mvn -o -q -B dependency:build-classpath -Dmdep.outputFile="$BUILD/cp.txt" -Dmdep.includeScope=test >/dev/null)
OUT=$(mktemp -d)
cd "$ROOT/src/main/java"
javac -nowarn -proc:none -implicit:none -Xmaxerrs 2000 -d "$OUT" \
  -cp "$BUILD/classes:$(cat "$BUILD/cp.txt")" \
  -sourcepath "$ROOT/src/main/java:$BUILD/generated-sources/r:$ROOT/stubs/sdk" "$@"
rc=$?; rm -rf "$OUT"; exit $rc
