/*
 * Click handler that passes a tap to HomeFragment.CancelDialog. It ignores the clicked view and
 * only uses the fragment it was given.
 */
package app.main.ui.home.listeners;

import android.view.View;

import com.alravik.clonappmessenger.ui.home.HomeFragment;

public final class CancelClickListener implements View.OnClickListener {

    public final HomeFragment fragment;

    public CancelClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.CancelDialog();
    }
}
