/*
 * Routes a click to one of two static ContactUs handlers, picked by an index fixed at
 * construction.
 */
package com.alravik.clonappmessenger.settings;

import android.view.View;

public final class ContactUsClickListener implements View.OnClickListener {

    public final int index;
    public final ContactUs contactUs;

    public ContactUsClickListener(ContactUs contactUs, int index) {
        this.index = index;
        this.contactUs = contactUs;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 picks the first handler; every other value, negative ones included, falls to the
        // second.
        switch (this.index) {
            case 0:
                ContactUs.onFirstViewClicked(this.contactUs, view);
                return;
            default:
                ContactUs.onSecondViewClicked(this.contactUs, view);
                return;
        }
    }
}
