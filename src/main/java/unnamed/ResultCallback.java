/*
 * Generic interface with a type parameter T and no methods.
 */
package unnamed;

public interface ResultCallback<T> {
}
