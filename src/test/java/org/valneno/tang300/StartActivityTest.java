/*
 * Resolves the app's launcher intent through the package manager, checks that it targets
 * StartActivity, and runs that activity through create, start and resume with the same intent.
 * Once the main looper is drained, a UserAgreeFirstDialog fragment tagged "agreement" must be
 * attached and showing.
 */
package org.valneno.tang300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.thjhsoft.protocal.UserAgreeFirstDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherIntentShowsTheAgreementFirst() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        AppCompatActivity start = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(AppCompatActivity.class), launch)
                .setup().get();
        // Work posted to the main thread during setup, such as a fragment transaction, runs only
        // when the looper is idled, so the tag lookup below could find nothing without this step.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("agreement");
        assertTrue(dialog instanceof UserAgreeFirstDialog);
        assertTrue(dialog.getDialog().isShowing());
    }
}
