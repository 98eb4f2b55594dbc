/*
 * Robolectric tests that drive each exam screen through a full round using its real views, then
 * check the final score text, the details screen it opens and its dialogs. The multiple-choice
 * exams share playRound, which starts a round, answers each question through the radio buttons and
 * returns the closing tip. Time advances through the main looper, with idle for fixed steps and
 * looping idles where a result may take several passes. The flip-card game draws its cards itself,
 * so its tests read private fields by reflection and tap each card by dispatching touch events at
 * its centre. Commons.language is a static value that lasts across tests, so each test sets it
 * before starting its screen.
 */
package org.valneno.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.valneno.business.Commons;
import org.valneno.vo.Poem;
import org.valneno.vo.exam.Word;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** The six exercises of the main menu's exam picker, each played to its end. */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {

    /**
     * The explicit intent names the screen in the application, and setup() runs the activity
     * through to resumed and visible, so its views can be read and clicked at once.
     */
    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * Reads the shown text of a TextView, or any subclass such as a RadioButton, by id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger's tap: the view is pressed while its click runs. */
    private static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due within that
     * span.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Takes the next intent the application was asked to start, so each call returns the following
     * one.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts a round, answers the first `right` questions right and the rest wrong; returns the end text. */
    private static String playRound(Activity a, int total, int right, Supplier<String> answer, Runnable afterFirst)
            throws InterruptedException {
        a.findViewById(R.id.btn_start).performClick();
        // Real sleeps, not just looper time, let work that finishes outside the main looper post
        // its result. The loop gives up after 500 passes, about five seconds, and then the score
        // assert fails.
        for (int i = 0; i < 500 && a.findViewById(R.id.sv).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        RadioGroup group = a.findViewById(R.id.rdg_option);
        for (int q = 0; q < total; q++) {
            // The score label shows the current question over the total, so it reads "1/40" before
            // the first answer.
            assertEquals((q + 1) + "/" + total, text(a, R.id.tv_score));
            // The expected answer is read again for each question because the exam object moves on
            // after every next click.
            String expected = answer.get();
            RadioButton pick = null;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton rb = (RadioButton) group.getChildAt(i);
                // For a question meant to be right this keeps the option equal to the answer,
                // otherwise an option that differs from it; if several differ, the last one wins.
                if (rb.getText().toString().equals(expected) == (q < right)) pick = rb;
            }
            tap(pick);
            // A wrong pick shows the wrong-answer message followed by the correct answer.
            assertEquals(q < right ? a.getString(R.string.verify_right) : a.getString(R.string.verify_wrong) + expected,
                    text(a, R.id.tv_verify));
            assertFalse(pick.isEnabled());
            // Runs after the first answer and before next, while that question's details link
            // still leads to its poem.
            if (q == 0 && afterFirst != null) afterFirst.run();
            a.findViewById(R.id.tv_next).performClick();
        }
        // After the last next click the start panel shows again, and its tip holds the score and
        // rating.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_start).getVisibility());
        return text(a, R.id.tv_tip);
    }

    /**
     * Clicks the details link, checks that the started intent targets the given screen and returns
     * its serialized "poem" extra.
     */
    private static Poem detailsPoem(Activity a, Class<?> screen) {
        a.findViewById(R.id.tv_details).performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return (Poem) intent.getSerializableExtra("poem");
    }

    @Test
    public void sentenceExamScoresFortyCoupletsAndOpensThePoem() throws Exception {
        Commons.language = 0;
        ExamSentenceActivity a = start(ExamSentenceActivity.class);
        String end = playRound(a, 40, 30, () -> a.exam.getSentences()[a.exam.getAnswer()], () -> {
            // The first two sentences joined by a full-width comma form the couplet that the
            // opened poem must contain.
            String couplet = a.exam.getSentences()[0] + "，" + a.exam.getSentences()[1];
            assertTrue(detailsPoem(a, ContentActivity.class).getContent().contains(couplet));
        });
        // 30 of 40 right is 75 points.
        assertEquals("75分\n\n" + a.getString(R.string.rate30), end);
    }

    @Test
    public void authorExamScoresFortyCoupletsAndOpensThePoem() throws Exception {
        Commons.language = 1;
        ExamAuthorActivity a = start(ExamAuthorActivity.class);
        String end = playRound(a, 40, 15, () -> a.exam.getAuthor(),
                () -> assertEquals(a.exam.getAuthor(), detailsPoem(a, ContentActivity.class).getAuthor()));
        // 15 of 40 right is 37.5, and the expected text shows it as 38.
        assertEquals("38分\n\n" + a.getString(R.string.rate15), end);
    }

    @Test
    public void difficultyExamScoresTwentyQuestions() throws Exception {
        Commons.language = 0;
        ExamDifficultyActivity a = start(ExamDifficultyActivity.class);
        // 11 of 20 right is 55 points.
        assertEquals("55分\n\n" + a.getString(R.string.rate25), playRound(a, 20, 11, () -> a.exam.getAnswer(), null));
    }

    @Test
    public void reorderRebuildsSixCouplets() {
        Commons.language = 1;
        ExamReorderActivity a = start(ExamReorderActivity.class);
        for (int n = 1; n <= 6; n++) {
            assertEquals(a.getString(R.string.exam_reorder_tip) + "  " + n + " / 6", text(a, R.id.tv_nvg));
            // one hint a couplet, whether the last one's was used (1) or not (2 to 6)
            assertEquals(a.getString(R.string.exam_reorder_hint) + " 1次", text(a, R.id.tv_hint));
            // The couplet's two sentences run together with no separator. Each character is one
            // tile, to be tapped in this order.
            String order = a.examReorder.getSentences()[0] + a.examReorder.getSentences()[1];
            List<CompoundButton> tiles = new ArrayList<>();
            ViewGroup rows = a.findViewById(R.id.tl_words);
            for (int r = 0; r < rows.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(r);
                for (int c = 0; c < row.getChildCount(); c++) tiles.add((CompoundButton) row.getChildAt(c));
            }
            // Tiles are gathered row by row from the table, 15 in all for each couplet.
            assertEquals(15, tiles.size());
            if (n == 1) {
                a.findViewById(R.id.tv_hint).performClick();
                // The hint shows the couplet's first character.
                assertEquals(order.substring(0, 1), text(a, R.id.tv_hint_content));
                // Picks a tile whose character is not in the couplet, to check that a wrong tile
                // can be taken back.
                CompoundButton wrong = tiles.stream().filter(t -> !order.contains(t.getText())).findFirst().get();
                tap(wrong);
                // 400 ms lets the tile's move into its slot finish before the slot is read.
                idle(400);
                assertEquals(wrong.getText().toString(), a.tvAs[0].getText().toString());
                // Clicking a filled slot empties it and unchecks its tile, and the couplet stays
                // unfinished, so next stays disabled.
                a.tvAs[0].performClick();
                idle(400);
                assertEquals("", a.tvAs[0].getText().toString());
                assertFalse(wrong.isChecked());
                assertFalse(a.findViewById(R.id.tv_next).isEnabled());
            }
            for (char c : order.toCharArray()) {
                // Taking only unchecked tiles handles a character that appears twice, since a tile
                // already placed is skipped.
                tap(tiles.stream().filter(t -> !t.isChecked() && t.getText().toString().equals(String.valueOf(c)))
                        .findFirst().get());
                idle(400);
            }
            assertTrue(a.findViewById(R.id.tv_next).isEnabled());
            assertEquals(View.VISIBLE, a.findViewById(R.id.tv_details).getVisibility());
            if (n == 1) assertTrue(detailsPoem(a, ContentActivity.class).getContent().contains(
                    a.examReorder.getSentences()[0] + "，" + a.examReorder.getSentences()[1]));
            // After the sixth couplet there is no next click: a dialog shows, next reads "play
            // again", and clicking it starts over at 1 / 6.
            if (n < 6) a.findViewById(R.id.tv_next).performClick();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.exam_reorder_play_again), text(a, R.id.tv_next));
        a.findViewById(R.id.tv_next).performClick();
        assertEquals(a.getString(R.string.exam_reorder_tip) + "  1 / 6", text(a, R.id.tv_nvg));
    }

    private static void clickDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        // Idling afterwards runs whatever the button's click posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wrongWordFindsTwentyPoemsAgainstTheClock() {
        Commons.language = 1;
        ExamWrongWordActivity a = start(ExamWrongWordActivity.class);
        // Both counters read as their label, " X ", then a number.
        String chances = a.getString(R.string.exam_wrong_word_change) + " X ";
        String helps = a.getString(R.string.exam_wrong_word_help) + " X ";
        // misses: six are allowed, the seventh loses and offers share, restart or leave
        for (int miss = 1; miss <= 7; miss++) {
            Word[][] words = a.wrongWordPoem.getWords();
            outer:
            for (int i = 0; i < words.length; i++) {
                for (int j = 0; j < words[i].length; j++) {
                    // A word with no wrong text is correct, so clicking its enabled, non-empty
                    // cell counts as a miss; after miss 1 the counter reads 5.
                    if (words[i][j].getWrongText() == null && a.tvAs[i][j].isEnabled() && a.tvAs[i][j].length() > 0) {
                        a.tvAs[i][j].performClick();
                        break outer;
                    }
                }
            }
            if (miss < 7) assertEquals(chances + (6 - miss), text(a, R.id.tv_hint));
        }
        // The seventh miss opens the share dialog, and its negative button starts a new run with 6
        // chances.
        assertEquals(a.getString(R.string.exam_wrong_word_share_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(chances + 6, text(a, R.id.tv_hint));
        for (int n = 1; n <= 20; n++) {
            assertEquals(n + " / 20", text(a, R.id.tv_nvg));
            // Ten seconds off a 60-second clock leaves 50.
            idle(10_000);
            assertEquals("50", text(a, R.id.tv_time));
            Word[][] words = a.wrongWordPoem.getWords();
            int found = 0;
            if (n == 1) {
                // One help reveals a wrong word and fills the first pair of tvs, so the search
                // starts counting from 1.
                a.findViewById(R.id.tv_help).performClick();
                assertEquals(helps + 2, text(a, R.id.tv_help));
                found = 1;
            }
            for (int i = 0; i < words.length; i++) {
                for (int j = 0; j < words[i].length; j++) {
                    // Skips correct words and the one the help already found.
                    if (words[i][j].getWrongText() == null || words[i][j].isFound()) continue;
                    a.tvAs[i][j].performClick();
                    // tvs holds pairs: even slots hold the wrong text, odd slots the correct one.
                    // The third find, for example, writes tvs[4] and tvs[5].
                    assertEquals(words[i][j].getWrongText(), a.tvs[found * 2].getText().toString());
                    assertEquals(words[i][j].getText(), a.tvs[found++ * 2 + 1].getText().toString());
                }
            }
            assertEquals(a.wrongWordPoem.getWrongCount(), found);
            assertEquals(View.VISIBLE, a.findViewById(R.id.tv_details).getVisibility());
            if (n == 1) assertEquals(a.wrongWordPoem.getTitle(), detailsPoem(a, ContentExtraActivity.class).getTitle());
            if (n < 20) {
                assertTrue(a.findViewById(R.id.tv_next).isEnabled());
                a.findViewById(R.id.tv_next).performClick();
            }
        }
        assertFalse(a.findViewById(R.id.tv_next).isEnabled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the clock: 60 s, then the loss dialog; leaving closes the exercise
        ExamWrongWordActivity late = start(ExamWrongWordActivity.class);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(a.getString(R.string.exam_wrong_word_share_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(late.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only in the object's own runtime class, not its superclasses, and
        // throws if no field has that name.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static void press(View game, Object card) throws Exception {
        // The card's cell is given without the view's padding, so the padding is added to hit its
        // centre. A down then an up are each built with the current uptime.
        RectF cell = field(card, "touchCellRect");
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            game.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    cell.centerX() + game.getPaddingStart(), cell.centerY() + game.getPaddingTop(), 0));
        }
    }

    private static void touch(View game, Object card) throws Exception {
        press(game, card);
        // Three seconds of looper time after the touch let the flip and any match or turn-back
        // finish.
        for (int i = 0; i < 30; i++) idle(100);
    }

    /** Turns up every pair still face down. */
    private static void matchAll(View game) throws Exception {
        // Iterates over a copy so that changes the game makes to its own list do not disturb the
        // loop.
        List<Object> cards = new ArrayList<>(field(game, "cards"));
        for (Object card : cards) {
            if ((boolean) field(card, "found")) continue;
            touch(game, card);
            // Cards come in pairs with equal ids, and the second touch turns up this card's
            // partner.
            touch(game, cards.stream().filter(c -> c != card && id(c).equals(id(card))).findFirst().get());
            assertTrue((boolean) field(card, "found"));
        }
    }

    private static void back(Activity a) {
        // A full down-and-up back key, then one second of looper time so the quit dialog can show.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        for (int i = 0; i < 10; i++) idle(100);
    }

    private static void answerQuit(GameFlipCardActivity a, int which) {
        // The quit prompt is a DialogFragment tagged "quit", so it can be found again after the
        // activity is recreated.
        DialogFragment quit = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("quit");
        ((androidx.appcompat.app.AlertDialog) quit.getDialog()).getButton(which).performClick();
        for (int i = 0; i < 10; i++) idle(100);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flipCardTakesNoCardDuringThePreview() throws Exception {
        Commons.language = 0;
        ShadowChoreographer.setPaused(true); // frames wait for the clock, so the preview lasts its time
        View game = start(GameFlipCardActivity.class).findViewById(R.id.game_view);
        List<Object> cards = field(game, "cards");
        // Waits up to two seconds for the cards to be dealt.
        for (int i = 0; i < 20 && cards.isEmpty(); i++) idle(100);
        // The game view is disabled while the preview shows the faces.
        assertFalse(game.isEnabled());
        Object first = cards.get(0);
        press(game, first);
        press(game, cards.stream().filter(c -> c != first && id(c).equals(id(first))).findFirst().get());
        // Waits up to six seconds for the preview to end. Then nothing is selected and no card is
        // found, so the presses made during the preview were ignored.
        for (int i = 0; i < 60 && !game.isEnabled(); i++) idle(100);
        assertTrue(game.isEnabled() && ((List<?>) field(game, "selectCards")).isEmpty());
        for (Object card : cards) assertFalse((boolean) field(card, "found"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void flipCardMatchesEightPairsDealsAgainAndAsksBeforeQuitting() throws Exception {
        Commons.language = 0;
        // turned while asking: the restored dialog still quits
        ActivityController<GameFlipCardActivity> turned = Robolectric.buildActivity(GameFlipCardActivity.class).setup();
        // Back opens the quit prompt, and recreate() rebuilds the activity as on a rotation. The
        // restored prompt's negative button still closes it.
        back(turned.get());
        turned.recreate();
        answerQuit(turned.get(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(turned.get().isFinishing());
        ShadowChoreographer.setPaused(true); // from here the win animation runs by the clock, not to its end at once
        GameFlipCardActivity a = start(GameFlipCardActivity.class);
        View game = a.findViewById(R.id.game_view);
        // Six seconds take the board past its preview.
        for (int i = 0; i < 60; i++) idle(100);
        assertTrue(game.isEnabled());
        List<Object> cards = new ArrayList<>(field(game, "cards"));
        // Sixteen cards, eight pairs.
        assertEquals(16, cards.size());
        // Every card's drawable is its background object, meaning each starts face down.
        for (Object card : cards) assertSame(ExamsTest.<Object>field(card, "background"), field(card, "drawable"));
        Object first = cards.get(0);
        // A card with a different id, so this pair does not match and stays unfound.
        Object other = cards.stream().filter(c -> c != first).filter(c -> !id(c).equals(id(first))).findFirst().get();
        touch(game, first);
        touch(game, other);
        assertFalse((boolean) field(first, "found"));
        matchAll(game);
        assertTrue((boolean) field(game, "isWin"));
        ValueAnimator won = field(game, "winMoveAnimator");
        assertTrue(won.isRunning());
        // Touching the board after a win deals again: the win state clears, its animation stops
        // and the list holds new card objects.
        touch(game, first);
        assertFalse((boolean) field(game, "isWin"));
        assertFalse(won.isRunning());
        assertNotSame(first, ((List<?>) field(game, "cards")).get(0));
        Object dealt = ((List<?>) field(game, "cards")).get(0);
        // The reset menu item also deals a new set of cards.
        shadowOf(a).clickMenuItem(R.id.action_reset);
        assertNotSame(dealt, ((List<?>) field(game, "cards")).get(0));
        // back asks; "continue" stays, "exit" quits
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            back(a);
            answerQuit(a, which);
            // The positive button keeps the game open, the negative one closes it.
            assertEquals(which == DialogInterface.BUTTON_NEGATIVE, a.isFinishing());
        }
        // a won screen that is left stops its win animation
        ActivityController<GameFlipCardActivity> left = Robolectric.buildActivity(GameFlipCardActivity.class).setup();
        View board = left.get().findViewById(R.id.game_view);
        for (int i = 0; i < 60; i++) idle(100);
        matchAll(board);
        ValueAnimator shown = field(board, "winMoveAnimator");
        assertTrue(shown.isRunning());
        // Taking a won screen through pause, stop and destroy stops its win animation.
        left.pause().stop().destroy();
        assertFalse(shown.isRunning());
    }

    private static Object id(Object card) {
        // Wraps field's checked exceptions so the lookup can be used inside lambdas.
        try {
            return field(card, "id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
