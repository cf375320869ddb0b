/*
 * Scrapes a shopping mall's order history by driving a WebView to log in and reach the order list,
 * then fetching three pages of order JSON over HTTP with the WebView's cookies. load runs login
 * and order collection in sequence, while signIn and scrapOrder run each half alone. scrapOrder
 * depends on a session cookie left in CookieManager by an earlier login. The public methods and
 * login share scrapingResult: login records its outcome there before throwing, and the callers'
 * catch blocks return whatever it holds. Every URL, selector and script template comes from the
 * rule object read from an asset at construction.
 */
package com.galveno.visual_scraper.market

import android.content.Context
import android.view.View
import android.webkit.CookieManager

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.galveno.commerce.domain.vo.CommerceId
import com.galveno.visual_scraper.MallViewHandler
import com.galveno.visual_scraper.api.ApiService
import com.galveno.visual_scraper.api.ApiServiceImpl
import com.galveno.visual_scraper.market.dto.MarketResult
import com.galveno.visual_scraper.market.dto.OrderItem
import com.galveno.visual_scraper.market.dto.ScrapingCode
import com.galveno.visual_scraper.market.dto.coupang.CoupangOrderDto
import com.galveno.visual_scraper.market.dto.coupang.CoupangProduct
import com.galveno.visual_scraper.market.dto.coupang.CoupangRule
import com.galveno.visual_scraper.market.util.Utils
import com.galveno.visual_scraper.shared.util.getValue
import com.galveno.visual_scraper.webviewhtmlloader.OnPageLoadedCallback
import com.galveno.visual_scraper.webviewhtmlloader.WebViewLoader
import com.galveno.visual_scraper.webviewhtmlloader.model.StatusCode
import com.galveno.visual_scraper.webviewhtmlloader.model.WebViewResponse

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.jsoup.Jsoup

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

