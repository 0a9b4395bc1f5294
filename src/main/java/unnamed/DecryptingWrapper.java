/*
 * Wraps another ByteSource, which is passed to the superclass, and decrypts byte arrays by handing
 * them to its cipher field. The cipher starts as a DefaultByteCipher. Because the field is public
 * it can be replaced before use, and any checked exception from the cipher propagates unchanged.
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

public class DecryptingWrapper extends ByteSource {

    public ByteCipher cipher = new DefaultByteCipher();

    public DecryptingWrapper(ByteSource delegate) {
        super(delegate);
    }

    @Override
    public byte[] decrypt(byte[] byteSource) throws CertificateException,
            NoSuchAlgorithmException, IOException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException,
            InvalidKeyException, InvalidKeySpecException {
        return cipher.decrypt(byteSource);
    }

}
