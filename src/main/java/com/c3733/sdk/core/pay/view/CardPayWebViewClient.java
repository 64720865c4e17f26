/*
 * Drives the card-payment WebView for its owning view. A loading toast is shown when each page
 * starts and dismissed when it finishes, and the cache mode is picked from current network
 * availability. Links either keep loading in the page or are handed to the owner's payment-app
 * launcher.
 */
package com.c3733.sdk.core.pay.view;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.util.ToastHelper;

/**
 * 卡支付网页的加载处理
 *
 */
final class CardPayWebViewClient extends WebViewClient {

    private ShengFuCardPayView owner;

    CardPayWebViewClient(ShengFuCardPayView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ToastHelper.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ToastHelper.showText(owner.getContext(), "加载中...");

        // With no network, the owner's webView uses cached copies even if they are stale, so a
        // page seen before can still render; otherwise normal cache rules apply.
        if (CommonUtils.isNetworkAvailable(owner.getContext())) {
            owner.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            owner.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL whose text begins with "http", so both http and https, stays in this WebView;
        // every other scheme stops the current load and goes to owner.openPayApp. Both branches
        // return true, so the WebView never handles the URL on its own.
        if (url.startsWith("http")) {
            view.loadUrl(url);
            return true;
        } else {
            view.stopLoading();
            owner.openPayApp(url);
            return true;
        }
    }
}
