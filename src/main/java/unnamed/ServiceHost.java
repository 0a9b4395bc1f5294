package unnamed;

/**
 * The host the speech services register under.
 */
public class ServiceHost {
}
