/*
 * Robolectric tests that send StringRequests through RequestManager to a local HttpServer whose
 * body is "hit" followed by a running count, so each body tells how many requests have reached the
 * server. A Result callback records the body, the response info, success, and whether it ran on
 * the main looper. await() idles that looper until the info is set. The tests cover a success, an
 * HTTP error, a refused connection, a request that outlives another screen of the same class being
 * destroyed, and an Expires response answered from the on-disk cache while other pages are fetched
 * again.
 */
package com.dangdang.zframework.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.dalnodex.me.TestMyApplication;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.util.FileNameUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.impl.cookie.DateUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestTest {

    private HttpServer server;
    private RequestManager manager;
    private final AtomicInteger hits = new AtomicInteger();

    /** What one request delivered, and whether on the main thread. */
    static final class Result implements ResponseCallback<String> {
        /**
         * The fields are volatile because await() polls them in a loop while the callback sets
         * them.
         */
        volatile String body;
        volatile NetworkResponse info;
        volatile boolean onMain;
        volatile boolean success;

        @Override
        public void onSuccess(String result, NetworkResponse info) {
            body = result;
            success = true;
            done(info);
        }

        @Override
        public void onFailure(NetworkResponse info) {
            done(info);
        }

        /**
         * Both outcomes end here; info is set last because await() stops once info is non-null, so
         * onMain, body and success are already recorded by then.
         */
        private void done(NetworkResponse info) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            this.info = info;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The counter grows on every request, /missing included, so the first request of a
            // test gets "hit1".
            byte[] body = ("hit" + hits.incrementAndGet()).getBytes("UTF-8");
            // this server rewrites "Cache-Control" to "Cache-control", which the cache does not read;
            // "Expires" and its own "Date" keep their names
            if (path.equals("/expires")) {
                // Expires is set one minute ahead, in the HTTP date format.
                exchange.getResponseHeaders().add("Expires", DateUtils.formatDate(new Date(System.currentTimeMillis() + 60000)));
            }
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        manager = new RequestManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        manager.stop();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A screen as the app's are: its requests go through BaseActivity. */
    public static final class Screen extends BaseActivity {
        @Override
        protected void initData() {
        }

        @Override
        protected void releaseData() {
        }
    }

    private static StringRequest page(String url, Result result) {
        StringRequest request = new StringRequest(3000, result);
        request.setUrl(url);
        request.prepare();
        return request;
    }

    /** Sends a page request as RecommandFragment does and waits for its callback. */
    private Result send(String url) throws InterruptedException {
        Result result = new Result();
        manager.add(page(url, result), "test");
        return await(result);
    }

    private static Result await(Result result) throws InterruptedException {
        // Waits at most 30 seconds; on timeout it returns the Result with info still null, and the
        // caller's assertions fail.
        long end = System.currentTimeMillis() + 30000;
        while (result.info == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    @Test
    public void roundTrip() throws Exception {
        Result ok = send(url("/page"));
        assertTrue(ok.success);
        assertEquals("hit1", ok.body);
        assertEquals(200, ok.info.statusCode);
        assertTrue(ok.onMain);

        Result missing = send(url("/missing"));
        assertTrue(!missing.success);
        assertEquals(404, missing.info.statusCode);
        assertTrue(missing.onMain);

        // A port that was just bound and closed has no listener, so the connection is refused; the
        // failure is expected to report status code -100.
        java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        free.close();
        Result down = send("http://127.0.0.1:" + free.getLocalPort() + "/page");
        assertTrue(!down.success);
        assertEquals(-100, down.info.statusCode);
    }

    @Test
    @Config(application = TestMyApplication.class)
    public void closingAScreenKeepsTheRequestsOfAnotherOfItsClass() throws Exception {
        // Two activities of the Screen class; the second one's request must still succeed after
        // the first activity is destroyed.
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        Screen second = Robolectric.buildActivity(Screen.class).setup().get();
        Result result = new Result();
        second.sendRequest(page(url("/page"), result));
        first.destroy();
        assertTrue(await(result).success);
    }

    @Test
    public void expiresIsServedFromCacheAndOtherPagesAreNot() throws Exception {
        assertEquals("hit1", send(url("/expires")).body);
        // the dispatcher stores the entry just after the delivery
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/requestCache");
        File entry = new File(dir, FileNameUtil.getFileName(url("/expires")));
        // Polls for the cache file, named by FileNameUtil from the URL, for at most 500 × 10 ms;
        // the second send has to find this file.
        for (int i = 0; i < 500 && !entry.exists(); i++) {
            Thread.sleep(10);
        }
        Result cached = send(url("/expires"));
        assertEquals("hit1", cached.body);
        assertTrue(cached.onMain);
        // A single server hit in total shows that the second /expires answer came from the cache,
        // and it was still delivered on the main thread.
        assertEquals(1, hits.get());

        // /other has no Expires header, so both sends reach the server, as hits 2 and 3.
        assertEquals("hit2", send(url("/other")).body);
        assertEquals("hit3", send(url("/other")).body);
    }
}
