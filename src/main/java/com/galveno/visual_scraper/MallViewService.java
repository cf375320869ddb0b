/*
 * Lets callers hand over a WebView with a visibility value and report progress text.
 */
package com.galveno.visual_scraper;

import android.webkit.WebView;

public interface MallViewService {
    void setWebView(WebView webView, int visibility);
    void notifyInProgressStatus(String msg);
}
