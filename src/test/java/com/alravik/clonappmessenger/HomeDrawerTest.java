/*
 * Drives the main screen end to end: splash and first-start drawer, the start button's permission
 * flow, and the subscription dialogs. It also covers the push-update dialog, the intro tour, every
 * drawer item, language switching, sharing, the back-button exit dialog and storage-permission
 * denial. Checks read state through named SharedPreferences files, ShadowDialog's latest dialog
 * and the next started intent. They therefore depend on the exact prefs names and keys the app
 * writes. The helpers press, title and findText shorten dialog and view lookups.
 */
package com.alravik.clonappmessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.alravik.clonappmessenger.settings.HowToUseActivity;
import com.alravik.clonappmessenger.ui.home.HomeFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HomeDrawerTest extends AppTestSupport {

    /**
     * Robolectric gives each test a fresh application, so these preference files start empty in
     * every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void startShowsSplashOpensDrawerOnFirstStartAndShowsHome() {
        // Built without launch() so the splash and drawer can be checked before the 3.5-second
        // idle runs the delayed work.
        MainActivityDrawer first = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertTrue(MainActivityDrawer.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The first start leaves firsttime2 false. The second launch in this same test reads it
        // and keeps the drawer closed.
        assertFalse(prefs("MyPrefsFile2").getBoolean("firsttime2", true));
        idle(3500);
        assertFalse(splash.isShowing());
        assertEquals(View.VISIBLE, home(first).actionButton.getVisibility());

        launch();
        assertFalse(MainActivityDrawer.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void startButtonFirstGoesToWebThenAsksForPermissions() {
        MainActivityDrawer activity = launch();
        HomeFragment home = home(activity);
        home.actionButton.performClick();
        // The very first tap goes straight to the web screen and clears firsttime; only later taps
        // check camera and microphone permissions.
        open(activity, WebActivity.class);
        assertFalse(prefs("MyPrefsFile2").getBoolean("firsttime", true));

        home.actionButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permissions Needed", title(dialog));
        // All three buttons are tried on the same dialog. Neutral opens the web screen, positive
        // requests the permission group, and negative records in the permissions pref that the
        // user was asked.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        open(activity, WebActivity.class);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(HomeFragment.REQUEST_GROUP_PERMISSION,
                shadowOf(activity).getLastRequestedPermission().requestCode);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs("MyPrefsFile2").getBoolean("permissions", false));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Cleared so the next tap re-checks the permissions granted just above, which now lead
        // straight to the web screen.
        home.permissionsGranted = false;
        home.actionButton.performClick();
        open(activity, WebActivity.class);
    }

    @Test
    public void subscribeShowsPriceAndDateThenBillingAnswersUnpaid() {
        MainActivityDrawer activity = launch();
        HomeFragment home = home(activity);
        home.subscribeButton.performClick();
        assertEquals("Please choose a plan first", ShadowToast.getTextOfLatestToast());

        ((RadioButton) home.getView().findViewById(R.id.planradiogroup).getTouchables().get(1)).setChecked(true);
        home.subscribeButton.performClick();
        assertEquals("6_months_subs", home.selectedSku);
        Dialog payment = ShadowDialog.getLatestDialog();
        Calendar inThreeDays = Calendar.getInstance();
        // The dialog must end with the date three days ahead in dd-MMM-yyyy form. A run on the
        // 10th expects the 13th, rolling into the next month near its end.
        inThreeDays.add(Calendar.DAY_OF_YEAR, 3);
        String text = ((TextView) payment.findViewById(R.id.textView3)).getText().toString();
        assertTrue(text, text.contains("charged $4.99 / 6 months"));
        assertTrue(text, text.endsWith(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(inThreeDays.getTime())));

        payment.findViewById(R.id.button7).performClick();
        // Idle lets the posted billing reply run; with no purchase, proV stays false and the plan
        // panel stays visible.
        idle(100);
        assertFalse(payment.isShowing());
        assertFalse(HomeFragment.proV);
        assertEquals(View.VISIBLE, home.buyScrollView.getVisibility());
    }

    @Test
    public void proUserSeesPurchaseAndCanOpenSubscriptions() {
        MainActivityDrawer activity = launch();
        HomeFragment home = home(activity);
        prefs(HomeFragment.PREFS_INFO_NAME).edit().putString(HomeFragment.proId, "GPA.1234")
                .putString(HomeFragment.proSubType, "1_year_subs").putLong(HomeFragment.proPurchaseDate, 0).commit();
        // proV is static, so it is set here and reset by the base class afterwards. proUser and
        // onResume then show the stored purchase id and product.
        HomeFragment.proV = true;
        home.proUser();
        home.onResume();
        assertEquals("GPA.1234", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
        assertEquals("1_year_subs", ((TextView) activity.findViewById(R.id.textView15)).getText().toString());
        assertEquals(View.INVISIBLE, home.nativeAdTemplate.getVisibility());

        home.cancelSubButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button7).performClick();
        assertEquals("https://play.google.com/store/account/subscriptions", next(activity).getDataString());

        drawer(activity, R.id.nav_web);
        open(activity, WebActivity.class);
    }

    @Test
    public void lapsedAutoRenewingSubscriptionShowsOnHoldOnce() {
        // Only the auto-renewing flag is stored. Start-up marks the subscription on hold, shows
        // its dialog and clears the flag, so later starts do not show it again.
        prefs(HomeFragment.PREFS_INFO_NAME).edit().putBoolean(HomeFragment.proIsAutoRenewing, true).commit();
        launch();
        assertTrue(HomeFragment.isOnHold);
        Dialog onHold = ShadowDialog.getLatestDialog();
        assertNotNull(onHold.findViewById(R.id.button7));
        assertFalse(prefs(HomeFragment.PREFS_INFO_NAME).getBoolean(HomeFragment.proIsAutoRenewing, true));
    }

    @Test
    public void urgentUpdateFromAPushLinkOpensItAndLeaves() {
        // The link travels in the extra named app; its presence makes start-up show the
        // urgent-update dialog.
        Intent push = new Intent(app, MainActivityDrawer.class).putExtra("app", "https://example.com/update");
        MainActivityDrawer activity = Robolectric.buildActivity(MainActivityDrawer.class, push).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("URGENT UPDATE", title(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://example.com/update", next(activity).getDataString());
        assertTrue(activity.isFinishing());

        ShadowDialog.reset();
        launch();
        // Dialogs are reset first so only this second launch counts. Without the extra, no
        // AlertDialog is shown, though the plain splash dialog still is.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(shown -> shown instanceof AlertDialog));
    }

    @Test
    public void introPointsAtPlansThenStartButtonOnce() {
        MainActivityDrawer activity = launch();
        View decor = activity.getWindow().getDecorView();
        View step1 = findText(decor, activity.getString(R.string.intro_text_1));
        assertNotNull(step1);
        ((View) step1.getParent()).performClick();
        idle(200);
        View step2 = findText(decor, activity.getString(R.string.intro_text_2));
        assertNotNull(step2);
        ((View) step2.getParent()).performClick();

        // A later launch no longer shows step one, so finishing the tour is persisted.
        MainActivityDrawer again = launch();
        assertNull(findText(again.getWindow().getDecorView(), again.getString(R.string.intro_text_1)));
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // 10 ms lets work posted by the click handler run before the caller asserts.
        idle(10);
    }

    static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static View findText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivityDrawer activity = launch();
        // Pairs each drawer item with the activity it must start. next() consumes one started
        // intent per tap, so checks run in tap order.
        Object[][] screens = {{R.id.nav_direct, DirectActivity.class}, {R.id.nav_web, WebActivity.class},
                {R.id.nav_emptyMessage, EmptySend.class}, {R.id.nav_multiselect, MultiContactActivity.class},
                {R.id.nav_textrepeat, MyRepeatActivity.class}, {R.id.nav_help, HowToUseActivity.class},
                {R.id.nav_languages, LanguagesActivity.class}};
        for (Object[] screen : screens) {
            drawer(activity, (Integer) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(), next(activity).getComponent().getClassName());
        }
        drawer(activity, R.id.nav_about);
        Dialog about = ShadowDialog.getLatestDialog();
        // Version name and code come from the build configuration; this build expects 1.0 and 1.
        assertEquals("Version name: 1.0", ((TextView) about.findViewById(R.id.textView2)).getText().toString());
        assertEquals("Version code: 1", ((TextView) about.findViewById(R.id.textView9)).getText().toString());

        drawer(activity, R.id.nav_down);
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        // The download item first shows a dialog; only its button starts the store link.
        assertEquals("market://details?id=com.example.videodownloader", next(activity).getDataString());
        drawer(activity, R.id.nav_moreapps);
        assertTrue(next(activity).getDataString().startsWith("https://play.google.com/store/apps/developer"));
        drawer(activity, R.id.nav_privacy);
        assertTrue(next(activity).getDataString().startsWith("https://drive.google.com/"));
    }

    @Test
    public void choosingALanguageRestartsTheAppInIt() {
        // The controller is kept so this same activity can be paused and resumed after the
        // language change.
        ActivityController<MainActivityDrawer> controller = Robolectric.buildActivity(MainActivityDrawer.class).setup();
        idle(3500);
        MainActivityDrawer activity = controller.get();
        drawer(activity, R.id.nav_languages);
        LanguagesActivity languages = open(activity, LanguagesActivity.class);
        assertTrue(((RadioButton) languages.findViewById(R.id.english)).isChecked());
        ((RadioButton) languages.findViewById(R.id.portuguese)).setChecked(true);
        // Checking Portuguese stores index 1 under selectedlanguage and finishes the language
        // screen.
        assertEquals(1, prefs("myPrefLang").getInt("selectedlanguage", 0));
        assertTrue(languages.isFinishing());

        // Resuming after the change finishes and restarts the main screen. A translated drawer
        // title in the new instance shows the locale was applied.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        MainActivityDrawer restarted = open(activity, MainActivityDrawer.class);
        NavigationView nav = restarted.findViewById(R.id.nav_view);
        assertEquals("Conversa direta", nav.getMenu().findItem(R.id.nav_direct).getTitle().toString());
    }

    @Test
    public void shareAppSendsItsText() {
        MainActivityDrawer activity = launch();
        shadowOf(activity).clickMenuItem(R.id.shareapp);
        Intent share = next(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
    }

    @Test
    public void backClosesDrawerThenAsksAndRemembersDontShowAgain() {
        MainActivityDrawer activity = Robolectric.buildActivity(MainActivityDrawer.class).setup().get();
        idle(3500);
        activity.onBackPressed();
        // The first back press closes the first-start drawer instead of leaving; settleDrawer runs
        // its closing animation before the check.
        settleDrawer();
        assertFalse(MainActivityDrawer.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.on_exit_text), ((TextView) exit.findViewById(R.id.textView2)).getText().toString());
        ((CheckBox) exit.findViewById(R.id.checkBox2)).setChecked(true);
        exit.findViewById(R.id.button9).performClick();
        assertFalse(exit.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals("checked", prefs(MainActivityDrawer.PREFS_NAME).getString("EXIT", ""));

        MainActivityDrawer again = launch();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void storagePermissionDeniedForGoodExplainsAndOpensSettings() {
        MainActivityDrawer activity = launch();
        activity.onRequestPermissionsResult(MainActivityDrawer.REQUEST_GROUP_PERMISSION,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_title), ((TextView) dialog.findViewById(R.id.text_home)).getText().toString());
        ((Button) dialog.findViewById(R.id.button)).performClick();
        Intent settings = next(activity);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.alravik.clonappmessenger", settings.getDataString());
    }
}
