/*
 * Tests the background download task against a JDK HttpServer bound to a free local port. Only
 * /config is served, returning a small JSON body; any other path gets the server's not-found
 * reply. download starts the task, blocks until its background work ends, then drains the main
 * looper so results posted there reach the list before any assertion runs.
 */
package com.cydero.ads.utils.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpDownloadAsyncTaskTest {

    private HttpServer server;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> {
            // The body has a line break in it. The expected result "{\"ads\": true}" shows that
            // the task joins lines with no separator: "{\"ads\":" followed by " true}".
            byte[] body = "{\"ads\":\n true}".getBytes(StandardCharsets.UTF_8);
            // The declared length has to match the byte count, or the client reads a short or
            // hanging body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once, freeing its port before the next test starts a
        // new one.
        server.stop(0);
    }

    private void download(String path) throws Exception {
        HttpDownloadAsyncTask task = new HttpDownloadAsyncTask(new HttpDownloadAsyncListener() {
            @Override
            public void onRemoteSuccess(String response) {
                results.add(response);
            }

            @Override
            public void onRemoteError(Exception exception) {
                results.add(exception);
            }
        });
        task.execute(new URL("http://127.0.0.1:" + server.getAddress().getPort() + path));
        // get() only waits for the background part; the listener callback still needs the looper
        // idle that follows.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsUrlToListener() throws Exception {
        download("/config");
        assertEquals(List.of("{\"ads\": true}"), results);
    }

    @Test
    public void reportsErrorForBadUrl() throws Exception {
        // The server answers an unknown path with 404, and HttpURLConnection throws
        // FileNotFoundException when the body of a 404 is read, so exactly one exception is
        // recorded.
        download("/missing");
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof FileNotFoundException);
    }
}
