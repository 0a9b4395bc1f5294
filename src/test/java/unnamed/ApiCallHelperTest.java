/*
 * Runs ApiCallHelper.executeByType against a JDK HttpServer on a loopback port. The server's
 * handler turns the request path into the status code and the body. Each result carries data,
 * response and error. The tests check which of these are set for success, HTTP errors, the
 * OK_HTTP_RESPONSE type, a closed port and request types outside 0 to 2.
 */
package unnamed;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiCallHelperTest {
    HttpServer server;
    /**
     * Counts requests that reach the server, so the last test can show that nothing was sent.
     */
    final AtomicInteger hits = new AtomicInteger();

    @Before
    public void startServer() throws IOException {
        // Answers /<code> with that status and the body "body <code>".
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            // Path "/404" becomes substring "404", so the status is 404 and the body is "body
            // 404".
            int code = Integer.parseInt(ex.getRequestURI().getPath().substring(1));
            byte[] body = ("body " + code).getBytes("UTF-8");
            // The body length is passed up front, so the response is sent with a fixed length.
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    ApiResult<Object> run(int code, int type, ResponseType rt) {
        return ApiCallHelper.executeByType(
                new ApiRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/" + code, type, rt));
    }

    @Test
    public void typesZeroOneTwoOnOk() {
        // Type 1 yields "success" instead of the body, while types 0 and 2 yield the body text.
        Object[] expected = {"body 200", "success", "body 200"};
        for (int type = 0; type < 3; type++) {
            ApiResult<Object> r = run(200, type, null);
            assertNull(r.error);
            assertEquals(expected[type], r.data);
            assertEquals(200, r.response.getStatusCode());
        }
    }

    @Test
    public void errorAnswersGiveErrorResultsCarryingTheResponse() {
        for (int type = 0; type < 3; type++) {
            for (int code : new int[] {404, 500}) {
                ApiResult<Object> r = run(code, type, null);
                assertNull(r.data);
                assertEquals(code, r.response.getStatusCode());
                assertEquals("body " + code, r.response.body);
                // The error holds the very response object the result carries.
                assertSame(r.response, r.error.response);
            }
        }
    }

    @Test
    public void okHttpResponseTypeReturnsTheRawResponse() {
        // Types 0 and 2 read the response type before the status.
        int[][] cases = {{0, 200}, {2, 404}};
        for (int[] c : cases) {
            ApiResult<Object> r = run(c[1], c[0], ResponseType.OK_HTTP_RESPONSE);
            assertNull(r.error);
            assertSame(r.response, r.data);
            assertEquals(c[1], r.response.getStatusCode());
            assertEquals("body " + c[1], r.response.body);
        }
    }

    @Test
    public void closedPortGivesErrorResult() throws IOException {
        int port;
        // Binding and then closing a socket gives a port with no listener at the time of the
        // request.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        for (int type = 0; type < 3; type++) {
            ApiResult<Object> r = ApiCallHelper.executeByType(
                    new ApiRequest("http://127.0.0.1:" + port + "/200", type, null));
            assertNull(r.data);
            assertNull(r.response);
            Throwable c = r.error;
            while (c != null && !(c instanceof IOException)) c = c.getCause();
            assertNotNull("IOException under " + r.error, c);
        }
    }

    @Test
    public void otherTypesGiveErrorWithoutRequest() {
        // Types 3 and -1 give an error result, and hits stays 0, so no request was sent.
        for (int type : new int[] {3, -1}) {
            ApiResult<Object> r = run(200, type, null);
            assertNotNull(r.error);
            assertNull(r.data);
        }
        assertEquals(0, hits.get());
    }
}
