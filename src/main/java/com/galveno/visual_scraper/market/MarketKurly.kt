/*
 * Signs a user in to a shopping mall through a WebView loader, opens the order history page and
 * turns its HTML into order items. Every URL, CSS selector, script and date pattern comes from a
 * rule read from the market_rules.json asset. The public suspend methods switch to the main
 * dispatcher and chain the private steps login, order, parsing, filter and toResult. Each step
 * stores its failure code in the shared scrapingResult field and then throws a bare exception, so
 * the caller's catch returns whatever code that step left. When a captcha page appears, the
 * loader's WebView is shown through mallViewHandler, and a page callback waits for the user to
 * finish.
 */
package com.galveno.visual_scraper.market

import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galveno.commerce.domain.vo.CommerceId
import com.galveno.visual_scraper.MallViewHandler
import com.galveno.visual_scraper.market.dto.MarketKurlyRule
import com.galveno.visual_scraper.market.dto.MarketResult
import com.galveno.visual_scraper.market.dto.OrderItem
import com.galveno.visual_scraper.market.dto.ScrapingCode
import com.galveno.visual_scraper.market.util.Utils
import com.galveno.visual_scraper.market.util.toPrice
import com.galveno.visual_scraper.shared.util.Result
import com.galveno.visual_scraper.shared.util.getValue
import com.galveno.visual_scraper.webviewhtmlloader.OnPageLoadedCallback
import com.galveno.visual_scraper.webviewhtmlloader.WebViewLoader
import com.galveno.visual_scraper.webviewhtmlloader.model.StatusCode
import com.galveno.visual_scraper.webviewhtmlloader.model.WebViewResponse
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import timber.log.Timber

/**
 * key is stamped into every OrderItem. mallViewHandler may be null, and then showing, hiding and
 * reporting the captcha WebView are all skipped.
 */
