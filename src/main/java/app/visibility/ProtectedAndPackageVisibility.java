package app.visibility;

import f9.g1_2;
import f9.h1_2;

import p8.k_2;

/**
 * Singleton. Compare against INSTANCE.
 */
public final class ProtectedAndPackageVisibility extends h1_2 {
    public static final ProtectedAndPackageVisibility INSTANCE = new ProtectedAndPackageVisibility();

    private ProtectedAndPackageVisibility() {
        super("protected_and_package", true);
    }

    @Override
    public Integer a(h1_2 what) {
        k_2.e(what, "visibility");
        // Equality goes through k_2.a rather than identity.
        if (k_2.a(this, what)) {
            return 0;
        } else {
            // Returns null, meaning no ordering, only against g1_2.b_2.c. Otherwise it returns 1
            // or -1, as for package visibility.
            return what == g1_2.b_2.c ? (Integer) null : (g1_2.a.b(what) ? 1 : -1);
        }
    }

    @Override
    public h1_2 d() {
        return g1_2.g_2.c;
    }

    @Override
    public String b() {
        return "protected/*protected and package*/";
    }
}
