/*
 * Captures a full generic type at runtime, using Gson's internal type helpers. A token comes
 * either from an anonymous subclass, whose superclass type argument is read, or from of() with a
 * Class or Type. The type is canonicalized, and the raw class and hash are computed once at
 * construction. Equality compares canonical types, so tokens built either way for the same type
 * are equal.
 */
package reflect.type;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

public class TypeToken<T> {
    final Type type;
    final Class<? super T> rawType;
    final int hash;

    protected TypeToken() {
        // getClass() is the anonymous subclass: new TypeToken<List<String>>(){} yields
        // List<String>.
        this.type = resolveSuperclassTypeArgument(getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    TypeToken(final Type type) {
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public static <T> TypeToken<T> of(final Class<T> type) {
        return new TypeToken<>(type);
    }

    public static TypeToken<?> of(final Type type) {
        return new TypeToken<>(type);
    }

    static Type resolveSuperclassTypeArgument(final Class<?> subclass) {
        final Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            // A subclass that gives no type argument has a plain Class superclass and is rejected
            // here.
            throw new RuntimeException("Missing type parameter.");
        }

        final ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(final Object o) {
        return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }

}
