package app.visibility;

import f9.g1_2;
import f9.h1_2;

/**
 * Singleton. The comparison is not overridden here, so it comes from h1_2.
 */
public final class ProtectedStaticVisibility extends h1_2 {
    public static final ProtectedStaticVisibility INSTANCE = new ProtectedStaticVisibility();

    private ProtectedStaticVisibility() {
        super("protected_static", true);
    }

    @Override
    public h1_2 d() {
        return g1_2.g_2.c;
    }

    @Override
    public String b() {
        return "protected/*protected static*/";
    }
}
