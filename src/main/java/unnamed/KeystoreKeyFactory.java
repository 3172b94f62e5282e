/*
 * Creates the key that KeystoreCipher later opens by alias; generation happens inside Android
 * Keystore, so the key bytes stay in the keystore.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import java.security.GeneralSecurityException;
import javax.crypto.KeyGenerator;

/** Makes a 256-bit AES-GCM key that Android Keystore keeps under the alias. */
public final class KeystoreKeyFactory {
    private KeystoreKeyFactory() {
    }

    public static void createKey(String alias) throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // Allowing only GCM without padding matches KeystoreCipher's AES/GCM/NoPadding, and any
        // other transformation fails to initialise with this key; randomized encryption stays
        // required by default.
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        generator.generateKey();
    }
}
