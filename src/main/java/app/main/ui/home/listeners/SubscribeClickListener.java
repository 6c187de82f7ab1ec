/*
 * Click handler for the subscribe button. It records the chosen plan's sku and price on the
 * fragment, then asks the fragment to show its payment dialog.
 */
package app.main.ui.home.listeners;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alravik.clonappmessenger.R;
import com.alravik.clonappmessenger.ui.home.HomeFragment;

//takes the checked plan's sku and price, then shows the payment dialog
public final class SubscribeClickListener implements View.OnClickListener {

    public final HomeFragment fragment;
    public final View root;

    public SubscribeClickListener(HomeFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public final void onClick(View view) {
        // The group is looked up again on every click and stored on the fragment, so the fragment
        // always holds the group from this root.
        fragment.planRadioGroup = (RadioGroup) root.findViewById(R.id.planradiogroup);
        RadioButton checked = root.findViewById(fragment.planRadioGroup.getCheckedRadioButtonId());
        // With no plan ticked, getCheckedRadioButtonId gives -1, findViewById returns null, and
        // the user is prompted instead.
        if (checked == null) {
            Toast.makeText(fragment.getActivity(), "Please choose a plan first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The checked button's position among the group's children picks the sku, so
        // subscriptionSkus must follow the order of the radio buttons. For example, the third
        // child uses subscriptionSkus[2].
        fragment.selectedSku = fragment.subscriptionSkus[fragment.planRadioGroup.indexOfChild(checked)];
        // The price is taken from the button's own label text.
        fragment.selectedPrice = checked.getText().toString();
        fragment.Dialogtoshow();
    }
}
