/*
 * Feeds a ViewPager from two parallel lists, fragments and tab titles, that add_fragments fills in
 * order. Position n gives the n-th fragment and the n-th title. The resume-only-current behaviour
 * lets only the visible fragment reach the resumed state.
 */
package com.alravik.clonappmessenger.statussave;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class view_pager_adapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public view_pager_adapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Call before the adapter is attached; the lists stay the same length only because both are
     * appended together here.
     */
    public void add_fragments(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
