/*
 * Queues navigation steps (page or script URLs, back navigations and fixed pauses) through chained
 * builder calls, then replays them in order on the main thread through a WebViewManager and wraps
 * the last step's response in a Result. The step queue and the retry and skip-delay fields are
 * shared between the builder calls and load, so steps must be queued before load is called. Load
 * clears the queue and the WebView cache in its finally block, so each built sequence runs once.
 * One timeout bounds the whole replay.
 */
package com.galveno.visual_scraper.webviewhtmlloader

import android.webkit.WebView
import com.galveno.visual_scraper.market.dto.Back
import com.galveno.visual_scraper.shared.util.Result
import com.galveno.visual_scraper.webviewhtmlloader.model.Response
import com.galveno.visual_scraper.webviewhtmlloader.model.ScrapingUrl
import com.galveno.visual_scraper.webviewhtmlloader.model.StatusCode
import com.galveno.visual_scraper.webviewhtmlloader.model.WebViewResponse
import com.galveno.visual_scraper.webviewhtmlloader.util.WebViewManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class WebViewHtmlLoader(private val webViewManager: WebViewManager)
    : WebViewLoader {
    /**
     * Holds ScrapingUrl, Long and Back entries in insertion order; loadUrls dispatches on their
     * runtime type and passes over anything else.
     */
    private val scrapings = mutableListOf<Any>()
    /**
     * Milliseconds allowed for the whole load, covering all steps, retries and delays together.
     */
    private var timeOutPeriod = 30000L
    private var retryCnt = 1
    /**
     * Reset to 0 at each ScrapingUrl step; with retryCnt 1, a step is called at most twice.
     */
    private var currentCnt = 0
    private var isSkipDelay = false

    override fun getWebView(): WebView? = webViewManager.getWebView()

    override fun skipDelay(): WebViewHtmlLoader {
        isSkipDelay = true
        return this
    }

    override fun noCache(): WebViewHtmlLoader {
        // no-op
        return this
    }

    override fun back(isInterceptUrl: Boolean): WebViewHtmlLoader {
        scrapings.add(Back(isInterceptUrl))
        return this
    }

    override fun onPageCallback(callbackJs: String,
                                callback: OnPageLoadedCallback?): WebViewHtmlLoader {
        webViewManager.setOnPageCallback(callbackJs, callback)
        return this
    }

    override fun go(url: String,
                    isScrappingPage: Boolean,
                    onSuccessUrl: String?,
                    userTimeOut: Long?): WebViewHtmlLoader {
        // An empty url adds no step; a url containing "javascript:" is flagged as script rather
        // than a page to load.
        if (url.isNotEmpty()) {
            scrapings.add(ScrapingUrl(url, url.contains("javascript:"), isScrappingPage, onSuccessUrl, userTimeOut))
        }
        return this
    }

    override fun delayTime(time: Long): WebViewHtmlLoader {
        scrapings.add(time)
        return this
    }

    override suspend fun load(): Result<WebViewResponse> {
        // WebView must be used from the main thread, so the whole replay runs on Dispatchers.Main.
        return withContext(Dispatchers.Main) {
            try {
                webViewManager.initialize()
                withTimeout(timeOutPeriod) {
                    val response = loadUrls()
                    Result.Success(WebViewResponse(response.statusCode,
                            response.url,
                            response.callbackUrl,
                            response.msg,
                            response.alertJS,
                            response.html
                    ))
                }
            } catch (ex: Exception) {
                // A timeout arrives here as TimeoutCancellationException, which is an Exception,
                // so it becomes Result.Error.
                Result.Error(ex)
            } finally {
                clearWebViewHtmlLoader()
            }
        }
    }

    private suspend fun loadUrls(): Response {
        // Returned as is when the queue holds no ScrapingUrl step.
        var result = Response(StatusCode.Success, "", "")
        var requestUrl: String? = null
        scrapings.forEach {
            when (it) {
                is ScrapingUrl -> {
                    // each step has its own retries
                    currentCnt = 0
                    // after an intercepted back, the captured request url replaces the path
                    result = requestUrl?.let { requestUrl ->
                        call(it.copy(path = requestUrl))
                    } ?: run {
                        call(it)
                    }
                    if (!isSkipDelay) {
                        delay(DEFAULT_DELAY)
                    }
                    if (result.statusCode != StatusCode.Success) {
                        // forEach is inline, so this return leaves loadUrls itself and skips all
                        // remaining steps.
                        return result
                    }
                }
                is Long -> {
                    delay(it)
                }
                is Back -> {
                    webViewManager.goBack()
                    if (it.isInterceptUrl) {
                        // Once set, requestUrl replaces the path of every later ScrapingUrl step,
                        // not only the next one.
                        requestUrl = webViewManager.getRequestUrl()
                        Timber.d("WEBTEST requestUrl $requestUrl")
                    }
                }
            }
        }
        return result
    }

    private suspend fun call(step: ScrapingUrl): Response {
        val response = webViewManager.call(
                step.path,
                step.isJs,
                step.hasHtml,
                step.onSuccessUrl,
                step.userTimeOut)

        if (response.statusCode == StatusCode.Retry) {

            // Exhausted retries are reported as Success, so the sequence continues; with retryCnt
            // 1, a first Retry raises currentCnt to 1, and a second Retry is returned as Success.
            if (currentCnt >= retryCnt) {
                return response.copy(statusCode = StatusCode.Success)
            }

            if (!isSkipDelay) {
                delay(DEFAULT_DELAY)
            }
            currentCnt++
            return call(step)
        } else {
            return response
        }
    }

    private fun clearWebViewHtmlLoader() {
        webViewManager.getWebView()?.clearCache(true)
        scrapings.clear()
    }

    companion object {
        /**
         * Milliseconds waited after each url step and before each retry, unless skipDelay was
         * called.
         */
        const val DEFAULT_DELAY = 500L
    }

}
