package app.visibility;

import f9.g1_2;
import f9.h1_2;

import p8.k_2;

/**
 * Singleton. Compare against INSTANCE.
 */
public final class PackageVisibility extends h1_2 {
    public static final PackageVisibility INSTANCE = new PackageVisibility();

    private PackageVisibility() {
        super("package", false);
    }

    /**
     * Returns 0 only for this same instance. Otherwise it returns 1 or -1, never null.
     */
    @Override
    public Integer a(h1_2 what) {
        k_2.e(what, "visibility");
        if (this == what) {
            return 0;
        } else {
            return g1_2.a.b(what) ? 1 : -1;
        }
    }

    @Override
    public h1_2 d() {
        return g1_2.g_2.c;
    }

    @Override
    public String b() {
        // Text shown for this visibility.
        return "public/*package*/";
    }
}
