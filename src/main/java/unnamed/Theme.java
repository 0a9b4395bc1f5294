/*
 * Empty class; Options holds one as its theme.
 */
package unnamed;

public class Theme {
}
