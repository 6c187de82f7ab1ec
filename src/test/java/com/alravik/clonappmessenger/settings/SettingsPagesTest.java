/*
 * Robolectric tests for the settings screen and the pages it leads to. Each test builds a real
 * activity, clicks its views, and checks what results: the intent read back through next, the
 * latest toast or dialog, or a flag in the "sharedpref" preferences. Some state is process-wide
 * and outlives a single test: the static HomeFragment.proV flag, the AppCompatDelegate default
 * night mode and the stored preference keys. The dark mode test restores the night mode in a
 * finally block for that reason.
 */
package com.alravik.clonappmessenger.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.alravik.clonappmessenger.AppTestSupport;
import com.alravik.clonappmessenger.LanguagesActivity;
import com.alravik.clonappmessenger.MainActivityDrawer;
import com.alravik.clonappmessenger.R;
import com.alravik.clonappmessenger.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsPagesTest extends AppTestSupport {

    /**
     * setup() takes the activity through create, start and resume. Each call returns a new
     * instance, so a test can rebuild the screen to see what it reads back from storage.
     */
    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * The second argument 0 is Context.MODE_PRIVATE. The default of false means a key that was
     * never written reads the same as one stored as false.
     */
    private static boolean stored(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedpref", 0).getBoolean(key, false);
    }

    @Test
    public void settingsRowsOpenTheirPages() {
        SettingsActivity settings = settings();
        // This test does not set HomeFragment.proV, so the manage-subscription row is expected to
        // be hidden. Compare the pro-user test below, where it becomes visible.
        assertEquals(View.GONE, settings.manageSubsLayout.getVisibility());
        // Each row pairs a view id with the activity class its click should start. The casts in
        // the loop depend on that order: id first, class second.
        Object[][] rows = {{R.id.ourappsconstraint, OurApps.class}, {R.id.languageconstraint, LanguagesActivity.class},
                {R.id.howtouseconstraint, HowToUseActivity.class}, {R.id.contactusconstraint, ContactUs.class}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            // next(settings) is read after every click, so each row's started intent is checked in
            // turn against its expected class name.
            assertEquals(((Class<?>) row[1]).getName(), next(settings).getComponent().getClassName());
        }
        settings.findViewById(R.id.privacyconstraint).performClick();
        // Only the link's prefix is checked, not the full document address.
        assertTrue(next(settings).getDataString().startsWith("https://drive.google.com/"));
        settings.findViewById(R.id.shareconstraint).performClick();
        assertEquals(Intent.ACTION_SEND, next(settings).getAction());
        settings.findViewById(R.id.backicon).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void notificationSwitchNeedsThePermissionThenStoresTheChoice() {
        SettingsActivity settings = settings();
        assertFalse(settings.notificationSwitch.isChecked());
        // Checking the switch before POST_NOTIFICATIONS is held does not stick. The switch falls
        // back to unchecked and a permission request with code 101 is made instead.
        settings.notificationSwitch.setChecked(true);
        assertFalse(settings.notificationSwitch.isChecked());
        assertEquals(101, shadowOf(settings).getLastRequestedPermission().requestCode);
        // -1 is PackageManager.PERMISSION_DENIED. A denial produces the toast and then starts the
        // system's app notification settings screen.
        settings.onRequestPermissionsResult(101, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{-1});
        assertEquals("Please allow notifications", ShadowToast.getTextOfLatestToast());
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, next(settings).getAction());
        // An empty result, with no permissions and no grants, is followed by no assertion. It only
        // has to return without throwing.
        settings.onRequestPermissionsResult(101, new String[0], new int[0]);

        // The permission is granted in the shadow application first, so the check the activity
        // makes sees it as held when the result 0 (PERMISSION_GRANTED) arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        settings.onRequestPermissionsResult(101, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{0});
        assertTrue(settings.notificationSwitch.isChecked());
        assertTrue(stored("notiKey"));
        // A fresh activity must show the switch checked from the stored notiKey alone.
        settings = settings();
        assertTrue(settings.notificationSwitch.isChecked());
        settings.notificationSwitch.setChecked(false);
        // The default here is true, so reading false proves that unchecking wrote the key as false
        // rather than leaving it absent.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("sharedpref", 0).getBoolean("notiKey", true));
    }

    @Test
    public void darkModeSwitchStoresItAndReopensInTheNightTheme() {
        SettingsActivity settings = settings();
        // The default night mode is static for the whole process. The finally block resets it to
        // follow-system so later tests do not start in the night theme.
        try {
            settings.darkModeSwitch.setChecked(true);
            assertTrue(stored("darkmode"));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            // Turning dark mode on finishes the screen and starts SettingsActivity again, which is
            // how the new theme takes effect.
            assertTrue(settings.isFinishing());
            assertEquals(SettingsActivity.class.getName(), next(settings).getComponent().getClassName());
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    @Test
    public void manageSubscriptionShowsForAProUserAndOpensTheCancelDialog() {
        // The static flag is set before the activity is built, because the row's visibility is
        // decided while the screen is created.
        HomeFragment.proV = true;
        SettingsActivity settings = settings();
        assertEquals(View.VISIBLE, settings.manageSubsLayout.getVisibility());
        settings.manageSubsLayout.performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        // button7 in the cancel dialog opens the store's subscriptions page and also closes the
        // dialog.
        cancel.findViewById(R.id.button7).performClick();
        assertEquals("https://play.google.com/store/account/subscriptions", next(settings).getDataString());
        assertFalse(cancel.isShowing());
    }

    @Test
    public void howToUseFromTheDrawerOpensWhatsAppOrSaysItIsMissing() {
        MainActivityDrawer activity = launch();
        drawer(activity, R.id.nav_help);
        HowToUseActivity help = open(activity, HowToUseActivity.class);
        help.findViewById(R.id.openwhatsapp).performClick();
        // With no WhatsApp package installed, the button shows a toast instead of starting
        // anything.
        assertEquals("Make sure that WhatsApp is installed", ShadowToast.getTextOfLatestToast());

        // A MAIN/LAUNCHER filter is what makes a package's launch intent resolve. Installing
        // com.whatsapp with it lets the second click start that package.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install("com.whatsapp", launcher);
        help.findViewById(R.id.openwhatsapp).performClick();
        assertEquals("com.whatsapp", next(help).getComponent().getPackageName());
        help.findViewById(R.id.backicon).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void contactUsWritesAnEmail() {
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        contact.findViewById(R.id.sendmail).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
        // SENDTO action and the mailto: data are read from the inner intent.
        Intent mail = next(contact).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        contact.findViewById(R.id.backicon).performClick();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void ourAppsOpenTheirStorePagesOrTheWebPage() {
        OurApps apps = Robolectric.buildActivity(OurApps.class).setup().get();
        // items and packages are parallel arrays: the view at index i should open the store page
        // of the package at the same index.
        int[] items = {R.id.app1, R.id.app2, R.id.app3};
        String[] packages = {"com.example.videodownloader", "com.example.cloneapp", "com.example.dualchat"};
        for (int i = 0; i < items.length; i++) {
            apps.findViewById(items[i]).performClick();
            // Activity resolution is not checked yet, so each market: link counts as started even
            // though nothing handles it.
            assertEquals("market://details?id=" + packages[i], next(apps).getDataString());
        }
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // no activity resolves. Only an http browser is installed, so the market: link fails and
        // the page falls back to the http store address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addDataScheme("http");
        install("org.browser", browser);
        apps.findViewById(R.id.app3).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.dualchat", next(apps).getDataString());
        apps.findViewById(R.id.backicon).performClick();
        assertTrue(apps.isFinishing());
    }
}
