/*
 * Declares one method, length(), for types that report a length.
 */
package unnamed;

public interface Lengthable {
    int length();
}
