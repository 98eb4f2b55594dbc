/*
 * Robolectric tests for the speech helpers: splitting a poem into spoken paragraphs, joining two
 * AMR files, and fetching per-paragraph audio from the URL in the tts.url system property. One
 * test serves audio from a JDK HttpServer on a free port; another points at a port that was opened
 * and closed, so fetches get no answer. tearDown clears the property after each test.
 */
package org.valneno.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.valneno.vo.Poem;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AISoundUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("tts.url");
    }

    @Test
    public void getParagraphsPutsTitleDynastyAndAuthorBeforeTheFirstGroupAndKeepsAShortTail() {
        // The ？ does not split, so with 2 per group the six 。-ended sentences form three pairs,
        // the header joins the first pair and the <br/> breaks are dropped; with 9 everything fits
        // in one paragraph.
        Poem poem = new Poem("1", "题", "某", "唐", "一？二。<br/>三。四。<br/>五。六。七。", "", "bg0");
        assertEquals(Arrays.asList("题。唐。某。一？二。三。", "四。五。", "六。七。"),
                new AISoundUtils().getParagraphs(poem, 2));
        assertEquals(Collections.singletonList("题。唐。某。一？二。三。四。五。六。七。"),
                new AISoundUtils().getParagraphs(poem, 9));
    }

    @Test
    public void mergeAppendsTheSecondTakeWithoutItsHeader() throws Exception {
        // Both files begin with the six-byte #!AMR\n header; the expected result is to's bytes
        // followed by from's bytes without that header.
        File to = folder.newFile("to.amr");
        File from = folder.newFile("from.amr");
        Files.write(to.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2});
        Files.write(from.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 3});
        new AmrMergeTools().merge(to, from);
        assertArrayEquals(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3}, Files.readAllBytes(to.toPath()));
    }

    @Test
    public void getAllSoundsKeepsACacheForEachSpeed() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gettts", exchange -> {
            requests.incrementAndGet();
            // Every reply is a 501-byte body, a size the last test shows is taken as a complete
            // cached file.
            exchange.sendResponseHeaders(200, 501);
            exchange.getResponseBody().write(new byte[501]);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("tts.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/gettts");
            List<String> text = Collections.singletonList("甲。");
            AISoundUtils utils = new AISoundUtils();
            // Speeds 5, 3, then 5 again: the cache is keyed by speed, so 3 needs a new file and
            // the second 5 reuses the first, giving exactly two requests.
            File normal = utils.getAllSounds(text, 5, folder.getRoot(), true, p -> { }).get(0);
            assertNotEquals(normal, utils.getAllSounds(text, 3, folder.getRoot(), true, p -> { }).get(0));
            assertEquals(normal, utils.getAllSounds(text, 5, folder.getRoot(), true, p -> { }).get(0));
            assertEquals(2, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void getAllSoundsUsesOnlyCompleteCachedFilesAndFailsWithNullWhenAFetchFails() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("tts.url", "http://127.0.0.1:" + socket.getLocalPort() + "/gettts");
        }
        File dir = folder.getRoot();
        // Cache file names are MD5Utils.toMd5 of the speed followed by the text, here of the
        // string 3甲。.
        File full = new File(dir, MD5Utils.toMd5(3 + "甲。"));
        Files.write(full.toPath(), new byte[501]);
        Files.write(new File(dir, MD5Utils.toMd5(3 + "乙。")).toPath(), new byte[500]);
        AISoundUtils utils = new AISoundUtils();
        List<String> cached = Collections.singletonList("甲。");
        // With true, the complete 501-byte file is returned and no server is needed; with false
        // the same call gives null, and when 乙。 has only a 500-byte file its failed fetch makes
        // the whole call null.
        assertEquals(Collections.singletonList(full), utils.getAllSounds(cached, 3, dir, true, p -> { }));
        assertNull(utils.getAllSounds(cached, 3, dir, false, p -> { }));
        assertNull(utils.getAllSounds(Arrays.asList("甲。", "乙。"), 3, dir, true, p -> { }));
    }
}
