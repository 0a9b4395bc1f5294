package unnamed;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpTransport {
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * GETs request.url; the body is read before this returns. An IOException becomes an
     * ApiException.
     */
    public static HttpResponse execute(ApiRequest request) throws ApiException {
        Request req = new Request.Builder().url(request.url).build();
        try {
            Response response = client.newCall(req).execute();
            return new HttpResponse(response, response.body().string());
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }
}
