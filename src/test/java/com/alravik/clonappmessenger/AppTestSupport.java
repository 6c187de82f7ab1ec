/*
 * Base class for the app's Robolectric tests. Its static helpers launch MainActivityDrawer, reach
 * its home fragment, tap drawer items, register fake apps and assert which screen was started
 * next. Tests drive the real UI, then advance the paused main looper with idle so posted and
 * delayed work runs. After each test, HomeFragment's static flags and the default locale are
 * reset, since statics outlive one activity and would leak into later tests.
 */
package com.alravik.clonappmessenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.alravik.clonappmessenger.ui.home.HomeFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Starts the app as its launcher does and follows the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @After
    public void resetStatics() {
        HomeFragment.proV = false;
        HomeFragment.isOnHold = false;
        Locale.setDefault(Locale.US);
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    public static MainActivityDrawer launch() {
        MainActivityDrawer activity = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        // 3.5 seconds of simulated time runs the delayed start-up work, such as the splash
        // dismissal that HomeDrawerTest checks.
        idle(3500);
        return activity;
    }

    public static HomeFragment home(MainActivityDrawer activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the current destination; the cast assumes
        // home is still showing.
        return (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a drawer item, as the user does. */
    public static void drawer(MainActivityDrawer activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    /** Lets a drawer animation settle (legacy graphics never settle it alone). */
    public static void settleDrawer() {
        // Stops once the drawer is no longer visible, or after 60 frames of 16 ms, about one
        // simulated second.
        for (int i = 0; i < 60 && MainActivityDrawer.drawerLayout.isDrawerVisible(GravityCompat.START); i++) {
            MainActivityDrawer.drawerLayout.computeScroll();
            idle(16);
        }
    }

    /** Another app's screen that answers `filter`, as if it were installed. */
    public static void install(String pkg, IntentFilter filter) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        // Implicit intents passed to startActivity carry the default category, so a filter without
        // it would not match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(component, filter);
    }

    public static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The screen `from` started, which must be `type`, created and resumed. */
    public static <A extends Activity> A open(Activity from, Class<A> type) {
        Intent intent = next(from);
        // If nothing was started, intent is null and this line throws instead of reporting a clean
        // assertion failure.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
