/*
 * Screen that repeats a text a given number of times. repeat() builds the result and shows it in
 * the result view; the Repeat button only previews it, while the Send button runs repeat() again
 * and passes a non-null result to EmptySend.sendToWhatsApp.
 */
package com.alravik.clonappmessenger;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;

public class MyRepeatActivity extends AppCompatActivity {
    public EditText message;
    public EditText count;
    public TextView result;

    //the text repeated count times, one a line, or null (with a Toast) when a field is empty
    public String repeat() {
        String text = message.getText().toString();
        String times = count.getText().toString();
        if (text.isEmpty() || times.isEmpty()) {
            Toast.makeText(this, "Write a text and how many times to repeat it", Toast.LENGTH_SHORT).show();
            return null;
        }
        // nCopies joined with a newline gives count lines and no trailing newline: "hi" with 3
        // gives "hi\nhi\nhi", and a count of 0 gives "". parseInt throws on text that is not an
        // integer, and nCopies throws on a negative count.
        String repeated = String.join("\n", Collections.nCopies(Integer.parseInt(times), text));
        result.setText(repeated);
        return repeated;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat);
        message = findViewById(R.id.message);
        count = findViewById(R.id.count);
        result = findViewById(R.id.result);
        findViewById(R.id.repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeat();
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send recomputes from the current fields rather than reading the result view, so
                // edits made after a preview are included.
                String repeated = repeat();
                if (repeated != null) {
                    EmptySend.sendToWhatsApp(MyRepeatActivity.this, repeated);
                }
            }
        });
    }
}
