/*
 * Declares no members; it is an ActionProvider with nothing of its own.
 */
package unnamed;

public class ActionRegistry implements ActionProvider {
}
