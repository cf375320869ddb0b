/*
 * Declares how a crawler reports a result, a failure, or a WebView to show.
 */
package com.galveno.visual_scraper.crawler;

import android.webkit.WebView;

public interface CrawlerCallback {
    void onComplete(String result);
    void onFail(String msg);
    void addView(WebView webView, int height);
}
