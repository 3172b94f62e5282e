/*
 * Finds the factory for a primitive by the key's runtime class and the requested primitive class.
 * The constructor copies both builder maps, so later changes to the builder do not reach an
 * existing registry.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;

public final class PrimitiveRegistry {
   /**
    * The registry in use; registering constructors replaces it with one built from a new builder.
    */
   public static PrimitiveRegistry INSTANCE = new PrimitiveRegistry(new PrimitiveRegistryBuilder());

   public final HashMap primitiveConstructors;
   public final HashMap keyManagers;

   public PrimitiveRegistry(PrimitiveRegistryBuilder builder) {
      this.primitiveConstructors = new HashMap(builder.primitiveConstructors);
      this.keyManagers = new HashMap(builder.keyManagers);
   }

   public final Object getPrimitive(KeyHandle key, Class primitiveClass) throws GeneralSecurityException {
      PrimitiveKey primitiveKey = new PrimitiveKey(key.getClass(), primitiveClass);
      // When no entry matches the pair, a failure naming that pair is reported; the null return is
      // reached only if that report returns.
      if (this.primitiveConstructors.containsKey(primitiveKey)) {
         return ((PrimitiveEntry)this.primitiveConstructors.get(primitiveKey)).factory.create(key);
      } else {
         ErrorReporter.fail("No PrimitiveConstructor for ", primitiveKey, " available, see https://developers.google.com/tink/faq/registration_errors");
         return null;
      }
   }
}
