/*
 * How-to screen with a back icon that closes it and a button that launches WhatsApp. The two views
 * get HowToUseClickListener instances built with 0 and 1.
 */
package com.alravik.clonappmessenger.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alravik.clonappmessenger.R;

public class HowToUseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
        findViewById(R.id.backicon).setOnClickListener(new HowToUseClickListener(this, 0));
        findViewById(R.id.openwhatsapp).setOnClickListener(new HowToUseClickListener(this, 1));
    }

    public static void onFirstViewClicked(HowToUseActivity activity, View view) {
        activity.finish();
    }

    public static void onSecondViewClicked(HowToUseActivity activity, View view) {
        // getLaunchIntentForPackage returns null when WhatsApp is not installed or has no launcher
        // entry, so the null case shows a Toast instead.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
        if (intent == null) {
            Toast.makeText(activity, "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
        } else {
            activity.startActivity(intent);
        }
    }
}