class Coupang(
    private val webViewHtmlLoader: WebViewLoader,
    override val key: MarketKey,
    override val context: Context,
    override val mallViewHandler: MallViewHandler?
) : Market {

    /**
     * Holds every URL, CSS selector and script template used below; it is loaded once in init and
     * never reassigned.
     */
    private var rule: CoupangRule
    /**
     * Written by login before it throws, so the swallowing catch blocks in the public methods
     * still return the real failure reason.
     */
    private var scrapingResult: MarketResult = MarketResult(ScrapingCode.UnknownError)

    /**
     * Set by login and overwritten by the captcha page callbacks; read only when a captcha login
     * succeeds, to report the credentials that actually worked.
     */
    private var userId = ""
    private var userPwd = ""

    private val apiService = createApiService()

    /**
     * BASIC logging prints only request and response lines, not headers, so the Cookie header sent
     * by call is not logged.
     */
    private fun createApiService(): ApiServiceImpl {
        return ApiServiceImpl(
            Retrofit.Builder()
                .client(
                    OkHttpClient.Builder()
                        .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                        .build()
                ).baseUrl("https://commerce.galveno.kr/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
                .create(ApiService::class.java)
        )
    }

    init {
        // Parsed as the whole rule set; the file name is the only link between this class and its
        // configuration.
        val marketRule = Utils.getJsonDataFromAsset(context, "coupang_rules.json") ?: ""
        rule = Gson().fromJson(marketRule, CoupangRule::class.java)
    }

    /**
     * Runs on Main because the WebView loader drives a WebView, which must be used on the UI
     * thread. Every exception is swallowed, so the caller gets whatever scrapingResult held last.
     * That starts as UnknownError; a failure after a successful login is UnknownError too.
     */
    override suspend fun load(id: String, password: String): MarketResult = withContext(Dispatchers.Main) {
        Timber.i("load"    )
        // Reset first so a Success left by an earlier run is never returned for this one.
        scrapingResult = MarketResult(ScrapingCode.UnknownError)
        try {
            login(id, password)
            val orderListUrl = order()
            val parsedResults = parsing(orderListUrl)
            val orderItems = filter(parsedResults)
            scrapingResult = toResult(orderItems)
        } catch (e: Exception) {
            // Success here means login passed and a later step threw; that result would otherwise
            // be reported as success, so it is downgraded. Failure codes set by login are kept.
            if (scrapingResult.code == ScrapingCode.Success) scrapingResult = MarketResult(ScrapingCode.UnknownError)
        }
        Timber.d("load 응답값: $scrapingResult")
        scrapingResult
    }

    override suspend fun signIn(id: String, password: String): MarketResult? = withContext(Dispatchers.Main) {
        scrapingResult = MarketResult(ScrapingCode.UnknownError)
        try {
            // login already stores its failure code before throwing, so the empty catch loses
            // nothing.
            login(id, password)
        } catch (e: Exception) {
        }
        Timber.d("signIn 응답값: $scrapingResult")
        scrapingResult
    }

    override suspend fun scrapOrder(): MarketResult? = withContext(Dispatchers.Main) {
        // Nothing logs in here. parsing and filter turn their own errors into empty lists, so an
        // expired session can still yield Success with no orders.
        scrapingResult = MarketResult(ScrapingCode.UnknownError)
        try {
            val orderListUrl = order()
            val parsedResults = parsing(orderListUrl)
            val orderItems = filter(parsedResults)
            scrapingResult = toResult(orderItems)
        } catch (e: Exception) {
        }
        Timber.d("load 응답값: $scrapingResult")
        scrapingResult
    }


    /**
     * Opens the login page without cache, runs the credential script with the success URL passed
     * to the loader, then classifies the response. The plain Exception on failure only stops the
     * caller's sequence.
     */
    private suspend fun login(id: String, password: String) {
        userId = id
        userPwd = password
        checkLoginHtml(
            getValue(webViewHtmlLoader.noCache()
                .go(rule.loginUrl)
                .go(
                    getLoginUrl(id, password), true, rule.loginSuccessUrl
                ).load())
        ).let {
            if (it.code == ScrapingCode.Success) {
                scrapingResult = MarketResult(ScrapingCode.Success)
            } else {
                scrapingResult = MarketResult(it.code, it.msg)
                throw Exception()
            }
        }
    }

    /**
     * Opens the order page, runs the rule's action script, waits 500 ms, goes back, waits again,
     * then goes to "list". The URL of the final response becomes the base for paging in parsing.
     */
    private suspend fun order(): String {
        return getValue(
            webViewHtmlLoader
                .noCache()
                .go(rule.orderUrl)
                .go(rule.orderJsForAction)
                .delayTime(500)
                .back(true)
                .delayTime(500)
                .go("list")
                .load()
        ).url
    }

    private suspend fun parsing(url: String?): List<CoupangProduct> =
        withContext(Dispatchers.IO) {

            return@withContext try {
                // A null URL falls into the catch and yields an empty list.
                if (url == null) throw Exception()
                // Requests only page indices 0 to 2; for base U the first is
                // "U?orderType=ALL&pageIndex=0".
                val urls = (0..2).map { "$url?orderType=ALL&pageIndex=$it" }
                Timber.i("WEBTEST urls%s", urls)

                val results = urls.map { url ->
                    async {
                        // Takes the cookie from the WebView's store so the HTTP request shares the
                        // session the WebView logged in with.
                        val cookie = CookieManager.getInstance().getCookie(url)
                        return@async call(url, cookie)
                    }
                }.awaitAll()
                // Pages without cookies return null and are skipped; the remaining product lists
                // are concatenated in page order.
                results.mapNotNull { it?.let { loadParsedData(it) } }.flatten()
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }

    private suspend fun call(url: String, cookies: String?): CoupangOrderDto? =
        withContext(Dispatchers.IO) {
            // No cookie means no session, so no request is sent.
            if (cookies == null) return@withContext null
            val headers = hashMapOf<String, String>()
            headers["Cookie"] = cookies.trim()
            apiService.get(url, headers).also {
                Timber.i("cookie result$it")
            }
        }

    /**
     * Flattens order, then delivery group, then product into one record per product, copying
     * title, order time and order id from the order onto each. The done flag is null when a group
     * has no tracking, which orderStateFilter reads as cancelled. Any exception empties only this
     * page's list.
     */
    private fun loadParsedData(orderDto: CoupangOrderDto): List<CoupangProduct> {
        return try {
            val parseResults =
                orderDto.pageProps.domains.desktopOrder.orderList.flatMap { order ->
                    order.deliveryGroupList.flatMap { group ->
                        group.productList.map { product ->
                            CoupangProduct(
                                key,
                                order.title,
                                product.productName,
                                product.productId,
                                product.vendorItemId,
                                product.quantity,
                                product.imagePath,
                                order.orderedAt,
                                order.orderId.toString(),
                                product.originalPaymentPrice,
                                product.unitPrice,
                                group.tracking?.done
                            )
                        }
                    }
                }
            Timber.d("WEBTEST parseResults $parseResults")
            Timber.i("WEBTEST breaparseResultsk%s", parseResults.size)
            parseResults
        } catch (e: Exception) {
            Timber.d("parseResults $e")
            return emptyList()
        }
    }

    /**
     * One item that throws while converting empties the whole list, since the try wraps the entire
     * map.
     */
    private fun filter(parseResults: List<CoupangProduct>): List<OrderItem> {
        return try {
            val results = parseResults.map {
                OrderItem(
                    key,
                    it.productId.toString(),
                    it.productName,
                    toDate(it.orderDate),
                    it.orderNum,
                    it.orderPrice.toDouble(),
                    it.unitPrice.toDouble(),
                    it.quantity,
                    it.imgUrl,
                    optionFilter(it.title),
                    orderStateFilter(it.isDoneOrderState),
                    makeOrderLink(it.orderNum),
                    makeProductLink(it.productId.toString(), it.vendorItemId.toString())
                )
            }
            Timber.i("filter $results")
            results
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: captcha image, attempt-limit modal,
     * failure message, id error, HTML under 50 characters, PIN selection redirect, then the
     * loader's own status. For example, a page whose captcha element has src "c.png" gives
     * CaptchaError carrying "c.png" and shows the WebView.
     */
    private fun checkLoginHtml(response: WebViewResponse): MarketResult {
        Timber.d("checkLoginHtml rule ${response.isSuccess}")
        Timber.d("checkLoginHtml url ${response.url}")
        Timber.d("checkLoginHtml url ${response.callbackUrl}")
        return if (response.html != null) {
            val doc = Jsoup.parse(response.html)
            val captchaImgSrc =
                doc.select(rule.captcha)
                    .attr("src")
            Timber.d("WEBTEST captcha $captchaImgSrc")
            if (captchaImgSrc.isNotEmpty()) {
                onCaptchaResult()
                MarketResult(ScrapingCode.CaptchaError, captchaImgSrc)
            } else {
                Timber.d("WEBTEST captcha  false")
                Timber.d("WEBTEST captcha2 ${rule.captchaSecond}")
                val attemptLimitText = doc.select(".attempt-limitation-modal__body").text()
                Timber.d("WEBTEST captcha2 $attemptLimitText")
                if (attemptLimitText.isNotEmpty()) {
                    onCaptchaResult()
                    // captchaImgSrc is always empty on this branch. Only the WebView is carried to
                    // the caller here.
                    MarketResult(ScrapingCode.CaptchaError, captchaImgSrc, webViewHtmlLoader.getWebView())
                } else {
                    Timber.d("WEBTEST captcha2  false")
                    val loginFailText =
                        doc.select(rule.loginFailMessage)
                            .text()
                    Timber.d("WEBTEST errorMsg $loginFailText")
                    if (loginFailText.isNotEmpty()) {
                        MarketResult(ScrapingCode.IdOrPwdError, loginFailText)
                    } else {
                        val idErrorMsg = doc.select(rule.idError).text()
                        Timber.d("WEBTEST idErrorMsg $idErrorMsg")
                        if (idErrorMsg.isNotEmpty()) {
                            MarketResult(ScrapingCode.IdOrPwdError, idErrorMsg)
                        } else if (response.html.length < 50) {
                            MarketResult(ScrapingCode.IdOrPwdError, idErrorMsg)
                        } else {
                            // A redirect to the PIN selection page needs the user, so it is
                            // handled like a captcha and the WebView is shown.
                            if (response.callbackUrl.contains("https://login.coupang.com/login/pincode/select")) {
                                onCaptchaResult()
                                return MarketResult(ScrapingCode.CaptchaError, "")
                            }
                            if (response.isSuccess) {
                                MarketResult(ScrapingCode.Success, "", results = emptyList())
                            } else {
                                Timber.d("checkLoginHtml callbackUrl ${response.callbackUrl}")
                                Timber.d("checkLoginHtml loginSuccessUrl ${rule.loginSuccessUrl}")
                                // If the loader reports a non-success status but the callback URL
                                // already contains the success URL, the login still counts; any
                                // other non-success becomes NetworkError with the loader's
                                // message.
                                val code = if(response.code != StatusCode.Success && response.callbackUrl.contains(rule.loginSuccessUrl)) ScrapingCode.Success else ScrapingCode.NetworkError
                                MarketResult(code, response.msg ?: "", results = emptyList())
                            }
                        }
                    }
                }
            }
        } else {
            // Without HTML the selector checks are skipped and only the URL and status rules from
            // the end of the HTML branch apply.
            if (response.callbackUrl.contains("https://login.coupang.com/login/pincode/select")) {
                onCaptchaResult()
                return MarketResult(ScrapingCode.CaptchaError, "")
            } else {
                if (response.isSuccess) {
                    MarketResult(ScrapingCode.Success, "", results = emptyList())
                } else {
                    Timber.d("checkLoginHtml callbackUrl ${response.callbackUrl}")
                    Timber.d("checkLoginHtml loginSuccessUrl ${rule.loginSuccessUrl}")
                    val code = if(response.code != StatusCode.Success && response.callbackUrl.contains(rule.loginSuccessUrl)) ScrapingCode.Success else ScrapingCode.NetworkError
                    MarketResult(code, response.msg ?: "", results = emptyList())
                }
            }
        }
    }

    /**
     * Shows the WebView through mallViewHandler so the user can solve the challenge, and registers
     * the rule's callback script. With a null handler nothing is shown, but the callback is still
     * registered.
     */
    private fun onCaptchaResult() {
        mallViewHandler?.setWebView(CommerceId.Coupang.onlineId!!, webViewHtmlLoader.getWebView(), View.VISIBLE )
        webViewHtmlLoader.onPageCallback(
            rule.captchaCallbackJs, object : OnPageLoadedCallback {
                override fun onPageLoaded(url: String) {
                    Timber.d("WEBTEST onPageLoaded $url")
                    Timber.d("WEBTEST rule.loginSuccessUrl ${rule}.loginSuccessUrl")
                    Timber.d("WEBTEST rule.userId $userId")

                    // Fires on each page load; only a URL containing the success URL hides the
                    // view, reports the login and clears the callback through the no-argument
                    // onPageCallback.
                    if (url.contains(rule.loginSuccessUrl)) {
                        mallViewHandler?.setWebView(
                            CommerceId.Coupang.onlineId!!, webViewHtmlLoader.getWebView(), View.GONE)
                        mallViewHandler?.onCaptchaLoginSuccess(CommerceId.Coupang.onlineId!!, userId, userPwd)
                        webViewHtmlLoader.onPageCallback()
                    }
                }

                // Values the user types in the WebView replace those given to login, so the
                // success report carries the credentials that were actually used.
                override fun onUserIdChanged(id: String) {
                    userId = id
                }

                override fun onUserPwdChanged(pwd: String) {
                    userPwd = pwd
                }

            }
        )
    }

    private fun getLoginUrl(id: String, password: String): String {
        // The template takes two arguments, the id and then the password, both escaped before
        // insertion.
        return String.format(rule.loginJs, escapeJsString(id), escapeJsString(password))
    }

    private fun escapeJsString(value: String): String {
        val builder = StringBuilder(value.length)
        for (c in value) {
            if (c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9') {
                builder.append(c)
            } else {
                builder.append(String.format(Locale.US, "\\u%04x", c.toInt()))
            }
        }
        return builder.toString()
    }

    /**
     * Always Success, even when orderItems is empty because fetching or parsing failed.
     */
    private fun toResult(orderItems: List<OrderItem>): MarketResult {
        val marketResult = MarketResult(ScrapingCode.Success, "success", results = orderItems)
        Timber.d("results " + marketResult.results)
        return marketResult
    }

    private fun toDate(timestamp: Long): String {
        // Date takes epoch milliseconds, and the pattern is applied in the device's default time
        // zone, so 0 gives 1970-01-01 09:00:00 on a device set to Korean time.
        return SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.KOREA
        ).format(Date(timestamp))
    }

    /**
     * true maps to the delivered label, false to in transit and null (no tracking) to cancelled.
     */
    private fun orderStateFilter(isDoneOrderState: Boolean?): String {
        return if (isDoneOrderState != null) {
            if (isDoneOrderState) {
                "배송 완료"
            } else {
                "배송중"
            }
        } else {
            "취소 완료"
        }
    }

    /**
     * Returns the text after the first comma. With no comma, indexOf gives -1 and the start
     * becomes 0, so the whole title is returned. "A, B" yields " B" with its leading space kept.
     */
    private fun optionFilter(title: String): String = title.substring(title.indexOf(",") + 1)

    private fun makeOrderLink(orderId: String): String {
        // The rule template takes the order number as its only argument.
        return String.format(rule.orderLink, orderId)
    }

    private fun makeProductLink(productId: String, vendorItemId: String): String {
        // Arguments go in the order product id, then vendor item id, to match the template.
        return String.format(rule.productLink, productId, vendorItemId)
    }

    /**
     * Unlike the other loader chains this one does not call noCache. The response is ignored, and
     * neither scrapingResult nor the stored credentials are cleared.
     */
    override suspend fun logOut() {
        Timber.i("LOGOUT")
        Timber.i("LOGOUT" + rule.loginSuccessUrl)
        Timber.i("LOGOUT" + rule.logout)
        getValue(
            webViewHtmlLoader.
            go(rule.loginSuccessUrl)
                .go(rule.logout, true)
                .load())
    }
}
