/*
 * Runs each market scrape of MarketScrapperImpl from login to result under Robolectric, with the
 * test answering every page load itself. The LastWebView shadow captures the WebView the scrape
 * creates, and scrape idles the main looper in 100 ms steps. For each new URL it either answers
 * the HTML script with the current page through the HtmlViewer bridge or hands the URL to the
 * test's react function. Pages are set through open, which stores the HTML before firing
 * onPageFinished, so the HTML script that follows reads the right page. Results land in an
 * Outcome, and the handler records each time the WebView is shown or hidden and the captcha login.
 */
package com.galveno.visual_scraper.thirdparty.market

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.galveno.visual_scraper.MallViewHandler
import com.galveno.visual_scraper.ScrapService
import com.galveno.visual_scraper.constants.Constants
import com.galveno.visual_scraper.db.entity.OrderEntity
import com.galveno.visual_scraper.db.entity.UserEntity
import com.galveno.visual_scraper.model.query.Password
import com.galveno.visual_scraper.webviewhtmlloader.util.WebViewManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The four markets through MarketScrapperImpl. The test plays the WebView: it answers each URL or
 * script the markets load with a page of its own (onPageFinished, alerts, the HtmlViewer bridge).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MarketScrapperImplTest.LastWebView::class])
class MarketScrapperImplTest {

    /** Keeps the WebView the scrape creates, with a history to go back in. */
    @Implements(WebView::class)
    class LastWebView : ShadowWebView() {
        /**
         * setCanGoBack(true) makes canGoBack report true, so a scrape that checks it before goBack
         * takes the back step, which scrape then counts through the shadow.
         */
        @Implementation
        override fun ensureProviderCreated() {
            super.ensureProviderCreated()
            setCanGoBack(true)
            created = realView as WebView
        }

        companion object {
            /**
             * Volatile because it is written where the WebView is built and read by the polling
             * loop in scrape, which resets it to null at the start.
             */
            @Volatile var created: WebView? = null
        }
    }

    class Outcome : ScrapService.OnResult<List<OrderEntity>> {
        @Volatile var orders: List<OrderEntity>? = null
        @Volatile var fail: Pair<Constants.ERROR, String>? = null
        @Volatile var captcha: WebView? = null
        /**
         * A scrape is over at the first success, failure or captcha.
         */
        val done get() = orders != null || fail != null || captcha != null
        override fun onSuccess(mallId: Int, items: List<OrderEntity>, custNumber: String) { orders = items }
        override fun onFail(mallId: Int, error: Constants.ERROR, msg: String) { fail = error to msg }
        override fun onCaptcha(mallId: Int, webView: WebView) { captcha = webView }
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every setWebView call as a WebView and its visibility, in call order.
     */
    private val shown = mutableListOf<Pair<WebView?, Int>>()
    private var captchaLogin: List<Any?>? = null
    private val handler = object : MallViewHandler {
        override fun setWebView(mallId: Int, webView: WebView?, isVisible: Int) { shown += webView to isVisible }
        override fun notifyInProgressStatus(msg: String?) {}
        override fun onCaptchaLoginSuccess(mallId: Int, id: String?, pwd: String?) { captchaLogin = listOf(mallId, id, pwd) }
        override fun getContext(): Context = context
    }
    /**
     * HTML handed to the HtmlViewer script for whichever page was opened last.
     */
    private var page = ""

    private fun open(webView: WebView, url: String, html: String) {
        // The page is set before onPageFinished because the scrape may load the HTML script at
        // once, and scrape answers that script with this value.
        page = html
        webView.webViewClient.onPageFinished(webView, url)
    }

    /**
     * Starts the scrape of [mallId] and plays the browser until a result comes: the HTML script
     * gets the page shown, a back is passed to [react] as "back", every other load by its URL.
     */
    private fun scrape(mallId: Int, react: (WebView, String) -> Unit): Outcome {
        LastWebView.created = null
        val outcome = Outcome()
        // Id 7 appears as uId in every order row.
        val user = UserEntity(mallId, "shopper", Password("pw'1")).apply { id = 7 }
        MarketScrapperImpl(context).startWebViewLogin(user, handler, outcome)
        var seen: String? = null
        var backs = 0
        val end = System.currentTimeMillis() + 20000
        while (!outcome.done) {
            // Fails after 20 seconds of real time, naming the last URL answered.
            check(System.currentTimeMillis() < end) { "no result, last load $seen" }
            // Advances the main looper by 100 ms so posted steps and timers run; the short sleep
            // gives the scrape's background threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
            val webView = LastWebView.created ?: continue
            // A rise in the shadow's goBack count is reported to react once, as back.
            if (shadowOf(webView).goBackInvocations > backs) react(webView, "back").also { backs++ }
            val url = shadowOf(webView).lastLoadedUrl
            // Only a change of the last loaded URL counts as a new load, so the same URL loaded
            // twice in a row is answered once.
            if (url == null || url == seen) continue
            seen = url
            // The scrape's HTML request script gets the page opened last; every other load goes to
            // react.
            if (url == WebViewManager.HTML_JS) viewer(webView).showHTML(page) else react(webView, url)
        }
        return outcome
    }

