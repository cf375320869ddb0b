/*
 * Runs one page step at a time in a single WebView and turns the WebView callbacks into a status.
 * initialize must come first: it builds the view, registers the HtmlViewer bridge and both
 * clients, and every later step reaches the view through !!. call and goBack each publish a fresh
 * CompletableDeferred in pageDone before acting, and whichever callback completes it first decides
 * the result, with a timeout as the fallback. The page HTML is then read by loading HTML_JS and
 * waiting for showHTML to complete htmlDone. Since steps share these fields, a second step started
 * before the first returns replaces its deferred, leaving the first to its timeout.
 */
package com.galveno.visual_scraper.webviewhtmlloader.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galveno.visual_scraper.webviewhtmlloader.OnPageLoadedCallback
import com.galveno.visual_scraper.webviewhtmlloader.model.AlertJS
import com.galveno.visual_scraper.webviewhtmlloader.model.Response
import com.galveno.visual_scraper.webviewhtmlloader.model.StatusCode
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Drives one WebView for WebViewHtmlLoader, on the main thread: each call loads a URL or runs a
 * "javascript:" script in it and answers when the page is done or the time is up.
 */
class WebViewManager(private val context: Context) {
    /**
     * Stays null until initialize, so call, goBack and getHtml throw if they run before it.
     */
    private var webView: WebView? = null

    // The step in progress: completed by the page callbacks, or by the request caught after goBack.
    @Volatile private var pageDone: CompletableDeferred<StatusCode>? = null
    /**
     * Set only while getHtml waits and completed from the JavaScript bridge thread, hence
     * volatile.
     */
    @Volatile private var htmlDone: CompletableDeferred<String>? = null
    /**
     * Null means any finished page ends the wait; goBack clears it for that reason.
     */
    private var onSuccessUrl: String? = null
    /**
     * Reset at the start of each call, then filled by an error callback or by the timeout.
     */
    private var msg: String? = null
    /**
     * Only the last alert of a call is kept; an earlier one is overwritten.
     */
    private var alertJS: AlertJS? = null
    private var pageUrl = ""        // the last page finished
    private var callbackUrl = ""    // the last URL a page callback reported, finished or not
    /**
     * Volatile because shouldInterceptRequest reads it off the main thread while goBack writes it.
     */
    @Volatile private var isInterceptUrl = false
    /**
     * Null until goBack catches its first request, and kept until the next goBack.
     */
    @Volatile private var requestUrl: String? = null

    /**
     * An empty string means no script runs after a finished page.
     */
    private var callbackJs = ""
    private var pageCallback: OnPageLoadedCallback? = null

    fun getWebView(): WebView? = webView

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun initialize() {
        // A repeated call keeps the existing view, its clients and its bridge.
        if (webView != null) return
        webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // The name must match window.HtmlViewer in HTML_JS and in any page script calling
            // onUserIdChanged or onUserPwdChanged.
            addJavascriptInterface(HtmlViewer(), "HtmlViewer")
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    // Recorded even for pages that never finish, so a timed-out Response still
                    // shows how far the load got.
                    callbackUrl = url
                }

