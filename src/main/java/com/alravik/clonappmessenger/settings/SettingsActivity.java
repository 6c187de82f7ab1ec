/*
 * Builds the settings screen: onCreate restores the notification and dark mode switches from the
 * private "sharedpref" preferences, then gives each control a SettingsClickListener or
 * SettingsCheckedListener that forwards to a static handler below. From Android 13, turning
 * notifications on first requests POST_NOTIFICATIONS with code 101, and onRequestPermissionsResult
 * either re-checks the switch, which stores the choice, or opens system settings. Toggling dark
 * mode stores it, sets the night mode and restarts the screen.
 */
package com.alravik.clonappmessenger.settings;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alravik.clonappmessenger.R;
import com.alravik.clonappmessenger.LanguagesActivity;
import com.alravik.clonappmessenger.ui.home.HomeFragment;
import com.google.android.gms.ads.nativead.NativeAd;

public class SettingsActivity extends AppCompatActivity {

    public SwitchCompat notificationSwitch;
    public SwitchCompat darkModeSwitch;
    /**
     * Preference file name shared by onCreate and the static toggle handlers, which reach it
     * through the activity; it holds both "notiKey" and "darkmode".
     */
    public String PREFS_NAME="sharedpref";
    /**
     * Made visible in onCreate only when HomeFragment.proV is true; otherwise it keeps the
     * visibility set by the layout.
     */
    public ConstraintLayout manageSubsLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.backicon).setOnClickListener(new SettingsClickListener(this, 0));

        TextView textView=findViewById(R.id.titletext);
        textView.setText(getString(R.string.settings));


        SharedPreferences sp=getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
        // Notifications count as on when the key was never written.
        boolean bln=sp.getBoolean("notiKey",true);
        notificationSwitch=findViewById(R.id.notificationswitch);
        notificationSwitch.setChecked(bln);

        // On Android 13 and up the real permission state overrides the stored value, so the switch
        // never shows on while POST_NOTIFICATIONS is denied; "notiKey" itself is left unchanged
        // because no listener is attached yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                notificationSwitch.setChecked(false);
            }
        }

        // Listeners are attached only after the initial states are set, so restoring them does not
        // fire the handlers; restoring dark mode as true with a listener already set would run
        // onDarkModeToggled, which finishes and restarts this screen.
        notificationSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 0));

        boolean darkmode=sp.getBoolean("darkmode",false);
        darkModeSwitch=findViewById(R.id.lightdarkswitch);
        darkModeSwitch.setChecked(darkmode);

        darkModeSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(this, 1));

        findViewById(R.id.ourappsconstraint).setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.languageconstraint).setOnClickListener(new SettingsClickListener(this, 2));
        findViewById(R.id.howtouseconstraint).setOnClickListener(new SettingsClickListener(this, 3));
        findViewById(R.id.contactusconstraint).setOnClickListener(new SettingsClickListener(this, 4));
        findViewById(R.id.privacyconstraint).setOnClickListener(new SettingsClickListener(this, 5));

        manageSubsLayout=findViewById(R.id.managesubs);
        manageSubsLayout.setOnClickListener(new SettingsClickListener(this, 6));

        findViewById(R.id.shareconstraint).setOnClickListener(new SettingsClickListener(this, 7));

        if (HomeFragment.proV){
            manageSubsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a full-width dialog with a transparent window background, so only the layout's own
     * drawing is visible; one button opens the Play Store subscriptions page and then dismisses,
     * the other only dismisses.
     */
    public void cancelDialog(){
        Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.cancel_dialog_billing);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button subsButton=dialog.findViewById(R.id.button7);
        Button dismissButton=dialog.findViewById(R.id.button9);

        dismissButton.setOnClickListener(v -> dialog.dismiss());

        subsButton.setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")));
            dialog.dismiss();
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 101 is the request code passed to requestPermissions in onNotificationToggled; results
        // for other codes are ignored here.
        if (requestCode == 101) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                boolean showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);

                // When no rationale would be shown, typically after the user chose not to be asked
                // again, a new request cannot prompt, so the user is sent to the app's system
                // notification settings; with a rationale, nothing happens and the switch stays
                // off.
                if (!showRationale) {
                    Toast.makeText(this, "Please allow notifications", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    } else {
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                    }
                    startActivity(intent);
                }
            } else {
                // Checking the switch fires onNotificationToggled again; the permission is now
                // granted, so it takes the branch that stores "notiKey" as true.
                notificationSwitch.setChecked(true);
            }
        }
    }

    public static void onBackClicked(SettingsActivity activity, View view) {
        activity.finish();
    }

    public static void onOurAppsClicked(SettingsActivity activity, View view) {
        activity.startActivity(new Intent(activity, OurApps.class));
    }

    public static void onLanguagesClicked(SettingsActivity activity, View view) {
        activity.startActivity(new Intent(activity, LanguagesActivity.class));
    }

    public static void onHowToUseClicked(SettingsActivity activity, View view) {
        activity.startActivity(new Intent(activity, HowToUseActivity.class));
    }

    public static void onContactClicked(SettingsActivity activity, View view) {
        activity.startActivity(new Intent(activity, ContactUs.class));
    }

    /**
     * Opens a Google Drive file page in a viewer app; when no app can handle the link, the click
     * does nothing.
     */
    public static void openGuideLink(SettingsActivity activity, View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://drive.google.com/file/d/PRIVACY_POLICY_FILE_ID/view")));
        } catch (ActivityNotFoundException e) {
            // no app available to open the link
        }
    }

    public static void onManageSubsClicked(SettingsActivity activity, View view) {
        activity.cancelDialog();
    }

    /**
     * Sends plain text with a Play Store link straight through ACTION_SEND, without a chooser; if
     * no app accepts it, nothing happens.
     */
    public static void onShareClicked(SettingsActivity activity, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "Check out this app you can clone your account on another mobile!\nhttps://play.google.com/store/apps/details?id=com.example.dualchat");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app available to share with
        }
    }

    public static void onNotificationToggled(SettingsActivity activity, CompoundButton button, boolean isChecked) {
        // The choice is held back only on Android 13 and up without the permission; on older
        // versions, or once granted, the new state is stored as-is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (isChecked) {
                // The switch is reset first so it stays off unless permission arrives; this
                // re-enters the handler with isChecked false, which does nothing in this branch,
                // and onRequestPermissionsResult turns it back on when granted.
                activity.notificationSwitch.setChecked(false);
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        } else {
            SharedPreferences.Editor editor = activity.getSharedPreferences(activity.PREFS_NAME, MODE_PRIVATE).edit();
            editor.putBoolean("notiKey", isChecked);
            editor.apply();
        }
    }

    public static void onDarkModeToggled(SettingsActivity activity, CompoundButton button, boolean isChecked) {
        // The choice is written before the restart so the new instance's onCreate reads it and
        // shows the switch in the matching state.
        SharedPreferences.Editor editor = activity.getSharedPreferences(activity.PREFS_NAME, MODE_PRIVATE).edit();
        editor.putBoolean("darkmode", isChecked);
        editor.apply();
        if (isChecked) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // restart the screen so the new theme is applied
        activity.finish();
        // Fades replace the default transitions so the finish and the fresh start look like one
        // redraw.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.startActivity(new Intent(activity, SettingsActivity.class));
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    static class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            throw null;
        }
    }

}
