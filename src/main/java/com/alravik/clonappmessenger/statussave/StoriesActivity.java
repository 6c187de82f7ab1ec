/*
 * Shows saved status media in two tabs, a grid of pictures and a grid of videos. Both grids are
 * RecyclerViews inflated once and kept in pages. onCreate fills them from one of two sources,
 * chosen by MainActivityDrawer.checkis11(). One source is a list of document entries, split by
 * file-name extension. The other is two file lists taken from a fixed .Statuses folder under
 * external storage. A ViewPager then shows the two prebuilt views directly, and the TabLayout
 * takes its labels from TITLES through getPageTitle.
 */
package com.alravik.clonappmessenger.statussave;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alravik.clonappmessenger.MainActivityDrawer;
import com.alravik.clonappmessenger.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;

//WhatsApp's statuses in two tabs, Pictures and Videos
public class StoriesActivity extends AppCompatActivity {
    /**
     * Indexed by page position, so its order must match pages: index 0 is pictures and index 1 is
     * videos.
     */
    public static final String[] TITLES = {"Pictures", "Videos"};
    /**
     * Filled once in onCreate; the pager reuses these same two views and never inflates per
     * position.
     */
    public RecyclerView[] pages = new RecyclerView[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Stories");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Inflated with a null parent because instantiateItem adds each page to the pager's
        // container itself. Each layout's root must be a RecyclerView or the cast throws.
        pages[0] = (RecyclerView) getLayoutInflater().inflate(R.layout.fragment_pictures, null);
        pages[1] = (RecyclerView) getLayoutInflater().inflate(R.layout.fragment_videos, null);
        if (MainActivityDrawer.checkis11()) {
            //the ".Statuses" folder of the document tree the user granted
            ArrayList<myDetails> pictures = new ArrayList<>();
            ArrayList<myDetails> videos = new ArrayList<>();
            ArrayList<myDetails> all = SavedPictures.getfilesnew(this, ".Statuses");
            for (myDetails details : all) {
                // String.matches needs the whole name to match and is case-sensitive, so "a.JPG"
                // or a name with no extension lands in neither list and is not shown. Gif files go
                // to the videos tab.
                if (details.fileName.matches(".*\\.(jpg|png|jpeg)")) {
                    pictures.add(details);
                } else if (details.fileName.matches(".*\\.(mp4|gif)")) {
                    videos.add(details);
                }
            }
            pages[0].setAdapter(new PicturesRecyclerAdapter(pictures, this));
            pages[1].setAdapter(new VideosRecyclerAdapter(videos, this));
        } else {
            File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
            ArrayList<File> pictures = SavedPictures.listStoryFiles(statuses);
            ArrayList<File> videos = SavedVideos.listStoryFiles(statuses);
            pages[0].setAdapter(new PicturesRecyclerAdapter(pictures, this));
            pages[1].setAdapter(new VideosRecyclerAdapter(videos, this));
        }
        // Both grids show two items per row.
        for (RecyclerView page : pages) {
            page.setLayoutManager(new GridLayoutManager(this, 2));
        }

        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A position always maps to the same prebuilt view. destroyItem only detaches it,
                // and a later call re-adds the same object, which isViewFromObject then matches by
                // identity.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen rather than navigating to a declared parent.
        finish();
        return true;
    }
}
