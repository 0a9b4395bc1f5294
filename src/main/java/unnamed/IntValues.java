/*
 * Holds an int array through a chainable setter that stores the varargs array reference.
 */
package unnamed;

public class IntValues {
    public int[] values;

    public IntValues setValues(int... values) {
        this.values = values;
        return this;
    }

    public int[] getValues() {
        return this.values;
    }
}
