package unnamed;

/**
 * The app's actions; no members are called.
 */
public interface ActionProvider {
}
