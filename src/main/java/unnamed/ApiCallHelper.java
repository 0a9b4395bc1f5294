/*
 * Runs an ApiRequest through HttpTransport and returns every outcome as an ApiResult, catching
 * Exception subclasses rather than letting them escape. executeByType picks one of three paths
 * from the request's type: parse the body, return a fixed success value, or a second parse path
 * that differs only in how a caught ApiException is passed on. Each path turns a null response
 * into an empty ApiException and turns status 400 and above into an ApiException that keeps the
 * response. Any other thrown exception is mapped through ErrorHandler.toApiException. The two
 * parse paths close the response and request in finally, after the result has been built.
 */
package unnamed;

/**
 * API 调用辅助类
 *
 */
public final class ApiCallHelper {

    /**
     * 执行HTTP请求并解析为 ApiResult (类型 0)
     */
    @SuppressWarnings("unchecked")
    public static <T> ApiResult<T> executeAndParse(ApiRequest request) {
        HttpResponse response = null;
        try {
            response = HttpTransport.execute(request);

            if (response == null) {
                ApiException error = new ApiException();
                ErrorHandler.handleError(error);
                return new ApiResult<>(error);
            }

            // Checked before the status code, so a caller asking for the raw response gets it even
            // for a 404 or 500, wrapped as a result rather than an error.
            if (request.getResponseType() == ResponseType.OK_HTTP_RESPONSE) {
                ApiResult result = new ApiResult<>(response);
                result.setResponse(response);
                return result;
            }

            // The error keeps the response and the status is passed to
            // ErrorHandler.handleHttpError; the request's parser is never called for these
            // responses.
            if (response.getStatusCode() >= 400) {
                ApiException error = new ApiException(response);
                ErrorHandler.handleHttpError(error, request, response.getStatusCode());
                ApiResult<T> result = new ApiResult<>(error);
                result.setResponse(response);
                return result;
            }

            // The request's own parser builds the typed result; the response is attached
            // afterwards so callers can still reach the raw response.
            ApiResult<T> result = request.parse(response);
            result.setResponse(response);
            return result;

        } catch (ApiException e) {
            // The caught exception is wrapped in a new ApiException before it is handled and
            // returned; executeForResult instead handles and returns the original.
            ApiException copy = new ApiException(e);
            ErrorHandler.handleError(copy);
            return new ApiResult<>(copy);
        } catch (Exception e) {
            // Other exceptions are converted without calling ErrorHandler.handleError here.
            ApiException error = ErrorHandler.toApiException(e);
            return new ApiResult<>(error);
        } finally {
            // Runs after the return value is built, including the early null-response return, in
            // which case close receives a null response.
            ResourceCloser.close(response, request);
        }
    }

    /**
     * 执行HTTP请求，无需解析 (类型 1)
     */
    @SuppressWarnings("unchecked")
    public static <T> ApiResult<T> executeWithDefault(ApiRequest request) {
        try {
            HttpResponse response = HttpTransport.execute(request);

            if (response == null) {
                ApiException error = new ApiException();
                ErrorHandler.handleError(error);
                return new ApiResult<>(error);
            }

            if (response.getStatusCode() >= 400) {
                ApiException error = new ApiException(response);
                ErrorHandler.handleHttpError(error, request, response.getStatusCode());
                ApiResult<T> result = new ApiResult<>(error);
                result.setResponse(response);
                return result;
            }

            // No parsing takes place: any status below 400 yields an ApiResult holding the string
            // "success", with the response attached.
            ApiResult result = new ApiResult<>("success");
            result.setResponse(response);
            return result;

        } catch (ApiException e) {
            ApiException copy = new ApiException(e);
            ErrorHandler.handleError(copy);
            return new ApiResult<>(copy);
        } catch (Exception e) {
            ApiException error = ErrorHandler.toApiException(e);
            return new ApiResult<>(error);
        }
    }

    /**
     * 根据类型执行请求
     */
    public static <T> ApiResult<T> executeByType(ApiRequest request) {
        // Types 0 and 2 both parse the body. Any value other than 0, 1 or 2 returns an error
        // result with an empty ApiException, without sending the request or calling ErrorHandler.
        switch (request.getType()) {
            case 0:
                return executeAndParse(request);
            case 1:
                return executeWithDefault(request);
            case 2:
                return executeForResult(request);
            default:
                return new ApiResult<>(new ApiException());
        }
    }

    /**
     * 执行HTTP请求并解析 (类型 2)
     */
    @SuppressWarnings("unchecked")
    public static <T> ApiResult<T> executeForResult(ApiRequest request) {
        HttpResponse response = null;
        try {
            response = HttpTransport.execute(request);

            if (response == null) {
                ApiException error = new ApiException();
                ErrorHandler.handleError(error);
                return new ApiResult<>(error);
            }

            if (request.getResponseType() == ResponseType.OK_HTTP_RESPONSE) {
                ApiResult result = new ApiResult<>(response);
                result.setResponse(response);
                return result;
            }

            if (response.getStatusCode() >= 400) {
                ApiException error = new ApiException(response);
                ErrorHandler.handleHttpError(error, request, response.getStatusCode());
                ApiResult<T> result = new ApiResult<>(error);
                result.setResponse(response);
                return result;
            }

            ApiResult<T> result = request.parse(response);
            result.setResponse(response);
            return result;

        } catch (ApiException e) {
            ErrorHandler.handleError(e);
            return new ApiResult<T>(e);
        } catch (Exception e) {
            ApiException error = ErrorHandler.toApiException(e);
            return new ApiResult<T>(error);
        } finally {
            ResourceCloser.close(response, request);
        }
    }
}
