package unnamed;

import java.io.Closeable;

import okhttp3.Response;

/**
 * An answer with its body text read; raw is OkHttp's response.
 */
public class HttpResponse implements Closeable {
    public final Response raw;
    public final String body;

    public HttpResponse(Response raw, String body) {
        this.raw = raw;
        this.body = body;
    }

    public int getStatusCode() {
        return raw.code();
    }

    @Override
    public void close() {
        raw.close();
    }
}
