/*
 * Shows a web page in a WebView with JavaScript and DOM storage turned on and media allowed to
 * play without a tap, and answers the page's requests for device resources. A request is granted
 * in full when its origin's host matches the host of the start URL, ignoring letter case;
 * otherwise it is denied.
 */
package com.cyralia.surveyapp.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralia.surveyapp_revamp.R;

/**
 * Opens the "url" extra in a WebView (claim intimation, video survey) and lets pages of the url's
 * host use the camera and microphone.
 */
public class CameraWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_web_view);

        final String url = getIntent().getStringExtra("url");
        WebView webView = (WebView) findViewById(R.id.camera_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Links stay inside this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                Uri origin = request.getOrigin();
                // A missing extra leaves start null, so every permission request is then denied. A
                // different host, including a subdomain, is denied too, while scheme and port are
                // not compared.
                Uri start = url == null ? null : Uri.parse(url);
                if (start != null && origin != null && start.getHost() != null
                        && start.getHost().equalsIgnoreCase(origin.getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });
        webView.loadUrl(url);
    }
}
