package com.just.agentweb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the intent's "url" in one WebView under the action bar. inst is the open instance.
 */
public class CommonActivity extends Activity {

    public static CommonActivity inst;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
        setInst(true);
    }

    @Override
    protected void onDestroy() {
        setInst(false);
        super.onDestroy();
    }

    /**
     * Sets or clears this class's own inst, so a subclass never shows up here.
     */
    protected void setInst(boolean open) {
        if (open) {
            inst = this;
        } else if (inst == this) {
            inst = null;
        }
    }

    /**
     * Called on the game's thread: the WebView is reached on the UI thread.
     */
    public void loadUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Calls the page's JavaScript function of that name.
     */
    public void quickCallJs(final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(name + "()", null);
            }
        });
    }
}
