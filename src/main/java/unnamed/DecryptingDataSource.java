/*
 * Decrypts bytes from an upstream source as they are read, using AES in CBC mode with PKCS7
 * padding and the key and IV given at construction. open builds a fresh cipher, wraps an input
 * stream over upstream in a CipherInputStream, and then opens that stream against the spec. read
 * pulls plaintext through the wrapper, and close drops it and closes upstream. The Uri, headers
 * and transfer listeners pass straight to upstream. open must run before read, because read
 * requires the cipher stream to be set.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DecryptingDataSource implements ByteSource {
    /**
     * Null until open and again after close; close checks it to decide whether upstream still
     * needs closing.
     */
    public CipherInputStream cipherStream;
    public final byte[] iv;
    public final byte[] key;
    public final ByteSource upstream;

    public DecryptingDataSource(ByteSource upstream, byte[] key, byte[] iv) {
        this.upstream = upstream;
        this.key = key;
        this.iv = iv;
    }

    @Override
    public final void close() throws IOException {
        if (this.cipherStream != null) {
            this.cipherStream = null;
            this.upstream.close();
        }
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final long open(SourceSpec spec) {
        Cipher cipher;
        try {
            // open declares no checked exceptions, so a missing cipher, a bad padding name, or a
            // bad key or IV is wrapped in a RuntimeException.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException(e);
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(this.iv);
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e);
        }
        SourceInputStream inputStream = new SourceInputStream(this.upstream, spec);
        this.cipherStream = new CipherInputStream(inputStream, cipher);
        inputStream.open();
        // Returns -1 instead of a length, because no decrypted size is computed here and padding
        // makes it differ from the upstream length.
        return -1L;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) {
        try {
            CipherInputStream cipherInputStream = this.cipherStream;
            Objects.requireNonNull(cipherInputStream);
            int read = cipherInputStream.read(buffer, offset, length);
            // Any negative count from the cipher stream marks end of data and is reported as -1.
            return read >= 0 ? read : -1;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void addTransferListener(BandwidthEstimator listener) {
        Objects.requireNonNull(listener);
        this.upstream.addTransferListener(listener);
    }

    // Rethrows checked exceptions from the stream without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
