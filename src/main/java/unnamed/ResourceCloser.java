/*
 * Closes the response when there is one; a null response does nothing.
 */
package unnamed;

public class ResourceCloser {
    public static void close(HttpResponse response, ApiRequest request) {
        if (response != null) {
            response.close();
        }
    }
}
