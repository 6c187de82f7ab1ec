/*
 * Forwards a click, with the OurApps screen and the clicked view, to one of four static OurApps
 * handlers picked by the construction-time index.
 */
package com.alravik.clonappmessenger.settings;

import android.view.View;

public final class OurAppsClickListener implements View.OnClickListener {

    public final int index;
    public final OurApps ourApps;

    public OurAppsClickListener(OurApps ourApps, int index) {
        this.index = index;
        this.ourApps = ourApps;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0, 1 and 2 map to the first three handlers; 3 and every other value, including
        // out-of-range ones, reach the fourth.
        switch (this.index) {
            case 0:
                OurApps.onFirstViewClicked(this.ourApps, view);
                return;
            case 1:
                OurApps.onSecondViewClicked(this.ourApps, view);
                return;
            case 2:
                OurApps.onThirdViewClicked(this.ourApps, view);
                return;
            default:
                OurApps.onFourthViewClicked(this.ourApps, view);
                return;
        }
    }
}
