/*
 * Screen listing other apps, with a back icon and three app entries wired to OurAppsClickListener
 * instances indexed 0 to 3. The back icon's handler finishes the screen, and each app handler
 * opens a store page through openStorePage with a fixed package id.
 */
package com.alravik.clonappmessenger.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alravik.clonappmessenger.R;

public class OurApps extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_apps);
        findViewById(R.id.backicon).setOnClickListener(new OurAppsClickListener(this, 0));
        findViewById(R.id.app1).setOnClickListener(new OurAppsClickListener(this, 1));
        findViewById(R.id.app2).setOnClickListener(new OurAppsClickListener(this, 2));
        findViewById(R.id.app3).setOnClickListener(new OurAppsClickListener(this, 3));
    }

    //the store app when there is one, else the store's web page
    public static void openStorePage(OurApps activity, String packageName) {
        try {
            // The market: scheme needs an installed store app. Without one, startActivity throws
            // ActivityNotFoundException and the catch opens the same id as a web page.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // These flags make the store open as its own separate task and leave no history entry
            // once the user moves away from it.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void onFirstViewClicked(OurApps activity, View view) {
        activity.finish();
    }

    public static void onSecondViewClicked(OurApps activity, View view) {
        // Each entry passes its own fixed package id.
        openStorePage(activity, "com.example.videodownloader");
    }

    public static void onThirdViewClicked(OurApps activity, View view) {
        openStorePage(activity, "com.example.cloneapp");
    }

    public static void onFourthViewClicked(OurApps activity, View view) {
        openStorePage(activity, "com.example.dualchat");
    }
}
