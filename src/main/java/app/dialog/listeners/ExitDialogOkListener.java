/*
 * Click handler for the exit dialog's OK button. It closes the dialog first, then runs the
 * inherited exit step, which may store the "don't show again" choice and then finishes the
 * activity.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.alravik.clonappmessenger.MainActivityDrawer;

public final class ExitDialogOkListener extends ExitPreferenceListener {

    public final Dialog dialog;

    public ExitDialogOkListener(MainActivityDrawer activity, SharedPreferences preferences, Dialog dialog) {
        super(activity, preferences);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        super.onClick(view);
    }
}
