/*
 * Robolectric tests drive the app from its launcher entry: StartActivity picks a language from the
 * "config" preferences or the system locale, shows the agreement dialog until it is accepted, then
 * forwards to EveryDayActivity or MainActivity. Later tests cover the daily poem screen, the menu
 * tiles, the exam picker and the daily reminder. Tests seed the "config" preferences and the
 * static Commons.language before launching, then pop each started activity in order through
 * next(), which asserts its target class.
 */
package org.valneno.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.os.LocaleList;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.thjhsoft.protocal.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.valneno.business.Commons;
import org.valneno.business.EverydayPoemUtils;
import org.valneno.business.Lunar;
import org.valneno.vo.EverydayPoem;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Its shadow records every activity start, which next() reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences config() {
        return app.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Starts from the real launcher intent and idles the looper, so the dialog or forwarded start
     * posted during setup has happened before the caller inspects anything.
     */
    private StartActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        return start;
    }

    /**
     * Pops the oldest recorded start; if nothing was started the intent is null and the call
     * throws NullPointerException.
     */
    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Depth-first walk appending each TextView's text plus '|', buttons included, so a layout with
     * texts "A" and "B" yields "A|B|" and a whole text can be matched as "|A|".
     */
    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the argument exactly; a match on
     * a parent wins over its children, and null means none matched.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException if the id is absent from the layout, or ClassCastException if
     * the view is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Leaves Commons.language set to the given value, so callers that need another value must
     * reset it afterwards.
     */
    private EverydayPoem today(int language) {
        Commons.language = language;
        EverydayPoemUtils utils = new EverydayPoemUtils(language);
        return utils.getPoem(utils.getPoemsMap(), new Date());
    }

    @Test
    public void savedLanguageChoosesStringsAndData() {
        // With the agreement already accepted and the once-a-day flag off, every launch goes to
        // the daily poem, so the second loop pass is not sent to the menu by the date the first
        // pass recorded.
        config().edit().putBoolean("agreeProtocol", true).putBoolean("show_diary_poem_onstart_once", false).apply();
        String[] everyday = {"每日一诗", "每日一詩"};
        for (int language : new int[]{1, 0}) {
            String title = today(language).getT();
            config().edit().putInt("language", language).apply();
            // The static value is set to the other language, so the next assertion proves launch
            // reloaded it from the preferences.
            Commons.language = 1 - language;
            launch();
            assertEquals(language, Commons.language);
            EveryDayActivity poem = Robolectric.buildActivity(EveryDayActivity.class, next(EveryDayActivity.class)).setup().get();
            ShadowLooper.idleMainLooper();
            StringBuilder sb = new StringBuilder();
            texts(poem.getWindow().getDecorView(), sb);
            // The pipes on both sides require the title to be the whole text of one view, not a
            // fragment of a longer one.
            assertTrue(sb.toString(), sb.toString().contains("|" + title + "|"));
            poem.findViewById(R.id.iv_enter).performClick();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup().get();
            // Index 0 holds the simplified form and index 1 the traditional one, matching the
            // language codes.
            assertEquals(everyday[language], text(main, R.id.tv_everyday));
        }
    }

    @Test
    public void withoutSavedLanguageTheSystemLocaleDecides() {
        Object[][] cases = {{Locale.SIMPLIFIED_CHINESE, 0}, {Locale.TRADITIONAL_CHINESE, 1}, {Locale.US, 1}};
        for (Object[] c : cases) {
            // Clearing removes any saved language, so only the default locale can decide; the
            // cases show that a locale other than simplified Chinese, such as US English, maps to
            // 1.
            config().edit().clear().apply();
            LocaleList.setDefault(new LocaleList((Locale) c[0]));
            Commons.language = 1 - (int) c[1];
            StartActivity start = launch();
            assertEquals(c[1], Commons.language);
            // The chosen code is also written back, so later launches read it from the
            // preferences.
            assertEquals(c[1], config().getInt("language", -1));
            assertEquals(new String[]{"唐诗三百首", "唐詩三百首"}[(int) c[1]], start.getString(R.string.app_name));
        }
    }

    private AlertDialog agreement(StartActivity start) {
        DialogFragment fragment = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("agreement");
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * Back must leave the dialog open and start nothing; the positive button then stores
     * agreeProtocol, forwards with type 4 and finishes StartActivity.
     */
    @Test
    public void agreementCannotBeCancelledAndAgreeGoesOn() {
        StartActivity start = launch();
        AlertDialog dialog = agreement(start);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(config().getBoolean("agreeProtocol", false));
        assertEquals(4, next(EveryDayActivity.class).getIntExtra("type", 0));
        assertTrue(start.isFinishing());
    }

    @Test
    public void refusingTheAgreementEndsTheApp() {
        StartActivity start = launch();
        agreement(start).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Refusing stores no value at all, so the key is absent rather than false.
        assertFalse(config().contains("agreeProtocol"));
    }

    @Test
    public void agreementLinksOpenTheThreeTexts() throws Exception {
        // The links are found by their exact text; each click must start UserProtocolActivity with
        // type 1, 2 and 3 in the order listed.
        View root = agreement(launch()).getWindow().getDecorView();
        String[] links = {"《用户协议》", "《儿童个人信息保护规则》", "《隐私政策》"};
        Intent intent = null;
        for (int i = 0; i < links.length; i++) {
            withText(root, links[i]).performClick();
            intent = next(UserProtocolActivity.class);
            assertEquals(i + 1, intent.getIntExtra("type", 0));
        }
        // The last intent opens the privacy policy; its raw file is read whole, since the "\A"
        // delimiter matches only at the start of input, and one view must show exactly that text.
        UserProtocolActivity privacy = Robolectric.buildActivity(UserProtocolActivity.class, intent).setup().get();
        String text;
        try (InputStream in = app.getResources().openRawResource(R.raw.privacy_agreement)) {
            text = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        assertTrue(text.startsWith("隐私政策"));
        assertTrue(withText(privacy.getWindow().getDecorView(), text) != null);
    }

    @Test
    public void dailyPoemOpensOnceADayUnlessTheSettingsSayOtherwise() {
        // Sequence: the first launch shows the poem and records today's date in yyyy-MM-dd form; a
        // second launch that day goes to the menu; turning the once flag off shows the poem again;
        // turning the start setting off sends the app to the menu even with no recorded date.
        config().edit().putBoolean("agreeProtocol", true).apply();
        launch();
        next(EveryDayActivity.class);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date()), config().getString("show_date", ""));
        launch();
        next(MainActivity.class);
        config().edit().putBoolean("show_diary_poem_onstart_once", false).apply();
        launch();
        next(EveryDayActivity.class);
        config().edit().putBoolean("show_diary_poem_onstart", false).remove("show_date").apply();
        launch();
        next(MainActivity.class);
    }

    @Test
    public void todaysPoemShowsDateFestivalLunarAndAnimationThenLeadsToTheMenu() {
        Commons.language = 0;
        config().edit().putInt("language", 0).putBoolean("agreeProtocol", true).apply();
        launch();
        Intent intent = next(EveryDayActivity.class);
        EveryDayActivity poem = Robolectric.buildActivity(EveryDayActivity.class, intent).setup().get();
        Date now = new Date();
        Lunar lunar = new Lunar(now);
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(now), text(poem, R.id.tv_left));
        // The centre text holds the lunar festival name, or stays empty when the date has none.
        assertEquals(lunar.getName() == null ? "" : lunar.getName(), text(poem, R.id.tv_center));
        assertEquals(lunar.getLunarDateSimpleString(), text(poem, R.id.tv_right));
        assertEquals(View.GONE, poem.findViewById(R.id.tv_share).getVisibility());
        ImageView enter = poem.findViewById(R.id.iv_enter);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // After the posted work runs and 100 ms pass, the enter image must have moved from the
        // first frame of this array to the second.
        TypedArray frames = poem.getResources().obtainTypedArray(R.array.c);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(frames.getResourceId(1, 0), shadowOf(enter.getDrawable()).getCreatedFromResId());

        // Both the enter image and the back key lead to the menu and finish the poem screen.
        enter.performClick();
        next(MainActivity.class);
        assertTrue(poem.isFinishing());
        EveryDayActivity again = Robolectric.buildActivity(EveryDayActivity.class, intent).setup().get();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(MainActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void mainMenuTilesOpenTheirScreens() {
        Commons.language = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.ll_root).getBackground() instanceof BitmapDrawable);
        main.findViewById(R.id.tv_everyday).performClick();
        // The menu tile opens the poem with type 2, unlike the type 4 sent after the agreement.
        assertEquals(2, next(EveryDayActivity.class).getIntExtra("type", 0));
        main.findViewById(R.id.tv_poems).performClick();
        next(CatalogActivity.class);
        main.findViewById(R.id.tv_extra_poem).performClick();
        next(CatalogExtraActivity.class);
        main.findViewById(R.id.tv_grade).performClick();
        next(CatalogGradeActivity.class);
        main.findViewById(R.id.tv_favorite).performClick();
        next(FavoriteActivity.class);
        main.findViewById(R.id.tv_custom).performClick();
        // The custom tile passes today's poem, serialized under "everydayPoem", to ShareActivity.
        EverydayPoem card = (EverydayPoem) next(ShareActivity.class).getSerializableExtra("everydayPoem");
        assertEquals(today(0).getT(), card.getT());
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        // Every image button in the toolbar is clicked, and only the first activity they start is
        // checked, which must be SettingsActivity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        next(SettingsActivity.class);
    }

    @Test
    public void examTileOffersSixExercises() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.tv_exam1, R.id.tv_exam2, R.id.tv_exam3, R.id.tv_exam4, R.id.tv_exam5, R.id.tv_exam6};
        Class<?>[] screens = {ExamSentenceActivity.class, ExamAuthorActivity.class, ExamDifficultyActivity.class,
                ExamReorderActivity.class, ExamWrongWordActivity.class, GameFlipCardActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // The picker is reopened each time, because a choice must dismiss it; it is a platform
            // AlertDialog, which is what ShadowAlertDialog tracks.
            main.findViewById(R.id.tv_exam).performClick();
            android.app.AlertDialog picker = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
            picker.getWindow().findViewById(ids[i]).performClick();
            Intent intent = next(screens[i]);
            assertFalse(picker.isShowing());
            // Each exercise screen, built with the forwarded intent, must not finish right after
            // setup.
            assertFalse(Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup().get().isFinishing());
        }
    }

    @Test
    public void reminderAlarmShowsTheDaysPoemAndOpensTheApp() throws Exception {
        // The title comes from the saved language 0 while the static value is set to 1, and the
        // notification title must match the poem for the saved language.
        String title = today(0).getT();
        config().edit().putInt("language", 0).apply();
        Commons.language = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creating the menu asks for permission to post notifications.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A repeating alarm every day is expected, due in the future at 08 local time.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Exactly one receiver must match the alarm's intent; it is built by reflection through
        // its no-arg constructor and called directly.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(fired, 0).size());
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(app, fired);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification must start StartActivity, so the app opens through its usual
        // launch flow.
        n.contentIntent.send();
        next(StartActivity.class);
    }
}
