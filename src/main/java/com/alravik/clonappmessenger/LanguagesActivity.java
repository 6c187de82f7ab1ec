/*
 * Lets the user pick an app language from a radio group and remembers the checked button's
 * position in the private preferences file myPrefLang. On start the stored position is checked
 * again. A later change maps the button text to a language code, applies it to the resources,
 * saves the position and restarts the activity so its text reloads.
 */
package com.alravik.clonappmessenger;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

public class LanguagesActivity extends AppCompatActivity {
    public RadioGroup languageGroup;
    public String MY_PREF_KEY = "myPrefLang";
    /**
     * Static entry the listener below uses to store the position through the private
     * saveRadioChoice.
     */
    public static void saveChoice(LanguagesActivity languagesActivity, int index) {
        languagesActivity.saveRadioChoice(index);
    }

    private void retrieveChoices() {
        SharedPreferences prefs = getSharedPreferences(MY_PREF_KEY, Context.MODE_PRIVATE);
        // Defaults to 0, so on first launch the first button is checked.
        int selectedindex = prefs.getInt("selectedlanguage", 0);
        if(selectedindex>=0){
            // The saved value is a child position, so reordering the buttons in the layout changes
            // which language is restored.
            RadioButton btn = (RadioButton) ((RadioGroup) findViewById(R.id.radiogroup)).getChildAt(selectedindex);
            btn.setChecked(true);
        }
    }

    private void saveRadioChoice(int index){
        SharedPreferences prefs = getSharedPreferences(MY_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("selectedlanguage", index);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.languages));


        languageGroup=findViewById(R.id.radiogroup);

        // Runs before the listener is attached, so checking the restored button does not trigger a
        // locale change and restart.
        retrieveChoices();

        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId) {
                RadioButton rb=group.findViewById(checkedId);
                // The position in the group, not the view ID, is what gets saved and restored.
                final int checkedIndex = group.indexOfChild(rb);
                System.out.println("checkedIndex = "+checkedIndex);
                Log.e("radiobuton", rb.getText().toString());
                setLocale(LanguagesActivity.this,rb.getText().toString());
                // Still runs after setLocale, since finish only schedules the end of the activity.
                saveChoice(LanguagesActivity.this,checkedIndex);
            }
        });

    }

    public void setLocale(Activity activity, String languageCode) {
        // Maps the button labels to language codes; a label not listed is used unchanged as the
        // code.
        switch (languageCode){
            case("ENGLISH"): languageCode="en"; break;
            case("HINDI"): languageCode="hi"; break;
            case("PORTUGUESE"): languageCode="pt"; break;
            case("INDONESIAN"): languageCode="in"; break;
        }
        Locale locale = new Locale(languageCode);
        // Changes the process-wide default locale as well as this activity's resources.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Restarting with the same intent rebuilds the screen with strings from the new
        // configuration.
        startActivity(getIntent());
        overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in);

    }
}
