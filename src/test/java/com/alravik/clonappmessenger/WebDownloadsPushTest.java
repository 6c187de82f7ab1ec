/*
 * Covers the embedded web client and the push service. The web screen opens with a first tap on
 * home's start button. The tests then reach its parts through ShadowWebView: the download
 * listener, the JavaScript bridge named Android, and the chrome client's permission and
 * file-chooser callbacks. Saved downloads are traced into FakeMediaStore under the MediaStore
 * authority, and notifications are read from the shadow NotificationManager. The push test feeds
 * RemoteMessage bundles straight to the Firebase messaging service.
 */
package com.alravik.clonappmessenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

public class WebDownloadsPushTest extends AppTestSupport {

    private static WebActivity openWeb() {
        MainActivityDrawer activity = launch();
        home(activity).actionButton.performClick();
        return open(activity, WebActivity.class);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void webScreenLoadsWhatsAppWebAsADesktopBrowser() {
        WebActivity web = openWeb();
        ShadowWebView shadow = shadowOf(web.webView);
        assertEquals("https://web.whatsapp.com/", shadow.getLastLoadedUrl());
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());
        assertTrue(web.webView.getSettings().getDomStorageEnabled());
        // The user agent must present a desktop Linux browser; only that fragment is checked.
        assertTrue(web.webView.getSettings().getUserAgentString().contains("X11; Linux x86_64"));
        assertTrue(shadow.getJavascriptInterface("Android") instanceof JavaScriptInterface);
    }