    /** A site whose login script lands on [home]; every other URL shows pages[url]. */
    private fun site(home: String, pages: Map<String, String>): (WebView, String) -> Unit = { webView, url ->
        if (url.startsWith("javascript:")) open(webView, home, HOME) else open(webView, url, pages[url] ?: HOME)
    }

    private fun viewer(webView: WebView) = shadowOf(webView).getJavascriptInterface("HtmlViewer") as WebViewManager.HtmlViewer

    private fun date(text: String) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).parse(text)!!

    private fun rows(orders: List<OrderEntity>?) = orders!!.map {
        // Order fields as one list per row: mall id, user id, title, date, time, option, quantity,
        // price, number, state and image URL.
        listOf(it.mId, it.uId, it.title, it.orderDate, it.orderHms, it.orderOption, it.quantity, it.price, it.orderNum, it.orderState, it.imgUrl)
    }

    @Test
    fun ssgOrdersPerProduct() {
        val mallId = Constants.MALL.SSG.mallId
        val orders = """<div class="order"><span class="order-date">2024.03.05</span><span class="order-num">(2024-0305-001)</span>
            <span class="order-price">32,800원</span><div class="delivery"><span class="delivery-type">쓱배송</span><span class="order-state">배송완료 조회</span>
            <div class="product"><a class="product-link" href="https://www.ssg.com/item/1">a</a><span class="product-name">우유</span>
            <span class="product-option">1L</span><span class="product-price">2,800원</span><span class="product-quantity">상품수량3개</span><img class="product-img" src="https://img.test/1.jpg"></div>
            <div class="product"><a class="product-link" href="https://www.ssg.com/item/2">b</a><span class="product-name">두부</span>
            <span class="product-price">4,000원</span><span class="product-quantity">상품수량</span></div></div></div>"""
        val outcome = scrape(mallId, site("https://www.ssg.com/", mapOf("https://www.ssg.com/order/list" to orders)))
        val day = date("2024-03-05 00:00:00")
        // One order with two products gives two rows sharing the order's date at midnight, its
        // number with only the digits kept and the first word of its state. 상품수량3개 gives 3, a bare
        // 상품수량 gives 1, and a missing option or image gives an empty string.
        assertEquals(listOf(
            listOf(mallId, 7, "우유", day, day, "1L", 3, 2800.0, "20240305001", "배송완료", "https://img.test/1.jpg"),
            listOf(mallId, 7, "두부", day, day, "", 1, 4000.0, "20240305001", "배송완료", "")
        ), rows(outcome.orders))
    }

    @Test
    fun ssgOrderPageThatDoesNotParseIsNoSuccess() {
        // signed in, but the order has no number
        val orders = """<div class="order"><span class="order-date">2024.03.05</span></div>"""
        val outcome = scrape(Constants.MALL.SSG.mallId, site("https://www.ssg.com/", mapOf("https://www.ssg.com/order/list" to orders)))
        // A page without an order number is reported through onFail, not onSuccess.
        assertEquals(Constants.ERROR.NONE to "", outcome.fail)
    }

    @Test
    fun marketKurlyOrderRows() {
        val mallId = Constants.MALL.MarketKurly.mallId
        val orders = """<ul><li class="order"><span class="order-date">2024.03.05 14:20</span><span class="order-num">K100</span>
            <span class="order-price">25,300원</span><span class="order-state">배송완료</span><span class="product-name">샐러드 외 2건</span>
            <img class="product-img" src="https://img.test/k.jpg"></li></ul>"""
        val outcome = scrape(mallId, site("https://www.kurly.com/", mapOf("https://www.kurly.com/order/list" to orders)))
        val at = date("2024-03-05 14:20:00")
        // One row per order: the order date with its time, quantity 1, the order price 25,300원 as
        // 25300.0, and no option.
        assertEquals(listOf(listOf(mallId, 7, "샐러드 외 2건", at, at, "", 1, 25300.0, "K100", "배송완료", "https://img.test/k.jpg")),
            rows(outcome.orders))
    }

