/*
 * Robolectric tests of the settings screen and of where its values take effect, plus the grade
 * catalogue, the more-apps grid, a test screen and the privacy dialog. Settings are opened the way
 * a user reaches them: start MainActivity, click its toolbar ImageButtons, then build
 * SettingsActivity from the intent that next pops. Values are written to or read from the shared
 * "config" preferences and Commons statics, and then checked on other screens. Examples are the
 * grade poem page, the start screen choice, AppCompat's default night mode, and the TTS query sent
 * to a local HttpServer chosen through the tts.url system property. Because Commons.language and
 * AppCompat's delegate list are static, both are reset before each test.
 */
package org.valneno.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.valneno.business.Commons;
import org.valneno.business.MD5Utils;
import org.valneno.vo.Poem;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingsGradesTest {
    /**
     * These are the same "config" preferences the app reads. Tests seed them before a screen
     * opens, or read them after a click to see what was saved.
     */
    private final SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);

    /** The night mode switch recreates every live AppCompat screen: only this test's screens are to follow it. */
    @Before
    public void simplified() {
        // Commons.language is static. Each test starts from JTLanguage unless it sets another
        // value, as the language test does with FTLanguage.
        Commons.language = Commons.JTLanguage;
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // A null intent suits screens that need no extras; setup() carries the activity through to
        // resumed.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Makes up to 500 tries, 20 ms apart, about 10 s. Each try drains the main looper so
        // results posted by background threads are applied.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent next(Class<?> cls) {
        // Pops one intent from the application's started queue and checks its class. Calls must
        // match the order of launches.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static boolean checked(ActivityController<?> c, int id) {
        return ((CompoundButton) c.get().findViewById(id)).isChecked();
    }

    private static void click(ActivityController<?> c, int id) {
        c.get().findViewById(id).performClick();
        // Drains the looper so work the click posted, such as recreation or a dialog, has run
        // before the next assert.
        ShadowLooper.idleMainLooper();
    }

    /** The settings screen as the main menu's toolbar icon opens it. */
    private static ActivityController<SettingsActivity> openSettings() {
        // If any toolbar button starts something other than settings first,
        // next(SettingsActivity.class) fails.
        Toolbar toolbar = start(MainActivity.class, null).get().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        return start(SettingsActivity.class, next(SettingsActivity.class));
    }

    /** Binds a fresh row of the list at that position, as the list itself does. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // The holder is created and bound directly, not through layout, so any position works. The
        // row shows the data as it is at call time, and click listeners set during binding still
        // fire.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static ActivityController<CatalogGradeActivity> openGrades() throws InterruptedException {
        // tv_grade on the main menu opens the grade catalogue, and the wait covers its background
        // load.
        start(MainActivity.class, null).get().findViewById(R.id.tv_grade).performClick();
        ActivityController<CatalogGradeActivity> c = start(CatalogGradeActivity.class, next(CatalogGradeActivity.class));
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return c;
    }

    /** Grade 1 in the grade list, then the poem with that title. */
    private static ActivityController<ContentGradeActivity> openGradePoem(String title) throws InterruptedException {
        RecyclerView list = openGrades().get().findViewById(R.id.recyclerView);
        // Row 0 is a section header, so row 1 is the first grade. Clicking it turns the same list
        // into that grade's poems, whose titles appear in 『』.
        row(list, 1).performClick();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.tv_title).equals("『" + title + "』")) row.performClick();
        }
        return start(ContentGradeActivity.class, next(ContentGradeActivity.class));
    }

    @Test
    public void settingsShowTheSavedValuesAndOpenAbout() {
        // Seeded values are language 0, record bar off, speed 5, daily poem off, polyphonic marks
        // on, and dark mode on with MODE_NIGHT_YES. The asserts expect rb_jt, an unchecked record
        // bar, rb_ai_sound_fast, a disabled "once" switch because the daily switch is off, and the
        // dark radio.
        config.edit().putInt("language", 0).putBoolean("record_bar_visible", false).putInt("ai_sound_speed", 5)
                .putBoolean("show_diary_poem_onstart", false).putBoolean(Commons.KEY_SHOW_DYZ, true)
                .putBoolean(Commons.KEY_DARK_MODE_OPEN, true)
                .putInt(Commons.KEY_DARK_MODE, AppCompatDelegate.MODE_NIGHT_YES).commit();
        ActivityController<SettingsActivity> s = openSettings();
        assertTrue(checked(s, R.id.rb_jt));
        assertFalse(checked(s, R.id.ckb_record_bar));
        assertTrue(checked(s, R.id.rb_ai_sound_fast));
        assertFalse(checked(s, R.id.switchShowDiaryPoemOnStart));
        assertFalse(s.get().findViewById(R.id.switchShowDiaryPoemOnStartOnce).isEnabled());
        assertTrue(checked(s, R.id.switch_show_dyz_mode));
        assertTrue(checked(s, R.id.switchDarkMode));
        assertTrue(checked(s, R.id.rb_dark_mode_dark));
        click(s, R.id.tv_about);
        next(AboutActivity.class);
    }

    /** Records the colours the pinyin of a poem is drawn in. */
    static class ColorCanvas extends Canvas {
        /**
         * Holds each colour passed to this drawText overload. Only calls to this overload are
         * recorded, and nothing is actually drawn.
         */
        final Set<Integer> colors = new HashSet<>();

        ColorCanvas() {
            // The bitmap is 1000×3000, which gives the Canvas a target tall enough for a whole
            // poem.
            super(Bitmap.createBitmap(1000, 3000, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            colors.add(paint.getColor());
        }
    }

    @Test
    public void recordBarAndPolyphonicMarksReachThePoemScreen() throws Exception {
        // Before the settings change no text is drawn in dark_blue. After toggling the record bar
        // and the polyphonic-mark switch, a newly opened poem hides record_bar and draws some text
        // in that colour.
        int dyzColor = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.dark_blue);
        ColorCanvas before = new ColorCanvas();
        openGradePoem("咏鹅").get().findViewById(R.id.tv_content).draw(before);
        assertFalse(before.colors.contains(dyzColor));

        ActivityController<SettingsActivity> s = openSettings();
        click(s, R.id.ckb_record_bar);
        click(s, R.id.switch_show_dyz_mode);
        ContentGradeActivity poem = openGradePoem("咏鹅").get();
        assertEquals(View.GONE, poem.findViewById(R.id.record_bar).getVisibility());
        ColorCanvas after = new ColorCanvas();
        poem.findViewById(R.id.tv_content).draw(after);
        assertTrue(after.colors.contains(dyzColor));
    }

    @Test
    public void aiSpeedIsSentByTheTryButtonAndThePoemReading() throws Exception {
        // The server handler runs on its own thread and the test reads on this one, so the list is
        // a CopyOnWriteArrayList.
        List<String> queries = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // Every request gets 600 zero bytes. The empty MediaInfo provider below lets the
            // shadow player accept those files.
            exchange.sendResponseHeaders(200, 600);
            exchange.getResponseBody().write(new byte[600]);
            exchange.close();
        });
        server.start();
        System.setProperty("tts.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/gettts");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        try {
            ActivityController<SettingsActivity> s = openSettings();
            // The slow radio maps to spd=1 in the query. The try button sends exactly one request
            // carrying tv_example's text. Afterwards it is enabled again and shows the reading
            // label.
            click(s, R.id.rb_ai_sound_slow);
            click(s, R.id.btn_ai_test);
            waitFor(() -> s.get().findViewById(R.id.btn_ai_test).isEnabled());
            assertEquals(1, queries.size());
            assertTrue(queries.get(0).contains("text=" + text(s.get(), R.id.tv_example)));
            assertTrue(queries.get(0).contains("&spd=1&"));
            assertEquals(s.get().getString(R.string.ai_sound_reading), text(s.get(), R.id.btn_ai_test));

            ContentGradeActivity poem = openGradePoem("咏鹅").get();
            // The grade poem's own reading must use the same speed, so every query recorded, from
            // both screens, must contain &spd=1&.
            poem.findViewById(R.id.btn_ai_read).performClick();
            waitFor(() -> poem.findViewById(R.id.btn_ai_read).isEnabled());
            assertTrue(queries.size() > 1);
            for (String query : queries) assertTrue(query.contains("&spd=1&"));
        } finally {
            // Stopping the server and clearing tts.url keeps later tests from reaching this
            // server.
            server.stop(0);
            System.clearProperty("tts.url");
        }
    }

    @Test
    public void aiTryWithoutNetworkSaysSo() {
        ActivityController<SettingsActivity> s = openSettings();
        // Offline, the try button shows no_network and is enabled again right away.
        shadowOf(s.get().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(s, R.id.btn_ai_test);
        assertEquals(s.get().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(s.get().findViewById(R.id.btn_ai_test).isEnabled());
    }

    private static Class<?> startScreen() {
        // Starts the launcher screen and reports where it went. Any target other than MainActivity
        // counts as EveryDayActivity.
        start(StartActivity.class, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName().equals(MainActivity.class.getName()) ? MainActivity.class : EveryDayActivity.class;
    }

    @Test
    public void dailyPoemSwitchesDecideTheStartScreen() {
        // agreeProtocol is preset so the start screen moves on instead of waiting for the privacy
        // agreement.
        config.edit().putBoolean("agreeProtocol", true).commit();
        ActivityController<SettingsActivity> s = openSettings();
        // With the settings as they are, the first start shows the daily poem and the next goes to
        // the main menu. After the "once" click, two starts in a row show the daily poem. After
        // the show-on-start click, the main menu opens.
        assertEquals(EveryDayActivity.class, startScreen());
        assertEquals(MainActivity.class, startScreen());
        click(s, R.id.switchShowDiaryPoemOnStartOnce);
        assertEquals(EveryDayActivity.class, startScreen());
        assertEquals(EveryDayActivity.class, startScreen());
        click(s, R.id.switchShowDiaryPoemOnStart);
        assertEquals(MainActivity.class, startScreen());
    }

    @Test
    public void darkModeIsAppliedKeptAcrossStartsAndResetRestoresDefaults() {
        ActivityController<SettingsActivity> s = openSettings();
        // The dark radio stays disabled until the dark-mode switch is on. Turning the switch on
        // applies FOLLOW_SYSTEM, and choosing dark applies YES.
        assertFalse(s.get().findViewById(R.id.rb_dark_mode_dark).isEnabled());
        click(s, R.id.switchDarkMode);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        click(s, R.id.rb_dark_mode_dark);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // the next start of the app
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Forcing NO and rerunning Application.onCreate stands for a cold start. The saved mode
        // must come back as YES.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        click(s, R.id.ckb_record_bar);
        click(s, R.id.rb_ai_sound_fast);
        // reset returns night mode to NO, unchecks the switch, checks the record bar and selects
        // normal speed. It also removes ai_sound_speed and the dark-mode-open key instead of
        // writing defaults for them.
        click(s, R.id.reset);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(checked(s, R.id.switchDarkMode));
        assertTrue(checked(s, R.id.ckb_record_bar));
        assertTrue(checked(s, R.id.rb_ai_sound_normal));
        assertFalse(config.contains("ai_sound_speed") || config.contains(Commons.KEY_DARK_MODE_OPEN));
    }

    @Test
    public void languageAppliesToTextAndDataAtOnce() {
        // Starting from FTLanguage, a click on rb_jt saves JTLanguage and sets the static at once.
        Commons.language = Commons.FTLanguage;
        ActivityController<SettingsActivity> s = openSettings();
        String example = text(s.get(), R.id.tv_example);
        click(s, R.id.rb_jt);
        assertEquals(Commons.JTLanguage, config.getInt("language", -1));
        assertEquals(Commons.JTLanguage, Commons.language);
        // The click starts SettingsActivity and then MainActivity with FLAG_ACTIVITY_CLEAR_TASK,
        // so the intents are popped in that order. The rebuilt settings show simplified text and a
        // different example.
        Intent settings = next(SettingsActivity.class);
        assertTrue((next(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SettingsActivity again = start(SettingsActivity.class, settings).get();
        assertEquals("设置", text(again, R.id.tv_app_title));
        assertNotEquals(example, text(again, R.id.tv_example));
        assertTrue(((CompoundButton) again.findViewById(R.id.rb_jt)).isChecked());
    }

    @Test
    public void gradesShowCountsAndSectionsAndOpenTheirPoems() throws Exception {
        ActivityController<CatalogGradeActivity> c = openGrades();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        String[] names = c.get().getResources().getStringArray(R.array.grade_names);
        // The list holds three rows beyond the grade names. Row 0 reads 小学 and row 1 is the first
        // grade, whose tv_count is positive.
        assertEquals(3 + names.length, list.getAdapter().getItemCount());
        assertEquals("小学", text(row(list, 0), R.id.tv));
        View first = row(list, 1);
        assertEquals(names[0], text(first, R.id.tv));
        int count = Integer.parseInt(text(first, R.id.tv_count));
        assertTrue(count > 0);

        // Clicking a grade keeps the same activity but sets the title and replaces the list with
        // exactly tv_count poems.
        first.performClick();
        assertEquals(names[0], text(c.get(), R.id.tv_app_title));
        assertEquals(count, list.getAdapter().getItemCount());
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String from = text(row(list, i), R.id.tv_from);
            // Section names (tv_from) must appear in unbroken runs: a new name may never be one
            // already seen.
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(from)) {
                assertFalse(sections.contains(from));
                sections.add(from);
            }
        }
        View poemRow = row(list, 0);
        // The poem has no recording yet, so its icon is GONE. The page it opens shows "dynasty
        // author" with two spaces.
        assertEquals(View.GONE, poemRow.findViewById(R.id.iv_record).getVisibility());
        poemRow.performClick();
        Intent intent = next(ContentGradeActivity.class);
        ContentGradeActivity poem = start(ContentGradeActivity.class, intent).get();
        Poem p = (Poem) intent.getSerializableExtra("poem");
        assertEquals(text(poemRow, R.id.tv_title), "『" + p.getTitle() + "』");
        assertEquals(p.getChaodai() + "  " + p.getAuthor(), text(poem, R.id.tv_author));

        // a recording made on the poem screen is marked in the list
        assertTrue(new File(poem.getCacheDir(), MD5Utils.toMd5(p.getAuthor() + p.getTitle()) + ".amr").createNewFile());
        // row() binds afresh, so the new file shows without any notify. Back then returns the list
        // to the grade index with its original count.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_record).getVisibility());
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(3 + names.length, list.getAdapter().getItemCount());
    }

    @Test
    public void moreShowsEightAppsWithInstalledMarksAndOpensThem() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.vv.song300";
        // Registers a package under the second app's name so the grid marks it installed and opens
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        ActivityController<MoreActivity> c = start(MoreActivity.class, null);
        MoreActivity more = c.get();
        GridView grid = more.findViewById(R.id.gv_more);
        waitFor(() -> grid.getAdapter().getCount() == 8);
        // resumed again: the grid's list is replaced on the main thread, not by the loader
        Object shown = more.icons.get(0);
        // After pause and resume the grid's list is refilled. Half a second later the old first
        // item is still there because the new list is only set when the main looper runs, and
        // waitFor then sees it replaced.
        c.pause().resume();
        Thread.sleep(500);
        assertSame(shown, more.icons.get(0));
        waitFor(() -> more.icons.get(0) != shown && grid.getAdapter().getCount() == 8);
        for (int i = 0; i < 8; i++) {
            ViewGroup item = (ViewGroup) grid.getAdapter().getView(i, null, grid);
            Bitmap icon = ((BitmapDrawable) ((ImageView) item.getChildAt(0)).getDrawable()).getBitmap();
            assertFalse(((TextView) item.getChildAt(1)).getText().toString().isEmpty());
            // this app and the one installed above are marked installed
            assertEquals(i < 2, shadowOf(icon).getDescription().contains("drawable/ic_install "));
        }
        // Item 1 is installed and launches its package. Item 2 is not installed and opens its
        // market details link. Item 0 finishes this screen.
        grid.performItemClick(grid, 1, 1);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("org.vv.song300", open.getComponent().getPackageName());
        grid.performItemClick(grid, 2, 2);
        assertEquals("market://details?id=org.vv.yuan300",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        grid.performItemClick(grid, 0, 0);
        assertTrue(more.isFinishing());
    }

    @Test
    public void myTestShowsItsTextAndMenu() {
        MyTestActivity test = start(MyTestActivity.class, null).get();
        // The test screen's tv shows this fixed text.
        assertEquals("唐\n\n孟郊 孟郊　　孟郊（）唐", text(test, R.id.tv));
        assertNotNull(test.getActionBar());
        // A PopupMenu just supplies an empty Menu for onCreateOptionsMenu to fill. Clicking
        // action_settings must be handled.
        Menu menu = new PopupMenu(test, test.findViewById(R.id.tv)).getMenu();
        assertTrue(test.onCreateOptionsMenu(menu));
        assertEquals(test.getString(R.string.settings), menu.findItem(R.id.action_settings).getTitle().toString());
        assertTrue(shadowOf(test).clickMenuItem(R.id.action_settings));
    }

    @Test
    public void privacyDialogShowsTheRawTextAndClosesOnlyOnAgree() throws Exception {
        FragmentActivity host = start(FragmentActivity.class, null).get();
        UserPrivacyProtocolDialog fragment = UserPrivacyProtocolDialog.newInstance();
        boolean[] agreed = {false};
        // A plain FragmentActivity is not a listener, so agreement is caught through setListener.
        fragment.setListener(() -> agreed[0] = true);
        fragment.show(host.getSupportFragmentManager(), "privacy");
        ShadowLooper.idleMainLooper();
        Dialog dialog = fragment.getDialog();
        String raw;
        try (InputStream in = host.getResources().openRawResource(R.raw.privacy_protocol)) {
            raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertEquals(host.getString(R.string.privacy_protocol), text(dialog.getWindow().getDecorView(), R.id.tv_title0));
        assertEquals(raw.trim(), text(dialog.getWindow().getDecorView(), R.id.tv).trim());
        // The body equals the raw privacy_protocol text once trimmed, and is laid out wider than
        // 200 px.
        assertTrue(dialog.findViewById(R.id.tv).getWidth() > 200);
        // Back leaves the dialog showing; only btn_agree calls the listener and dismisses it.
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        assertTrue(agreed[0]);
        assertFalse(dialog.isShowing());

        // turned while shown: the restored dialog agrees to its host
        ActivityController<PrivacyHost> turned = start(PrivacyHost.class, null);
        // No setListener call is made here. After recreate, the agreed flag can only be set
        // through the host's IListener.
        UserPrivacyProtocolDialog.newInstance().show(turned.get().getSupportFragmentManager(), "privacy");
        ShadowLooper.idleMainLooper();
        turned.recreate();
        ShadowLooper.idleMainLooper();
        Dialog restored = ((DialogFragment) turned.get().getSupportFragmentManager().findFragmentByTag("privacy")).getDialog();
        restored.findViewById(R.id.btn_agree).performClick();
        assertTrue(turned.get().agreed);
        assertFalse(restored.isShowing());
    }

    /**
     * A host activity that records agree() in a field, so the test can check it after recreation.
     */
    public static class PrivacyHost extends FragmentActivity implements UserPrivacyProtocolDialog.IListener {
        boolean agreed;

        @Override
        public void agree() {
            agreed = true;
        }
    }
}
