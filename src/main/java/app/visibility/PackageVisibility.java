package app.visibility;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

import kotlin.jvm.internal.Intrinsics;

public final class PackageVisibility extends Visibility {
    public static final PackageVisibility INSTANCE = new PackageVisibility();

    private PackageVisibility() {
        super("package", false);
    }

    /**
     * Returns 0 only for this very instance, 1 when the other visibility is private, and -1 for
     * everything else.
     */
    @Override
    public Integer compareTo(Visibility what) {
        // A null argument fails here, before any comparison.
        Intrinsics.checkNotNullParameter(what, "visibility");
        if (this == what) {
            return 0;
        } else {
            return Visibilities.INSTANCE.isPrivate(what) ? 1 : -1;
        }
    }

    @Override
    public Visibility normalize() {
        return Visibilities.Protected.INSTANCE;
    }

    @Override
    public String getInternalDisplayName() {
        return "public/*package*/";
    }
}
