/*
 * Lets both settings switches share one listener class: the index given at construction decides
 * which static SettingsActivity toggle handler receives each checked change.
 */
package com.alravik.clonappmessenger.settings;

import android.widget.CompoundButton;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int index;
    public final SettingsActivity activity;

    public SettingsCheckedListener(SettingsActivity settingsActivity, int index) {
        this.index = index;
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Index 0 is the notifications switch; any other index, such as the 1 given to the dark
        // mode switch, goes to the dark mode handler.
        switch (this.index) {
            case 0:
                SettingsActivity.onNotificationToggled(this.activity, compoundButton, isChecked);
                return;
            default:
                SettingsActivity.onDarkModeToggled(this.activity, compoundButton, isChecked);
                return;
        }
    }
}