    @Test
    public void blobDownloadIsDecodedPublishedAndAnnounced() throws Exception {
        // Registered before the web screen starts, so every media insert during the test reaches
        // this fake.
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        WebActivity web = openWeb();
        ShadowWebView shadow = shadowOf(web.webView);
        // A plain https URL is not fetched; a page carrying the not-a-blob message is loaded
        // instead.
        shadow.getDownloadListener().onDownloadStart("https://example.com/file.pdf", "", "", "application/pdf", 1);
        assertTrue(shadow.getLastLoadedUrl().contains("It is not a Blob URL"));
        String blob = "blob:https://web.whatsapp.com/0c1d-2e3f";
        shadow.getDownloadListener().onDownloadStart(blob, "", "", "application/pdf", 1);
        // For a blob URL, the loaded text is exactly the script from getBase64StringFromBlobUrl.
        // That script hands the blob's data URL back through Android.getBase64FromBlobData.
        assertEquals(JavaScriptInterface.getBase64StringFromBlobUrl(blob), shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastLoadedUrl().contains("Android.getBase64FromBlobData(base64data)"));

        JavaScriptInterface page = (JavaScriptInterface) shadow.getJavascriptInterface("Android");
        byte[] pdf = "%PDF-1.4 hello".getBytes(StandardCharsets.UTF_8);
        // The page's side is played by calling the bridge directly with a base64 data URL.
        page.getBase64FromBlobData("data:application/pdf;base64," + Base64.encodeToString(pdf, Base64.NO_WRAP));
        assertEquals(1, media.rows.size());
        // The row lands in the app's download folder with a PDF-prefixed name. It ends with
        // IS_PENDING 0, and its file must hold exactly the decoded bytes.
        assertEquals("Download/Whats web media", media.rows.get(0).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(media.rows.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("WhatsappPDF_.*_\\.pdf"));
        assertEquals(0, (int) media.rows.get(0).getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertArrayEquals(pdf, media.bytes(0));
        Notification done = shadowOf(notifications()).getNotification(1);
        assertEquals("PDF File downloaded successfully click to open", shadowOf(done).getContentText().toString());
        // The notification opens row 0's Uri, the index-based id that FakeMediaStore returned.
        assertEquals(Uri.parse("content://media/external_primary/file/0"), shadowOf(done.contentIntent).getSavedIntent().getData());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download complete"));

        byte[] sheet = "PK sheet".getBytes(StandardCharsets.UTF_8);
        page.getBase64FromBlobData("data:application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;base64,"
                + Base64.encodeToString(sheet, Base64.NO_WRAP));
        // A spreadsheet MIME type is saved as a DOC-prefixed .xlsx file in the next row.
        assertTrue(media.rows.get(1).getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("WhatsappDOC_.*_\\.xlsx"));
        assertArrayEquals(sheet, media.bytes(1));

        ShadowToast.reset();
        page.getBase64FromBlobData("data:text/plain;base64,aGVsbG8=");
        // text/plain adds no row, so the count stays two, and it shows no toast.
        assertEquals(2, media.rows.size());
        assertNull(ShadowToast.getTextOfLatestToast());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to P for one call so the older storage path runs, then restored in
        // finally so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            page.getBase64FromBlobData("data:application/pdf;base64," + Base64.encodeToString(pdf, Base64.NO_WRAP));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // That path adds no MediaStore row. It writes one file to the app's external Pictures
        // folder, and the notification now opens a Uri under the app's own provider authority.
        assertEquals(2, media.rows.size());
        Uri kept = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntent().getData();
        assertEquals("com.alravik.clonappmessenger.provider", kept.getAuthority());
        assertEquals(1, web.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
    }

    @Test
    public void pageGetsCameraMicrophoneAndPickedAttachments() {
        WebActivity web = openWeb();
        WebChromeClient chrome = shadowOf(web.webView).getWebChromeClient();
        String[] wanted = {PermissionRequest.RESOURCE_AUDIO_CAPTURE, PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        String[][] granted = new String[1][];
        chrome.onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://web.whatsapp.com"); }
            public String[] getResources() { return wanted; }
            public void grant(String[] resources) { granted[0] = resources; }
            public void deny() { }
        });
        // The grant callback must receive the same resources that were requested, audio and video
        // capture both.
        assertArrayEquals(wanted, granted[0]);

        Uri[][] handedBack = new Uri[2][];
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        chrome.onShowFileChooser(web.webView, uris -> handedBack[0] = uris, null);
        Intent chooser = next(web);
        // The started intent carries the GET_CONTENT request in EXTRA_INTENT, as a chooser does.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // An OK result with data hands the single picked Uri back to the page's callback.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, handedBack[0]);

        // Pre-filled with an empty array so the next assert proves a cancel actively passes null
        // rather than never calling back.
        handedBack[1] = new Uri[0];
        chrome.onShowFileChooser(web.webView, uris -> handedBack[1] = uris, null);
        shadowOf(web).receiveResult(next(web), Activity.RESULT_CANCELED, null);
        assertNull(handedBack[1]);
    }

    private static RemoteMessage push(String body, boolean withNotification) {
        Bundle bundle = new Bundle();
        if (withNotification) {
            // Keys in the gcm.notification namespace give the message a notification payload;
            // without them only data such as click_action remains.
            bundle.putString("gcm.notification.e", "1");
            bundle.putString("gcm.notification.title", "Clonapp");
            bundle.putString("gcm.notification.body", body);
        }
        bundle.putString("click_action", "OPEN");
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushMessageNotifiesAndAnUpdateLinkRaisesTheUpdateFlag() {
        // Cleared before and after so no FirebaseApp instance carries over between tests.
        FirebaseApp.clearInstancesForTest();
        MFirebaseMessagingService service = Robolectric.buildService(MFirebaseMessagingService.class).create().get();
        service.onMessageReceived(push("ignored", false));
        // A data-only message posts no notification.
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

        service.onMessageReceived(push("New version: https://example.com/app", true));
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("Clonapp", shadowOf(notification).getContentTitle().toString());
        assertEquals("New version: https://example.com/app", shadowOf(notification).getContentText().toString());
        assertEquals(MainActivityDrawer.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // A body with a link also stores error=true and the whole body under app, in the
        // preferences file named error.
        assertTrue(service.getSharedPreferences("error", 0).getBoolean("error", false));
        assertEquals("New version: https://example.com/app", service.getSharedPreferences("error", 0).getString("app", ""));
        FirebaseApp.clearInstancesForTest();
    }
}
