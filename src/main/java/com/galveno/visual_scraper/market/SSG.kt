/*
 * Drives a shopping-mall login and order-history scrape through a WebView loader, with every URL,
 * script and CSS selector read from the ssg_rules.json asset into an SSGRule. Public calls run on
 * the main thread and reset the shared scrapingResult. The data then passes from login to the
 * order page HTML, to a flat JsonArray built with Jsoup, and on to OrderItem values. Private steps
 * report failure by writing a specific code into scrapingResult and then throwing, so the public
 * call's catch returns that code. When the mall demands a captcha, the WebView is handed to
 * MallViewHandler, and a page callback later reports the credentials the user typed.
 */
package com.galveno.visual_scraper.market

import android.content.Context
import android.view.View

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galveno.commerce.domain.vo.CommerceId
import com.galveno.visual_scraper.MallViewHandler
import com.galveno.visual_scraper.market.dto.MarketResult
import com.galveno.visual_scraper.market.dto.OrderItem
import com.galveno.visual_scraper.market.dto.SSGRule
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
import org.jsoup.select.Elements

import timber.log.Timber

class SSG(
    private val webViewHtmlLoader: WebViewLoader,
    override val key: MarketKey,
    override val context: Context,
    override val mallViewHandler: MallViewHandler?
) : Market {
    private var rule: SSGRule
    /**
     * Shared result slot written by login, order and the public calls; it is how a failing private
     * step passes its code up past the exception it throws.
     */
    private var scrapingResult = MarketResult(ScrapingCode.UnknownError)
    /**
     * Last credentials used. The captcha callback overwrites them as the user edits the form, so
     * onCaptchaLoginSuccess receives what was finally typed.
     */
    private var userId = ""
    private var userPwd = ""

    init {
        // Parsed once per instance; every later step reads its URLs, scripts and selectors from
        // rule.
        val marketRule = Utils.getJsonDataFromAsset(context, "ssg_rules.json") ?: ""
        rule = Gson().fromJson(marketRule, SSGRule::class.java)
    }

    /**
     * WebView work must run on the main thread, hence Dispatchers.Main. scrapingResult is reset
     * first so a code left by an earlier call is never returned. login() and order() set a
     * specific code before throwing, so the swallowed exception still yields that code; any other
     * failure after a successful login yields UnknownError.
     */
    override suspend fun load(id: String, password: String): MarketResult =
        withContext(Dispatchers.Main) {
            scrapingResult = MarketResult(ScrapingCode.UnknownError)
            try {
                login(id, password)
                scrapingResult = order().parsing().filter().toResult()
            } catch (e: Exception) {
                if (scrapingResult.code == ScrapingCode.Success) scrapingResult = MarketResult(ScrapingCode.UnknownError)
            }
            Timber.d("load 응답값: $scrapingResult")
            scrapingResult
        }

    override suspend fun signIn(id: String, password: String): MarketResult =
        withContext(Dispatchers.Main) {
            scrapingResult = MarketResult(ScrapingCode.UnknownError)
            try {
                // Any exception from login is swallowed because login has already stored
                // IdOrPwdError, CaptchaError or another code in scrapingResult before throwing.
                login(id, password)
            } catch (e: Exception) {
            }
            Timber.d("signIn 응답값: $scrapingResult")
            scrapingResult
        }

    override suspend fun scrapOrder(): MarketResult =
        withContext(Dispatchers.Main) {
            scrapingResult = MarketResult(ScrapingCode.UnknownError)
            try {
                // No login happens here; this relies on the WebView session left by an earlier
                // signIn or load. If order() fails it has set NetworkError or UnknownError, and
                // any other failure leaves the UnknownError from the reset above.
                scrapingResult = order().parsing().filter().toResult()
            } catch (e: Exception) {
            }
            Timber.d("load 응답값: $scrapingResult")
            scrapingResult
        }

    /**
     * Unlike the other public calls, this does not switch to Dispatchers.Main itself, so it runs
     * in the caller's context; it visits baseUrl before the logout URL.
     */
    override suspend fun logOut() {
        Timber.i("LOGOUT")
        Timber.i("LOGOUT" + rule.baseUrl)
        Timber.i("LOGOUT" + rule.logout)
        webViewHtmlLoader.go(rule.baseUrl).go(rule.logout, true).load().getValue()
    }

    private suspend fun login(id: String, password: String) {
        this.userId = id
        this.userPwd = password
        // noCache is applied before the login page is opened, and the second go is given the
        // filled-in rule.loginJs rather than a page URL.
        val result =
            webViewHtmlLoader.noCache().go(rule.loginUrl).go(getLoginUrl(id, password), true).load().getValue()
        Timber.i("login result: $result")
        val resultResponse = result.checkLoginHtml()
        Timber.i("login result2 : ${resultResponse}")
        // Success is stored before returning so that load's catch can tell a later order or parse
        // failure apart from a login failure.
        if (resultResponse.code == ScrapingCode.Success) {
            scrapingResult = MarketResult(ScrapingCode.Success)
        } else {
            scrapingResult = MarketResult(resultResponse.code, resultResponse.msg)
            throw Exception()
        }
    }

    private suspend fun order(): String {
        val orderResult = webViewHtmlLoader.go(rule.orderUrl, true).load().getValue()
        Timber.d("order ${orderResult.isSuccess}")
        // A successful load with no HTML is reported as UnknownError with a message, and a failed
        // load as NetworkError; both throw so the caller stops before parsing.
        if (orderResult.isSuccess) {
            if (orderResult.html == null) {
                scrapingResult = MarketResult(ScrapingCode.UnknownError, "html is empty")
                throw Exception()
            }
            return orderResult.html
        } else {
            scrapingResult = MarketResult(ScrapingCode.NetworkError)
            throw Exception()
        }
    }

    /**
     * Chained in the public calls as order().parsing().filter().toResult(), turning page HTML into
     * OrderItem values.
     */
    private fun String.parsing(): JsonArray = this.loadJsoupHtmlParser().getValue()
    private fun JsonArray.filter(): List<OrderItem> = this.loadParsedDataFilter()

    private fun List<OrderItem>.toResult(): MarketResult {
        val marketResult = MarketResult(ScrapingCode.Success, "success", results = this)
        Timber.d("results " + marketResult.results)
        return marketResult
    }

    /**
     * On a successful load, only a recognised alert message counts as failure. On a failed load,
     * the HTML is first checked for the rule.captcha marker, then for the same alerts. Failing
     * that, the result is NetworkError unless the timeout rule below applies.
     */
    private fun WebViewResponse.checkLoginHtml(): MarketResult {
        Timber.d("checkLoginHtml rule " + this.isSuccess)
        val marketResult: MarketResult
        when {
            isSuccess -> {
                if (alertJS != null) {
                    Timber.d("checkLoginHtml alertJS " + alertJS.toString())
                    Timber.d("checkLoginHtml alertJS " + rule.loginErrorUrl)
                    Timber.d("checkLoginHtml alertJS " + alertJS.url)
                    Timber.d("checkLoginHtml alertJS " + (rule.loginErrorUrl == alertJS.url))
                    when {
                        // Alert text containing the ID/password phrase maps to IdOrPwdError, with
                        // the alert text as message; the five-failed-logins phrase opens the
                        // captcha flow instead. Any other alert is ignored, and the login counts
                        // as successful.
                        alertJS.msg?.contains("아이디/비밀번호") == true -> {
                            return MarketResult(
                                ScrapingCode.IdOrPwdError,
                                alertJS.msg ?: ""
                            )
                        }
                        alertJS.msg?.contains("로그인 5회 이상 실패하셨습니다.") == true -> {
                            onCaptchaResult()
                            return MarketResult(ScrapingCode.CaptchaError)
                        }
                    }
                }
                marketResult = MarketResult(ScrapingCode.Success, "", results = emptyList())
            }
            else -> {
                if (html != null) {
                    Timber.d("checkLoginHtml rule ${rule.captcha}")
                    Timber.d("checkLoginHtml ${html.contains(rule.captcha)}")
                    // The captcha result carries the live WebView so the caller can show it; the
                    // alert checks below are skipped in that case.
                    if (html.contains(rule.captcha)) {
                        onCaptchaResult()
                        return MarketResult(
                            ScrapingCode.CaptchaError,
                            webView = webViewHtmlLoader.getWebView()
                        )
                    }
                }
                // Same alert mapping as in the success branch, reached only when no captcha marker
                // was found in the HTML.
                if (alertJS != null) {
                    when {
                        this.alertJS.msg?.contains("아이디/비밀번호") == true -> {
                            return MarketResult(
                                ScrapingCode.IdOrPwdError,
                                this.alertJS.msg ?: ""
                            )
                        }
                        this.alertJS.msg?.contains("로그인 5회 이상 실패하셨습니다.") == true -> {
                            onCaptchaResult()
                            return MarketResult(ScrapingCode.CaptchaError)
                        }
                    }
                }
                // A timeout that already reached the success page still counts as a login
                val code: ScrapingCode =
                    if (this.code == StatusCode.TimeOut && callbackUrl.contains(rule.loginSuccessUrl)) {
                        ScrapingCode.Success
                    } else {
                        ScrapingCode.NetworkError
                    }
                marketResult = MarketResult(code, msg ?: "", results = emptyList())
            }
        }
        return marketResult

    }

    /**
     * Shows the loader's WebView through mallViewHandler and registers rule.captchaCallbackJs with
     * a callback. When a page whose URL contains rule.baseUrl loads, the WebView is hidden and
     * onCaptchaLoginSuccess receives the stored userId and userPwd. After that, onPageCallback is
     * called with no arguments.
     */
    private fun onCaptchaResult() {
        mallViewHandler?.setWebView(
            CommerceId.SSG.onlineId!!,
            webViewHtmlLoader.getWebView(),
            View.VISIBLE
        )
        webViewHtmlLoader.onPageCallback(rule.captchaCallbackJs,
            object : OnPageLoadedCallback {
                override fun onPageLoaded(url: String) {
                    Timber.d("WEBTEST onPageLoaded $url")
                    Timber.d("WEBTEST rule.loginSuccessUrl ${rule}.loginSuccessUrl")
                    Timber.d("WEBTEST rule.userId $userId")
                    Timber.d("WEBTEST rule.userPwd ****")
                    // Any URL containing baseUrl, not only loginSuccessUrl, is taken as the end of
                    // the captcha login; pages outside baseUrl leave the WebView visible.
                    if (url.contains(rule.baseUrl)) {
                        mallViewHandler?.setWebView(
                            CommerceId.SSG.onlineId!!,
                            webViewHtmlLoader.getWebView(),
                            View.GONE
                        )
                        mallViewHandler?.onCaptchaLoginSuccess(
                            CommerceId.SSG.onlineId!!,
                            userId,
                            userPwd
                        )
                        webViewHtmlLoader.onPageCallback()
                    }
                }

                // Keeps the fields in step with the form, so the success report uses what the user
                // typed rather than the credentials of the first attempt.
                override fun onUserIdChanged(id: String) {
                    userId = id
                }

                override fun onUserPwdChanged(pwd: String) {
                    userPwd = pwd
                }
            })
    }


    /**
     * Walks three nested levels. Each rule.container is an order holding a date, number and total;
     * each rule.orderItemContainer inside it holds a delivery type and state. Each
     * rule.productContainer inside that becomes one JsonObject, with the order and group fields
     * copied in. Two orders, each with one group of three products, give six objects. Any
     * exception turns the whole page into Result.Error.
     */
    private fun String.loadJsoupHtmlParser(): Result<JsonArray> {
        return try {
            val document = Jsoup.parse(this)
            val body: Element = document.body()
            val parsingData = JsonArray()
            val items: Elements = body.select(rule.container)
            Timber.d("items" + items.size)
            // Order date, number and price, delivery type, state and the first product link are
            // required: selectFirst or first() followed by !! throws when the selector matches
            // nothing.
            items.forEach { item: Element ->

                val orderDate =
                    item.selectFirst(rule.orderDate)!!.text()
                val orderNum =
                    item.selectFirst(rule.orderNum)!!.text()
                val orderPrice: String =
                    item.selectFirst(rule.orderPrice)!!.text()

                val orderItems: Elements = item.select(rule.orderItemContainer)
                Timber.d("orderItems" + orderItems.size)
                orderItems.forEach {
                    Timber.d("orderItem" + it)
                    val deliveryType =
                        it.selectFirst(rule.deliveryType)!!.text()
                    val orderState: String =
                        it.selectFirst(rule.orderState)!!.text()

                    val productContainers =
                        it.select(rule.productContainer)

                    Timber.d("orderState" + orderState)
                    Timber.d("productContainer" + productContainers.size)

                    productContainers.forEach { productContainer ->
                        Timber.d("product" + productContainer)
                        val itemData = JsonObject()
                        itemData.addProperty("orderDate", orderDate)
                        itemData.addProperty("orderNum", orderNum)
                        itemData.addProperty("orderPrice", orderPrice)
                        itemData.addProperty("deliveryType", deliveryType)
                        itemData.addProperty("orderState", orderState)

                        val productLink =
                            productContainer.select(rule.productLink).first()!!
                                .attr("href")
                        // The remaining product fields use select(...).text() or attr(), which
                        // yield an empty string when nothing matches instead of throwing.
                        val productOption =
                            productContainer.select(rule.productOption).text()
                        val productName =
                            productContainer.select(rule.productName).text()
                        val productPrice =
                            productContainer.select(rule.productPrice).text()
                        val productQuantity =
                            productContainer.select(rule.productQuantity).text()
                        val productImgUrl =
                            productContainer.select(rule.productImgUrl)
                                .attr("src")


                        itemData.addProperty("productLink", productLink)

                        itemData.addProperty("productOption", productOption)
                        itemData.addProperty("productName", productName)
                        itemData.addProperty("productPrice", productPrice)
                        itemData.addProperty("productImgUrl", productImgUrl)
                        itemData.addProperty("productQuantity", productQuantity)


                        parsingData.add(itemData)
                    }
                }
            }
            val value = Result.Success(parsingData)
            Timber.d("parsing" + parsingData)
            Timber.d("parsing" + parsingData.size())
            value
        } catch (exception: Exception) {
            Result.Error(exception)
        }
    }

    /**
     * mapNotNull drops rows whose date converts to null. Any exception in any row, such as a
     * ParseException from toDate or a missing key making asString fail, is caught and yields an
     * empty list for the whole page. orderLink is always empty here.
     */
    private fun JsonArray.loadParsedDataFilter(): List<OrderItem> {
        return try {
            val results = this
                .mapNotNull {
                    Timber.d("loadParsedDataFilter" + it)
                    val jsonObject = it.asJsonObject
                    val productName = jsonObject["productName"].asString
                    val orderDate = jsonObject["orderDate"].asString.toDate()
                    val productPrice = jsonObject["productPrice"].asString.toPrice()
                    val orderPrice = jsonObject["orderPrice"].asString.toPrice()
                    val orderNum = jsonObject["orderNum"].asString.toOrderNum()
                    // Only the first space-separated word of the state text is kept before it is
                    // mapped to a fixed label.
                    val orderState =
                        jsonObject["orderState"].asString.split(" ").firstOrNull() ?: ""
                    val orderStateType = orderState.toOrderState()
                    val imgUrl = jsonObject["productImgUrl"].asString
                    val productOption = jsonObject["productOption"].asString
                    val quantity = jsonObject["productQuantity"].asString.toQuantity()
                    val detailLink = jsonObject["productLink"].asString
                    if (orderDate != null) {
                        OrderItem(
                            key = key,
                            title = productName,
                            orderDate = orderDate,
                            orderNum = orderNum,
                            orderPrice = orderPrice,
                            unitPrice = productPrice,
                            quantity = quantity,
                            imgUrl = imgUrl,
                            option = productOption,
                            orderState = orderStateType,
                            orderLink = "",
                            productLink = detailLink
                        )
                    } else {
                        null
                    }
                }
            Timber.d("parseResults $results")
            results
        } catch (e: Exception) {
            Timber.d("parseResults $e")
            emptyList()
        }
    }

    /**
     * Parses with rule.dateFormat and rewrites the date as yyyy-MM-dd followed by a fixed midnight
     * time. SimpleDateFormat.parse throws on text it cannot read rather than returning null, so
     * such a row reaches the catch in loadParsedDataFilter.
     */
    private fun String.toDate(): String? {
        val inputFormat =
            SimpleDateFormat(rule.dateFormat, Locale.KOREA)
        val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        val parsedDate = inputFormat.parse(this)
        return parsedDate?.let {
            "${outputFormat.format(it)} 00:00:00"
        }
    }

    /**
     * Strips parentheses and hyphens, so (12-34) becomes 1234.
     */
    private fun String.toOrderNum(): String {
        return this.replace("(", "").replace(")", "").replace("-", "")
    }

    /**
     * Removes the quantity label and the unit suffix before toInt, so 상품수량2개 gives 2. Any text
     * that still fails to parse falls back to a quantity of 1.
     */
    private fun String.toQuantity(): Int {
        return try {
            this.replace("상품수량", "").replace("개", "").toInt()
        } catch (e: Exception) {
            1
        }
    }

    /**
     * Maps the state text to one of seven fixed labels by substring, checked in the order listed,
     * or to an empty string when none matches.
     */
    private fun String.toOrderState(): String {
        return when {
            this.contains("배송완료") -> "배송완료"
            this.contains("결제완료") -> "결제완료"
            this.contains("상품준비중") -> "상품준비중"
            this.contains("출발대기") -> "출발대기"
            this.contains("점포출발") -> "점포출발"
            this.contains("배송중") -> "배송중"
            this.contains("주문취소완료") -> "주문취소완료"
            else -> ""
        }
    }

    /**
     * Fills the $id and $password placeholders in rule.loginJs. Each value is escaped as JSON
     * string content, so a quote in a password such as a"b is inserted as a\"b inside the script's
     * string literal.
     */
    private fun getLoginUrl(id: String, password: String): String {
        return rule.loginJs.replace("\$id", id.toJsStringContent())
            .replace("\$password", password.toJsStringContent())
    }

    /**
     * Gson.toJson on a String returns a quoted, escaped JSON literal; substring removes the two
     * surrounding quote characters.
     */
    private fun String.toJsStringContent(): String {
        val quoted = Gson().toJson(this)
        return quoted.substring(1, quoted.length - 1)
    }

}
