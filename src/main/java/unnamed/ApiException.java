package unnamed;

public class ApiException extends Exception {
    /** The error answer, when there was one. */
    public HttpResponse response;

    public ApiException() {
    }

    public ApiException(HttpResponse response) {
        super("HTTP " + response.getStatusCode());
        this.response = response;
    }

    /**
     * Wraps a cause; from another ApiException the response is kept too.
     */
    public ApiException(Throwable cause) {
        super(cause);
        if (cause instanceof ApiException) {
            this.response = ((ApiException) cause).response;
        }
    }
}
