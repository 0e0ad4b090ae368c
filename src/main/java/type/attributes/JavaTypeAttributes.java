/*
 * Immutable value describing how a Java type is used: its TypeUsage, a TypeFlexibility, whether it
 * is for an annotation parameter, and an optional upper bound. Changes produce new instances
 * through copy. copy$default and the masked constructor fill omitted arguments from a bitmask in
 * which bit 1 is usage, 2 flexibility, 4 the annotation flag and 8 the upper bound. equals and
 * hashCode cover all four fields, so equal attributes hash alike.
 */
package type.attributes;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.types.TypeUsage;

public final class JavaTypeAttributes {
    private final TypeUsage usage;
    private final TypeFlexibility flexibility;
    private final boolean forAnnotationParameter;
    /**
     * The only field that may be null; equals and hashCode handle null explicitly.
     */
    private final KotlinType upperBound;

    // Takes the current value for every parameter whose bit is set in mask.
    public static JavaTypeAttributes copy$default(JavaTypeAttributes attributes, TypeUsage howThisTypeIsUsed, TypeFlexibility flexibility, boolean isForAnnotationParameter, KotlinType upperBoundOfTypeParameter, int mask, Object marker) {
        // Example: mask 13 (1 + 4 + 8) keeps usage, the annotation flag and the upper bound from
        // attributes and uses only the passed flexibility, which is how withFlexibility calls it.
        if ((mask & 1) != 0) {
            howThisTypeIsUsed = attributes.usage;
        }

        if ((mask & 2) != 0) {
            flexibility = attributes.flexibility;
        }

        if ((mask & 4) != 0) {
            isForAnnotationParameter = attributes.forAnnotationParameter;
        }

        if ((mask & 8) != 0) {
            upperBoundOfTypeParameter = attributes.upperBound;
        }

        return attributes.copy(howThisTypeIsUsed, flexibility, isForAnnotationParameter, upperBoundOfTypeParameter);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof JavaTypeAttributes)) {
            return false;
        } else {
            JavaTypeAttributes that = (JavaTypeAttributes)other;
            // Enum fields compare by identity, and upperBound goes through Intrinsics.areEqual,
            // which accepts null on either side.
            if (this.usage != that.usage) {
                return false;
            } else if (this.flexibility != that.flexibility) {
                return false;
            } else if (this.forAnnotationParameter != that.forAnnotationParameter) {
                return false;
            } else {
                if (!Intrinsics.areEqual(this.upperBound, that.upperBound)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines as ((usage * 31 + flexibility) * 31 + flag) * 31 + bound, where false and a
        // null bound each contribute 0.
        int result = this.usage.hashCode();
        int part = this.flexibility.hashCode();
        result = (result * 31 + part) * 31;
        boolean forAnnotation = this.forAnnotationParameter;
        part = forAnnotation ? 1 : 0;
        int combined = (result + part) * 31;
        KotlinType upper = this.upperBound;
        if (upper == null) {
            part = 0;
        } else {
            part = upper.hashCode();
        }

        return combined + part;
    }

    @Override
    public String toString() {
        return "JavaTypeAttributes(howThisTypeIsUsed=" + this.usage + ", flexibility=" + this.flexibility + ", isForAnnotationParameter=" + this.forAnnotationParameter + ", upperBoundOfTypeParameter=" + this.upperBound + ')';
    }

    public JavaTypeAttributes(TypeUsage howThisTypeIsUsed, TypeFlexibility flexibility, boolean isForAnnotationParameter, KotlinType upperBoundOfTypeParameter) {
       // Usage and flexibility reject null here; a null upper bound is accepted.
       Intrinsics.checkNotNullParameter(howThisTypeIsUsed, "howThisTypeIsUsed");
       Intrinsics.checkNotNullParameter(flexibility, "flexibility");
       this.usage = howThisTypeIsUsed;
       this.flexibility = flexibility;
       this.forAnnotationParameter = isForAnnotationParameter;
       this.upperBound = upperBoundOfTypeParameter;
    }

    // Uses the default value for every parameter whose bit is set in mask.
    public JavaTypeAttributes(TypeUsage howThisTypeIsUsed, TypeFlexibility flexibility, boolean isForAnnotationParameter, KotlinType upperBoundOfTypeParameter, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is not consulted, so usage is taken as passed; set bits 2, 4 and 8 yield
        // INFLEXIBLE, false and null.
        this(howThisTypeIsUsed,
                (mask & 2) != 0 ? TypeFlexibility.INFLEXIBLE : flexibility,
                (mask & 4) != 0 ? false : isForAnnotationParameter,
                (mask & 8) != 0 ? null : upperBoundOfTypeParameter);
    }

    public final TypeFlexibility getFlexibility() {
        return this.flexibility;
    }

    public final TypeUsage getHowThisTypeIsUsed() {
        return this.usage;
    }

    public final KotlinType getUpperBoundOfTypeParameter() {
        return this.upperBound;
    }

    public final boolean isForAnnotationParameter() {
        return this.forAnnotationParameter;
    }

    public final JavaTypeAttributes withFlexibility(TypeFlexibility flexibility) {
        Intrinsics.checkNotNullParameter(flexibility, "flexibility");
        // The null and false placeholders are discarded because their bits are set in 13.
        return copy$default(this, (TypeUsage)null, flexibility, false, (KotlinType)null, 13, (Object)null);
    }

    /**
     * Checks the two non-null fields before calling the constructor, which checks them again, and
     * returns a new instance.
     */
    public final JavaTypeAttributes copy(TypeUsage howThisTypeIsUsed, TypeFlexibility flexibility, boolean isForAnnotationParameter, KotlinType upperBoundOfTypeParameter) {
        Intrinsics.checkNotNullParameter(howThisTypeIsUsed, "howThisTypeIsUsed");
        Intrinsics.checkNotNullParameter(flexibility, "flexibility");
        return new JavaTypeAttributes(howThisTypeIsUsed, flexibility, isForAnnotationParameter, upperBoundOfTypeParameter);
    }
}
