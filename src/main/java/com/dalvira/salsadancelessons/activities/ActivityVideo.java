/*
 * Plays one video in a full-screen WebView, with JavaScript enabled, by loading Vimeo's player
 * page for the "VideoID" intent extra.
 */
package com.dalvira.salsadancelessons.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class ActivityVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // If the extra is missing, concatenation yields a URL ending in "null".
        webView.loadUrl("https://player.vimeo.com/video/" + getIntent().getStringExtra("VideoID"));
    }
}
