/*
 * Dispatches clicks on the settings rows to static SettingsActivity handlers; onCreate creates one
 * instance per row with a fixed index, and the handler receives the activity and the clicked view.
 */
package com.alravik.clonappmessenger.settings;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {

    public final int index;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 6 match back, our apps, languages, how to use, contact, the Drive link and
        // manage subscriptions, in the order onCreate assigns them; 7 and any unlisted value open
        // the share sheet.
        switch (this.index) {
            case 0:
                SettingsActivity.onBackClicked(this.activity, view);
                return;
            case 1:
                SettingsActivity.onOurAppsClicked(this.activity, view);
                return;
            case 2:
                SettingsActivity.onLanguagesClicked(this.activity, view);
                return;
            case 3:
                SettingsActivity.onHowToUseClicked(this.activity, view);
                return;
            case 4:
                SettingsActivity.onContactClicked(this.activity, view);
                return;
            case 5:
                SettingsActivity.openGuideLink(this.activity, view);
                return;
            case 6:
                SettingsActivity.onManageSubsClicked(this.activity, view);
                return;
            default:
                SettingsActivity.onShareClicked(this.activity, view);
                return;
        }
    }
}
