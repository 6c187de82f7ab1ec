/*
 * Shows WhatsApp Web in a full-screen WebView using a desktop user agent, with JavaScript and DOM
 * storage turned on. Downloads go to JavaScriptInterface through a script URL. File inputs open
 * the system picker, whose pick comes back through onActivityResult to the stored
 * filePathCallback.
 */
package com.alravik.clonappmessenger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {
    public static final String WHATSAPP_WEB = "https://web.whatsapp.com/";
    /**
     * Replaces the WebView's own user agent string for every request this page makes.
     */
    public static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
    /**
     * Request code sent with the picker and matched in onActivityResult. Both places must use this
     * same constant.
     */
    public static final int FILE_CHOOSER = 1001;

    public WebView webView;
    /**
     * Set by onShowFileChooser and cleared by onActivityResult. It is null whenever no file pick
     * is pending.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage is off by default in WebView, and the page's localStorage needs it.
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(DESKTOP_USER_AGENT);

        // Makes the object visible to page scripts under the name Android.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        //blob downloads are read by the page's script, which hands the data to JavaScriptInterface
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                webView.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            //camera and microphone for voice notes and pictures
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }

            //attachments: the system picker chooses the file
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // Returning true tells WebView the callback will be answered later. It must then
                // be called once, which onActivityResult does.
                startActivityForResult(Intent.createChooser(intent, "Choose a file"), FILE_CHOOSER);
                return true;
            }
        });
        webView.loadUrl(WHATSAPP_WEB);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check skips results that arrive when no pick is pending.
        if (requestCode == FILE_CHOOSER && filePathCallback != null) {
            Uri picked = resultCode == RESULT_OK && data != null ? data.getData() : null;
            // A cancelled pick or missing data passes null, which WebView treats as no file
            // chosen. Clearing the field afterwards lets the next file input start fresh.
            filePathCallback.onReceiveValue(picked == null ? null : new Uri[]{picked});
            filePathCallback = null;
        }
    }
}
