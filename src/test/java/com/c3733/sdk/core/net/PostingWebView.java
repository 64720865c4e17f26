package com.c3733.sdk.core.net;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Test shadow: Robolectric's WebView loads nothing; this one remembers what was posted. */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {

    public String postedUrl;
    public byte[] postedData;
    public int posts;

    /**
     * Records instead of loading, so tests can wait on posts and compare the URL and body.
     */
    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
        posts++;
    }
}
