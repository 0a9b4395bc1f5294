/*
 * Response kinds; OK_HTTP_RESPONSE is the only constant.
 */
package unnamed;

public enum ResponseType {
    OK_HTTP_RESPONSE
}
