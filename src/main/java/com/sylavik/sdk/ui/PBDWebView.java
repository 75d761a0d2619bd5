package com.sylavik.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web view: pages open inside it with JavaScript on.
 */
public class PBDWebView extends WebView {

    public PBDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        setWebViewClient(new WebViewClient());
    }
}
