package unnamed;

/**
 * One HTTP GET of url. type picks the ApiCallHelper path (0, 1 or 2); a responseType of
 * OK_HTTP_RESPONSE returns the response itself, null parses the body.
 */
public class ApiRequest {
    public String url;
    public int type;
    public ResponseType responseType;

    public ApiRequest(String url, int type, ResponseType responseType) {
        this.url = url;
        this.type = type;
        this.responseType = responseType;
    }

    public int getType() {
        return type;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    /**
     * The body text is the result.
     */
    @SuppressWarnings("unchecked")
    public <T> ApiResult<T> parse(HttpResponse response) {
        return new ApiResult<>((T) response.body);
    }
}
