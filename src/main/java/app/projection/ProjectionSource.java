package app.projection;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;

import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeConstructorMarker;

/**
 * Exposes the type projection it carries; a type constructor that is also a captured-type marker.
 */
public interface ProjectionSource extends TypeConstructor, CapturedTypeConstructorMarker {
    TypeProjection getProjection();
}
