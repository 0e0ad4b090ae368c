/*
 * Computes elevation-dependent shadow colors from settings. applyShadow changes only colors that
 * equal opaqueColor after ColorMath.adjust(color, 0xff). It blends those colors toward lightColor
 * by elevationFactor, optionally tints them, then puts back the input's original alpha. The
 * Context constructor reads the settings and passes the display density as the reference
 * elevation.
 */
package app.shadow;

import android.content.Context;
import android.graphics.Color;

import attr.ShadowPrefKeys;
import color.ColorUtils;
import graphics.ColorMath;
import theme.SettingsReader;

public class ShadowStyle {
    private final boolean enabled;
    private final int lightColor;
    private final int tintColor;
    private final int opaqueColor;
    private final float elevation;

    /**
     * Rounds to 5, and is used only as the second argument to ColorMath.adjust on the tint color.
     */
    private static final int BLUR_RADIUS = (int) Math.round(5.1000000000000005);

    public ShadowStyle(Context context) {
        this(
            SettingsReader.readBoolean(context, ShadowPrefKeys.ENABLED, false),
            ColorUtils.readInt(context, ShadowPrefKeys.LIGHT_COLOR, 0),
            ColorUtils.readInt(context, ShadowPrefKeys.TINT_COLOR, 0),
            ColorUtils.readInt(context, ShadowPrefKeys.OPAQUE_COLOR, 0),
            context.getResources().getDisplayMetrics().density
        );
    }

    private boolean matchesOpacity(int color) {
        return ColorMath.adjust(color, 0xff) == opaqueColor;
    }

    /**
     * Grows with the log of the elevation ratio and is capped at 1, and either value at or below
     * zero gives 0. Example: reference 2 and elevation 2 give (ln 2 * 4.5 + 2) / 100, about 0.051.
     */
    public float elevationFactor(float elevation) {
        if (this.elevation <= 0 || elevation <= 0) {
            return 0;
        }

        return Math.min((float) Math.log1p(elevation / this.elevation) * 4.5f + 2, 100) / 100;
    }

    public int blendShadow(int color, float elevation) {
        final float factor = elevationFactor(elevation);
        // Read before blending so the caller's alpha survives the adjustment to 0xff.
        final int alpha = Color.alpha(color);

        color = ColorUtils.blend(
            ColorMath.adjust(color, 0xff),
            lightColor,
            factor
        );

        if (factor > 0 && tintColor != 0) {
            color = ColorUtils.tint(color, ColorMath.adjust(tintColor, BLUR_RADIUS));
        }

        return ColorMath.adjust(color, alpha);
    }

    public int applyShadow(int color, float elevation) {
        if (!enabled || !matchesOpacity(color)) {
            return color;
        }

        return blendShadow(color, elevation);
    }

    public int shadowFor(float elevation) {
        return applyShadow(opaqueColor, elevation);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ShadowStyle(boolean enabled, int lightColor, int tintColor, int opaqueColor, float elevation) {
        this.enabled = enabled;
        this.lightColor = lightColor;
        this.tintColor = tintColor;
        this.opaqueColor = opaqueColor;
        this.elevation = elevation;
    }
}
