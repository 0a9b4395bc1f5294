package unnamed;

/**
 * data on success, error otherwise; response is the answer when there was one.
 */
public class ApiResult<T> {
    public T data;
    public ApiException error;
    public HttpResponse response;

    public ApiResult(T data) {
        this.data = data;
    }

    public ApiResult(ApiException error) {
        this.error = error;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }
}