class MarketKurly(
    private val webViewHtmlLoader: WebViewLoader,
    override val key: MarketKey,
    override val context: Context,
    override val mallViewHandler: MallViewHandler?
) : Market {

    /**
     * Credentials from the latest login call. The captcha callbacks overwrite them when the user
     * edits the fields, and the captcha success report sends these current values.
     */
    private var userId: String = ""
    private var userPwd: String = ""

    private var rule: MarketKurlyRule
    /**
     * Shared result slot written by login, order and the public methods. load, signIn and
     * scrapOrder each reset it to UnknownError first, so a code from an earlier call is not
     * returned.
     */
    private var scrapingResult: MarketResult

    init {
        // The rule is parsed once per instance, so changes to the asset only reach instances
        // created afterwards.
        val marketRule = Utils.getJsonDataFromAsset(context, "market_rules.json") ?: ""
        rule = Gson().fromJson(marketRule, MarketKurlyRule::class.java)
        scrapingResult = MarketResult(ScrapingCode.UnknownError)
    }


    override suspend fun load(id: String, password: String): MarketResult {
        return withContext(Dispatchers.Main) {
            scrapingResult = MarketResult(ScrapingCode.UnknownError)
            try {


                // login throws when the sign-in check fails. This skips order scraping and leaves
                // the login's code, such as IdOrPwdError or CaptchaError, in scrapingResult.
                login(id, password)

                val html = order()
                val parsedData = parsing(html)
                val orderItems = filter(parsedData)
                scrapingResult = toResult(orderItems)

            } catch (e: Exception) {
                Timber.i(e)
                // An exception from order, parsing or filter after a successful login would
                // otherwise return the Success that login stored. Steps that set their own code,
                // such as NetworkError, keep it.
                if (scrapingResult.code == ScrapingCode.Success) scrapingResult = MarketResult(ScrapingCode.UnknownError)
            }

            scrapingResult.also { Timber.d("load 응답값: $it") }
        }


    }

    override suspend fun signIn(id: String, password: String): MarketResult {
        return withContext(Dispatchers.Main) {
            scrapingResult = MarketResult(ScrapingCode.UnknownError)
            try {
                // The exception is dropped because login stores its code before throwing. If the
                // loader itself throws first, the reset UnknownError is returned.
                login(id, password)
            } catch (e: Exception) {
            }

            scrapingResult.also { Timber.d("signIn 응답값: $it") }
        }
    }

    override suspend fun scrapOrder(): MarketResult {
        return withContext(Dispatchers.Main) {
            scrapingResult = MarketResult(ScrapingCode.UnknownError)
            try {
                // Runs the same order pipeline as load without logging in. A caught exception
                // keeps the code order stored, or the reset UnknownError.
                val html = order()
                val parsedData = parsing(html)
                val orderItems = filter(parsedData)
                scrapingResult = toResult(orderItems)

            } catch (e: Exception) {
            }
            scrapingResult.also { Timber.d("load 응답값: $it") }
        }
    }

    override suspend fun logOut() {
        Timber.i("LOGOUT")
        Timber.i("LOGOUT" + rule.baseUrl)
        Timber.i("LOGOUT" + rule.logout)
        // Visits the base page, then the logout URL, and discards the loaded result.
        webViewHtmlLoader.go(rule.baseUrl)
                .go(rule.logout, true)
                .load().getValue()
    }

    private suspend fun login(id: String, password: String) {
        userId = id
        userPwd = password
        // Opens the login page with caching disabled, then goes to the script built by
        // getLoginUrl. The response is judged by checkLoginHtml, not by its success flag alone.
        val loginResult = webViewHtmlLoader.noCache()
                .go(rule.loginUrl)
                .go(getLoginUrl(id, password), true)
                .load()
                .getValue()

        val response = checkLoginHtml(loginResult)

        if (response.code == ScrapingCode.Success) {
            scrapingResult = MarketResult(ScrapingCode.Success)
        } else {
            scrapingResult = MarketResult(response.code, response.msg)
            // The bare exception only unwinds to the public method's catch, because the real code
            // is already stored.
            throw Exception()
        }

    }

    private suspend fun order(): String {
        val orderResult = webViewHtmlLoader
                .go(rule.orderUrl, true)
                .load().getValue()
        Timber.d("order " + orderResult.isSuccess)

        // A failed load maps to NetworkError, while a successful load without HTML maps to
        // UnknownError with its own message.
        return if (orderResult.isSuccess) {
            val html = orderResult.html
            if (html == null) {
                Timber.d("order: html is null")
                scrapingResult = MarketResult(ScrapingCode.UnknownError, "html is empty")
                throw Exception()
            } else {
                Timber.d("order: html exist")
                html
            }


        } else {
            scrapingResult = MarketResult(ScrapingCode.NetworkError)
            throw Exception()
        }
    }

    private fun parsing(html: String): JsonArray {
        return loadJsoupHtmlParser(html).getValue().apply {
            Timber.d("parsing: $this")
        }
    }

    private fun filter(jsonArray: JsonArray): List<OrderItem> {
        Timber.d("filter: $jsonArray")
        return loadParsedDataFilter(jsonArray).apply {
            Timber.d("filter: $this")
        }
    }

    private fun toResult(orderItems: List<OrderItem>): MarketResult {
        return MarketResult(ScrapingCode.Success, "success", results = orderItems).apply {
            Timber.d("results ${this.results}")
        }
    }

    /**
     * On a successful response, an alert whose URL equals loginErrorUrl means wrong credentials,
     * and anything else is Success. On a failed response, three checks run in order: a captcha
     * marker in the HTML, then the same alert check, then the timeout rule below.
     */
    private fun checkLoginHtml(response: WebViewResponse): MarketResult {

        Timber.d("checkLoginHtml rule " + response.isSuccess)
        return if (response.isSuccess) {
            response.alertJS?.let { alertJS ->
                Timber.d("checkLoginHtml alertJS " + response.alertJS)
                Timber.d("checkLoginHtml alertJS " + rule.loginErrorUrl)
                Timber.d("checkLoginHtml alertJS " + alertJS.url)
                Timber.d("checkLoginHtml alertJS " + (rule.loginErrorUrl == alertJS.url))
                if (rule.loginErrorUrl == alertJS.url) {
                    return MarketResult(
                            ScrapingCode.IdOrPwdError,
                            alertJS.msg ?: ""
                    )
                }
            }

            return MarketResult(ScrapingCode.Success, "", results = emptyList())


        } else {
            response.html?.let { html ->
                Timber.d("checkLoginHtml captcha rule " + rule.captcha)
                Timber.d("checkLoginHtml captcha " + html.contains(rule.captcha))
                // A plain substring match: any HTML containing rule.captcha counts as a captcha
                // page.
                if (html.contains(rule.captcha)) {
                    onCaptchaResult()
                    // The result carries the WebView so the caller can show it, while
                    // onCaptchaResult waits for the user.
                    return MarketResult(ScrapingCode.CaptchaError, webView = webViewHtmlLoader.getWebView())
                }
            }

            response.alertJS?.let { alertJS ->
                if (rule.loginErrorUrl == alertJS.url) {
                    return MarketResult(
                            ScrapingCode.IdOrPwdError,
                            alertJS.msg ?: ""
                    )
                }
            }

            // A timeout whose callbackUrl contains loginSuccessUrl counts as Success, since the
            // page already reached the post-login address. A timeout on another URL, or any other
            // failure status, gives NetworkError.
            val code =
                    if (response.code == StatusCode.TimeOut && response.callbackUrl.contains(rule.loginSuccessUrl)) {
                        ScrapingCode.Success
                    } else {
                        ScrapingCode.NetworkError
                    }
            return MarketResult(code, response.msg ?: "", results = emptyList())
        }

    }

    /**
     * Makes the WebView visible and installs rule.captchaCallbackJs with a callback that follows
     * page loads and credential edits until the login completes.
     */
    private fun onCaptchaResult() {
        mallViewHandler?.setWebView(CommerceId.MarketKurly.onlineId!!,
                webViewHtmlLoader.getWebView(),
                View.VISIBLE)

        webViewHtmlLoader.onPageCallback(rule.captchaCallbackJs, object : OnPageLoadedCallback {
            override fun onPageLoaded(url: String) {
                Timber.d("WEBTEST onPageLoaded $url")
                Timber.d("WEBTEST rule.loginSuccessUrl ${rule}.loginSuccessUrl")
                Timber.d("WEBTEST rule.userId $userId")

                // Any loaded URL containing baseUrl ends the wait. The view is hidden, the handler
                // gets userId and userPwd as last edited, and the argument-less onPageCallback
                // call is made.
                if (url.contains(rule.baseUrl)) {

                    mallViewHandler?.setWebView(CommerceId.MarketKurly.onlineId!!, webViewHtmlLoader.getWebView(), View.GONE)
                    mallViewHandler?.onCaptchaLoginSuccess(CommerceId.MarketKurly.onlineId!!, userId, userPwd)

                    webViewHtmlLoader.onPageCallback()
                }
            }

            override fun onUserIdChanged(id: String) {
                userId = id
            }

            override fun onUserPwdChanged(pwd: String) {
                userPwd = pwd
            }
        })
    }

    /**
     * Builds one JSON object per container element. A missing child element gives empty text or an
     * empty src rather than an error. Any exception becomes Result.Error instead of propagating.
     */
    private fun loadJsoupHtmlParser(html: String): Result<JsonArray> {
        return try {
            val doc = Jsoup.parse(html)
            val body: Element = doc.body()
            val resultArray = JsonArray()

            // Inside rule.run the selector names resolve to rule fields: a local val is not in
            // scope in its own initializer, so element.select(orderDate) uses the rule's selector,
            // and each select runs on the lambda's element, within one container.
            rule.run {

                val elements = body.select(container)
                elements.forEach { element ->
                    val jsonObj = JsonObject()
                    val orderDate = element.select(orderDate).text()
                    val orderNum = element.select(orderNum).text()
                    val orderPrice = element.select(orderPrice).text()
                    val orderState = element.select(orderState).text()
                    val productName = element.select(productName).text()
                    val productImgUrl = element.select(productImgUrl).attr("src")

                    jsonObj.addProperty("orderDate", orderDate)
                    jsonObj.addProperty("orderNum", orderNum)
                    jsonObj.addProperty("orderPrice", orderPrice)
                    jsonObj.addProperty("orderState", orderState)
                    // orderLink is a format pattern. For example, a pattern ending in /%s with
                    // order number 123 gives a link ending in /123.
                    jsonObj.addProperty("orderLink", String.format(orderLink, orderNum))
                    jsonObj.addProperty("productName", productName)
                    jsonObj.addProperty("productImgUrl", productImgUrl)

                    resultArray.add(jsonObj)
                }
            }

            Result.Success(resultArray)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Every item uses the same value for both price arguments and a quantity of 1. A missing field
     * makes Gson's asString throw, which ends the whole filter step.
     */
    private fun loadParsedDataFilter(jsonArray: JsonArray): List<OrderItem> {
        return jsonArray.mapNotNull { jsonElement ->
            val jsonObject = jsonElement.asJsonObject
            val title = jsonObject["productName"].asString
            val orderedDate = toDate(jsonObject["orderDate"].asString)
            val price = jsonObject["orderPrice"].asString.toPrice()
            val orderNum = jsonObject["orderNum"].asString
            val orderStatus = jsonObject["orderState"].asString
            val orderLink = jsonObject["orderLink"].asString
            val itemImg = jsonObject["productImgUrl"].asString

            Timber.d("loadParsedDataFilter: $orderedDate")

            // SimpleDateFormat.parse throws ParseException on text it cannot read. A bad date
            // therefore propagates out of filter, and the only null check left is the one on the
            // result of parse.
            orderedDate?.let {
                OrderItem(
                        key,
                        null,
                        title,
                        orderedDate,
                        orderNum,
                        price,
                        price,
                        1,
                        itemImg,
                        "",
                        orderStatus,
                        orderLink,
                        "")
            }
        }
    }

    /**
     * Rewrites a date written in rule.dateFormat as yyyy-MM-dd HH:mm:ss. Fields the source pattern
     * lacks, such as the time, come out as zeros. New formatters are built on each call, so no
     * SimpleDateFormat instance is shared.
     */
    private fun toDate(dateText: String): String? {

        val orderedFormat = SimpleDateFormat(rule.dateFormat, Locale.KOREA)
        Timber.i(rule.dateFormat)
        val targetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA)
        return orderedFormat.parse(dateText)?.let { targetFormat.format(it) }
    }

    /**
     * Replaces the literal $id and $password placeholders in loginJs with escaped credentials. The
     * backslash in the Kotlin source keeps $ from starting a string template.
     */
    private fun getLoginUrl(id: String, password: String): String {
        return rule.loginJs
                .replace("\$id", id.escapeJs())
                .replace("\$password", password.escapeJs())
    }

    // Escapes a value so it stays inside a JavaScript string literal
    private fun String.escapeJs(): String =
            replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r")
}
