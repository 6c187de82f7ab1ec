/*
 * Base click handler for leaving the app. It reads the activity's checkbox when the click happens,
 * not when the listener is built, so a tick made later still counts.
 */
package app.dialog.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.alravik.clonappmessenger.MainActivityDrawer;

//remembers "don't show again" when it is ticked and leaves the app
public class ExitPreferenceListener implements View.OnClickListener {

    public final MainActivityDrawer activity;
    public final SharedPreferences preferences;

    public ExitPreferenceListener(MainActivityDrawer activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View view) {
        if (activity.dontShowAgain.isChecked()) {
            // Only the "EXIT" key is written, always with the value "checked". apply() saves it in
            // the background, so finish() is not held up.
            preferences.edit().putString("EXIT", "checked").apply();
        }
        activity.finish();
    }
}