                override fun onPageFinished(view: WebView, url: String) {
                    onPageLoaded(url)
                }

                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    // Subresource errors are ignored. complete on an already completed deferred
                    // does nothing, so the first outcome of a step wins.
                    if (request.isForMainFrame) {
                        msg = error.description?.toString()
                        pageDone?.complete(StatusCode.Error)
                    }
                }

                override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                    // An HTTP error page is worth the loader's retry.
                    if (request.isForMainFrame) {
                        msg = "${errorResponse.statusCode} ${errorResponse.reasonPhrase}"
                        // Example: a 503 main-frame answer sets msg to "503" plus the reason and
                        // ends the step as Retry, even if onPageFinished fires later.
                        pageDone?.complete(StatusCode.Retry)
                    }
                }

                override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                    // Runs off the main thread; after goBack the first request is caught, not blocked.
                    if (isInterceptUrl && requestUrl == null) {
                        requestUrl = request.url.toString()
                        pageDone?.complete(StatusCode.Success)
                    }
                    return null
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                    Timber.d("onJsAlert $url $message")
                    alertJS = AlertJS(url, message)
                    // Confirming lets the page script continue past the alert, and returning true
                    // suppresses the WebView's own dialog.
                    result.confirm()
                    return true
                }
            }
        }
    }

    /**
     * Loads [url] (a "javascript:" url runs in the page shown) and waits for a finished page, one
     * containing [onSuccessUrl] when given, for [userTimeOut] ms or DEFAULT_TIME_OUT. The page HTML
     * is read when [hasHtml], also after a timeout.
     */
    suspend fun call(url: String, isJs: Boolean, hasHtml: Boolean, onSuccessUrl: String?, userTimeOut: Long?): Response {
        Timber.d("call isJs=$isJs $url")
        // Per-call state is cleared so no message, alert or success filter leaks in from the
        // previous step.
        this.onSuccessUrl = onSuccessUrl
        msg = null
        alertJS = null
        // The deferred is published before loadUrl so that callbacks fired by this load find it.
        val done = CompletableDeferred<StatusCode>().also { pageDone = it }
        // A script URL gets no special handling here: the step still ends only through the page
        // callbacks or the timeout.
        webView!!.loadUrl(url)
        // withTimeoutOrNull yields null when time runs out; with userTimeOut null that happens
        // after 10000 ms and becomes TimeOut with msg "timeout".
        val statusCode = withTimeoutOrNull(userTimeOut ?: DEFAULT_TIME_OUT) { done.await() }
            ?: StatusCode.TimeOut.also { msg = "timeout" }
        // Cleared so that callbacks arriving after the return find no step to complete.
        pageDone = null
        // The HTML is read even after a timeout or an error, under its own 3000 ms limit, and is
        // null if the bridge does not answer.
        val html = if (hasHtml) getHtml() else null
        // pageUrl stays "" until some page finishes, so the requested url is reported instead;
        // afterwards it is the last finished page, which can belong to an earlier call.
        return Response(statusCode, pageUrl.ifEmpty { url }, callbackUrl, msg, alertJS, html)
    }

    /**
     * Goes back and waits for the first request this makes (kept for getRequestUrl) or a finished
     * page, at most DEFAULT_TIME_OUT.
     */
    suspend fun goBack() {
        // requestUrl and onSuccessUrl are cleared, so the first caught request or any finished
        // page ends the wait.
        requestUrl = null
        onSuccessUrl = null
        val done = CompletableDeferred<StatusCode>().also { pageDone = it }
        // Armed only after the deferred is published, so the first caught request always has a
        // step to complete.
        isInterceptUrl = true
        webView!!.goBack()
        // The outcome is ignored; the caller learns what happened from getRequestUrl, which stays
        // null if nothing was caught within 10000 ms.
        withTimeoutOrNull(DEFAULT_TIME_OUT) { done.await() }
        // Disarmed so that later requests are no longer captured.
        isInterceptUrl = false
        pageDone = null
    }

    fun getRequestUrl(): String? = requestUrl

    /**
     * Every finished page is reported to [callback] and then runs [js]; the empty call stops both.
     */
    fun setOnPageCallback(js: String, callback: OnPageLoadedCallback?) {
        // Passing "" and null stops both the script and the reports.
        callbackJs = js
        pageCallback = callback
    }

    private fun onPageLoaded(url: String) {
        Timber.d("onPageFinished $url")
        pageUrl = url
        callbackUrl = url
        // With onSuccessUrl null the let yields null, and null != false holds, so any page
        // completes the step. With onSuccessUrl "/orders", a finished ".../login" fails contains
        // and the wait goes on.
        if (onSuccessUrl?.let { url.contains(it) } != false) {
            pageDone?.complete(StatusCode.Success)
        }
        // Runs for every finished page, including pages outside any call and pages that did not
        // match onSuccessUrl.
        pageCallback?.onPageLoaded(url)
        if (callbackJs.isNotEmpty()) webView?.loadUrl(callbackJs)
    }

    private suspend fun getHtml(): String? {
        // Published before the script loads, so an early showHTML still finds it.
        val html = CompletableDeferred<String>().also { htmlDone = it }
        webView!!.loadUrl(HTML_JS)
        // Cleared afterwards, so a late showHTML is a no-op; the result is null after 3000 ms
        // without an answer.
        return withTimeoutOrNull(HTML_TIME_OUT) { html.await() }.also { htmlDone = null }
    }

    /**
     * Called from the page's JavaScript (on a background thread): the page HTML, and the id and
     * password fields that captchaCallbackJs watches.
     */
    inner class HtmlViewer {
        @JavascriptInterface
        fun showHTML(html: String) {
            // Does nothing when no read is pending.
            htmlDone?.complete(html)
        }

        @JavascriptInterface
        fun onUserIdChanged(id: String) {
            pageCallback?.onUserIdChanged(id)
        }

        @JavascriptInterface
        fun onUserPwdChanged(pwd: String) {
            pageCallback?.onUserPwdChanged(pwd)
        }
    }

    companion object {
        /**
         * Both limits are in milliseconds.
         */
        const val DEFAULT_TIME_OUT = 10000L
        const val HTML_TIME_OUT = 3000L
        /**
         * innerHTML leaves out the html element's own tag, so the script wraps it in a bare html
         * tag pair, without that element's attributes.
         */
        const val HTML_JS =
            "javascript:window.HtmlViewer.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');"
    }
}
