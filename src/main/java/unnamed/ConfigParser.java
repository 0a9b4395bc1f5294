package unnamed;

/**
 * Turns the shipped config text into JSON text.
 */
public interface ConfigParser {
    String parse(String text);
}
