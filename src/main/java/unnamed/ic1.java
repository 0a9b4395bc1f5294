package unnamed;

/**
 * A named option with its default value.
 */
public class ic1<T> {
    public final String key;
    public final T defaultValue;

    public ic1(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static <T> ic1<T> oooo0o0oo00oo(String key, T defaultValue) {
        return new ic1<>(key, defaultValue);
    }
}
