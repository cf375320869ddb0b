package com.galveno.visual_scraper;

import android.webkit.WebView;

/**
 * Receives the WebView a mall scrape runs in, plus progress text to show.
 */
public interface MallViewService {
    void setWebView(WebView mWebView, int crud);
    void notifyInProgressStatus(String msg);
}
