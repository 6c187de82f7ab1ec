/*
 * Screen that opens a WhatsApp chat with any phone number. On Send it builds a WhatsApp
 * click-to-chat link from the number and message fields and hands it to the system as a view
 * intent.
 */
package com.alravik.clonappmessenger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class DirectActivity extends AppCompatActivity {
    public EditText phone;
    public EditText message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct);
        phone = findViewById(R.id.phone);
        message = findViewById(R.id.message);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //WhatsApp takes the number with its country code, digits only
                String number = phone.getText().toString().replaceAll("[^0-9]", "");
                // Stripping every non-digit also removes a leading + and any spaces, so "+44 20
                // 7946" becomes "44207946". Input with no digits at all ends up empty and is
                // rejected here.
                if (number.isEmpty()) {
                    Toast.makeText(DirectActivity.this, "Enter the number with its country code", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the message is URL-encoded, since the number is digits only. An empty
                // message still adds an empty text parameter.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="
                        + number + "&text=" + Uri.encode(message.getText().toString()))));
            }
        });
    }
}