    @Test
    fun httpErrorIsRetriedOnEachStep() {
        val browse = site("https://www.kurly.com/", mapOf("https://www.kurly.com/order/list" to """<li class="order">
            <span class="order-date">2024.03.05 14:20</span><span class="order-num">K100</span><span class="order-price">25,300원</span>
            <span class="order-state">배송완료</span><span class="product-name">샐러드</span></li>"""))
        val failed = mutableSetOf<String>()
        // failed.add is true only the first time a URL is handed over, so the login script and the
        // order page each fail once and then browse normally; the login page itself never fails.
        val outcome = scrape(Constants.MALL.MarketKurly.mallId) { webView, url ->
            // the login script and the order page each answer 503 once
            if (url != "https://member.kurly.com/login" && failed.add(url)) {
                page = "<html><body>503</body></html>"
                // A main-frame 503 through onReceivedHttpError, with the error page set as the
                // current HTML.
                webView.webViewClient.onReceivedHttpError(webView, request(url, true), WebResourceResponse("text/html", "utf-8", 503, "Unavailable", null, null))
            } else browse(webView, url)
        }
        // The order still comes back, so both failed steps were loaded again.
        assertEquals(listOf("K100"), outcome.orders?.map { it.orderNum })
    }

    @Test
    fun gmarketCarriesTheOrderDateDown() {
        val mallId = Constants.MALL.Gmarket.mallId
        // Quantity and price share one cell such as 2개/ 5,000원, read as quantity 2 and price 5000;
        // 주문번호 3001 gives 3001.
        fun row(date: String, name: String, item: String) = """<tr class="order-item"><td class="order-date">$date</td>
            <td class="order-num">주문번호 3001</td><td class="order-price">9,000원</td><td class="order-state">배송완료</td>
            <td><a class="order-link" href="https://mobile.gmarket.co.kr/order/3001">o</a></td><td class="product-name">$name</td>
            <td class="product-option">검정</td><td><img class="product-img" src="https://img.test/$name.jpg"></td><td class="product-price">$item</td>
            <td class="product-quantity">$item</td></tr>"""
        // a row before the first dated one is skipped, not the whole page
        val orders = "<table>${row("", "모자", "1개/ 3,000원")}${row("2024.03.05", "양말", "2개/ 5,000원")}${row("", "장갑", "1개/ 4,000원")}</table>"
        // The first row has no date and is skipped; the third takes the date of the row above it.
        val outcome = scrape(mallId, site("http://mobile.gmarket.co.kr/", mapOf("https://mobile.gmarket.co.kr/order/list" to orders)))
        val day = date("2024-03-05 00:00:00")
        assertEquals(listOf(
            listOf(mallId, 7, "양말", day, day, "검정", 2, 5000.0, "3001", "배송완료", "https://img.test/양말.jpg"),
            listOf(mallId, 7, "장갑", day, day, "검정", 1, 4000.0, "3001", "배송완료", "https://img.test/장갑.jpg")
        ), rows(outcome.orders))
    }

