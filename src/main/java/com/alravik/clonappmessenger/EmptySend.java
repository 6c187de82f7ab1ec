/*
 * Sends text to WhatsApp through its share intent. The static sendToWhatsApp is used by this
 * screen to send a blank-looking message, and it is also called by MultiContactActivity and
 * MyRepeatActivity.
 */
package com.alravik.clonappmessenger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class EmptySend extends AppCompatActivity {
    //an invisible character: WhatsApp sends it as an empty-looking message
    public static final String EMPTY_MESSAGE = "\u2800";

    //hands the text to WhatsApp, whose own picker chooses the chats
    public static void sendToWhatsApp(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Setting the package limits the share to WhatsApp. When WhatsApp is missing,
        // startActivity throws ActivityNotFoundException, and the catch below turns it into a
        // Toast.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_send);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToWhatsApp(EmptySend.this, EMPTY_MESSAGE);
            }
        });
    }
}
