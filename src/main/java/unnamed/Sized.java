/*
 * Declares a hook that receives an OkHttpClient, plus an IOException subtype carrying an HTTP
 * status code and a retry flag.
 */
package unnamed;

import java.io.IOException;

import okhttp3.OkHttpClient;

public interface Sized {
    public void applyClient(OkHttpClient client);

    static class HttpException
            extends IOException {
        public int statusCode;
        public boolean retryable;
    }
}
