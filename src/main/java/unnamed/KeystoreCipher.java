/*
 * encrypt lets the cipher choose a fresh IV and prepends it to the GCM output; decrypt splits the
 * IV back off and checks the tag, so altered data or mismatched associated data throws.
 */
package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/** AES-GCM with a key kept by Android Keystore; a ciphertext is the 12-byte IV followed by the sealed text. */
public final class KeystoreCipher {
    private static final int IV_SIZE = 12;
    private final SecretKey key;

    public KeystoreCipher(String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // load(null) initialises the AndroidKeyStore provider, which needs no file or password.
        keyStore.load(null);
        key = (SecretKey) keyStore.getKey(alias, null);
        if (key == null) {
            throw new InvalidKeyException("Keystore has no key " + alias);
        }
    }

    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is passed, so the cipher generates a random one; Keystore keys by default refuse
        // caller-chosen encryption IVs.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        cipher.updateAAD(associatedData);
        byte[] iv = cipher.getIV();
        byte[] sealed = cipher.doFinal(plaintext);
        // Example: 5 plaintext bytes seal to 21 with the 16-byte tag, so the result is 33 bytes.
        byte[] result = Arrays.copyOf(iv, IV_SIZE + sealed.length);
        System.arraycopy(sealed, 0, result, IV_SIZE, sealed.length);
        return result;
    }

    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // The 12 IV bytes plus a 16-byte tag are the least a valid ciphertext holds, so shorter
        // input is rejected early.
        if (ciphertext.length < IV_SIZE + 16) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV is read in place from the first 12 bytes, with a 128-bit tag.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, ciphertext, 0, IV_SIZE));
        cipher.updateAAD(associatedData);
        return cipher.doFinal(ciphertext, IV_SIZE, ciphertext.length - IV_SIZE);
    }
}
