/*
 * Declares a chainable WebView loader whose setup calls return WebViewLoader or WebViewHtmlLoader,
 * and whose suspending load() yields a Result wrapping a WebViewResponse.
 */
package com.galveno.visual_scraper.webviewhtmlloader

import android.webkit.WebView
import com.galveno.visual_scraper.shared.util.Result
import com.galveno.visual_scraper.webviewhtmlloader.model.WebViewResponse

interface WebViewLoader {

    fun getWebView(): WebView?

    fun skipDelay(): WebViewLoader

    fun go(
        url: String,
        isScrappingPage: Boolean = false,
        onSuccessUrl: String? = null,
        userTimeOut: Long? = null
    ): WebViewHtmlLoader
    fun delayTime(time: Long): WebViewHtmlLoader
    fun noCache(): WebViewHtmlLoader
    fun back(isInterceptUrl: Boolean): WebViewLoader
    fun onPageCallback(
        callbackJs: String = "",
        callback: OnPageLoadedCallback? = null
    ): WebViewLoader

    /**
     * Suspending, so callers must invoke it from a coroutine or another suspend function.
     */
    suspend fun load(): Result<WebViewResponse>
}
