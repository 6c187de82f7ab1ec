/*
 * Forwards a click, with the activity and the clicked view, to one of two static HowToUseActivity
 * handlers chosen by the index given at construction.
 */
package com.alravik.clonappmessenger.settings;

import android.view.View;

public final class HowToUseClickListener implements View.OnClickListener {

    public final int index;
    public final HowToUseActivity activity;

    public HowToUseClickListener(HowToUseActivity howToUseActivity, int index) {
        this.index = index;
        this.activity = howToUseActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects the first handler; any other index, e.g. 1 or 7, selects the second.
        switch (this.index) {
            case 0:
                HowToUseActivity.onFirstViewClicked(this.activity, view);
                return;
            default:
                HowToUseActivity.onSecondViewClicked(this.activity, view);
                return;
        }
    }
}
