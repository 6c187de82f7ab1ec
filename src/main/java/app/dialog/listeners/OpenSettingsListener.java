/*
 * Click handler that takes the user to the system's app details screen for this app.
 */
package app.dialog.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.alravik.clonappmessenger.MainActivityDrawer;

//opens this app's page in the system settings, where denied permissions can be allowed
public final class OpenSettingsListener implements View.OnClickListener {

    public final MainActivityDrawer activity;

    public OpenSettingsListener(MainActivityDrawer activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The "package" scheme with the app's own package name opens the details screen for this
        // app instead of a list. The fragment part is null.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
