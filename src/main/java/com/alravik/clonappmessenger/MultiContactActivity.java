/*
 * Screen that shares a written message to WhatsApp through EmptySend.sendToWhatsApp, where
 * WhatsApp's picker chooses the chats.
 */
package com.alravik.clonappmessenger;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MultiContactActivity extends AppCompatActivity {
    public EditText message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_contact);
        message = findViewById(R.id.message);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = message.getText().toString();
                // trim() rejects a message made only of spaces or line breaks. The untrimmed text
                // is what gets sent, so leading and trailing spaces are kept.
                if (text.trim().isEmpty()) {
                    Toast.makeText(MultiContactActivity.this, "Write a message first", Toast.LENGTH_SHORT).show();
                } else {
                    EmptySend.sendToWhatsApp(MultiContactActivity.this, text);
                }
            }
        });
    }
}
