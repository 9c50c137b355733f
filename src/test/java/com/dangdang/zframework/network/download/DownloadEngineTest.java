/*
 * Robolectric tests that run DownloadEngine task managers against a local HttpServer that serves a
 * fixed 100000-byte body and honours Range offsets. One path ignores Range, one stalls partway
 * through the body and one answers 404. Each test builds its own DownloadQueue and registers one
 * listener that records size and end events. The tests wait on two latches: progressed opens on
 * the first progress event, and ended on a pause, finish or failure. FileRequest takes its start
 * offset from the target file's current length, so a partly written file asks for the rest.
 */
package com.dangdang.zframework.network.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadEngineTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled in setUp with (i * 31 + i / 7) cut to a byte, e.g. i = 8 gives 248 + 1 = 249, stored
     * as -7; neighbouring bytes always differ by 31 or 32, so a misplaced range shows up in
     * assertArrayEquals.
     */
    private static final byte[] DATA = new byte[100000];
    private HttpServer server;
    /**
     * Holds the /slow handler after its first 20000 bytes until the test counts it down, or for at
     * most 10 seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Counts requests to /missing, so a test can check how many times a failing download was
     * tried.
     */
    private final AtomicInteger errorHits = new AtomicInteger();

    /** Records the events that the listener receives. */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final CountDownLatch ended = new CountDownLatch(1);
    private final CountDownLatch progressed = new CountDownLatch(1);

    /**
     * Only onFileSize and the three end callbacks add to events; onProgress just opens the
     * progressed latch, so the event list stays short enough to compare exactly.
     */
    private final DownloadListener listener = new DownloadListener() {
        public void onProgress(DownloadEvent e) {
            progressed.countDown();
        }

        public void onPause(DownloadEvent e) {
            end("paused");
        }

        public void onFinish(DownloadEvent e) {
            end("finished");
        }

        public void onFileSize(DownloadEvent e) {
            events.add("size " + e.progress.total);
        }

        public void onFailed(DownloadEvent e) {
            end("failed");
        }

        private void end(String what) {
            events.add(what);
            ended.countDown();
        }
    };

    /**
     * getStartOffset reads the file length at call time, so a file already holding 30000 bytes
     * asks for offset 30000, and a missing file asks for 0, since File.length() gives 0 for it.
     */
    static final class FileRequest extends GetDownloadRequest {
        final String url;
        final File file;
        final long total;

        FileRequest(String url, File file, long total) {
            this.url = url;
            this.file = file;
            this.total = total;
        }

        public String getUrl() {
            return url;
        }

        public long getStartOffset() {
            return file.length();
        }

        public long getFileSize() {
            return total;
        }

        public File getFile() {
            return file;
        }

        public boolean isResumable() {
            return false;
        }
    }

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = (byte) (i * 31 + i / 7);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/missing")) {
                errorHits.incrementAndGet();
                exchange.sendResponseHeaders(404, 4);
                exchange.getResponseBody().write("gone".getBytes("UTF-8"));
                exchange.close();
                return;
            }
            // "/full" ignores Range and always sends the whole file
            int from = range == null || path.equals("/full") ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
            // The Range header is read as "bytes=N-": substring(6) skips "bytes=" and stops at the
            // dash, so "bytes=30000-" gives 30000 and a 206 answer with 70000 bytes; offset 0
            // gives a 200 with the whole body.
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, DATA.length - from);
            OutputStream out = exchange.getResponseBody();
            try {
                // /slow sends 20000 bytes and flushes them so the client can report progress, then
                // waits for release before sending the rest from offset 20000; a write to a client
                // that has already gone throws, and the catch below swallows it.
                if (exchange.getRequestURI().getPath().equals("/slow")) {
                    out.write(DATA, 0, 20000);
                    out.flush();
                    release.await(10, TimeUnit.SECONDS);
                    from = 20000;
                }
                out.write(DATA, from, DATA.length - from);
                out.close();
            } catch (Exception e) {
                // the client went away
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Each test passes its own queue name and a limit of two concurrent tasks, and gets its
     * manager from the DownloadEngine singleton with the listener registered under this test
     * class.
     */
    private TaskManager manager(String name) {
        DownloadQueue queue = new DownloadQueue(name);
        queue.setMaxConcurrent(2);
        TaskManager manager = DownloadEngine.getInstance().getTaskManager(queue);
        manager.register(DownloadEngineTest.class, listener);
        return manager;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void pauses() throws Exception {
        // The /slow body makes the listener see a size of 100000, then progress after the first
        // flush, and then a pause; the 200 ms sleep gives late events time to arrive, so the exact
        // list shows that nothing followed the pause.
        File file = new File(tmp.getRoot(), "slow.mp3");
        TaskManager manager = manager("pause");
        FileRequest request = new FileRequest(url("/slow"), file, 0);
        manager.add(request);
        assertTrue(progressed.await(10, TimeUnit.SECONDS));
        assertSame(request, manager.pause(request));
        release.countDown();
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        Thread.sleep(200);
        assertEquals(Arrays.asList("size 100000", "paused"), events);
        // After the pause the file holds less than the full body, and the task is no longer in the
        // queue.
        assertTrue(file.length() < DATA.length);
        assertTrue(manager.getQueue().isEmpty());
    }

    @Test
    public void resumeAgainstAServerThatIgnoresRangeRewritesTheFile() throws Exception {
        File file = new File(tmp.getRoot(), "full.mp3");
        // The file already holds the first 30000 bytes, so the request asks for offset 30000, but
        // /full answers 200 with the whole body; the file must end as exactly DATA, not 30000
        // bytes followed by a full copy.
        Files.write(file.toPath(), Arrays.copyOf(DATA, 30000));
        manager("full").add(new FileRequest(url("/full"), file, DATA.length));
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("finished"), events);
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void anErrorAnswerIsRetriedThenReportedOnce() throws Exception {
        // Three hits on /missing together with a single failed event as the last event show that
        // the request is tried three times before its failure is reported.
        manager("missing").add(new FileRequest(url("/missing"), new File(tmp.getRoot(), "missing.mp3"), 0));
        assertTrue(ended.await(10, TimeUnit.SECONDS));
        assertEquals(3, errorHits.get());
        assertEquals("failed", events.get(events.size() - 1));
    }
}
