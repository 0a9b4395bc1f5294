/*
 * Small checks: hashing a byte array by content, where null hashes to 0, and a bare null check
 * that throws NullPointerException with no message.
 */
package unnamed;

import java.util.Arrays;

public class FieldUtil {
    /** Hash of the array's content. */
    public static int hashBytes(byte[] bytes) {
        return Arrays.hashCode(bytes);
    }

    public static void checkNotNull(Object o) {
        if (o == null) {
            throw new NullPointerException();
        }
    }
}
