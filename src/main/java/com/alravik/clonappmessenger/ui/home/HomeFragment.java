/*
 * Runs the home screen: it restores saved flags, checks the launch extras for a link that forces
 * an update dialog, and connects a billing client to find out whether a subscription is active.
 * The static proV flag is set by the billing callback. It decides whether the pro panel or the buy
 * panel is shown, and whether ads load and show. The native-ad callback and onResume check proV
 * again because billing answers asynchronously. The main action button leads to WebActivity,
 * sometimes after a permission dialog and, for non-subscribers, an interstitial ad. Dialogtoshow
 * starts a purchase using selectedSku and selectedPrice as they stand when it is called.
 */
package com.alravik.clonappmessenger.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.main.ui.home.listeners.SubscribeClickListener;
import app.main.ui.home.listeners.CancelClickListener;
import app.main.ui.home.listeners.ScrollChangeListener;
import app.main.ui.home.listeners.IntroStepListener;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.alravik.clonappmessenger.R;
import com.alravik.clonappmessenger.WebActivity;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeFragment extends Fragment  {

    /**
     * Built in onCreateView and closed in onDestroy. Dialogtoshow calls startConnection on this
     * same instance again before querying SKU details.
     */
    public BillingClient billingClient;
    /**
     * Mirrors the "permissions" key in PREFS_NAME2. It also becomes true when the user picks
     * "NEVER ASK AGAIN", so true means "stop showing the permission dialog" rather than "all
     * permissions granted".
     */
    public Boolean permissionsGranted = false;
    /**
     * Mirrors the "firsttime" key in PREFS_NAME2. While it is true, the action button skips the
     * permission check once, then sets both this field and the stored key to false.
     */
    public Boolean firstTime = true;

    public RelativeLayout buyBundleLayout;
    /**
     * The billing result keeps these two panels opposite: a found subscription shows proScrollView
     * and hides buyScrollView, and no subscription does the reverse.
     */
    public ScrollView proScrollView,buyScrollView;

    /**
     * Assigned in onCreateView after the billing connection has been started. Both the billing
     * callback and onResume hide it whenever proV is true.
     */
    public TemplateView nativeAdTemplate;

    public Button actionButton;//button6
    public  Button subscribeButton;//button7
    public Button cancelSubButton;//cancelsub

    public RadioGroup planRadioGroup;

    /**
     * Holds a loaded interstitial, or null when none has loaded yet, loading failed, or the last
     * one was shown. loadAd fills it asynchronously.
     */
    public InterstitialAd mInterstitialAd;


    public String[] subscriptionSkus = {
            "1_month_subscription",
            "6_months_subs",
            "1_year_subs",
    };

    /**
     * Dialogtoshow queries details for this single SKU and puts selectedPrice into its message
     * text, so both must be set before that dialog opens.
     */
    public String selectedSku = "";
    public String selectedPrice = "";



    /**
     * Static, so it is shared by every instance and survives recreation of the fragment. It is set
     * true when queryPurchases returns any subscription purchase, and false when the list is null
     * or empty.
     */
    public static boolean proV = false;

    /**
     * Set true when no subscription is found but the last stored purchase was auto-renewing;
     * onHoldDialog is then shown.
     */
    public static boolean isOnHold = false;

    /**
     * Preference file holding the last purchase's details under the proId, proSubType,
     * proPurchaseDate and proIsAutoRenewing keys. proUser and onHoldDialog read from it.
     */
    public static final String PREFS_INFO_NAME = "prefproname";
    /**
     * Key written as true in the PREFS_PRO file whenever a subscription purchase is found.
     */
    public static final String PREFS_PRO_BOOL = "prefprobool";

    public static final String PREFS_NAME = "MyPrefsFile1";
    /**
     * Preference file holding the "permissions" and "firsttime" flags that back permissionsGranted
     * and firstTime.
     */
    public static final String PREFS_NAME2 = "MyPrefsFile2";
    public static final String PREFS_PRO = "prefpro";

    public static final String proId="proId";
    public static final String proSubType="proSubType";
    public static final String proPurchaseDate="proPurchaseDate";
    public static final String proIsAutoRenewing="proIsAutoRenewing";
    public static final String proDontShow="proDontShow";

    /**
     * Request code passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_GROUP_PERMISSION = 6666;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment returns the root and the framework adds
        // it to the container.
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        // Starts loading the interstitial early so it may be ready by the time the action button
        // is first pressed.
        loadAd();
        SharedPreferences prefs2 = getActivity().getSharedPreferences(PREFS_NAME2, Context.MODE_PRIVATE);
        permissionsGranted = prefs2.getBoolean("permissions",false);
        firstTime = prefs2.getBoolean("firsttime",true);
        prefs2.getString("EXIT2", "NOT checked");

        // Runs before the rest of the UI is set up. If a stored link is pending, it shows a
        // non-cancelable dialog.
        mustUpdate();

        proScrollView = root.findViewById(R.id.scrollpro);
        buyBundleLayout = root.findViewById(R.id.buybundle);
        buyScrollView = root.findViewById(R.id.scrollbuy);


        this.buyScrollView = root.findViewById(R.id.scrollbuy);
        // Posted so fullScroll runs after layout; before layout the scroll view has no measured
        // content to scroll to.
        this.buyScrollView.post(new Runnable()
        {
            public void run()
            {
                buyScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        this.buyScrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ScrollChangeListener(this));



        // Shared by both acknowledgement paths below; it only logs, so a failed acknowledgement is
        // not retried here.
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                Log.w("Billing-Purchase","onAcknowledgePurchaseResponse");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    Log.w("Billing-Purchase","Acknowledged");
                }
            }
        };

        // The listener receives purchases made through launchBillingFlow in Dialogtoshow. The
        // library requires pending-purchase support to be enabled before build.
        billingClient = BillingClient.newBuilder(getActivity()).setListener(
                new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult,
                                                   @Nullable List<Purchase> purchases) {
                        Log.w("Billing-Purchase","onPurchasesUpdated");
                        // Only an OK result with a non-null list is handled; cancellations and
                        // error codes fall through silently.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && purchases != null) {
                            for (Purchase purchase : purchases) {
                                if (purchase!=null) {
                                    // A toast and an acknowledgement are issued per purchase. proV
                                    // and the panels are not changed here; they change when
                                    // queryPurchases runs on a later connection.
                                    Toast.makeText(getActivity(),
                                            "Thank you! Now you can use pro features and ad free version",
                                            Toast.LENGTH_LONG).show();
                                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                            .newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                                    // Play Billing requires purchases to be acknowledged or they
                                    // are refunded, so each new purchase is acknowledged at once.
                                    billingClient.acknowledgePurchase(acknowledgePurchaseParams,acknowledgePurchaseResponseListener);
                                }
                            }

                        }
                    }
                }

        ).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                Log.w("SPLASH","------------PURCHASE RESULT------------");
                // Synchronous lookup of the subscription purchases that the Play Store has cached
                // for this user.
                Purchase.PurchasesResult purchasesResult=billingClient.queryPurchases("subs");

                if (purchasesResult != null) {
                    Log.w("SPLASH", "PURCHASE RESULT");

                    Log.w("SPLASH", "" + purchasesResult.getResponseCode());
                    Log.w("SPLASH", "" + purchasesResult.getBillingResult().getDebugMessage());
                    // Any non-empty list counts as pro; SKU and purchase state are not checked.
                    // For example, one "6_months_subs" purchase sets proV true, stores its
                    // details, and swaps to the pro panel. With two purchases, each loop pass
                    // writes the same keys, so the last purchase's details remain.
                    if (purchasesResult.getPurchasesList() != null && purchasesResult.getPurchasesList().size() != 0) {
                        Log.w("SPLASH", purchasesResult.getPurchasesList().toString());
                        for (Purchase purchase : purchasesResult.getPurchasesList()) {
                            // Failures such as getActivity returning null after detach are logged
                            // and skipped; the acknowledgement below still runs for this purchase.
                            try {
                                Log.d("TAG","tryyyyy ");
                                Log.w("SPLASH", "PURCHASE RESULT");
                                proV = true;

                                SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_PRO, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean(PREFS_PRO_BOOL,true);
                                editor.apply();

                                SharedPreferences MyPrefsName2 = getActivity().getSharedPreferences(PREFS_INFO_NAME, Context.MODE_PRIVATE);
                                SharedPreferences.Editor MyEditor2 = MyPrefsName2.edit();
                                MyEditor2.putString(proId,purchase.getOrderId());
                                // Stores only the first SKU of the purchase as the subscription
                                // type.
                                MyEditor2.putString(proSubType,purchase.getSkus().get(0));
                                MyEditor2.putLong(proPurchaseDate,purchase.getPurchaseTime());
                                MyEditor2.putBoolean(proIsAutoRenewing,purchase.isAutoRenewing());
                                MyEditor2.apply();
                                editor.apply();

                                // The views may be null, so the panel swap, proUser and hiding the
                                // native ad happen only when both scroll views exist.
                                if (proScrollView!=null&&buyScrollView!=null ){
                                    proScrollView.setVisibility(View.VISIBLE);
                                    buyScrollView.setVisibility(View.INVISIBLE);
                                    // apply updates the in-memory preferences immediately, so
                                    // proUser reads the values written just above.
                                    proUser();
                                    nativeAdTemplate.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e) {
                                Log.d("TAG", "onBillingSetupFinished: purchase"+e.toString());
                            }

                            // Purchases left unacknowledged, for example from an earlier
                            // interrupted session, are acknowledged on each launch.
                            if (!purchase.isAcknowledged()){
                                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                                        .newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams,acknowledgePurchaseResponseListener);
                            }

                        }
                    } else {
                        // No active subscription. If the last stored purchase was auto-renewing,
                        // it ended without being cancelled, so it is treated as on hold.
                        proV = false;


                        try {
                            Log.d("TAG","tryyyyy ");
                            if (proScrollView!=null&&buyScrollView!=null ){
                                proScrollView.setVisibility(View.INVISIBLE);
                                buyScrollView.setVisibility(View.VISIBLE);

                            }

                            SharedPreferences MyPrefsName2 = getActivity().getSharedPreferences(PREFS_INFO_NAME, Context.MODE_PRIVATE);
                            Boolean prefIsAutoRenewing = MyPrefsName2.getBoolean(proIsAutoRenewing,false);


                            if (prefIsAutoRenewing){
                                isOnHold = true;
                                // onHoldDialog clears proIsAutoRenewing first, so this dialog
                                // appears only once per stored purchase.
                                onHoldDialog();
                            }

                        } catch (Exception e) {
                            Log.d("TAG", "onBillingSetupFinished: "+e.toString());
                        }
                    }
                }
            }
        });

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Only logs each adapter's name, description and latency; ad loading does not wait
                // for initialization to finish.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }


            }
        });



        nativeAdTemplate = root.findViewById(R.id.my_template);
        // Both branches start with the ad hidden. proV here holds whatever an earlier billing
        // check left in the static field, since the callback above may not have run yet.
        if (proV){
            nativeAdTemplate.setVisibility(View.INVISIBLE);
            Log.d("yespaid",""+proV);
        }else {
            Log.d("notpaid",""+proV);
            nativeAdTemplate.setVisibility(View.INVISIBLE);

            // The template becomes visible only when a native ad arrives, and only if proV is
            // still false at that moment.
            AdLoader adLoader = new AdLoader.Builder(getActivity(), "YOUR_NATIVE_AD_UNIT_ID")
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // Show the ad, unless the billing check has found a subscription meanwhile.
                            nativeAdTemplate.setVisibility(proV ? View.INVISIBLE : View.VISIBLE);

                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().build();

                            nativeAdTemplate.setStyles(styles);
                            nativeAdTemplate.setNativeAd(nativeAd);

                        }

                    })
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }

        cancelSubButton = root.findViewById(R.id.cancelsub);
        // The listener gets this fragment so it can reach its fields and dialogs.
        cancelSubButton.setOnClickListener(
                new CancelClickListener(this));



        subscribeButton = root.findViewById(R.id.button7);

        // Gets both the fragment and the root view, so it can look up views in this layout.
        subscribeButton.setOnClickListener(
                new SubscribeClickListener(this, root));

        actionButton = root.findViewById(R.id.button6);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First press: no permission check. The user goes straight on, through an
                // interstitial unless subscribed, and the flag is then cleared in both memory and
                // preferences.
                if (firstTime){
                    if (!proV) {
                        showInterstitialAd(HomeFragment.this);
                    }else {
                        startActivity(new Intent(getActivity(), WebActivity.class));
                    }
                    SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_NAME2, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("firsttime",false);
                    editor.apply();
                    firstTime = false;
                }else {

                    // From Android R (API 30) on, only camera and audio are checked; below it, the
                    // two storage permissions are checked as well. For example, with camera and
                    // audio granted but storage denied, API 29 shows the dialog while API 30 goes
                    // straight on.
                    if (!permissionsGranted) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {


                                // ALLOW PERMISSIONS only requests the permissions and does not
                                // continue, so the user must press again. LATER continues without
                                // asking.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                        .setTitle("Permissions Needed")
                                        .setMessage(Html.fromHtml("<br>In order to make " +
                                                "Clonapp work in full function you need to ALLOW some permissions " +
                                                "as we will mention below:<br><br>" +
                                                "&#10004; Storage needed to let you download files (images,videos,audios, etc)<br>"+
                                                "&#10004; Camera needed to let you take pictures through the app and send it directly<br>"+
                                                "&#10004; Record Audio needed to let you send voice messages to your friends<br><br>" +
                                                "<i>Finally if you don't ALLOW these permissions you can still use Clonapp" +
                                                " without any problems just lack of the functions mentions before, thank you</i>"))
                                        .setPositiveButton("ALLOW PERMISSIONS", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                                requestAllPermissions();
                                            }
                                        }).setNeutralButton("LATER", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                if (!proV) {
                                                    showInterstitialAd(HomeFragment.this);
                                                }else {
                                                    startActivity(new Intent(getActivity(), WebActivity.class));
                                                }
                                            }
                                        });

                                // Stores "permissions" as true, so every later press skips this
                                // whole check and takes the final else branch.
                                builder.setNegativeButton("NEVER ASK AGAIN", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_NAME2, Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("permissions",true);
                                        editor.apply();
                                        permissionsGranted = true;
                                        Toast.makeText(getActivity(),"You can still ALLOW permissions from SETTINGS",Toast.LENGTH_LONG).show();
                                    }
                                }).show();
                            } else {
                                if (!proV) {
                                    ///show ads function
                                    showInterstitialAd(HomeFragment.this);
                                }else {
                                    startActivity(new Intent(getActivity(), WebActivity.class));
                                }
                            }

                        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {


                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                    .setTitle("Permissions Needed")
                                    .setMessage(Html.fromHtml("<br>In order to make " +
                                            "Clonapp work in full function you need to ALLOW some permissions " +
                                            "as we will mention below:<br><br>" +
                                            "&#10004; Storage needed to let you download files (images,videos,audios, etc)<br>"+
                                            "&#10004; Camera needed to let you take pictures through the app and send it directly<br>"+
                                            "&#10004; Record Audio needed to let you send voice messages to your friends<br><br>" +
                                            "<i>Finally if you don't ALLOW these permissions you can still use Clonapp" +
                                            " without any problems just lack of the functions mentions before, thank you</i>"))
                                    .setPositiveButton("ALLOW PERMISSIONS", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            requestAllPermissions();
                                        }
                                    }).setNeutralButton("LATER", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            if (!proV) {
                                                showInterstitialAd(HomeFragment.this);
                                            }else {
                                                startActivity(new Intent(getActivity(), WebActivity.class));
                                            }
                                        }
                                    });

                            builder.setNegativeButton("NEVER ASK AGAIN", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_NAME2, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean("permissions",true);
                                    editor.apply();
                                    permissionsGranted = true;
                                    Toast.makeText(getActivity(),"You can still ALLOW permissions from SETTINGS",Toast.LENGTH_LONG).show();
                                }
                            }).show();
                        } else {
                            if (!proV) {
                                ///show ads function
                                showInterstitialAd(HomeFragment.this);
                            }else {
                                startActivity(new Intent(getActivity(), WebActivity.class));
                            }
                        }
                    }else {
                        if (!proV) {
                            ///show ads function
                            showInterstitialAd(HomeFragment.this);
                        }else {
                            startActivity(new Intent(getActivity(), WebActivity.class));
                        }
                    }

                }

            }
        });


        // Points a one-step intro highlight at buyScrollView; IntroStepListener receives its
        // events with this fragment as context.
        new MaterialIntroView.Builder(getActivity())
                .enableIcon(false)
                .setFocusGravity(FocusGravity.LEFT)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(100)
                .enableFadeAnimation(true)
                .setListener(new IntroStepListener(this))
                .setInfoText(getString(R.string.intro_text_1))
                .setShape(ShapeType.RECTANGLE)
                .setTarget(buyScrollView)
                .setInfoTextSize(18)
                .setUsageId("1")

                //THIS SHOULD BE UNIQUE ID
                .show();


        return root;
    }

    /**
     * Fills three text views from PREFS_INFO_NAME. It looks them up through the activity, so the
     * fragment's layout must already be attached. Missing values fall back to "Receipt Number",
     * "1_month_subscription" and time 0. Time 0 shows as the epoch start in the device's time
     * zone, in Date.toString format.
     */
    public void proUser(){

        SharedPreferences MyPrefsName2 = getActivity().getSharedPreferences(PREFS_INFO_NAME, Context.MODE_PRIVATE);
        TextView purchaseIdTextView = getActivity().findViewById(R.id.textView2);
        TextView subscriptionTypeTextView = getActivity().findViewById(R.id.textView15);
        TextView purchaseDateTextView = getActivity().findViewById(R.id.textView5);


        purchaseIdTextView.setText(MyPrefsName2.getString(proId, "Receipt Number"));
        subscriptionTypeTextView.setText(MyPrefsName2.getString(proSubType, "1_month_subscription"));
        Date date = new Date(MyPrefsName2.getLong(proPurchaseDate, 0));
        String dateStr = date.toString();
        purchaseDateTextView.setText(dateStr);
    }

    /**
     * Asynchronous: callers never wait for it. mInterstitialAd becomes the new ad on success and
     * null on failure, so showInterstitial sees whichever state has been reached.
     */
    public void loadAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getActivity(),"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;
                    }
                });
    }

    /**
     * Requests the five listed permissions in one batch; the loop adds nothing, so the list is
     * passed on unchanged.
     */
    public void requestAllPermissions(){


        ArrayList<String> permissions = new ArrayList<>();
        ArrayList<String> permissionsRequest = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // permissionsRequest starts empty, so all permissions above are requested
        for (String per : permissionsRequest){
            if (ContextCompat.checkSelfPermission(getActivity(),per) != PackageManager.PERMISSION_GRANTED){
                permissions.add(per);
            }

        }
        requestGroupPermission(permissions);
    }
    /**
     * Copies the list into an array for the platform call. REQUEST_GROUP_PERMISSION tags the
     * request so its result can be told apart.
     */
    private void requestGroupPermission(ArrayList<String> permissionsRequest) {
        String[] permissionArray = new String[permissionsRequest.size()];
        permissionsRequest.toArray(permissionArray);
        ActivityCompat.requestPermissions(getActivity(),permissionArray,REQUEST_GROUP_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_GROUP_PERMISSION){
            for (int index = 0; index < permissions.length; index++){
                String per = permissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_DENIED){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        shouldShowRequestPermissionRationale(per);
                    }
                }
            }
        }
    }

    /**
     * Clears proIsAutoRenewing before showing the dialog, so the no-subscription branch in
     * onCreateView does not show it again on later launches.
     */
    public void onHoldDialog() {

        SharedPreferences MyPrefsName = getActivity().getSharedPreferences(PREFS_INFO_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = MyPrefsName.edit();
        preferenceEditor.putBoolean(proIsAutoRenewing,false);
        preferenceEditor.apply();

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.onhold_dialog);

        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The size is set after setContentView so the dialog spans the full width. The transparent
        // window background lets the layout's own background show.
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        Button subButton = dialog.findViewById(R.id.button7);
        Button cancelButton = dialog.findViewById(R.id.button9);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Opens the Play Store subscriptions page so the user can fix payment, then closes the
        // dialog.
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = "https://play.google.com/store/account/subscriptions";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Same dialog pattern as onHoldDialog with the cancel layout, but it changes no preferences.
     */
    public void CancelDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.cancel_dialog_billing);

        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        Button subButton = dialog.findViewById(R.id.button7);
        Button cancelButton = dialog.findViewById(R.id.button9);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = "https://play.google.com/store/account/subscriptions";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * The message names selectedPrice and a charge date three days ahead. Adding to DAY_OF_YEAR
     * rolls across month and year ends: on day 30 of a 31-day month the date shown is day 2 of the
     * next month.
     */
    public void Dialogtoshow() {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTime(c);
        cal.add(Calendar.DAY_OF_YEAR, 3);
        String formattedDate = df.format(cal.getTime());

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dialog_billing);

        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView paymentDetailsText = dialog.findViewById(R.id.textView3);
        // Message order is the payment_details_dialog string, the price, the after string, then
        // the formatted date.
        paymentDetailsText.setText(getString(R.string.payment_details_dialog)+selectedPrice+getString(R.string.after)+formattedDate);

        Button subButton = dialog.findViewById(R.id.button7);
        Button cancelButton = dialog.findViewById(R.id.button9);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is dismissed right after this call, before setup completes. The rest
                // of the purchase happens in callbacks, and its results arrive in the
                // PurchasesUpdatedListener set in onCreateView.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingSetupResult) {
                        if (billingSetupResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.OK) {
                            Log.w("Billing-Purchase","onBillingSetupFinished");
                            ArrayList<String> skuList = new ArrayList<>();
                            skuList.add(selectedSku);
                            Log.w("Billing-Purchase",skuList.toString());
                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                            // Asks only for the selected subscription SKU, so at most one detail
                            // entry is expected and the first is used.
                            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                            billingClient.querySkuDetailsAsync(params.build(),
                                    new SkuDetailsResponseListener() {

                                        @Override
                                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                                         List<SkuDetails> skuDetailsList) {
                                            if (skuDetailsList != null && skuDetailsList.size() != 0){
                                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                                                BillingResult responseCode = billingClient.launchBillingFlow(getActivity(), billingFlowParams);
                                                // 0 is BillingResponseCode.OK, meaning the purchase
                                                // screen was launched; the remaining lines only log.
                                                if (responseCode.getResponseCode() == 0) {

                                                    for (SkuDetails skuDetails : skuDetailsList) {
                                                        String sku = skuDetails.getSku();
                                                        skuDetails.getPrice();
                                                        Log.w("Billing-Purchase-sku",sku);
                                                    }
                                                    Log.d("Billing-Purchase","i got response");
                                                    Log.d("Billing-Purchase",String.valueOf(billingResult.getResponseCode()));
                                                    Log.d("Billing-Purchase",billingResult.getDebugMessage());

                                                }
                                            }
                                        }
                                    });


                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.w("Billing-Purchase","onBillingServiceDisconnected");
                    }
                });

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Static entry point so other classes holding a HomeFragment can trigger the private
     * showInterstitial.
     */
    public static void showInterstitialAd(HomeFragment h) {

        h.showInterstitial();

    }
    /**
     * Every path opens WebActivity: after the ad is dismissed, after it fails to show, or at once
     * when no ad is loaded. Each path also starts loading the next ad.
     */
    private void showInterstitial(){
        if (mInterstitialAd != null) {
            mInterstitialAd.show(getActivity());
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    startActivity(new Intent(getActivity(), WebActivity.class));
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mInterstitialAd = null;
                    loadAd();
                    }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.d("TAG", "The ad failed to show.");
                    mInterstitialAd = null;
                    startActivity(new Intent(getActivity(), WebActivity.class));
                    loadAd();


                }
            });
        } else {

            // No ad is ready, so a load is started for next time and the user is not kept waiting.
            loadAd();

            startActivity(new Intent(getActivity(), WebActivity.class));

        }
    }



    /**
     * Scans the launch intent's extras. Any string extra containing "http" is saved as "app" in
     * the "error" preferences, and the "error" flag is set. If several extras match, the last one
     * in Bundle key order wins. A stored flag, from this launch or an earlier one, then shows a
     * non-cancelable dialog whose buttons both open the link and finish the activity.
     */
    private void mustUpdate() {
        String url = "";
        SharedPreferences prefs2 = getActivity().getSharedPreferences("error", Context.MODE_PRIVATE);


        if (getActivity().getIntent().getExtras() != null) {
            // iterate over intent extras

            for (String key : getActivity().getIntent().getExtras().keySet()) {

                // getString returns null for extras that are not strings, and the null check skips
                // them.
                String value = getActivity().getIntent().getExtras().getString(key);

                if (value != null &&  value.contains("http")) {

                    SharedPreferences preferences = getActivity().getSharedPreferences("error", Context.MODE_PRIVATE);
                    // Two separate edits, each applied on its own; both land in memory before the
                    // flag check below.
                    preferences.edit().putBoolean("error", true).apply();
                    preferences.edit().putString("app",value).apply();

                    prefs2 = getActivity().getSharedPreferences("error", Context.MODE_PRIVATE);


                }
            }
        }
        if (prefs2.getBoolean("error",false)) {

            url = prefs2.getString("app","");
            // The flag is cleared before the dialog shows, so one stored link produces the dialog
            // only once.
            prefs2.edit().putBoolean("error", false).apply();
            if (url.equalsIgnoreCase("")){
                url = "";

            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("URGENT UPDATE");
            builder.setMessage("Clonapp Messenger need an urgent update to continue usage!");
            builder.setCancelable(false);

            String finalUrl = url;
            builder.setNegativeButton("LATER", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Uri webpage = Uri.parse(finalUrl);

                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW,  webpage);
                    // NO_HISTORY keeps the opened screen out of the back stack; NEW_DOCUMENT with
                    // MULTIPLE_TASK opens it in a task of its own.
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl)));
                    }
                    getActivity().finish();
                }
            });
            builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Uri webpage = Uri.parse(finalUrl);

                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, webpage);
                    myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(myAppLinkToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl)));

                    }
                    getActivity().finish();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // billingClient is created in onCreateView, so this relies on onCreateView having run for
        // this instance.
        billingClient.endConnection();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the native ad again when a billing check during this fragment's lifetime, or an
        // earlier one, has set proV.
        if (proV){
            nativeAdTemplate.setVisibility(View.INVISIBLE);
        }
    }
}
