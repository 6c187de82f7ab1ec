/*
 * Chains the home screen's intro hints. The intro library calls onUserClicked with the id of the
 * hint just dismissed, and only id "1" leads to a second hint that targets the fragment's
 * actionButton.
 */
package app.main.ui.home.listeners;

import co.mobiwise.materialintro.MaterialIntroListener;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.alravik.clonappmessenger.R;
import com.alravik.clonappmessenger.ui.home.HomeFragment;

//after the plans (step "1") the intro points at the Start button (step "2")
public final class IntroStepListener implements MaterialIntroListener {

    public final HomeFragment fragment;

    public IntroStepListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUserClicked(String usageId) {
        // Calling "1".equals keeps a null usageId from throwing. Any other id, including "2"
        // itself, ends the chain, so the second hint does not repeat.
        if ("1".equals(usageId)) {
            new MaterialIntroView.Builder(fragment.getActivity())
                    .setDelayMillis(100)
                    .setInfoText(fragment.getString(R.string.intro_text_2))
                    .setTarget(fragment.actionButton)
                    .setInfoTextSize(18)
                    .setUsageId("2")
                    .show();
        }
    }
}
