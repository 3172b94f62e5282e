package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Arrays;

/**
 * keystoreLock serialises keystore access across both methods.
 */
public abstract class AndroidKeystoreKeys {
  public static final Object keystoreLock = new Object();

  /**
   * Generates a key that will be managed by Android Keystore if such key does not exist. Otherwise
   * this is a no-op.
   *
   * @return {@code true} if a key was generated, or {@code false} if this was a no-op because key
   *     already exists.
   */
  public static boolean generateKeyIfAbsent(String keyAlias)
      throws GeneralSecurityException {
    synchronized (keystoreLock) {
      String encodedKeyAlias = KeyAliases.encode(keyAlias);
      KeyStore keyStore;
      try {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded before use; an IOException from loading is wrapped as
        // a GeneralSecurityException.
        keyStore.load(null);
      } catch (IOException ex) {
        throw new GeneralSecurityException(ex);
      }
      // The check and the creation share one lock, so two callers cannot both create the same
      // alias.
      if (keyStore.containsAlias(encodedKeyAlias)) {
        return false;
      }
      KeystoreKeyFactory.createKey(encodedKeyAlias);
    }
    return true;
  }

  /**
   * Creates a {@code KeystoreCipher} from an existing key in Android Keystore and verifies
   * round-trip correctness.
   */
  public static KeystoreCipher createVerifiedCipher(String keyAlias)
      throws GeneralSecurityException {
    try {
      // Lets the compiler accept the IOException handler below.
      if (false) {
        throw (IOException) null;
      }
      KeystoreCipher result;
      synchronized (keystoreLock) {
        result = new KeystoreCipher(KeyAliases.encode(keyAlias));
        // Encrypts 10 random bytes with empty associated data and decrypts them again; any
        // difference throws KeyStoreException.
        byte[] randomBytes = RandomBytes.randomBytes(10);
        byte[] associatedData = new byte[0];
        byte[] decrypted = result.decrypt(result.encrypt(randomBytes, associatedData), associatedData);
        if (!Arrays.equals(randomBytes, decrypted)) {
          throw new KeyStoreException(
              "cannot use Android Keystore: encryption/decryption of non-empty message and empty "
              + "aad returns an incorrect result");
        }
      }
      return result;
    } catch (IOException ioException) {
      throw new GeneralSecurityException(ioException);
    }
  }
}
