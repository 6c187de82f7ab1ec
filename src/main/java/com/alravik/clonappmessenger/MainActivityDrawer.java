/*
 * Hosts the app's main screen: a navigation drawer whose items open other activities, dialogs and
 * store or web links, plus an interstitial ad shown before the web screen. In onCreate a splash
 * dialog is shown, the saved language is applied, the drawer is built and opened on the first
 * launch only, and the drawer's item listener is installed. Opening saved stories takes one of two
 * permission paths. On API 30 and later, read access to a fixed document tree comes through the
 * system folder picker, and onActivityResult persists it. On older versions the runtime storage
 * permissions are requested, and their results are handled in onRequestPermissionsResult. The
 * language index lives in shared preferences, and setLang restarts the activity whenever it
 * differs from the value read at creation.
 */
package com.alravik.clonappmessenger;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.dialog.listeners.PermissionImageClickListener;
import app.dialog.listeners.ExitPreferenceListener;
import app.dialog.listeners.ExitDialogOkListener;
import app.dialog.listeners.OpenSettingsListener;

import com.alravik.clonappmessenger.settings.HowToUseActivity;
import com.alravik.clonappmessenger.statussave.StoriesActivity;
import com.alravik.clonappmessenger.ui.home.HomeFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivityDrawer extends AppCompatActivity {
    /**
     * Static, so the drawer of the most recently created instance is the one onBackPressed and the
     * drawer listener close; it stays null until onCreate assigns it.
     */
    public static DrawerLayout drawerLayout;
    /**
     * Request code passed to ActivityCompat.requestPermissions; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    public static final int REQUEST_GROUP_PERMISSION = 666;
    /**
     * Preferences file holding the exit dialog's "EXIT" entry; the stored value "checked" makes
     * back-press finish without asking.
     */
    public static final String PREFS_NAME = "MyPrefsFile1";
    /**
     * Preferences file holding the "firsttime2" flag that decides whether onCreate opens the
     * drawer.
     */
    public static final String PREFS_NAME2 = "MyPrefsFile2";
    /**
     * Starts true, is replaced by the stored flag in onCreate, and is set to false once the drawer
     * has been opened for the first time.
     */
    public Boolean isFirstTime = true;
    /**
     * Built in onCreate and reused by onSupportNavigateUp, so that method must not run before
     * onCreate has finished.
     */
    private AppBarConfiguration mAppBarConfiguration;

    /**
     * Points to the checkbox of the exit dialog most recently built by exitDialog; it is
     * reassigned on each call.
     */
    public CheckBox dontShowAgain;
    /**
     * Filled from PackageInfo in onCreate and shown by aboutDialog; both version fields stay null
     * if the package lookup fails.
     */
    public String versionName;
    public String versionCode;

    //for languages
    public String MY_PREF_KEY = "myPrefLang";
    /**
     * Language index read once in onCreate; setLang compares it with a fresh read to tell whether
     * the choice changed while this instance was alive.
     */
    public int initialLanguage;
    public int selectedLanguage;

    //ad mob
    public InterstitialAd interstitialAd;

    /**
     * True only when SDK_INT is above Q, meaning API 30 or later, where the story path uses the
     * document-tree picker instead of the storage permissions.
     */
    public static boolean checkis11() {
        boolean isabove11 = false;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                isabove11 = true;
            }
        } catch (Exception e) {
        }
        return isabove11;
    }

    /**
     * Launches the system folder picker, opening at mUri, so the user can grant read access to a
     * directory tree; the chosen tree comes back to mActivity's onActivityResult under
     * requestCode.
     */
    public static void activity_open(Activity mActivity, Uri mUri, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, mUri);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Switches the process default locale and the activity's resource configuration to
     * languageCode, using the same steps that setLang performs inline.
     */
    public static void setLocale(Activity activity, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Static entry point that lets code holding only a MainActivityDrawer reference start the
     * private ad-then-web flow.
     */
    public static void showInterstitialFor(MainActivityDrawer mainActivity) {
        mainActivity.showInterstitial();
    }

    /**
     * Copies the list into an array because requestPermissions takes a String[]; the result
     * arrives in onRequestPermissionsResult under REQUEST_GROUP_PERMISSION.
     */
    private void requestGroupPermission(final ArrayList<String> wantedPermissions) {
        String[] modArray = new String[wantedPermissions.size()];
        wantedPermissions.toArray(modArray);
        ActivityCompat.requestPermissions(MainActivityDrawer.this, modArray, REQUEST_GROUP_PERMISSION);
    }

    /**
     * Reads the "selectedlanguage" int from the preferences file named by MY_PREF_KEY and returns
     * 0 when nothing has been stored yet.
     */
    private int retrieveChoices() {
        SharedPreferences mPreferences = getSharedPreferences(MY_PREF_KEY, MODE_PRIVATE);
        int selectedLanguage = mPreferences.getInt("selectedlanguage", 0);
        return selectedLanguage;
    }


    /**
     * The web screen opens in every branch: after the ad closes, after it fails to show, or at
     * once when no ad is held.
     */
    private void showInterstitial() {
        // Show the ad if it's ready, otherwise load one and open the web screen directly.
        if (interstitialAd != null) {
            interstitialAd.show(this);
            // An interstitial can be shown only once, so both callbacks drop the reference and
            // request a fresh ad for the next time.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Intent newIntent = new Intent(MainActivityDrawer.this, WebActivity.class);
                    MainActivityDrawer.this.startActivity(newIntent);
                    interstitialAd = null;
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("TAG", "The ad failed to show.");
                    startActivity(new Intent(MainActivityDrawer.this, WebActivity.class));
                    interstitialAd = null;
                    loadAd();
                }

            });
        } else {
            // The ad loads asynchronously, so it can only be used on a later call; this call goes
            // straight to the web screen.
            loadAd();
            Intent newIntent = new Intent(MainActivityDrawer.this, WebActivity.class);
            startActivity(newIntent);
        }
    }

    /**
     * The splash is its own fullscreen, non-cancelable window, so it covers the activity while
     * onCreate goes on to build the layout underneath.
     */
    private void showSplash() {

        final Dialog splashDialog = new Dialog(MainActivityDrawer.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        splashDialog.setContentView(R.layout.activity_splash);
        splashDialog.setCancelable(false);
        splashDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        splashDialog.show();

        // Dismiss the splash screen after three seconds
        final Handler handler = new Handler();
        // The Handler is created on the thread that runs onCreate, so the dismiss runs on the UI
        // thread 3000 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashDialog.dismiss();
            }
        }, 3000);
    }

    /**
     * Reuses the about_dialog layout, hiding both buttons, so the dialog shows only the version
     * name and code and is closed by tapping outside it or pressing back.
     */
    public void aboutDialog() {
        final Dialog myDialog = new Dialog(MainActivityDrawer.this);
        myDialog.setContentView(R.layout.about_dialog);
        myDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button okButton = myDialog.findViewById(R.id.button9);
        Button getmore = myDialog.findViewById(R.id.button);
        getmore.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        TextView aboutMe = myDialog.findViewById(R.id.textView2);
        aboutMe.setText(getString(R.string.version_name) + versionName);
        TextView aboutMe2 = myDialog.findViewById(R.id.textView9);
        aboutMe2.setText(getString(R.string.version_code) + versionCode);
        myDialog.show();
    }

    /**
     * Reuses the about_dialog layout for a message shown after a permission has been permanently
     * refused; the OK button closes it and the other button is handed to OpenSettingsListener.
     */
    public void dontshowagainpermission() {
        final Dialog myDialog = new Dialog(MainActivityDrawer.this);
        myDialog.setContentView(R.layout.about_dialog);
        myDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button okButton = myDialog.findViewById(R.id.button9);
        Button getmore = myDialog.findViewById(R.id.button);
        TextView aboutMe = myDialog.findViewById(R.id.text_home);
        aboutMe.setText(R.string.permission_title);
        TextView aboutMe3 = myDialog.findViewById(R.id.textView2);
        aboutMe3.setText(R.string.permission_dialog_content_1);
        TextView aboutMe31 = myDialog.findViewById(R.id.textView9);
        aboutMe31.setText(R.string.permission_dialog_content_2);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });


        getmore.setOnClickListener(new OpenSettingsListener(MainActivityDrawer.this));


        myDialog.show();
    }

    /**
     * Promotional dialog whose second button opens a store listing and whose OK button dismisses
     * it.
     */
    public void downloaderDialog() {
        final Dialog myDialog = new Dialog(MainActivityDrawer.this);
        myDialog.setContentView(R.layout.downloader_dialog);
        myDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button okButton = myDialog.findViewById(R.id.button9);
        Button getmore = myDialog.findViewById(R.id.button);
        TextView aboutMe3 = myDialog.findViewById(R.id.textView9);
        aboutMe3.setText("Download any video from social media with one touch, save in gallery and you can hide private videos in password protected place\nDownload now for free (AD)");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        getmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + "com.example.videodownloader");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // These flags launch the store page as a separate task that is not kept in
                    // history, so leaving it returns the user to this app.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.videodownloader")));
                }
            }
        });


        myDialog.show();
    }

    /**
     * If the fixed storage tree is already readable through a persisted grant, opens
     * StoriesActivity and returns true; otherwise it shows permissionDialog for that tree and
     * returns false.
     */
    public boolean grand_permission(Activity mActivity, int requestCode) {
        DocumentFile canDocument = DocumentFile.fromTreeUri(mActivity, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AWhatsApp%2FMedia"));
        try {
            // canRead becomes true only after onActivityResult has persisted the grant that the
            // user gave for this tree in the picker.
            if (canDocument.canRead()) {

                Intent activityChangeIntent = new Intent(MainActivityDrawer.this, StoriesActivity.class);

                startActivity(activityChangeIntent);
                return true;
            } else {
                permissionDialog(mActivity, false, canDocument.getUri(), requestCode);
                return false;

            }
        } catch (Exception e) {
            // Any exception while checking access leads to the same permission dialog as a plain
            // refusal.
            permissionDialog(mActivity, false, canDocument.getUri(), requestCode);
            return false;
        }
    }

    /**
     * Same flow as grand_permission, but it targets the media tree under Android/media, which the
     * story branch checks first.
     */
    public boolean grand_permission2(Activity mActivity, int requestCode) {
        DocumentFile canDocument = DocumentFile.fromTreeUri(mActivity, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia"));
        try {
            if (canDocument.canRead()) {

                Intent activityChangeIntent = new Intent(MainActivityDrawer.this, StoriesActivity.class);

                startActivity(activityChangeIntent);
                return true;
            } else {
                permissionDialog(mActivity, false, canDocument.getUri(), requestCode);
                return false;

            }
        } catch (Exception e) {
            permissionDialog(mActivity, false, canDocument.getUri(), requestCode);
            return false;
        }
    }

    /**
     * Starts an asynchronous load; interstitialAd is set only in the callback, so a call made
     * right after this one still sees the old value.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the reference on failure makes showInterstitial take its no-ad
                        // branch and try loading again.
                        interstitialAd = null;
                    }
                });

    }

    /**
     * Only request codes 404 and 401 are handled, and only an OK result carrying data makes the
     * picked tree's read and write grant persist across restarts.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 404) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    getContentResolver().takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                }
            }
        }
        // Handled like 404; the story branch in this file passes only 404, so 401 arrives only
        // from callers that pass that code.
        if (requestCode == 401) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    getContentResolver().takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                }
            }
        }
    }

    /**
     * Back first closes an open drawer; only when the drawer is already closed does it go through
     * the exit flow.
     */
    @Override
    public void onBackPressed() {

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            exitDialog();
        }
    }

    /**
     * Builds the exit dialog, then either shows it or, if the user chose not to be asked again,
     * finishes the activity at once.
     */
    public void exitDialog() {

        final Dialog myDialog = new Dialog(MainActivityDrawer.this);
        myDialog.setContentView(R.layout.exit_dialog);
        myDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button okButton = myDialog.findViewById(R.id.button9);
        Button getmore = myDialog.findViewById(R.id.button7);
        TextView aboutMe = myDialog.findViewById(R.id.textView2);
        aboutMe.setText(R.string.on_exit_text);
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing entry defaults to "NOT checked", so the dialog appears until some listener
        // stores "checked".
        String checkBoxResult = preferences.getString("EXIT", "NOT checked");
        dontShowAgain = myDialog.findViewById(R.id.checkBox2);
        if (!checkBoxResult.equals("checked")) {
            myDialog.show();

        } else {
            finish();
        }

        // The listeners are attached even when finish() has already been called, but in that case
        // the dialog is never shown.
        getmore.setOnClickListener(new ExitPreferenceListener(MainActivityDrawer.this, preferences));


        okButton.setOnClickListener(new ExitDialogOkListener(MainActivityDrawer.this, preferences, myDialog));

    }


    /**
     * The order matters here: language is applied before setContentView so the inflated views use
     * the chosen locale, and the drawer must exist before the toggle, the navigation setup and the
     * first-launch open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showSplash();
                //for setting language
                initialLanguage = retrieveChoices();
                // initialLanguage was just read from the same preferences, so this call never
                // restarts the activity; it only applies the locale.
                setLang();

                // Fullscreen is set on the window before the content view is inflated.
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setContentView(R.layout.activity_main_drawer);
                Toolbar toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);

                getSupportActionBar().setDisplayShowTitleEnabled(false);

                //initializing drawer menu views
                drawerLayout = findViewById(R.id.drawer_layout);
                NavigationView navigationView = findViewById(R.id.nav_view);
                // Moves the navigation view to the top of its parent's drawing order so it is
                // drawn above its siblings.
                navigationView.bringToFront();

                //opening drawer on the first launch only
                SharedPreferences settings = this.getSharedPreferences(PREFS_NAME2, MODE_PRIVATE);

                // The flag defaults to true, so the drawer opens on the first launch; it is then
                // stored as false and is not opened on later launches.
                isFirstTime = settings.getBoolean("firsttime2", true);

                if (isFirstTime) {
                    Log.d("firsttime", "enter");
                    drawerLayout.open();


                    settings = this.getSharedPreferences(PREFS_NAME2, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();

                    editor.putBoolean("firsttime2", false);

                    // apply writes asynchronously; the in-memory preferences already return false
                    // for any later read in this process.
                    editor.apply();
                    isFirstTime = false;
                }

                // The toggle links the toolbar's menu button with the drawer, and syncState makes
                // its icon match whether the drawer is currently open or closed.
                ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
                mToggle.setDrawerIndicatorEnabled(true);
                drawerLayout.addDrawerListener(mToggle);
                mToggle.syncState();


                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
                    versionName = pInfo.versionName;
                    // Concatenating with an empty string turns the int version code into the
                    // String that aboutDialog displays.
                    versionCode = "" + pInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Passing each menu ID as a set of Ids because each
                // menu should be considered as top level destinations.
                mAppBarConfiguration = new AppBarConfiguration.Builder(
                        R.id.nav_home, R.id.nav_direct, R.id.nav_emptyMessage,
                        R.id.nav_storysave, R.id.nav_privacy, R.id.nav_help, R.id.nav_about)
                        .setDrawerLayout(drawerLayout)
                        .build();

                NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
                NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
                NavigationUI.setupWithNavController(navigationView, navController);
                drawerLayout.bringToFront();
                // Set after setupWithNavController, this listener takes the place of the one
                // NavigationUI installed, so each item is handled only by the switch below; an ID
                // with no case just closes the drawer.
                navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {


                        Intent i;
                        switch (item.getItemId()) {
                            case R.id.nav_direct:
                                i = new Intent(MainActivityDrawer.this, DirectActivity.class);
                                startActivity(i);

                                break;
                            case R.id.nav_web:
                                // Only when HomeFragment.proV is false does the ad flow run first;
                                // otherwise the web screen opens directly.
                                if (!HomeFragment.proV) {
                                    showInterstitialFor(MainActivityDrawer.this);} else startActivity(new Intent(MainActivityDrawer.this, WebActivity.class));
                                break;
                            case R.id.nav_emptyMessage:
                                i = new Intent(MainActivityDrawer.this, EmptySend.class);
                                startActivity(i);
                                break;
                            case R.id.nav_multiselect:
                                i = new Intent(MainActivityDrawer.this, MultiContactActivity.class);
                                startActivity(i);
                                break;
                            case R.id.nav_storysave:
                                // On API 30 and later the newer media path is tried first, then
                                // the older one; if neither folder exists, nothing opens. Below
                                // API 30, StoriesActivity opens only when neither storage
                                // permission is denied; otherwise both are requested.
                                if (checkis11()) {
                                    File file = new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/");
                                    File file5 = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media");
                                    Log.d("check exist", "" + file.exists() + " --------- " + file5.exists());
                                    if (file.exists()) {
                                        grand_permission2(MainActivityDrawer.this, 404);
                                    } else if (file5.exists()) {
                                        grand_permission(MainActivityDrawer.this, 404);
                                    }
                                } else if (ContextCompat.checkSelfPermission(MainActivityDrawer.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(MainActivityDrawer.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                                    i = new Intent(MainActivityDrawer.this, StoriesActivity.class);
                                    startActivity(i);
                                } else {
                                    // The outcome is handled in onRequestPermissionsResult; a
                                    // grant there does not open StoriesActivity, so the user taps
                                    // the item again.
                                    requestAllPermissions();
                                }
                                break;
                            case R.id.nav_textrepeat:
                                i = new Intent(MainActivityDrawer.this, MyRepeatActivity.class);
                                startActivity(i);
                                break;
                            case R.id.nav_about:
                                aboutDialog();
                                break;

                            case R.id.nav_help:
                                i = new Intent(MainActivityDrawer.this, HowToUseActivity.class);
                                startActivity(i);
                                break;
                            case R.id.nav_down:
                                downloaderDialog();
                                break;
                            case R.id.nav_moreapps:
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
                                break;
                            case R.id.nav_privacy:
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://drive.google.com/open?id=EXAMPLE_DOCUMENT_ID")));
                                break;
                            case R.id.nav_languages:
                                i = new Intent(MainActivityDrawer.this, LanguagesActivity.class);
                                startActivity(i);
                                break;
                        }

                        // Runs after every item, including those that start another activity or
                        // show a dialog, and the handler always returns true so the item is marked
                        // selected.
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    }
                });
            }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_activity_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Shares a fixed text through any app that accepts text/plain; if none is installed, the
        // exception is swallowed and nothing happens.
        if (id == (R.id.shareapp)) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out this app you can clone your WhatsApp account on another mobile!\nhttps://play.google.com/store/apps/details?id=com.example.cloneapp");

            try {
                startActivity(sharingIntent);
            } catch (ActivityNotFoundException ex) {

            }

        }
        // Every item, including the share item, is also passed to the superclass, so its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission is checked on its own; for example, when both storage permissions are
        // denied with no rationale, dontshowagainpermission runs twice and two dialogs stack up.
        if (requestCode == REQUEST_GROUP_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                String perm = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Below API M the flag stays true, so the dialog never appears; on M and
                        // later, false after a denial means the system will not ask again.
                        showRationale = shouldShowRequestPermissionRationale(perm);
                    }

                    if (!showRationale) {
                        //execute when 'never Ask Again' tick and permission dialog not show
                        dontshowagainpermission();
                    }
                }
            }

        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so a language picked in LanguagesActivity is detected on return
        // and triggers the restart inside setLang.
        setLang();
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // navigateUp opens the drawer at a top-level destination and goes up otherwise; when it
        // does nothing, the superclass handles the event.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Offers to open the folder picker at mUri with requestCode; the image is handed to
     * PermissionImageClickListener with the same values, and OK only dismisses the dialog.
     */
    public void permissionDialog(Activity activity, boolean cancel, Uri mUri, int requestCode) {
        final Dialog myDialog = new Dialog(activity);
        myDialog.setContentView(R.layout.permission_dialog);
        myDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        myDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button okButton = myDialog.findViewById(R.id.button9);
        Button getmore = myDialog.findViewById(R.id.button);
        ImageView imageView = myDialog.findViewById(R.id.imageView);
        imageView.setOnClickListener(new PermissionImageClickListener(activity, mUri, requestCode));
        getmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed right after the picker is launched; the user's choice is
                // processed later in onActivityResult.
                activity_open(activity, mUri, requestCode);
                myDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();

            }
        });

        myDialog.show();
    }

    /**
     * Always requests both read and write external storage; the loop over grantedPermissions adds
     * only what that list holds.
     */
    public void requestAllPermissions() {
        ArrayList<String> wantedPermissions = new ArrayList<>();
        ArrayList<String> grantedPermissions = new ArrayList<>();

        wantedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        wantedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        for (String wantedPermission : grantedPermissions
        ) {
            if (ContextCompat.checkSelfPermission(this, wantedPermission) !=
                    PackageManager.PERMISSION_GRANTED) {
                wantedPermissions.add(wantedPermission);
            }
        }

        requestGroupPermission(wantedPermissions);

    }

    /**
     * Maps the stored index to a language code, applies it to the default locale and the
     * resources, and restarts the activity when the index differs from initialLanguage.
     */
    public void setLang() {

        int languageInt = retrieveChoices();
        selectedLanguage = languageInt;

        String languageCode;
        // Index 0 through 3 maps to a code; for example, a stored 1 becomes "pt".
        switch (languageInt) {
            case 0:
                languageCode = "en";
                break;
            case 1:
                languageCode = "pt";
                break;
            case 2:
                languageCode = "in";
                break;
            case 3:
                languageCode = "hi";
                break;
            default:
                // Any stored index outside 0 to 3 throws here, and because setLang runs in
                // onCreate and onResume, that exception ends the activity.
                throw new IllegalStateException("Unexpected value: " + selectedLanguage);
        }
        Log.d("langcode", languageCode);
        Log.d("langcode", "" + selectedLanguage);
        Log.d("langcode", "" + initialLanguage);
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // Example: the activity is created with index 0 and the user picks 2 elsewhere; on resume,
        // 2 is not 0, so the activity finishes and relaunches, and the new instance reads 2 as its
        // initialLanguage, so it does not restart again.
        if (selectedLanguage != initialLanguage) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Relaunches with the same intent so the new instance starts the way this one did,
            // while the fade animations cover the switch.
            startActivity(getIntent());
            overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in);
        }
    }

}
