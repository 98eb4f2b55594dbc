/*
 * Drives the app from a single JUnit method. run() sets the locale, grants permissions and opens
 * the launcher intent, then alternates act() for each tap with settle(). A stack of
 * ActivityControllers plays the task's back stack, and its top is the screen that taps act on.
 * settle() moves started intents onto the stack, pops finished activities and hands their results
 * to the one beneath, and ends in show(). show() paints the top window with its dialogs into a
 * numbered PNG. Views are found by id name or text through windows(), with the newest dialog
 * searched first.
 */
package org.valneno.tang300;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.LocaleList;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's host, not a test (the README's start command runs it): starts the launcher activity of
 * the manifest under Robolectric as a device would and does the host's part only. Each screen shown
 * is saved as target/screens/NN-Name.png and its visible text printed, about a second after the last
 * step (animations take their time, as on a device). -Dtaps="a,b,..." goes on from
 * there: a view id name or a visible text is tapped ("long:x" long-pressed, "touch:x@0.2:0.7" touched
 * at that fraction of its width and height), "id=text" types into a field, "menu:id" picks a menu
 * item, "nav" taps the toolbar's navigation icon, "wait:s" lets s seconds pass, "back" presses back.
 * -Dlocale=zh-CN sets the system locale. Each activity the app asks for is started, and a finished one
 * hands its result back. As the device's user did, the app's permissions are granted; a document the
 * app asks to create is saved beside the screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "org.valneno.tang300", shadows = AppHost.Microphone.class)
public class AppHost {
    /** The microphone: a take's AMR file holds one NO_DATA frame per 20 ms recorded. */
    @Implements(android.media.MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Uptime at start, read by stop() to size the take.
         */
        private long startedAt;

        @Implementation
        @Override
        protected void start() {
            super.start();
            startedAt = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // One byte per whole 20 ms of uptime since start; for example, 1010 ms gives 50 frames
            // and the remaining 10 ms are dropped.
            byte[] frames = new byte[(int) ((SystemClock.uptimeMillis() - startedAt) / 20)];
            Arrays.fill(frames, (byte) 0x7C);
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // The AMR magic text comes first, then the frames, so the file opens as an AMR
                // file.
                out.write("#!AMR\n".getBytes());
                out.write(frames);
            } catch (IOException e) {
                // Rethrown unchecked because stop() declares no checked exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The newest activity is at the head: push, peek and pop all work on it, and iteration runs
     * from top to bottom.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Screenshot counter, pre-incremented in show() so that the first file is numbered 01.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        String locale = System.getProperty("locale", "");
        if (!locale.isEmpty()) {
            LocaleList.setDefault(LocaleList.forLanguageTags(locale));
            // Resource qualifiers mark the region with "r", so "zh-CN" becomes "zh-rCN".
            RuntimeEnvironment.setQualifiers(locale.replace("-", "-r"));
        }
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests before any activity starts, so the app's
        // permission checks find them granted.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Every media source reports a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Also stops ShadowChoreographer from running frames until the clock moves.
        ShadowChoreographer.setPaused(true); // frames wait for the clock: animations take their time, as on a device
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // An unset property gives one empty entry, which the blank check skips; once the stack is
        // empty, every later tap is skipped too.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.trim().isEmpty() || stack.isEmpty()) continue;
            System.out.println(">> " + tap.trim());
            act(tap.trim());
            settle();
        }
    }

    /**
     * Callers must first make sure the stack is not empty, since peek() then returns null.
     */
    private Activity top() {
        return stack.peek().get();
    }

    private void start(Intent intent) throws Exception {
        // Only explicit intents reach here; the class is loaded from the component's class name.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The old top is paused and stopped but kept on the stack, so it can be restarted when the
        // new one finishes.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        // With FLAG_ACTIVITY_CLEAR_TASK every stacked activity is destroyed first, so pressing
        // back on the new screen empties the stack.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) stack.pop().destroy();
        }
        // setup() takes the activity through create, start, postCreate, resume and visible.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Lets a second pass, starts what the app asked for, drops finished screens, then shows the top. */
    private void settle() throws Exception {
        // Forty rounds of 25 ms move the looper clock about one second. Each round also sleeps
        // that long in real time, so work on other threads can post back in the meantime.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        // Robolectric hands out the newest first: start them in the order the app asked.
        List<Intent> asked = new ArrayList<>();
        // Adding each intent at index 0 reverses Robolectric's newest-first order; for example,
        // [C, B, A] becomes [A, B, C].
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            asked.add(0, next);
        }
        boolean changed = false;
        for (Intent next : asked) {
            if (next.getComponent() != null) {
                start(next);
                changed = true;
            } else if (Intent.ACTION_CREATE_DOCUMENT.equals(next.getAction())) {
                File doc = new File(System.getProperty("screens", "target/screens"), next.getStringExtra(Intent.EXTRA_TITLE));
                System.out.println("(saved as " + doc + ")");
                shadowOf(top()).receiveResult(next, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
                changed = true;
            } else {
                // Implicit intents other than document creation are only printed and never get a
                // result.
                System.out.println("(intent for another app: " + next + ")");
            }
        }
        // Anything started or answered may post more work, so another settle() pass runs before
        // finished screens are checked; the recursion stops once a pass starts nothing.
        if (changed) {
            settle();
            return;
        }
        boolean topFinished = false;
        // Iterates over a copy because entries are removed inside the loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (!c.get().isFinishing()) continue;
            boolean wasTop = c == stack.peek();
            stack.remove(c);
            // Only the top was still resumed; lower activities were already paused and stopped
            // when something was started over them.
            if (wasTop) c.pause().stop();
            c.destroy();
            if (wasTop && !stack.isEmpty()) {
                topFinished = true;
                try {
                    // The finished activity's result goes to the activity now on top.
                    // receiveResult throws when that intent was never started for a result, which
                    // the catch below absorbs.
                    shadowOf(top()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // an activity not started for a result hands nothing back
                }
            }
        }
        if (stack.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        if (topFinished) {
            // The activity that has become the top is restarted and resumed, then another settle()
            // pass runs and shows it.
            stack.peek().restart().resume();
            settle();
            return;
        }
        show();
    }

    /**
     * The top activity's window comes first, then its dialogs from oldest to newest; find()
     * searches this list backwards, so a view in the newest dialog wins.
     */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        for (Dialog d : dialogs()) roots.add(d.getWindow().getDecorView());
        return roots;
    }