    @Test
    fun coupangOrderJsonWithTheWebViewCookie() {
        val mallId = Constants.MALL.Coupang.mallId
        val orderedAt = date("2024-03-05 09:30:00")
        val json = """{"pageProps":{"domains":{"desktopOrder":{"orderList":[{"orderId":9001,"memberId":"m","title":"물티슈, 외 1건",
            "orderedAt":${orderedAt.time},"deliveryGroupList":[{"shipmentBoxId":1,"invoiceNumber":"a","tracking":{"done":true},"productList":[
            {"productId":11,"vendorItemId":12,"productName":"물티슈","vendorItemName":"v","quantity":2,"originalPaymentPrice":9800,"unitPrice":4900,"imagePath":"https://img.test/c1.jpg"}]},
            {"shipmentBoxId":2,"invoiceNumber":"b","productList":[{"productId":21,"vendorItemId":22,"productName":"칫솔","vendorItemName":"v",
            "quantity":1,"originalPaymentPrice":3000,"unitPrice":3000,"imagePath":"https://img.test/c2.jpg"}]}]}]}}}}"""
        // Port 0 lets the system pick a free port, read back later from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/order/list.json") { exchange ->
            // Orders for the session's first page only; no session, no orders.
            val signedIn = exchange.requestHeaders.getFirst("Cookie") == "session=abc"
            val body = (if (signedIn && exchange.requestURI.query.contains("pageIndex=0")) json
                else """{"pageProps":{"domains":{"desktopOrder":{"orderList":[]}}}}""").toByteArray()
            // Without the session cookie the answer is 401 with an empty order list.
            exchange.sendResponseHeaders(if (signedIn) 200 else 401, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val logged = CopyOnWriteArrayList<String>()
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        // Captures OkHttp's own log records for the check that no cookie or order data is logged.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(log)
        try {
            val jsonUrl = "http://127.0.0.1:${server.address.port}/order/list.json"
            // The session is set only in the WebView's CookieManager, so a 200 answer shows the
            // scrape sends that cookie with its JSON request.
            CookieManager.getInstance().setCookie(jsonUrl, "session=abc")
            val browse = site("https://www.coupang.com/", emptyMap())
            // Any load other than back browses the site as usual.
            val outcome = scrape(mallId) { webView, url ->
                // after back the page asks for its order JSON, which the scrape reads from then on
                if (url == "back") webView.webViewClient.shouldInterceptRequest(webView, request(jsonUrl)) else browse(webView, url)
            }
            // One row per product across delivery groups: the title is split at the comma with the
            // rest as the option, unitPrice is the price and orderId the number. The group with
            // tracking done reads 배송 완료, the other 취소 완료.
            assertEquals(listOf(
                listOf(mallId, 7, "물티슈", orderedAt, orderedAt, " 외 1건", 2, 4900.0, "9001", "배송 완료", "https://img.test/c1.jpg"),
                listOf(mallId, 7, "칫솔", orderedAt, orderedAt, " 외 1건", 1, 3000.0, "9001", "취소 완료", "https://img.test/c2.jpg")
            ), rows(outcome.orders))
            // neither the session cookie nor the orders reach the log
            assertEquals(emptyList<String>(), logged.filter { it.contains("session=abc") || it.contains("물티슈") })
        } finally {
            // Runs even when an assertion fails, so neither the handler nor the server outlives
            // the test.
            Logger.getLogger(OkHttpClient::class.java.name).removeHandler(log)
            server.stop(0)
        }
    }

    @Test
    fun coupangLoginErrorOnThePage() {
        val outcome = scrape(Constants.MALL.Coupang.mallId) { webView, url ->
            // the login page comes back with its message, and never reaches the success URL
            open(webView, "https://login.coupang.com/login",
                """<html><body><form id="login-form"></form><p class="login-error">${if (url.startsWith("javascript:")) "비밀번호가 틀렸습니다" else ""}</p></body></html>""")
        }
        // The message is the error text found on the page.
        assertEquals(Constants.ERROR.LOGIN_FAIL to "비밀번호가 틀렸습니다", outcome.fail)
    }

    @Test
    fun gmarketCaptchaShowsTheWebView() {
        val mallId = Constants.MALL.Gmarket.mallId
        // Every page except scripts is a captcha image, so the scrape stops and hands over its
        // WebView.
        val outcome = scrape(mallId) { webView, url ->
            if (!url.startsWith("javascript:")) open(webView, url, "<html><body><img class=\"captcha-image\" src=\"c.png\"></body></html>")
        }
        val webView = outcome.captcha!!
        assertSame(LastWebView.created, webView)
        // The WebView was shown once, as visible, for the user.
        assertEquals(listOf<Pair<WebView?, Int>>(webView to View.VISIBLE), shown)
        // The user solves it in the shown WebView, retyping the password.
        viewer(webView).onUserPwdChanged("typed")
        // Reaching the home page ends the captcha login.
        open(webView, "http://mobile.gmarket.co.kr/", HOME)
        // The login is reported with the password typed in the WebView, not the stored one, and
        // the WebView is then hidden.
        assertEquals(listOf(mallId, "shopper", "typed"), captchaLogin)
        assertEquals(View.GONE, shown.last().second)
    }

    @Test
    fun mallWithoutMarketFails() {
        // A mall key with no market fails at once, so react is never called.
        val outcome = scrape(Constants.MALL.Amazon.mallId) { _, _ -> }
        assertEquals(Constants.ERROR.PARSING_FAIL to "not exist mId", outcome.fail)
    }

    /**
     * Defaults to a subresource request; the 503 test passes true for a main-frame page.
     */
    private fun request(url: String, mainFrame: Boolean = false) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    companion object {
        /**
         * The page every login script leads to in site, with a title and a logout link.
         */
        const val HOME = "<html><head><title>home</title></head><body><a class=\"logout\">logout</a></body></html>"
    }
}
