/*
 * Pairs a WebView with a shown flag and a source string.
 */
package com.galveno.visual_scraper.webviewhtmlloader.model

import android.webkit.WebView

data class WebViewCallback(
    val webView: WebView,
    val isShown: Boolean,
    val from: String
)
