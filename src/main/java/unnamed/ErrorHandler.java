/*
 * Logs API failures to logcat at error level and turns any exception into an ApiException.
 */
package unnamed;

import android.util.Log;

public class ErrorHandler {
    public static final String TAG = "ErrorHandler";

    public static void handleError(ApiException e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void handleHttpError(ApiException e, ApiRequest request, int statusCode) {
        Log.e(TAG, "HTTP " + statusCode + " from " + request.url, e);
    }

    public static ApiException toApiException(Exception e) {
        // An ApiException comes back as the same object; anything else is wrapped as its cause.
        return e instanceof ApiException ? (ApiException) e : new ApiException(e);
    }
}
