/*
 * Robolectric tests that drive the poem app's screens through clicks and check what they show and
 * which screen each click starts. The screens covered are the main and extra catalogues, the poem
 * page, reading controls when offline, the column view, favourites, tags with the time axis, and
 * the about page. Lists load in the background, so tests call idleUntil: it sleeps and drains the
 * main looper until the list reaches an expected size. Every call to started takes the next intent
 * off the application's started-activity queue, so checks must follow the order in which screens
 * were launched. Commons.language is static, so it is reset to 0 before each test.
 */
package org.valneno.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.valneno.business.Commons;
import org.valneno.business.DataLoader;
import org.valneno.business.MD5Utils;
import org.valneno.vo.Grade;
import org.valneno.vo.Poem;
import org.valneno.vo.Tag;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PoemsTest {
    /**
     * The application context serves as the source for the config preferences, the clipboard, the
     * connectivity service and the started-activity queue that started reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void simplified() {
        // Only the extra catalogue test sets another value (1). Resetting here keeps that value
        // from reaching a later test in the same run.
        Commons.language = 0;
    }

    @Test
    public void catalogueListsFiltersSearchesAndOpensPoems() throws Exception {
        // setup() runs the activity through create, start and resume. The catalogue is still
        // loading afterwards, which is why the next step waits for 98 rows.
        CatalogActivity a = Robolectric.buildActivity(CatalogActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getAdapter().getItemCount() == 98);
        // An empty .amr file in the cache, named by the MD5 of author plus title, counts as a
        // recording. notifyDataSetChanged makes the first row rebind, so its iv_record icon turns
        // visible.
        new File(a.getCacheDir(), MD5Utils.toMd5("张九龄感遇（其一）") + ".amr").createNewFile();
        rv.getAdapter().notifyDataSetChanged();
        View first = row(rv, 0);
        // The four row fields are joined with spaces: index, title in 《》, author, form.
        assertEquals("1 《感遇（其一）》 张九龄 五言古诗", text(first, R.id.tv_sum) + " " + text(first, R.id.tv_title) + " " + text(first, R.id.tv_type));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_record).getVisibility());

        // The author dialog lists "name=count" entries. In the default order 李白=14 comes first;
        // sorting by count brings an author with 1 poem to the top, and sorting by name puts 白居易=3
        // first.
        a.findViewById(R.id.btn_author).performClick();
        ListView authors = dialogList();
        assertEquals("李白=14", entry(authors, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sort_count).performClick();
        assertEquals("1", entry(authors, 0).split("=")[1]);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sort_name).performClick();
        assertEquals("白居易=3", entry(authors, 0));
        // pick clicks the entry by its text rather than by position, because the sort buttons
        // above reorder the list.
        pick(authors, "李白=14");
        idleUntil(() -> rv.getAdapter().getItemCount() == 14);

        a.findViewById(R.id.btn_type).performClick();
        pick(dialogList(), "七言绝句=21");
        idleUntil(() -> rv.getAdapter().getItemCount() == 21);

        // radio3 picks one of the dialog's search modes; "思乡" under that mode gives 4 poems.
        // Reopening the dialog shows that word as the first history chip.
        a.findViewById(R.id.btn_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.et_word)).setText("思乡");
        ((RadioButton) search.findViewById(R.id.radio3)).setChecked(true);
        search.findViewById(R.id.btn_search).performClick();
        idleUntil(() -> rv.getAdapter().getItemCount() == 4);
        a.findViewById(R.id.btn_search).performClick();
        TextView chip = (TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.chip_group_history)).getChildAt(0);
        assertEquals("思乡", chip.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // btn_all brings back the full 98 rows before a row is opened.
        a.findViewById(R.id.btn_all).performClick();
        idleUntil(() -> rv.getAdapter().getItemCount() == 98);
        // The second row opens ContentActivity, which gets the poem as a Serializable "poem" extra
        // with id ts002.
        row(rv, 1).performClick();
        assertEquals("ts002", ((Poem) started(ContentActivity.class).getSerializableExtra("poem")).getId());
        a.findViewById(R.id.iv_tag).performClick();
        started(TagActivity.class);
    }

    @Test
    public void extraCatalogueFiltersByAuthorAndOpensTheExtraPage() throws Exception {
        // With language 1 the rows read "dynasty - type" in traditional characters. The type
        // dialog groups by dynasty, with 宋=35 first.
        Commons.language = 1;
        CatalogExtraActivity a = Robolectric.buildActivity(CatalogExtraActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getAdapter().getItemCount() == 75);
        assertEquals("漢 - 漢樂府", text(row(rv, 0), R.id.tv_type));
        a.findViewById(R.id.btn_type).performClick();
        assertEquals("宋=35", entry(dialogList(), 0));
        ShadowDialog.getLatestDialog().dismiss();
        a.findViewById(R.id.btn_author).performClick();
        pick(dialogList(), "李白=5");
        idleUntil(() -> rv.getAdapter().getItemCount() == 5);
        row(rv, 0).performClick();
        Intent page = started(ContentExtraActivity.class);
        // The extra page is built from the intent the row click queued, so it receives the same
        // poem extra that a real launch would.
        ContentExtraActivity extra = Robolectric.buildActivity(ContentExtraActivity.class, page).setup().get();
        idle();
        assertEquals("唐  李白", text(extra.getWindow().getDecorView(), R.id.tv_author));
        assertTrue(text(extra.getWindow().getDecorView(), R.id.tv_desc).startsWith("我坐上小船"));
    }

    @Test
    public void poemPageSavesItsSettingsFavouriteCopiesAndLinks() throws Exception {
        // The first 李白 poem from DataLoader(0) is 《关山月》, as the wait below confirms.
        Poem poem = new DataLoader(0).getList("李白").get(0);
        ContentActivity a = Robolectric.buildActivity(ContentActivity.class, new Intent(app, ContentActivity.class).putExtra("poem", poem)).setup().get();
        idleUntil(() -> hasText(a.findViewById(R.id.container), "《关山月》 - 李白"));
        assertEquals("唐  李白", text(a.getWindow().getDecorView(), R.id.tv_author));
        // The pinyin and larger-font clicks are stored at once in the "config" preferences:
        // show_py becomes false and poem_font_size_mode becomes 4. The defaults passed to
        // getBoolean and getInt only matter if the keys are missing.
        a.findViewById(R.id.btn_py).performClick();
        a.findViewById(R.id.iv_font_big).performClick();
        idle();
        assertEquals("月下独酌", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertFalse(app.getSharedPreferences("config", 0).getBoolean("show_py", true));
        assertEquals(4, app.getSharedPreferences("config", 0).getInt("poem_font_size_mode", 3));

        // The favourite click writes through DataLoader, so a fresh DataLoader sees the change
        // without going through this page.
        a.findViewById(R.id.tv_favorite).performClick();
        assertTrue(new DataLoader(0).hasFavorite(app, poem));
        a.findViewById(R.id.tv_content).performLongClick();
        // The long press opens an item dialog; item 0 copies the title, "dynasty·author", and then
        // the lines, one per row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith("月下独酌\n唐·李白\n花间一壶酒，独酌无相亲。\n"));

        a.findViewById(R.id.tv_author).performClick();
        assertEquals("李白", started(AuthorIntroActivity.class).getStringExtra("author"));
        a.findViewById(R.id.tv_to_show).performClick();
        started(PoemShowActivity.class);
        // nav presses the toolbar's navigation button. The page then sets a result whose
        // favoriteState reflects the favourite made above.
        nav(a);
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("favoriteState", false));

        // a last line without a closing mark is a row of its own; no content draws nothing
        PYView grid = new PYView(a);
        // The view draws onto a 600×600 bitmap, once with pinyin text and once with empty content.
        // The test passes if neither draw throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        grid.setPyContent("床(chuáng)前(qián)明(míng)月(yuè)光(guāng)，疑(yí)是(shì)地(dì)上(shàng)霜(shuāng)");
        grid.redraw();
        grid.draw(canvas);
        grid.setPyContent("");
        grid.redraw();
        grid.draw(canvas);
    }

    @Test
    public void readingControlsComeBackWhenOffline() {
        // A null active network makes the device offline for every connectivity check in this
        // test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DataLoader dl = new DataLoader(0);
        Poem extra = dl.getExtraList().get(0);
        Poem graded = dl.getExtraListByGrade(new Grade("1")).get(0);
        Poem tang = dl.getList().get(0);
        for (Activity a : new Activity[]{
                Robolectric.buildActivity(ContentExtraActivity.class, new Intent(app, ContentExtraActivity.class).putExtra("poem", extra)).setup().get(),
                Robolectric.buildActivity(ContentGradeActivity.class, new Intent(app, ContentGradeActivity.class).putExtra("poem", graded)).setup().get(),
                Robolectric.buildActivity(ContentMoreActivity.class, new Intent(app, ContentMoreActivity.class).putExtra("poem", tang)).setup().get()}) {
            // On each of the three content screens, AI reading while offline must show the
            // no_network toast and leave all three controls enabled. The class name serves as the
            // assertion message so a failure names the screen.
            a.findViewById(R.id.btn_ai_read).performClick();
            assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
            assertTrue(a.getClass().getSimpleName(), a.findViewById(R.id.btnRecord).isEnabled()
                    && a.findViewById(R.id.ib_play).isEnabled() && a.findViewById(R.id.btn_ai_read).isEnabled());
        }
    }

    @Test
    public void poemShowStandsTheLinesInColumnsSharesAndClosesOnTap() {
        // SEARCH_TITLE matches against titles only; the first hit for 静夜思 is the poem shown in
        // columns.
        Poem poem = new DataLoader(0).search("静夜思", DataLoader.SEARCH_TITLE).get(0);
        PoemShowActivity a = Robolectric.buildActivity(PoemShowActivity.class, new Intent(app, PoemShowActivity.class).putExtra("poem", poem)).setup().get();
        ViewGroup columns = a.findViewById(R.id.v_poem);
        StringBuilder rightToLeft = new StringBuilder();
        // Columns are read from the last child back to the first, so the string follows
        // right-to-left reading order: the title, then dynasty and author separated by a blank
        // line, then one column per line.
        for (int i = columns.getChildCount() - 1; i >= 0; i--) rightToLeft.append(((TextView) columns.getChildAt(i)).getText()).append('|');
        assertEquals("静夜思|唐\n\n李白|床前明月光|疑是地上霜|举头望明月|低头思故乡|", rightToLeft.toString());
        a.findViewById(R.id.tv_share).performClick();
        Intent send = shadowOf((android.app.Application) app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/*", send.getAction() + " " + send.getType());
        assertTrue(new File(a.getCacheDir(), "shareImage.png").length() > 0);
        a.findViewById(R.id.tv_words).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void favouritesRowGoesOnlyWhenThePoemIsNoLongerAFavourite() throws Exception {
        // Two 李白 favourites are added, one from the main list and one from the extra list, so the
        // favourites screen starts with 2 rows.
        DataLoader dl = new DataLoader(0);
        dl.addFavorite(app, dl.getList("李白").get(0));
        dl.addFavorite(app, dl.getExtraList("李白").get(0));
        FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView rv = fav.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("《赠汪伦》", text(row(rv, 1), R.id.tv_title));

        // On the first pass the page is left through the toolbar without any change, and both rows
        // stay. On the second pass the poem is unfavourited and back is pressed, so only 《赠汪伦》 is
        // left.
        for (boolean unfavourite : new boolean[]{false, true}) {
            row(rv, 0).performClick();
            // peek keeps the request intent in the queue, so started can still pop the same launch
            // and check its class.
            Intent open = shadowOf(fav).peekNextStartedActivityForResult().intent;
            ContentActivity page = Robolectric.buildActivity(ContentActivity.class, started(ContentActivity.class)).setup().get();
            if (unfavourite) {
                page.findViewById(R.id.tv_favorite).performClick();
                page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
            } else {
                nav(page);
            }
            // receiveResult hands the page's result code and intent to the favourites screen, as
            // onActivityResult would. The row is dropped only when the page reports it is no
            // longer a favourite.
            shadowOf(fav).receiveResult(open, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            assertEquals(unfavourite ? 1 : 2, rv.getAdapter().getItemCount());
        }
        assertEquals("《赠汪伦》", text(row(rv, 0), R.id.tv_title));
    }

    @Test
    public void tagsOpenTheirPoemsAndTheTimeAxisOpensAuthors() throws Exception {
        TagActivity a = Robolectric.buildActivity(TagActivity.class).setup().get();
        ExpandableListView groups = a.findViewById(R.id.expandable_list);
        assertEquals("题材", ((org.valneno.vo.Category) groups.getExpandableListAdapter().getGroup(0)).getName());
        // Group 0 (题材) expands into an AdapterView of tags. Clicking position 1 opens 边塞, whose
        // details list holds 11 poems, the first being 关山月.
        AdapterView<?> grid = (AdapterView<?>) groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        grid.performItemClick(null, 1, 1);
        Intent details = started(TagDetailsActivity.class);
        assertEquals("边塞", ((Tag) details.getSerializableExtra("tag")).getName());
        TagDetailsActivity d = Robolectric.buildActivity(TagDetailsActivity.class, details).setup().get();
        ListView lv = d.findViewById(R.id.lv);
        assertEquals(11, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        assertEquals("关山月", ((Poem) started(ContentActivity.class).getSerializableExtra("poem")).getTitle());

        a.findViewById(R.id.btn_time_axis).performClick();
        TimeAxisActivity axis = Robolectric.buildActivity(TimeAxisActivity.class, started(TimeAxisActivity.class)).setup().get();
        ViewGroup authors = axis.findViewById(R.id.container4);
        // The time axis fills container4 with author names in the background, so the test waits
        // for children before clicking 李白.
        idleUntil(() -> authors.getChildCount() > 0);
        for (int i = 0; i < authors.getChildCount(); i++) {
            if ("李白".contentEquals(((TextView) authors.getChildAt(i)).getText())) authors.getChildAt(i).performClick();
        }
        Intent intro = started(AuthorIntroActivity.class);
        assertTrue(intro.getStringExtra("authorIntro").startsWith("李白："));
        AuthorIntroActivity author = Robolectric.buildActivity(AuthorIntroActivity.class, intro).setup().get();
        idleUntil(() -> hasText(author.findViewById(R.id.container), "《静夜思》"));
    }

    @Test
    public void aboutShowsAboutTxt() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about page's tv_content starts with the book title, a blank line, and then the
        // description.
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_content).startsWith("唐诗三百首\n\n收录《唐诗三百首》"));
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper without moving the clock forward.
        ShadowLooper.idleMainLooper();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Makes up to 300 tries, 20 ms apart, about 6 s in all. The sleep lets loader threads
        // finish and idle() delivers what they post. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at 480×4000 makes the RecyclerView create and bind rows for the
        // positions that fit. findViewByPosition returns null for any position not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean hasText(View v, String text) {
        // A depth-first search over the view tree for a TextView whose whole text equals the given
        // string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static ListView dialogList() {
        // Idling first lets the dialog the click just posted appear before its "lv" list is looked
        // up.
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv);
    }

    private static String entry(ListView lv, int position) {
        // Returns the adapter item's toString, which these dialogs render as "name=count".
        return lv.getAdapter().getItem(position).toString();
    }

    private static void pick(ListView lv, String entry) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (entry(lv, i).equals(entry)) {
                // Only the first matching entry is clicked. If no entry matches, the
                // AssertionError names the missing text.
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    private Intent started(Class<? extends Activity> cls) {
        // Each call removes one intent from the queue. A call made when no activity was started
        // fails on the null intent.
        Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void nav(Activity a) {
        Toolbar bar = a.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, which includes the navigation (up) button.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
    }
}
