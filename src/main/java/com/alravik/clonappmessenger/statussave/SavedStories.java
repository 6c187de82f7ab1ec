/*
 * Shows saved stories in a fullscreen activity with a toolbar and up navigation. A ViewPager holds
 * a Pictures fragment and a Videos fragment, and a TabLayout is linked to it.
 */
package com.alravik.clonappmessenger.statussave;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alravik.clonappmessenger.R;
import com.google.android.material.tabs.TabLayout;

public class SavedStories extends AppCompatActivity {

    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public view_pager_adapter pagerAdapter;

    public void LoadAdFb() {

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stories);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title color comes from an HTML font tag, parsed into styled text.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#377349\">Saved Stories</font>"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.container);

        pagerAdapter = new view_pager_adapter(getSupportFragmentManager());
        pagerAdapter.add_fragments(new SavedPictures(), "Pictures");
        pagerAdapter.add_fragments(new SavedVideos(), "Videos");


        viewPager.setAdapter(pagerAdapter);

        // Builds the tabs from the pager adapter's page titles and keeps tab selection and swiping
        // in step.
        tabLayout.setupWithViewPager(viewPager);


    }

    @Override
    public void onResume() {
        // On each return to the activity, the pager adapter is told its data changed.
        viewPager.getAdapter().notifyDataSetChanged();
        super.onResume();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow does the same as the back button.
        onBackPressed();
        return true;
    }
}
