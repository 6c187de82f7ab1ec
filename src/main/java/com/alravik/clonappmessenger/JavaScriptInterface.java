/*
 * Receives downloads from a WebView page and saves them as files with a notification.
 * getBase64StringFromBlobUrl builds a javascript: URL that, once loaded, fetches a blob: address,
 * reads it as a data URL and passes the text back through getBase64FromBlobData, which the script
 * reaches under the name Android. That method picks a file name and extension from the MIME type
 * in the data URL. It then hands the base64 body to convertBase64StringToMimeTypeAndStoreIt, which
 * writes it to app storage, publishes it through moveFile and posts a notification whose tap opens
 * the result.
 */
package com.alravik.clonappmessenger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class JavaScriptInterface {
    /**
     * Supplies the storage directory, content resolver, system services and toasts for every save.
     */
    private Context context;

    public JavaScriptInterface(Context c) {
        context = c;
    }


    /**
     * Called from page script with a full data URL such as data:image/jpeg;base64,.... Each test
     * below looks for a MIME type anywhere in the string and, on a match, strips the matching
     * prefix and stores the rest. A string that matches none of the tests stores nothing.
     */
    @JavascriptInterface
    public void getBase64FromBlobData(String base64Data) throws IOException {

        Log.d("TAGTAG","getBase64FromBlobData");


        if(base64Data.contains("application/pdf")) {
            // Embeds the local date and time, formatted for the default locale, in the file name,
            // so the name can hold spaces, commas or colons.
            String date = DateFormat.getDateTimeInstance().format(new Date());
            convertBase64StringToMimeTypeAndStoreIt(base64Data.replaceFirst("^data:application/pdf;base64,", ""), "WhatsappPDF_" + date + "_.pdf", "pdf", "PDF File");

        }
        if(base64Data.contains("image/jpeg")) {
            String date = DateFormat.getDateTimeInstance().format(new Date());
            convertBase64StringToMimeTypeAndStoreIt(base64Data.replaceFirst("^data:image/jpeg;base64,", ""), "WhatsappImage_" + date + "_.jpeg", "jpeg", "Image File");

        }
        if(base64Data.contains("video/mp4")) {
            String date = DateFormat.getDateTimeInstance().format(new Date());
            convertBase64StringToMimeTypeAndStoreIt(base64Data.replaceFirst("^data:video/mp4;base64,", ""), "WhatsappVideo_" + date + "_.mp4", "mp4", "Video File");

        }
        if(base64Data.contains("audio/ogg")) {
            String date = DateFormat.getDateTimeInstance().format(new Date());
            convertBase64StringToMimeTypeAndStoreIt(base64Data.replaceFirst("^data:audio/ogg;base64,", ""), "WhatsappAudio_" + date + "_.ogg", "ogg", "Audio File");

        }
        if(base64Data.contains("application/vnd")) {
            String date = DateFormat.getDateTimeInstance().format(new Date());
            // Takes the MIME type between the 5-character data: prefix and the first ';'. For
            // example, data:application/vnd.ms-excel;base64,... gives application/vnd.ms-excel,
            // which MimeTypeMap turns into an extension; an unknown type falls back to doc.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(base64Data.substring(5, base64Data.indexOf(';')));
            if (extension == null) extension = "doc";
            // The regex removes any vnd subtype up to ;base64, so one pattern covers every vendor
            // document type.
            convertBase64StringToMimeTypeAndStoreIt(base64Data.replaceFirst("^data:application/vnd[^;]*;base64,", ""), "WhatsappDOC_" + date + "_." + extension, extension, "Document File");

        }
        if(base64Data.contains("application/x-rar")) {
            String date = DateFormat.getDateTimeInstance().format(new Date());
            convertBase64StringToMimeTypeAndStoreIt(base64Data.replaceFirst("^data:application/x-rar-compressed;base64,", ""), "WhatsappRAR_" + date + "_.rar", "rar", "RAR File");

        }
        if(base64Data.contains("application/x-zip")) {
            String date = DateFormat.getDateTimeInstance().format(new Date());
            convertBase64StringToMimeTypeAndStoreIt(base64Data.replaceFirst("^data:application/x-zip-compressed;base64,", ""), "WhatsappZIP_" + date + "_.zip", "zip", "ZIP File");

        }
    }

    /**
     * Returns a javascript: URL for a WebView to load. For a blob: address, the script fetches the
     * blob, converts it with FileReader to a data URL and calls Android.getBase64FromBlobData with
     * it; any other address yields a script that only logs a message. The request completes
     * asynchronously, so the save happens after the URL is loaded, not during this call.
     */
    public static String getBase64StringFromBlobUrl(String blobUrl) {

        if(blobUrl.startsWith("blob")){

            Log.d("TAGTAG","yes blob");

            return "javascript: var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', " + toJsStringLiteral(blobUrl) + ", true);" +
                    "xhr.setRequestHeader('Content-type','application/pdf');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "    console.log('yesyes');" +
                    "        var blobPdf = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobPdf);" +
                    "        reader.onloadend = function() {" +
                    "            base64data = reader.result;" +
                    "            console.log('yesLoadend');" +
                    "            console.log(base64data);" +
                    "            Android.getBase64FromBlobData(base64data);" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();";

        }else
            return  "javascript: console.log('It is not a Blob URL');";
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ':' || c == '/' || c == '.' || c == '-') {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Pads the hex to four digits; a Java char is at most ffff, so four digits always
                // suffice.
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * Decodes the base64 body into a file named fileName under the app's external Pictures
     * directory, overwriting any file of that name, then publishes it with moveFile and announces
     * it. fileExtension picks the MIME type for the open intent, and type is the label shown in
     * the notification text.
     */
    private void convertBase64StringToMimeTypeAndStoreIt(String base64EncodedString, String fileName, String fileExtension, String type) throws IOException {


        Log.d("TAGTAG","convertBase64StringToRARAndStoreIt");


        File writtenPdfFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" +  fileName);
        Log.d("pathhhhhhhhhhhhh", String.valueOf(writtenPdfFile));
        // Creates the directory on first use so the FileOutputStream below can open the file.
        if (!writtenPdfFile.getParentFile().exists()) {

            writtenPdfFile.getParentFile().mkdirs();
        }
        // Malformed base64 makes decode throw IllegalArgumentException, which ends this method
        // before any file is written.
        byte[] pdfAsBytes = Base64.decode(base64EncodedString, Base64.DEFAULT);
        FileOutputStream os = new FileOutputStream(writtenPdfFile, false);
        os.write(pdfAsBytes);
        os.flush();
        os.close();

        if (writtenPdfFile.exists()) {

            Intent notificationIntent = new Intent();
            notificationIntent.setAction(Intent.ACTION_VIEW);
            // moveFile may relocate the file and delete this copy, so the viewer intent uses the
            // address it returns rather than the original path.
            Uri uri1 = moveFile(writtenPdfFile, context);
            // The MIME type comes from the extension, e.g. pdf gives application/pdf; an unknown
            // extension yields null, and the intent then carries only the URI.
            String webMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            notificationIntent.setDataAndType(uri1,webMime);

            // Lets the app that handles the view intent read the content URI without a storage
            // permission of its own.
            notificationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Request code 1 with FLAG_CANCEL_CURRENT replaces the pending intent of the previous
            // download, matching notification ID 1 below, so only the latest saved file is
            // offered.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    1, notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder mBuilder;
            final NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(writtenPdfFile);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);

            Notification notif = null;

            // From Android 8 every notification must name a channel, so MYCHANNEL is registered
            // before notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel notificationChannel = new NotificationChannel("MYCHANNEL", "name", NotificationManager.IMPORTANCE_LOW);

                notif = new Notification.Builder(context, "MYCHANNEL")
                        .setContentText(type+ " downloaded successfully click to open")
                        .setContentTitle("Whats web Messenger Download")
                        .setContentIntent(contentIntent)
                        .setChannelId("MYCHANNEL")
                        .setSmallIcon(android.R.drawable.sym_action_chat)
                        .build();

                if(notifManager!=null){

                    notifManager.createNotificationChannel(notificationChannel);
                    notifManager.notify(1, notif);
                }
            }
            else {

                // Older versions get a notification with no tap action, which the handler removes
                // again after 1000 ms.
                mBuilder = new NotificationCompat.Builder(context, "MYCHANNEL")
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(android.R.drawable.sym_action_chat)
                        .setContentText(type+" downloaded successfully click to open")
                        .setContentTitle("Whats web Messenger Download");

                if(notifManager!=null) {
                    notifManager.notify(1, mBuilder.build());
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifManager.cancel(1);
                        }
                    }, 1000);
                }

            }
            Toast.makeText(context,"Download complete, data saved in \"Clonapp Messenger Media\" folder",Toast.LENGTH_SHORT).show();
        }
    }

    // Publishes the file to Download/Whats web media (Android 10 and later) and returns its new address;
    // older devices, or a failed copy, keep it where it was written
    private static Uri moveFile(File file, Context context) {
        // Built first so it can be returned as the fallback; the authority, the package name plus
        // .provider, must match a FileProvider declared for the app.
        Uri kept = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() +".provider", file);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return kept;
        }
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Files.FileColumns.RELATIVE_PATH, "Download/Whats web media");
        cv.put(MediaStore.Files.FileColumns.TITLE, file.getName());
        cv.put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.getName());
        cv.put(MediaStore.Files.FileColumns.MIME_TYPE, "file/*");
        // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, hence the division on only
        // one of them.
        cv.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        cv.put(MediaStore.Files.FileColumns.DATE_TAKEN, System.currentTimeMillis());
        // IS_PENDING 1 hides the new entry from other apps until the copy completes and the flag
        // is cleared below.
        cv.put(MediaStore.Files.FileColumns.IS_PENDING, 1);


        // insert may return null, which is why the delete in the catch is guarded.
        Uri uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external_primary"), cv);

        try (ParcelFileDescriptor pdf = context.getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream fos = new FileOutputStream(pdf.getFileDescriptor());
             FileInputStream input = new FileInputStream(file)) {

            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB blocks until read signals the end of the file.
            while ((len = input.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
        }catch(Exception e){
            e.printStackTrace();
            // Removes the half-written entry so no partial file stays in Downloads, and keeps the
            // private copy for the returned FileProvider URI.
            if (uri != null) context.getContentResolver().delete(uri, null, null);
            return kept;
        }
        cv.clear();
        cv.put(MediaStore.Files.FileColumns.IS_PENDING, 0);
        context.getContentResolver().update(uri, cv, null, null);
        // The private copy is deleted only after the published entry is complete and visible, so
        // the data exists in at least one place throughout the copy.
        file.delete();
        return uri;
    }
}
