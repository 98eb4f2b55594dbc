/*
 * Robolectric tests for the daily-poem pager, the share card, and poem selection. Screens are
 * built directly with Robolectric, often through fromMenu, which taps a main-menu tile and opens
 * the intent it started. Intents an activity starts are read back from its shadow, and answers are
 * sent back through receiveResult in place of the chooser, album, camera and selection screens.
 * The crop screen is run for real. idle() lets the main looper run with short real pauses, so
 * loaders on worker threads can post back. setUp puts Commons.language and FileProvider's cache
 * back before each test.
 */
package org.valneno.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.valneno.business.Commons;
import org.valneno.business.DataLoader;
import org.valneno.vo.EverydayPoem;
import org.valneno.vo.Poem;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Needs --add-opens java.base/java.io=ALL-UNNAMED (pictures written through ContentResolver). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyShareTest {

    @Before
    public void setUp() {
        // Commons.language is static, so a value set by one test would carry into the next; 0 is
        // also the language DataLoader(0) uses for the counts in the poem-select test.
        Commons.language = 0;
        // FileProvider keeps the first test's cache root in a static map; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Ten passes of the main looper, with a 20 ms real pause after each, so work posted from other
     * threads during a pause runs in the next pass.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        // setup() runs the whole start-up lifecycle; idle() then lets posted work and
        // worker-thread loads finish.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** Taps a tile of the main menu and opens the screen it asks for. */
    private static <T extends Activity> T fromMenu(int id, Class<T> cls) throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // Drops intents MainActivity started while opening, so the next one read is the tile's.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails if the tile opened a different screen.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The rightmost column: the title. */
    private static String title(ViewGroup vPoem) {
        return text(vPoem.getChildAt(vPoem.getChildCount() - 1));
    }

    private static Calendar daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls month and year over, so 10 days back from the 5th lands in the
        // previous month.
        c.add(Calendar.DATE, -n);
        return c;
    }

    private static String dateName(int daysAgo) {
        // Same pattern as the date label the tests compare with.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(daysAgo(daysAgo).getTime());
    }

    private static void pickDate(Activity a, int daysAgo) throws Exception {
        a.findViewById(R.id.tv_date).performClick();
        // The date label opens a DatePickerDialog, taken as the latest dialog; its positive button
        // runs the app's date listener with the updated date.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = daysAgo(daysAgo);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void dailyPoemShowsLast30DaysAndJumpsToPickedDate() throws Exception {
        EveryDayActivity a = fromMenu(R.id.tv_everyday, EveryDayActivity.class);
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Thirty pages with today's at the end, index 29; picking 10 days ago moves to 29 − 10 =
        // 19.
        assertEquals(30, pager.getAdapter().getCount());
        assertEquals(29, pager.getCurrentItem());
        assertEquals(dateName(0), text(a.findViewById(R.id.tv_left)));
        assertFalse(text(a.findViewById(R.id.tv_right)).isEmpty());
        EveryDayFragment page = a.adapter.getFragment(29);
        ViewGroup vPoem = page.getView().findViewById(R.id.v_poem);
        // The poem view has one child per line from getShowDatas plus two more, and its last child
        // is the title.
        assertEquals(2 + page.everydayPoem.getShowDatas().size(), vPoem.getChildCount());
        assertEquals(page.everydayPoem.getT(), title(vPoem));
        assertTrue(page.llRoot.getBackground() instanceof BitmapDrawable);

        pickDate(a, 10);
        assertEquals(19, pager.getCurrentItem());
        assertEquals(dateName(10), text(a.findViewById(R.id.tv_left)));
        a.findViewById(R.id.tv_custom).performClick();
        Intent custom = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), custom.getComponent().getClassName());
        // The custom-card intent carries the day now shown, not today.
        assertEquals(dateName(10), ((EverydayPoem) custom.getSerializableExtra("everydayPoem")).getDateName());
    }

    /** Returns the saved picture; on API 29+ it is copied to a MediaStore entry, and that is offered. */
    private static Bitmap shared(Activity a) {
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a MediaStore images Uri, and read permission must be granted on it.
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The picture is checked by reading the cache file directly, not through the Uri.
        return BitmapFactory.decodeFile(new File(a.getCacheDir(), "shareImage.png").getPath());
    }

    /** A MediaStore that makes no entry. */
    public static class NoMediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        /**
         * insert returns null, which is how the app sees that no MediaStore entry was made.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Without a MediaStore entry the cached picture is offered through the FileProvider. */
    private static void sharedWithoutMediaStore(Activity a, int share) {
        // Registered over MediaStore's authority for the rest of the test, so later inserts get
        // null.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new NoMediaStore());
        a.findViewById(share).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.valneno.tang300.fileprovider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void dailyShareSavesThePageWithTheQrCode() throws Exception {
        EveryDayActivity a = fromMenu(R.id.tv_everyday, EveryDayActivity.class);
        EveryDayFragment page = a.adapter.getFragment(29);
        a.findViewById(R.id.tv_share).performClick();
        Bitmap saved = shared(a);
        // The saved picture is the size of the page root.
        assertEquals(page.llRoot.getWidth(), saved.getWidth());
        assertEquals(page.llRoot.getHeight(), saved.getHeight());
        Bitmap qr = BitmapFactory.decodeResource(a.getResources(), R.raw.qrcode500);
        // The QR centre lies width/12 + poemRight pixels in from the right and bottom edges; for
        // example, a width of 1080 and poemRight of 30 put it 120 px in. Red values are compared
        // after dropping the low 3 bits, so differences under 8 from scaling still pass.
        int qrCentre = saved.getWidth() / 12 + (int) page.poemRight;
        assertEquals(Color.red(qr.getPixel(qr.getWidth() / 2, qr.getHeight() / 2)) >> 3,
                Color.red(saved.getPixel(saved.getWidth() - qrCentre, saved.getHeight() - qrCentre)) >> 3);

        // recreated, as after a rotation, the restored page still shares
        ActivityController<EveryDayActivity> again = Robolectric.buildActivity(EveryDayActivity.class, a.getIntent()).setup();
        idle();
        again.recreate();
        idle();
        again.get().findViewById(R.id.tv_share).performClick();
        shared(again.get());
        // Runs after a successful MediaStore share on the same screen, so the FileProvider
        // fallback is checked on a screen that has already shared.
        sharedWithoutMediaStore(again.get(), R.id.tv_share);
    }

    @Test
    public void adPagerFindsDaysByDateAndHidesControlsOnAds() throws Exception {
        EveryDayADActivity a = open(EveryDayADActivity.class, new Intent().putExtra("type", 2));
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Thirty days plus an ad page after every ten days give 33 pages at positions 10, 21 and
        // 32. Today, day index 29, sits at 29 + 29/10 = 31, and 10 days ago, day 19, sits at 19 +
        // 1 = 20.
        assertEquals(33, pager.getAdapter().getCount());
        assertEquals(31, pager.getCurrentItem());
        for (int ad : new int[]{10, 21, 32}) assertNull(a.adapter.getEverydayPoem(ad));
        pickDate(a, 10);
        assertEquals(20, pager.getCurrentItem());
        assertEquals(dateName(10), text(a.findViewById(R.id.tv_left)));
        pager.setCurrentItem(21);
        // Position 21 is an ad page, and the share control is hidden there.
        assertEquals(View.GONE, a.findViewById(R.id.tv_share).getVisibility());
    }

    @Test
    public void wholeYearOpensOnTodayAndFindsFestivalDays() throws Exception {
        Intent year = new Intent().putExtra("type", 0);
        // DAY_OF_YEAR starts at 1, so today's page index is one less.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1;
        EveryDayActivity plain = open(EveryDayActivity.class, year);
        assertEquals(today, ((ViewPager) plain.findViewById(R.id.view_pager)).getCurrentItem());
        EveryDayADActivity ads = open(EveryDayADActivity.class, year);
        // With one ad page after every ten days, day index d sits at d + d/10; for example, day 45
        // is at 49.
        assertEquals(today + today / 10, ((ViewPager) ads.findViewById(R.id.view_pager)).getCurrentItem());
        int festivals = 0;
        for (int i = 0; i < ads.adapter.getCount(); i++) {
            EverydayPoem p = ads.adapter.getEverydayPoem(i);
            if (p == null) continue;
            if (!p.getFestivalName().isEmpty()) festivals++;
            // Every non-ad page must be found again at its own position by its date name.
            assertEquals(i, ads.adapter.getPositionByDateName(p.getDateName()));
        }
        assertTrue(festivals > 20);
    }

    /** Runs the crop the screen asked for and hands its answer back. */
    private static void crop(ShareActivity share) throws Exception {
        // The crop request is run in a real UCropActivity, and its result code and intent are
        // handed back under the original request.
        IntentForResult crop = shadowOf(share).getNextStartedActivityForResult();
        UCropActivity u = open(UCropActivity.class, crop.intent);
        shadowOf(share).receiveResult(crop.intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        idle();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void shareCardTakesAnAlbumPictureCroppedAndSharesIt() throws Exception {
        ShareActivity share = fromMenu(R.id.tv_custom, ShareActivity.class);
        share.findViewById(R.id.tv_bg).performClick();
        // The tv_bg panel shows the album control; switching to the custom-poem panel hides it and
        // shows poem selection, and tv_bg switches back.
        assertEquals(View.VISIBLE, visibility(share, R.id.tv_album));
        share.findViewById(R.id.tv_custom_poem).performClick();
        assertEquals(View.INVISIBLE, visibility(share, R.id.tv_album));
        assertEquals(View.VISIBLE, visibility(share, R.id.tv_select_poem));
        share.findViewById(R.id.tv_bg).performClick();
        assertEquals(View.INVISIBLE, visibility(share, R.id.tv_select_poem));
        share.findViewById(R.id.tv_album).performClick();

        IntentForResult pick = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(share.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 2000×2000 JPEG in the cache directory is returned as the album pick.
            Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(share).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(share);
        Bitmap bg = ((BitmapDrawable) share.shareFragment.llRoot.getBackground()).getBitmap();
        // After the crop, the background is 900×1500, and the mask over it is shown.
        assertEquals(900, bg.getWidth());
        assertEquals(1500, bg.getHeight());
        assertEquals(View.VISIBLE, share.shareFragment.vMask.getVisibility());

        share.findViewById(R.id.tv_share).performClick();
        Bitmap card = shared(share);
        // The shared card is 960×1800 and has white at (5, 5).
        assertEquals(960, card.getWidth());
        assertEquals(1800, card.getHeight());
        assertEquals(Color.WHITE, card.getPixel(5, 5));
        sharedWithoutMediaStore(share, R.id.tv_share);
    }

    @Test
    public void unreadableCameraPictureShowsTheCropError() throws Exception {
        ShareActivity share = fromMenu(R.id.tv_custom, ShareActivity.class);
        share.findViewById(R.id.tv_bg).performClick();
        share.findViewById(R.id.tv_camera).performClick();
        IntentForResult shot = shadowOf(share).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("org.valneno.tang300.fileprovider", out.getAuthority());
        // The camera's output file is filled with bytes that are not an image, so the crop cannot
        // read it.
        try (FileOutputStream f = new FileOutputStream(new File(share.getCacheDir(), "photo.jpg"))) {
            f.write("not a picture".getBytes());
        }
        // The old background is kept, to check that the same object is still there after the
        // failed crop.
        Object before = share.shareFragment.llRoot.getBackground();
        // The result carries no data, because the camera writes to EXTRA_OUTPUT.
        shadowOf(share).receiveResult(shot.intent, Activity.RESULT_OK, null);
        crop(share);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot read the picture"));
        assertSame(before, share.shareFragment.llRoot.getBackground());
    }

    @Test
    public void builtInBackgroundIsPickedFromTheDialogPages() throws Exception {
        ShareActivity share = fromMenu(R.id.tv_custom, ShareActivity.class);
        share.findViewById(R.id.tv_bg).performClick();
        share.findViewById(R.id.tv_meitu).performClick();
        idle();
        MeituSelectDialog dialog = (MeituSelectDialog) share.getSupportFragmentManager().findFragmentByTag("select");
        // The dialog has one page per asset in the bg folder and opens on the page named "bg" plus
        // the poem's getD.
        String[] names = share.getAssets().list("bg");
        assertEquals(names.length, dialog.viewPager.getAdapter().getCount());
        assertEquals("bg" + share.everydayPoem.getD(), names[dialog.viewPager.getCurrentItem()]);
        // Chooses index 1 if the dialog opened on 0, else 0, so the selection always moves to
        // another page.
        int other = dialog.viewPager.getCurrentItem() == 0 ? 1 : 0;
        dialog.viewPager.setCurrentItem(other);
        idle();
        dialog.btnSelect.performClick();
        Bitmap bg = ((BitmapDrawable) share.shareFragment.llRoot.getBackground()).getBitmap();
        // sameAs compares pixels with the same asset decoded directly.
        assertTrue(bg.sameAs(BitmapFactory.decodeStream(share.getAssets().open("bg/" + names[other]))));
    }

    private static Dialog writeDialog(ShareActivity share) {
        // The write button is on the custom-poem panel, so that panel is opened first; the dialog
        // it shows is the latest.
        share.findViewById(R.id.tv_custom_poem).performClick();
        share.findViewById(R.id.tv_write_poem).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    @Test
    public void writtenPoemNeedsTitleAuthorAndContentAndKeepsDrafts() throws Exception {
        ShareActivity share = fromMenu(R.id.tv_custom, ShareActivity.class);
        ViewGroup vPoem = share.shareFragment.vPoem;
        String shown = title(vPoem);
        Dialog d = writeDialog(share);
        type(d, R.id.et_poem_title, "静夜思");
        type(d, R.id.et_poem_content, "床前明月光。");
        // Two incomplete inputs: an author of only a space with content, then an author with empty
        // content. Each press of create must keep the dialog open and the card's title unchanged,
        // so a blank author counts as missing.
        for (String[] missing : new String[][]{{" ", "床前明月光。"}, {"李白", ""}}) {
            type(d, R.id.et_poem_author, missing[0]);
            type(d, R.id.et_poem_content, missing[1]);
            d.findViewById(R.id.btn_create).performClick();
            assertTrue(d.isShowing());
            assertEquals(shown, title(vPoem));
        }
        d.findViewById(R.id.btn_cancel).performClick();
        assertFalse(d.isShowing());

        d = writeDialog(share);
        // Reopening after cancel keeps the author typed before.
        assertEquals("李白", text(d.findViewById(R.id.et_poem_author)));
        type(d, R.id.et_poem_content, "床前明月光，疑是地上霜。举头望明月，低头思故乡。");
        d.findViewById(R.id.btn_create).performClick();
        assertFalse(d.isShowing());
        // Four lines plus author plus title make six children, with the author at index 4 and the
        // title last. Lines run right to left, so the final line is child 0, shown without its
        // punctuation.
        assertEquals(6, vPoem.getChildCount());
        assertEquals("静夜思", title(vPoem));
        assertEquals("李白", text(vPoem.getChildAt(4)));
        assertEquals("低头思故乡", text(vPoem.getChildAt(0)));
    }

    /** Waits until the list loaded on a worker thread replaces the one shown. */
    private static RecyclerView cards(PoemSelectActivity s, int shown) throws Exception {
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        // Polls until the item count differs from `shown`, for at most 50 rounds of idle() (about
        // 10 s of pauses), then idles once more. If the count never changes, the view is returned
        // as it is, and the caller's assertion fails.
        for (int i = 0; i < 50 && rv.getAdapter().getItemCount() == shown; i++) idle();
        idle();
        return rv;
    }

    @Test
    public void poemSelectFiltersByAuthorAndReturnsTheCard() throws Exception {
        ShareActivity share = fromMenu(R.id.tv_custom, ShareActivity.class);
        share.findViewById(R.id.tv_custom_poem).performClick();
        share.findViewById(R.id.tv_select_poem).performClick();
        IntentForResult select = shadowOf(share).getNextStartedActivityForResult();
        // Only created, so the author button is pressed before start and before the poems are
        // counted.
        ActivityController<PoemSelectActivity> starting = Robolectric.buildActivity(PoemSelectActivity.class, select.intent).create();
        // the author button before the poems are counted does not crash
        starting.get().findViewById(R.id.btn_author).performClick();
        PoemSelectActivity s = starting.start().postCreate(null).resume().visible().get();
        idle();
        Map<String, Integer> counts = new HashMap<>();
        int all = 0;
        // Expected counts per author, taken from the same loader language that setUp selects.
        for (Poem p : new DataLoader(0).getSelectPoem()) {
            counts.merge(p.getAuthor(), 1, Integer::sum);
            all++;
        }
        assertEquals(all, cards(s, 0).getAdapter().getItemCount());

        s.findViewById(R.id.btn_author).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // After sorting by name, both sides are compared as maps, so list order does not matter.
        d.findViewById(R.id.tv_sort_name).performClick();
        ListView lv = d.findViewById(R.id.lv);
        Map<String, Integer> listed = new HashMap<>();
        for (int i = 0; i < lv.getCount(); i++) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) lv.getItemAtPosition(i);
            listed.put((String) e.getKey(), (Integer) e.getValue());
        }
        assertEquals(counts, listed);
        Map.Entry<?, ?> author = (Map.Entry<?, ?>) lv.getItemAtPosition(0);
        // Tapping the first author filters the cards to that author's count.
        lv.performItemClick(null, 0, 0);
        RecyclerView rv = cards(s, all);
        assertEquals(author.getValue(), rv.getAdapter().getItemCount());

        View card = rv.findViewHolderForAdapterPosition(0).itemView;
        String picked = text(card.findViewById(R.id.tv_title));
        // Tapping a card's root sets RESULT_OK, and that result is handed to the share screen,
        // whose card then shows the picked title.
        card.findViewById(R.id.root).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        shadowOf(share).receiveResult(select.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertEquals(picked, title(share.shareFragment.vPoem));
        assertTrue(share.shareFragment.vPoem.getChildCount() > 2);
    }

    @Test
    public void poemSelectSearchesAndShowsAllAgain() throws Exception {
        PoemSelectActivity s = open(PoemSelectActivity.class, null);
        int all = cards(s, 0).getAdapter().getItemCount();
        s.findViewById(R.id.btn_search).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.et_word, "静夜思");
        d.findViewById(R.id.radio0).performClick();
        d.findViewById(R.id.btn_search).performClick();
        RecyclerView rv = cards(s, all);
        // The search for that title leaves exactly one card.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("静夜思", text(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)));
        s.findViewById(R.id.btn_all).performClick();
        // Showing all again waits for the count to move away from 1, then expects the full list.
        assertEquals(all, cards(s, 1).getAdapter().getItemCount());
    }
}
