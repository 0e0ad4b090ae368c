package attr;

/**
 * Preference keys of the shadow settings that ShadowStyle reads.
 */
public final class ShadowPrefKeys {
    /**
     * These strings are the stored keys. Renaming one stops the value saved under the old name
     * from being read.
     */
    public static final String ENABLED = "shadow_enabled";
    public static final String LIGHT_COLOR = "shadow_light_color";
    public static final String TINT_COLOR = "shadow_tint_color";
    public static final String OPAQUE_COLOR = "shadow_opaque_color";

    private ShadowPrefKeys() {
    }
}
