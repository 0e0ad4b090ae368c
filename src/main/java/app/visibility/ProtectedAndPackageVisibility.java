/*
 * Singleton visibility for combined protected and package access that normalizes to protected. Its
 * comparison can return null, meaning the two visibilities have no ordering.
 */
package app.visibility;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

import kotlin.jvm.internal.Intrinsics;

public final class ProtectedAndPackageVisibility extends Visibility {
    public static final ProtectedAndPackageVisibility INSTANCE = new ProtectedAndPackageVisibility();

    private ProtectedAndPackageVisibility() {
        super("protected_and_package", true);
    }

    /**
     * Returns 0 when equal, null against internal, 1 against private, and -1 otherwise. Internal
     * is checked first, so it never reaches the private test.
     */
    @Override
    public Integer compareTo(Visibility what) {
        Intrinsics.checkNotNullParameter(what, "visibility");
        // Equality goes through Intrinsics.areEqual rather than identity.
        if (Intrinsics.areEqual(this, what)) {
            return 0;
        } else {
            // Returns null, meaning no ordering, only against Visibilities.Internal.INSTANCE. Otherwise it returns 1
            // or -1, as for package visibility.
            return what == Visibilities.Internal.INSTANCE ? (Integer) null : (Visibilities.INSTANCE.isPrivate(what) ? 1 : -1);
        }
    }

    @Override
    public Visibility normalize() {
        return Visibilities.Protected.INSTANCE;
    }

    @Override
    public String getInternalDisplayName() {
        return "protected/*protected and package*/";
    }
}
