/*
 * Shows a web page inside the app. onCreate enables the up button, turns on JavaScript and sets a
 * plain WebViewClient so links open in this WebView rather than in an outside browser, then loads
 * whatever address() returns. Subclasses change the page only by overriding address.
 */
package com.vellalia.tiu;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 网页：在本页打开 "lj" 给出的网址。
 */
public class WbActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        WebView webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(address());
    }

    /** 要打开的网址。 */
    protected String address() {
        // Reads the "lj" extra; a subclass may build the address from other extras instead, as
        // WbFdfActivity does.
        return getIntent().getStringExtra("lj");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
