/*
 * Robolectric tests walk through the privacy-consent flow from the launcher onward. launch
 * resolves the package's launch intent, start builds whichever activity an intent names, and
 * openConsent chains them to follow the splash screen into Yssm when no consent is stored. Tests
 * then click the consent buttons and check the "yssm" flag in the private "person" preferences,
 * the activity started next, and whether the activity finishes.
 */
package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.utils.Constants;
import com.example.carson_ho.webview_demo.utils.SplashActivity;
import com.mitx.gjbspr.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Same preferences file and mode that SplashActivity reads, so tests can seed or inspect the
     * stored consent.
     */
    private static SharedPreferences person() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("person", Context.MODE_PRIVATE);
    }

    /** Starts the activity that the intent names, as Android would. */
    private static Activity start(Intent intent) throws Exception {
        // Resolving the class by name lets one helper start both SplashActivity and Yssm;
        // asSubclass throws ClassCastException if the name is not an Activity.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() carries the activity through create, start, resume and visible, so views are
        // laid out before any visibility check.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app at its launcher activity, as a tap on its icon would. */
    private static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Launches without consent stored and follows the app to the consent screen. */
    private static Activity openConsent() throws Exception {
        Activity splash = launch();
        // Without stored consent the splash must finish itself rather than stay behind Yssm.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Yssm.class.getName(), next.getComponent().getClassName());
        return start(next);
    }

    @Test
    public void firstLaunchShowsPolicyWithBothButtonsOnScreen() throws Exception {
        Activity yssm = openConsent();
        String policy = ((TextView) yssm.findViewById(R.id.textView3)).getText().toString();
        assertTrue(policy.contains(Constants.Company));
        assertTrue(policy.contains(Constants.Email));
        assertTrue(policy.contains(Constants.Date));
        // getGlobalVisibleRect returns false when the view has no visible area, so this fails if
        // the policy text pushes a button off screen.
        assertTrue(yssm.findViewById(R.id.confirm).getGlobalVisibleRect(new Rect()));
        assertTrue(yssm.findViewById(R.id.refuse).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void confirmStoresConsentAndOpensSplash() throws Exception {
        Activity yssm = openConsent();
        yssm.findViewById(R.id.confirm).performClick();
        assertTrue(person().getBoolean("yssm", false));
        Intent next = shadowOf(yssm).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(yssm.isFinishing());
    }

    @Test
    public void refuseExitsWithoutStoringConsent() throws Exception {
        Activity yssm = openConsent();
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into an exception so refusing can be observed without stopping the
        // test JVM; the empty checkPermission lets every other check, including restoring the old
        // manager, pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            yssm.findViewById(R.id.refuse).performClick();
            fail("refuse did not exit");
        } catch (SecurityException e) {
            // The message carries the exit status, so this asserts an exit code of 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(yssm.isFinishing());
        // contains, not getBoolean, so that storing false also fails the test.
        assertFalse(person().contains("yssm"));
    }

    @Test
    public void launchWithConsentStoredStaysOnSplash() throws Exception {
        // commit writes synchronously, so the flag is there when SplashActivity's onCreate reads
        // it.
        person().edit().putBoolean("yssm", true).commit();
        Activity splash = launch();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
