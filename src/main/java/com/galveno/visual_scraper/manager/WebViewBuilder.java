/*
 * Keeps an application context and an empty list of WebViewManager instances behind a lazily
 * created shared instance; getmInstance keeps the first context it receives and ignores later
 * ones.
 */
package com.galveno.visual_scraper.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WebViewBuilder {
    private Context context;
    private List<WebViewManager> managers = new ArrayList<>();

    private static WebViewBuilder mInstance;

    public static WebViewBuilder getmInstance(Context context) {
        synchronized (WebViewBuilder.class) {
            if (mInstance == null) {
                mInstance = new WebViewBuilder(context);
            }
        }
        return mInstance;
    }

    public WebViewBuilder(Context context) {
        this.context = context;
    }
}
