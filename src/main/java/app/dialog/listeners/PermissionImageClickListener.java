/*
 * Click handler that forwards a tap to MainActivityDrawer.activity_open with the activity, Uri and
 * request code it was built with.
 */
package app.dialog.listeners;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.alravik.clonappmessenger.MainActivityDrawer;

//opens the folder picker, as the permission dialog's button does
public final class PermissionImageClickListener implements View.OnClickListener {

    public final Activity activity;
    public final Uri uri;
    /**
     * All three values are fixed at construction, so each tap reuses the same Uri and request
     * code.
     */
    public final int requestCode;

    public PermissionImageClickListener(Activity activity, Uri uri, int requestCode) {
        this.activity = activity;
        this.uri = uri;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(View view) {
        MainActivityDrawer.activity_open(activity, uri, requestCode);
    }
}
