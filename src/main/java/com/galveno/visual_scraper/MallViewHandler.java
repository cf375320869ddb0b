/*
 * Callbacks a scraper uses to hand a mall's WebView to the host UI, report progress and
 * captcha-login results, and get a Context.
 */
package com.galveno.visual_scraper;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public interface MallViewHandler {
    void setWebView(int mallId, WebView webView,  int isVisible);
    void notifyInProgressStatus(String msg);
    void onCaptchaLoginSuccess(int mallId, String id, String pwd);
    @NonNull
    Context getContext();
}
