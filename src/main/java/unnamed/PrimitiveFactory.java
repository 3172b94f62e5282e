/*
 * Builds a primitive object from key material, possibly throwing GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    Object createPrimitive(KeyMaterial keyMaterial) throws GeneralSecurityException;

}
