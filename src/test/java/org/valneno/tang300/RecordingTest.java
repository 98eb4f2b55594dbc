package org.valneno.tang300;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.valneno.business.AISoundUtils;
import org.valneno.business.Commons;
import org.valneno.business.DataLoader;
import org.valneno.business.MD5Utils;
import org.valneno.vo.Poem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tts.TtsServer;

@RunWith(RobolectricTestRunner.class)
// the app's own System.currentTimeMillis (the 2-second minimum) follows Robolectric's clock
@Config(instrumentedPackages = "org.valneno.tang300")
public class RecordingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Poem poem;

    @Before
    public void setUp() {
        Commons.language = 0;
        poem = new DataLoader(0).getList().get(1);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // FileProvider keeps the first test's cache root in a static map; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    private ContentActivity open() {
        Intent intent = new Intent(app, ContentActivity.class).putExtra("poem", poem);
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    private File recording() {
        return new File(app.getCacheDir(), MD5Utils.toMd5(poem.getAuthor() + poem.getTitle()) + ".amr");
    }

    /** One take: the host writes what the recorder would have written, then seconds pass. */
    private byte[] take(ContentActivity a, int fill, int seconds) throws IOException {
        a.btnRecord.performClick();
        byte[] amr = "#!AMR\n\u0001\u0002\u0003".getBytes("ISO-8859-1");
        amr[amr.length - 1] = (byte) fill;
        try (FileOutputStream out = new FileOutputStream(shadowOf(a.mediaRecorder).getOutputPath())) {
            out.write(amr);
        }
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        a.btnRecord.performClick();
        return amr;
    }

    @Test
    public void recordingIsSavedRefusedWhenShortAndAppended() throws Exception {
        ContentActivity a = open();
        a.btnRecord.performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, ask.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("获取录音权限成功", ShadowToast.getTextOfLatestToast());

        byte[] first = take(a, 4, 3);
        assertArrayEquals(first, Files.readAllBytes(recording().toPath()));
        a.ibPlay.performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(recording().getAbsolutePath()), shadowOf(a.mediaPlayer).getDataSource());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.ic_media_play, shadowOf(a.ibPlay.getDrawable()).getCreatedFromResId());

        take(a, 5, 1);
        assertEquals(a.getString(R.string.record_tip1), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(first, Files.readAllBytes(recording().toPath()));

        take(a, 6, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 4, 1, 2, 6}, Files.readAllBytes(recording().toPath()));
    }

    @Test
    public void longPressMenuMarksExportsSharesAndDeletesTheRecording() throws Exception {
        byte[] amr = {'#', '!', 'A', 'M', 'R', '\n', 9};
        Files.write(recording().toPath(), amr);
        CatalogActivity a = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
            row = holder == null ? null : holder.itemView;
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_record).getVisibility());

        row.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("audio/amr", create.getType());
        File exported = new File(app.getFilesDir(), "export.amr");
        shadowOf(a).receiveResult(create, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));
        assertArrayEquals(amr, Files.readAllBytes(exported.toPath()));

        row.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("org.valneno.tang300.fileprovider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(amr, in.readAllBytes());
        }

        row.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(recording().exists());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_record).getVisibility());
    }

    /**
     * Long-presses the row, picks export and answers the picker with `to` after a rotation;
     * returns what the snackbar says.
     */
    private String export(ActivityController<? extends Activity> c, int position, Uri to) throws Exception {
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the last snackbar has gone
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        if (c.get() instanceof FavoriteActivity) {
            shadowOf(menu).clickOnItem(3);
        } else {
            menu.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
        Intent create = shadowOf(c.get()).getNextStartedActivity();
        c.recreate();
        shadowOf(c.get()).receiveResult(create, Activity.RESULT_OK, new Intent().setData(to));
        ShadowLooper.idleMainLooper();
        return ((TextView) c.get().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void exportWorksAfterARotation() throws Exception {
        byte[] amr = {'#', '!', 'A', 'M', 'R', '\n', 9};
        Poem extra = new DataLoader(0).getExtraList().get(0);
        Files.write(recording().toPath(), amr);
        Files.write(new File(app.getCacheDir(), MD5Utils.toMd5(extra.getAuthor() + extra.getTitle()) + ".amr").toPath(), amr);
        new DataLoader(0).addFavorite(app, poem);
        File saved = new File(app.getFilesDir(), "export.amr");
        for (Class<? extends Activity> screen : List.of(CatalogActivity.class, CatalogExtraActivity.class, FavoriteActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
            int position = screen == CatalogActivity.class ? 1 : 0;
            saved.delete();
            assertEquals("录音已保存", export(c, position, Uri.fromFile(saved)));
            assertArrayEquals(amr, Files.readAllBytes(saved.toPath()));
        }
    }

    /** Clicks AI reading and lets the download thread finish. */
    private void readAloud(ContentActivity a) throws InterruptedException {
        a.btnAIRead.performClick();
        for (int i = 0; i < 600 && (a.btnAIRead.getText().toString().equals(a.getString(R.string.ai_sound_downloading))
                || a.btnAIRead.getText().toString().endsWith("%")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aiReadingIsFetchedFromTheLocalServerCachedAndPlayedInAChain() throws Exception {
        HttpServer server = TtsServer.start(0);
        System.setProperty("tts.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/gettts");
        ContentActivity a = open();
        try {
            readAloud(a);
        } finally {
            server.stop(0);
            System.clearProperty("tts.url");
        }
        assertEquals(a.getString(R.string.ai_sound_reading), a.btnAIRead.getText().toString());
        List<String> parts = new AISoundUtils().getParagraphs(poem, 4);
        File first = new File(app.getCacheDir(), MD5Utils.toMd5(3 + parts.get(0)));
        assertEquals(DataSource.toDataSource(first.getAbsolutePath()), shadowOf(a.mediaPlayer).getDataSource());
        for (String part : parts) {
            byte[] wav = Files.readAllBytes(new File(app.getCacheDir(), MD5Utils.toMd5(3 + part)).toPath());
            assertEquals("RIFF", new String(wav, 0, 4, "ISO-8859-1"));
        }
        ShadowLooper.idleMainLooper(parts.size() + 1, TimeUnit.SECONDS);
        assertEquals(a.getString(R.string.ai_read), a.btnAIRead.getText().toString());
        assertTrue(a.btnRecord.isEnabled() && a.ibPlay.isEnabled());

        // the server is gone: a second reading comes from the cache
        readAloud(a);
        assertEquals(a.getString(R.string.ai_sound_reading), a.btnAIRead.getText().toString());
    }

    @Test
    public void aiReadingOfflineOrFailedSaysSoAndGivesTheControlsBack() throws Exception {
        ContentActivity a = open();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        readAloud(a);
        assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(a.btnAIRead.isEnabled() && a.btnRecord.isEnabled() && a.ibPlay.isEnabled());

        shadowOf(cm).setActiveNetworkInfo(online);
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("tts.url", "http://127.0.0.1:" + closedPort + "/gettts");
        try {
            readAloud(a);
        } finally {
            System.clearProperty("tts.url");
        }
        assertEquals(a.getString(R.string.ai_sound_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.ai_read), a.btnAIRead.getText().toString());
        assertTrue(a.btnAIRead.isEnabled() && a.btnRecord.isEnabled() && a.ibPlay.isEnabled());
    }
    /** A recording or AI file that cannot be prepared, or a recorder error, leaves the controls usable. */
    @Test
    public void brokenFilesAndRecorderErrorsGiveTheControlsBack() throws Exception {
        ContentActivity a = open();
        shadowOf(a.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT); // as a device: start before prepare throws
        Files.write(recording().toPath(), new byte[0]);
        ShadowMediaPlayer.addException(DataSource.toDataSource(recording().getAbsolutePath()), new IOException("empty"));
        a.ibPlay.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_media_play, shadowOf(a.ibPlay.getDrawable()).getCreatedFromResId());

        for (String part : new AISoundUtils().getParagraphs(poem, 4)) {
            File cached = new File(app.getCacheDir(), MD5Utils.toMd5(3 + part));
            Files.write(cached.toPath(), new byte[600]);
            ShadowMediaPlayer.addException(DataSource.toDataSource(cached.getAbsolutePath()), new IOException("truncated"));
        }
        readAloud(a);
        assertEquals(a.getString(R.string.ai_sound_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.ai_read), a.btnAIRead.getText().toString());
        assertTrue(a.btnAIRead.isEnabled() && a.btnRecord.isEnabled() && a.ibPlay.isEnabled());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.btnRecord.performClick();
        assertFalse(a.btnAIRead.isEnabled());
        shadowOf(a.mediaRecorder).getErrorListener().onError(a.mediaRecorder, 1, 0);
        assertTrue(a.btnAIRead.isEnabled() && a.ibPlay.isEnabled());
        assertEquals(a.getString(R.string.record_start), a.btnRecord.getText().toString());
    }
}
