package unnamed;

/**
 * Returns the bytes as they are: no key ships with this code.
 */
public class DefaultByteCipher implements ByteCipher {
    @Override
    public byte[] decrypt(byte[] bytes) {
        return bytes;
    }
}