    /** The dialogs the top screen shows, the newest last. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            if (d.isShowing() && owner == top()) shown.add(d);
        }
        return shown;
    }

    private void show() throws Exception {
        List<View> roots = windows();
        View main = roots.get(0);
        // At least 1×1, because Bitmap.createBitmap rejects a zero width or height.
        Bitmap bm = Bitmap.createBitmap(Math.max(main.getWidth(), 1), Math.max(main.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.WHITE);
        main.draw(canvas);
        for (View dialog : roots.subList(1, roots.size())) {
            // Each dialog first dims everything drawn so far with translucent black, then is drawn
            // centred. For example, a 1080-wide screen and a 900-wide dialog give an x offset of
            // 90.
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((bm.getWidth() - dialog.getWidth()) / 2f, (bm.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        // The shot number and top activity's class name make the file name; for example, the third
        // shot over MainActivity is 03-MainActivity.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, top().getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png + " ==");
        StringBuilder text = new StringBuilder();
        // Text from every window, in the same order as drawn, each piece followed by " | ".
        for (View root : roots) collectText(root, text);
        System.out.println(text);
    }

    private void collectText(View v, StringBuilder out) {
        // isShown() is false if the view or any ancestor is hidden, so hidden subtrees add no
        // text.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Depth-first in child order, returning the first match. An id of 0 means the name is not a
     * view id, so only the whole text is compared.
     */
    private View find(View v, String tap, int id) {
        if (!v.isShown()) return null;
        if ((id != 0 && v.getId() == id)
                || (v instanceof TextView && tap.contentEquals(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), tap, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View find(String name) {
        // getIdentifier returns 0 when the package has no id by that name.
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        List<View> roots = windows();
        // Searches the newest window first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), name, id);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("nothing to tap: " + name);
    }

    private void act(String tap) throws Exception {
        if (tap.equals("back")) {
            // Back goes to the top activity's newest dialog if there is one, else to the activity,
            // as a DOWN then an UP key event.
            List<Dialog> dialogs = dialogs();
            Dialog dialog = dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (dialog != null) dialog.dispatchKeyEvent(key);
                else top().dispatchKeyEvent(key);
            }
        } else if (tap.equals("nav")) {
            // The first Toolbar in depth-first order; the navigation button is the child
            // ImageButton whose drawable is the navigation icon itself.
            Toolbar bar = toolbar(top().getWindow().getDecorView());
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i) instanceof ImageButton
                        && ((ImageButton) bar.getChildAt(i)).getDrawable() == bar.getNavigationIcon()) bar.getChildAt(i).performClick();
            }
        } else if (tap.startsWith("wait:")) {
            // Moves the looper clock forward by whole seconds without sleeping; run() calls
            // settle() after this.
            ShadowLooper.idleMainLooper(Long.parseLong(tap.substring(5)), TimeUnit.SECONDS);
        } else if (tap.startsWith("menu:")) {
            shadowOf(top()).clickMenuItem(top().getResources().getIdentifier(tap.substring(5), "id", top().getPackageName()));
        } else if (tap.contains("=")) {
            ((EditText) find(tap.substring(0, tap.indexOf('=')))).setText(tap.substring(tap.indexOf('=') + 1));
        } else if (tap.startsWith("long:")) {
            View v = find(tap.substring(5));
            while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performLongClick();
        } else if (tap.startsWith("touch:")) {
            String[] at = tap.substring(6).split("[@:]");
            touch(find(at[0]), Float.parseFloat(at[1]), Float.parseFloat(at[2]));
        } else {
            touch(find(tap), 0.5f, 0.5f);
        }
    }

    /** A finger's tap at a point of the view (fractions of its size), else a click where it lies off screen. */
    private void touch(View v, float fx, float fy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The window location plus a fraction of the size. For example, a view at (100, 400) sized
        // 200×80 and touched at 0.5, 0.5 gets (200, 440).
        float x = at[0] + v.getWidth() * fx;
        float y = at[1] + v.getHeight() * fy;
        View root = v.getRootView();
        // A point outside the root view cannot be reached by a touch event, so the view is clicked
        // instead.
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            click(v);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // DOWN and UP go through the root view at the same point, with UP 50 ms later in event
        // time, so normal hit-testing picks the target.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Toolbar toolbar(View v) {
        if (v instanceof Toolbar) return (Toolbar) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Toolbar found = toolbar(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the view, else the nearest parent that takes clicks or the list item it belongs to. */
    private void click(View v) {
        // Walks from the view up through each parent that is a View.
        for (View child = v; child != null; child = child.getParent() instanceof View ? (View) child.getParent() : null) {
            // A CompoundButton counts even without listeners, because performClick() toggles it.
            if (child.hasOnClickListeners() || child instanceof android.widget.CompoundButton) {
                child.performClick();
                return;
            }
            // A view whose parent is an AdapterView is a list item, so the list's item click is
            // fired for its position.
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // If nothing in the chain takes clicks, the view itself is clicked.
        v.performClick();
    }
}
