/*
 * Scroll observer for the fragment's buyScrollView that shows or hides buyBundleLayout each time
 * the scroll position changes.
 */
package app.main.ui.home.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import com.alravik.clonappmessenger.ui.home.HomeFragment;

//shows the bundle offer while the plans are scrolled to their bottom
public final class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {

    public final HomeFragment fragment;

    public ScrollChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChanged() {
        View content = fragment.buyScrollView.getChildAt(0);
        // The first child holds all the content. For example, with a child bottom of 1500 px and a
        // 900 px viewport, this is true once scrollY reaches 600, since 1500 <= 900 + 600.
        boolean atBottom = content.getBottom() <= fragment.buyScrollView.getHeight() + fragment.buyScrollView.getScrollY();
        // GONE, not INVISIBLE, so the hidden offer takes up no space.
        fragment.buyBundleLayout.setVisibility(atBottom ? View.VISIBLE : View.GONE);
    }
}
