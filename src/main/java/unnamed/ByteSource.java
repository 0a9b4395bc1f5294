/*
 * Links form a chain through delegate: each decrypt forwards to the next link, and the link with
 * no delegate returns its input.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Gives bytes back decrypted: through the delegate when there is one, else as they are.
 */
public class ByteSource {
    public ByteSource delegate;

    public ByteSource(ByteSource delegate) {
        this.delegate = delegate;
    }

    public byte[] decrypt(byte[] bytes) throws CertificateException,
            NoSuchAlgorithmException, IOException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException,
            InvalidKeyException, InvalidKeySpecException {
        // With plain ByteSource links only, nothing changes the bytes: new ByteSource(new
        // ByteSource(null)).decrypt(b) returns the same array b.
        return delegate != null ? delegate.decrypt(bytes) : bytes;
    }
}
