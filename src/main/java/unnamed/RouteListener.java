package unnamed;

/**
 * Listener the script engine passes with a route; nothing calls it back.
 */
public interface RouteListener {
}
