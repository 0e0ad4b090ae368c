/*
 * Derives candidate property names from JVM accessor method names. propertyNamesOf picks the path:
 * a getter name yields one name through getterNameOf, a setter name yields two candidates from
 * accessorNamesOf, and any other name goes to the special-getter lookup. Prefix handling is done
 * in propertyNameWithPrefix, which returns null whenever a name does not fit.
 */
package app.util.propertyaccess;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.text.StringsKt;
import kotlin.reflect.jvm.internal.impl.load.java.BuiltinSpecialProperties;
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi;
import kotlin.reflect.jvm.internal.impl.util.capitalizeDecapitalize.CapitalizeDecapitalizeKt;

public final class PropertyNamesKt {
   public static final List<Name> propertyNamesOf(Name name) {
      Intrinsics.checkNotNullParameter(name, "name");
      String namex = name.asString();
      Intrinsics.checkNotNullExpressionValue(namex, "name.asString()");
      if (JvmAbi.isGetterName(namex)) {
         return CollectionsKt.listOf(getterNameOf(name));
      } else {
         return JvmAbi.isSetterName(namex) ? accessorNamesOf(name) : BuiltinSpecialProperties.INSTANCE.getPropertyNameCandidatesBySpecialGetterName(name);
      }
   }

   public static final Name getterNameOf(Name methodName) {
      Intrinsics.checkNotNullParameter(methodName, "methodName");
      // Tries get first, decapitalized, then is, kept whole: getFoo gives foo, isEnabled gives
      // isEnabled, and a name matching neither gives null.
      Name name = propertyNameWithPrefix(methodName, "get", true, null);
      if (name == null) {
         name = propertyNameWithPrefix(methodName, "is", false, null);
      }

      return name;
   }

   public static final Name setterNameOf(Name methodName, boolean forBoolean) {
      Intrinsics.checkNotNullParameter(methodName, "methodName");
      // setFoo gives foo normally and isFoo when forBoolean is true.
      return propertyNameWithPrefix(methodName, "set", true, forBoolean ? "is" : null);
   }

   private static final Name propertyNameWithPrefix(Name methodName, String prefix, boolean toDecapitalize, String newPrefix) {
      // Rejects special names, names lacking the case-sensitive prefix, and a bare prefix such as
      // get with nothing after it.
      if (methodName.isSpecial()) {
         return null;
      } else {
         String identifier = methodName.getIdentifier();
         Intrinsics.checkNotNullExpressionValue(identifier, "methodName.identifier");
         if (!StringsKt.startsWith(identifier, prefix, false)) {
            return null;
         } else if (identifier.length() == prefix.length()) {
            return null;
         } else {
            // the prefix must not be followed by a lowercase letter
            char firstChar = identifier.charAt(prefix.length());
            // Only ASCII a to z is rejected here, so getter yields null while get_x passes this
            // check.
            if ('a' <= firstChar && firstChar <= 'z') {
               return null;
            } else if (newPrefix != null) {
               return Name.identifier(newPrefix + StringsKt.removePrefix(identifier, prefix));
            } else if (!toDecapitalize) {
               return methodName;
            } else {
               // The remainder is decapitalized and must still be a valid identifier, or null is
               // returned.
               String decapitalized = CapitalizeDecapitalizeKt.decapitalizeSmartForCompiler(StringsKt.removePrefix(identifier, prefix), true);
               if (!Name.isValidIdentifier(decapitalized)) {
                  decapitalized = null;
               }

               if (decapitalized == null) {
                  return null;
               } else {
                  Name result = Name.identifier(decapitalized);
                  return result;
               }
            }
         }
      }
   }

   public static final List<Name> accessorNamesOf(Name methodName) {
      Intrinsics.checkNotNullParameter(methodName, "methodName");
      // Plain setter candidate first, then the is-prefixed one, so setFoo gives foo then isFoo.
      Name[] names = new Name[]{setterNameOf(methodName, false), setterNameOf(methodName, true)};
      return CollectionsKt.listOf(names);
   }
}
