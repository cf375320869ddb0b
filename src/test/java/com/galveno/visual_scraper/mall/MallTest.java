/*
 * Drives the rule-based login and order scrape end to end under Robolectric. Gson parses the
 * backend's rule JSON into the database, and the test answers the shadowed WebView by hand. Each
 * test calls login, which builds the Mall through FactoryMall, registers it on the WebViewManager
 * and starts the login from the stored rule. The test then waits for each URL or javascript: load
 * and fires onPageFinished or the HtmlViewer bridge in the order the mall expects. Results arrive
 * through the OnResult callback into outcome and message, which waitFor polls because the
 * repository's default executors run off the test thread.
 */
package com.galveno.visual_scraper.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galveno.visual_scraper.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galveno.visual_scraper.ScrapService;
import com.galveno.visual_scraper.TestSupport;
import com.galveno.visual_scraper.constants.Constants;
import com.galveno.visual_scraper.db.ScraperDatabase;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.mall.data.MallData;
import com.galveno.visual_scraper.manager.WebViewManager;
import com.galveno.visual_scraper.model.api.response.RuleResponse;
import com.galveno.visual_scraper.model.query.Password;
import com.galveno.visual_scraper.repository.ScrapRepository;
import com.galveno.visual_scraper.utils.AppExecutors;
import com.galveno.visual_scraper.utils.DateUtils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Plays the browser for a rule-driven mall: the backend's rules (as the backend sends them) go into
 * the database, FactoryMall builds the Mall, and the test finishes its pages and hands it HTML.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    /**
     * Only mall 1 has order and order-detail rules, so mall 3 can log in but stops at the order
     * step. The startDate value has range 90, so with format yyyyMMdd it becomes the day 90 days
     * before now. The period script's range 90 picks 90 out of its choices, giving setPeriod(90).
     */
    private static final String RULES = """
            {"version": 1,
             "malls": [{"id": 1, "name": "Auction", "displayName": "옥션", "domain": "mall.test", "isActive": 1},
                       {"id": 3, "name": "ElevenStreet", "displayName": "11번가", "domain": "eleven.test", "isActive": 1}],
             "loginHtmlRules": [
               {"mallId": 1, "url": {"query": "https://mall.test/login?id=%s", "values": [{"rule": "id", "option": "encode"}]},
                "loginScripts": {"query": "javascript:document.getElementById('id').value='%s';document.getElementById('pw').value='%s';document.forms[0].submit();",
                                 "values": [{"rule": "id"}, {"rule": "pwd"}]},
                "failMessage": {"selector": ".login-error"}},
               {"mallId": 3, "url": {"query": "https://eleven.test/login"},
                "loginScripts": {"query": "javascript:login('%s','%s');", "values": [{"rule": "id"}, {"rule": "pwd"}]}}],
             "orderHtmlRules": [
               {"mallId": 1, "url": {"query": "https://mall.test/orders?from=%s&to=%s",
                                     "values": [{"rule": "startDate", "format": "yyyyMMdd", "range": "90"}, {"rule": "endDate", "format": "yyyyMMdd"}]},
                "periodScripts": {"query": "javascript:setPeriod(%s);", "values": [{"rule": "period", "range": "90", "choice": "7,30,90,180"}]},
                "container": {"selector": "ul.orders li"}, "title": {"selector": ".title"}, "orderDate": {"selector": ".date"},
                "quantity": {"selector": ".qty"}, "price": {"selector": ".price"}, "orderNum": {"selector": ".no"},
                "orderState": {"selector": ".state"}, "imgUrl": {"selector": "img", "attribute": "src"},
                "detailOrderLink": {"selector": "a.detail", "attribute": "href"}}],
             "orderDetailHtmlRules": [
               {"mallId": 1, "url": {"query": "https://mall.test/orders/%s", "values": [{"rule": "orderNum"}]}}]}
            """;
    /**
     * The mall 1 login script with the user built in login filled into its two %s slots in order;
     * here the id goes in unencoded, while the login URL carries it encoded as kim%40test.
     */
    private static final String SCRIPT = "javascript:document.getElementById('id').value='kim@test';document.getElementById('pw').value='pw1234';document.forms[0].submit();";

    private ScraperDatabase db;
    private ScrapRepository repository;
    private WebViewManager webViewManager;
    private ShadowWebView web;
    /**
     * Set by the OnResult callback: the order list on success, the Constants.ERROR on failure;
     * null means no result has come yet.
     */
    private Object outcome;
    /**
     * Message passed to onFail, compared with the text of the element the failMessage selector
     * matches.
     */
    private String message;

    @Before
    public void setUp() throws Exception {
        Context context = TestSupport.context();
        db = TestSupport.database();
        // Each rule list goes through toEntity before insertion into its own DAO, keyed by mall id
        // for the repository's lookups.
        RuleResponse rules = new Gson().fromJson(RULES, RuleResponse.class);
        db.mallDao().insertList(rules.getMalls().stream().map(r -> r.toEntity()).collect(Collectors.toList()));
        db.loginWebRuleDao().insertList(rules.getLoginHtmlRules().stream().map(r -> r.toEntity()).collect(Collectors.toList()));
        db.orderWebRuleDao().insertList(rules.getOrderHtmlRules().stream().map(r -> r.toEntity()).collect(Collectors.toList()));
        db.orderDetailWebRuleDao().insertList(rules.getOrderDetailHtmlRules().stream().map(r -> r.toEntity()).collect(Collectors.toList()));
        // No API service and default AppExecutors: rule lookups run on background threads, which
        // is why every check below waits with waitFor.
        repository = TestSupport.repository(db, null, new AppExecutors(), TestSupport.preferences());
        webViewManager = new WebViewManager(context, null);
        // The shadow records what the manager loads and holds the WebViewClient and JavaScript
        // interfaces the tests call.
        web = shadowOf(webViewManager.getWebView());
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void loginAndOrderPageGiveStoredOrders() throws Exception {
        login(1, "Auction", "https://mall.test/login?id=kim%40test", "https://mall.test/");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        // Rebuilds the URL the rule should produce: from is now minus 90 × 24 × 60 × 60 × 1000 ms
        // formatted yyyyMMdd, and to is the current day in the same format.
        String orderUrl = "https://mall.test/orders?from=" + day.format(new Date(System.currentTimeMillis() - 90L * 24 * 60 * 60 * 1000)) + "&to=" + day.format(new Date());
        waitFor(() -> orderUrl.equals(web.getLastLoadedUrl()));
        // The order page finishes twice: first so the period script is run, then, after that
        // reload, so the HTML is read through the HtmlViewer.showHTML script.
        pageFinished(orderUrl);
        waitFor(() -> "javascript:setPeriod(90);".equals(web.getLastLoadedUrl()));
        pageFinished(orderUrl);
        waitFor(() -> web.getLastLoadedUrl().contains("HtmlViewer.showHTML"));
        // Four rows: two complete ones, one with no title and one with no order number; only the
        // first two must come back.
        callHtmlViewer("showHTML", "<html><body><ul class=orders>"
                + "<li><span class=title>Shoes</span><span class=date>2024-05-01</span><span class=no>A100</span><span class=price>12,000원</span></li>"
                + "<li><span class=title>Bag</span><span class=date>2024-05-02</span><span class=no>A101</span><span class=qty>2</span>"
                + "<span class=price>30,000원</span><a class=detail href='/orders/A101/view'>detail</a></li>"
                + "<li><span class=date>2024-05-03</span><span class=no>A102</span></li>"
                + "<li><span class=title>Hat</span><span class=date>2024-05-03</span></li></ul></body></html>");
        waitFor(() -> outcome != null);

        List<OrderEntity> orders = (List<OrderEntity>) outcome;
        // The untitled and unnumbered rows are dropped, and the result puts Bag ahead of Shoes.
        assertEquals(2, orders.size());
        OrderEntity bag = orders.get(0), shoes = orders.get(1);
        assertEquals("A101", bag.orderNum);
        // Bag's .qty gives 2, and its relative href is resolved against the mall's domain.
        assertEquals(2, bag.quantity);
        assertEquals("https://mall.test/orders/A101/view", bag.detailOrderLink);
        assertEquals("Shoes", shoes.title);
        assertEquals("2024-05-01", DateUtils.transformDateStr(shoes.orderDate));
        assertEquals("A100", shoes.orderNum);
        // Shoes has no .qty, so quantity defaults to 1; 12,000원 loses its separator and currency
        // sign to become 12000, with currency KRW.
        assertEquals(1, shoes.quantity);
        assertEquals(12000, shoes.price, 0);
        assertEquals("KRW", shoes.currency);
        // With no a.detail link, the link is built from the order-detail rule's URL template
        // filled with the order number A100.
        assertEquals("https://mall.test/orders/A100\t\t", shoes.detailOrderLink);
        // A successful scrape also stores the user as logged in with a last scrape time.
        UserEntity user = db.userDao().getUserByNameAndMall("kim@test", 1);
        assertTrue(user.isLogin());
        assertTrue(user.getLastScrapAt() > 0);
    }

    @Test
    public void failMessageOnLoginPageEndsInLoginFail() throws Exception {
        // No page after login: the login URL finishing again after the script leads the mall to
        // read the page through HtmlViewer.checkHTML.
        login(1, "Auction", "https://mall.test/login?id=kim%40test", null);
        pageFinished("https://mall.test/login?id=kim%40test");
        waitFor(() -> web.getLastLoadedUrl().contains("HtmlViewer.checkHTML"));
        callHtmlViewer("checkHTML", "<html><body><p class=login-error>아이디 또는 비밀번호를 확인하세요</p></body></html>");
        waitFor(() -> outcome != null);
        assertEquals(Constants.ERROR.LOGIN_FAIL, outcome);
        // The message is the text of the element matching the failMessage selector .login-error.
        assertEquals("아이디 또는 비밀번호를 확인하세요", message);
    }

    @Test
    public void mallWithoutOrderRuleEndsInNotFoundRule() throws Exception {
        // Mall 3 has a login rule but no order rule, so the flow fails once the login goes through
        // and the order rule is looked up.
        login(3, "ElevenStreet", "https://eleven.test/login", "https://eleven.test/");
        waitFor(() -> outcome != null);
        assertEquals(Constants.ERROR.NOT_FOUND_RULE, outcome);
    }

    @Test
    public void failedImageDoesNotEndTheLogin() throws Exception {
        login(3, "ElevenStreet", "https://eleven.test/login", null);
        // A host lookup error on a subresource request, one whose isForMainFrame is false.
        web.getWebViewClient().onReceivedError(webViewManager.getWebView(), imageRequest(), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        pageFinished("https://eleven.test/");
        waitFor(() -> outcome != null);
        // The same NOT_FOUND_RULE as the test above shows the login carried on past the error to
        // the order-rule lookup.
        assertEquals(Constants.ERROR.NOT_FOUND_RULE, outcome);
    }

    @Test
    public void orderPageThatNeverComesTimesOutOnce() throws Exception {
        login(1, "Auction", "https://mall.test/login?id=kim%40test", "https://mall.test/");
        // The order URL is read back rather than rebuilt, so this test does not depend on the
        // current day.
        waitFor(() -> web.getLastLoadedUrl().startsWith("https://mall.test/orders?"));
        String orderUrl = web.getLastLoadedUrl();
        pageFinished(orderUrl);
        waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:setPeriod"));
        // A page other than the order URL finishes, so the mall is still waiting for its order
        // page.
        pageFinished("https://mall.test/main");
        // 30 seconds pass: the load's timer fires
        Field task = WebViewManager.class.getDeclaredField("timerTask");
        task.setAccessible(true);
        ((TimerTask) task.get(webViewManager)).run();
        waitFor(() -> outcome != null);
        // A timed-out order page ends the scrape with PARSING_FAIL.
        assertEquals(Constants.ERROR.PARSING_FAIL, outcome);
        // the order page comes after all, and is not read
        pageFinished(orderUrl);
        // No HtmlViewer script follows the late page, so the last load is still the period script.
        assertEquals("javascript:setPeriod(90);", web.getLastLoadedUrl());
    }

    @Test
    public void unknownKeyGivesNoMall() {
        // An unknown key gives no Mall at all, rather than one that fails later.
        assertNull(FactoryMall.create(new MallData(99, "Unknown", ""), repository, webViewManager));
    }

    /** Starts the login with the stored rule, finishes the login page, checks the login script and,
     * given a page off the login URL, finishes that page. */
    private void login(int mallId, String key, String loginUrl, String pageAfterLogin) throws Exception {
        // The key picks the Mall class in FactoryMall and is also passed as its display name.
        Mall mall = FactoryMall.create(new MallData(mallId, key, key), repository, webViewManager);
        // Registered before the login starts, since the login loads its pages through this same
        // manager.
        webViewManager.setMall(mall);
        UserEntity user = new UserEntity(mallId, "kim@test", new Password("pw1234"));
        // The login rule is read on a repository thread and the login starts inside its callback,
        // so nothing has loaded yet when this call returns.
        repository.getLoginRule(mallId, rule -> mall.startWebViewLogin(rule.loginWebRule, user, false, new ScrapService.OnResult<List<OrderEntity>>() {
            @Override
            public void onSuccess(int mId, List<OrderEntity> items, String msg) {
                outcome = items;
            }

            @Override
            public void onFail(int mId, Constants.ERROR error, String msg) {
                outcome = error;
                message = msg;
            }

            @Override
            public void onCaptcha(int mId, WebView webView) {
            }
        }));
        // Mall 1's URL carries the encoded id; mall 3's URL has no values and loads as written.
        waitFor(() -> loginUrl.equals(web.getLastLoadedUrl()));
        pageFinished(loginUrl);
        waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:"));
        // Only mall 1's script is checked word for word; mall 3's login only has to be a
        // javascript: load.
        if (mallId == 1) assertEquals(SCRIPT, web.getLastLoadedUrl());
        if (pageAfterLogin != null) pageFinished(pageAfterLogin);
    }

    /**
     * Calls the manager's WebViewClient as if the WebView had finished loading url; nothing is
     * fetched.
     */
    private void pageFinished(String url) {
        web.getWebViewClient().onPageFinished(webViewManager.getWebView(), url);
    }

    /**
     * A request for an image that is not the main frame, so isForMainFrame is false.
     */
    private static WebResourceRequest imageRequest() {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://ads.test/banner.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * HtmlViewer is the JavaScript interface the manager registers. getMethod finds its public
     * String method by name, and setAccessible lets invoke reach it even when the interface class
     * is not public.
     */
    private void callHtmlViewer(String name, String html) throws Exception {
        Object viewer = web.getJavascriptInterface("HtmlViewer");
        Method method = viewer.getClass().getMethod(name, String.class);
        method.setAccessible(true);
        method.invoke(viewer, html);
    }
}
