/*
 * Contact screen with a back icon that closes it and a send-mail view that opens an e-mail
 * composer. The two views get ContactUsClickListener instances built with 0 and 1.
 */
package com.alravik.clonappmessenger.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alravik.clonappmessenger.R;

public class ContactUs extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        findViewById(R.id.backicon).setOnClickListener(new ContactUsClickListener(this, 0));
        findViewById(R.id.sendmail).setOnClickListener(new ContactUsClickListener(this, 1));
    }

    public static void onFirstViewClicked(ContactUs activity, View view) {
        activity.finish();
    }

    public static void onSecondViewClicked(ContactUs activity, View view) {
        // ACTION_SENDTO with a bare "mailto:" limits the chooser to e-mail apps. No recipient is
        // set, so the user fills it in; the subject is the app name.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, "Send an e-mail"));
    }
}
