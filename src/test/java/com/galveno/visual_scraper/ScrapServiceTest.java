/*
 * Drives ScrapServiceImpl end to end under Robolectric against BackendStub. setUp drops the
 * singletons by reflection, points the "api_url" preference at the stub and builds the service
 * with fixed host data. It then waits until initialize has stored version 1 and the backend holds
 * a token for the host uid. Tests either play the WebView themselves, firing onPageFinished and
 * answering the HtmlViewer bridge by hand, or rely on the mart and phone-code scrapers. Results
 * arrive through one shared callback into results, and the await and waitFor helpers from
 * TestSupport keep the main looper running while the service works.
 */
package com.galveno.visual_scraper;

import static com.galveno.visual_scraper.TestSupport.await;
import static com.galveno.visual_scraper.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.galveno.commerce.domain.vo.Gender;
import com.galveno.visual_scraper.constants.Constants;
import com.galveno.visual_scraper.db.ScraperDatabase;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.model.query.LoginRule;
import com.galveno.visual_scraper.model.query.MallWithUser;
import com.galveno.visual_scraper.model.query.Password;
import com.galveno.visual_scraper.model.view.OrderInfo;
import com.galveno.visual_scraper.model.view.UserMall;
import com.galveno.visual_scraper.repository.ScrapRepository;
import com.galveno.visual_scraper.stub.BackendStub;
import com.galveno.visual_scraper.stub.MartScrapperStub;
import com.galveno.visual_scraper.thirdparty.commerce.CommerceManager;
import com.galveno.visual_scraper.thirdparty.market.MarketScrapperImplTest;
import com.galveno.visual_scraper.webviewhtmlloader.util.WebViewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Every job through the service that ScrapServiceImpl builds, with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MarketScrapperImplTest.LastWebView.class)
public class ScrapServiceTest {
    /**
     * malls().get(EMART - 1) reads this mall's entry, so the mall list is expected in id order
     * starting at 1.
     */
    private static final int EMART = 16;
    private static final int HOMEPLUS = Constants.MALL.Homeplus.getMallId();

    private BackendStub backend;
    private SharedPreferences prefs;
    private ScrapServiceImpl service;
    /**
     * onDataLoaded adds the Integer mall id and onFail adds a string such as "16 LOGIN_FAIL", so
     * assertions compare against either form.
     */
    private final List<Object> results = new ArrayList<>();

    private final ScrapService.OnResultCallback<Integer> callback = new ScrapService.OnResultCallback<Integer>() {
        @Override
        public void onDataLoaded(Integer mallId) {
            results.add(mallId);
        }

        @Override
        public void onFail(int mallId, Constants.ERROR error, String msg) {
            results.add(mallId + " " + error);
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = new BackendStub();
        // Each singleton is dropped so that the service builds a new repository, manager and
        // database, and none carries data or settings from an earlier test.
        TestSupport.reset(ScrapRepository.class, "sInstance");
        TestSupport.reset(ScrapManager.class, "sInstance");
        TestSupport.reset(ScraperDatabase.class, "sInstance");
        Context context = TestSupport.context();
        prefs = context.getSharedPreferences(ScrapServiceImpl.PREFERENCES, Context.MODE_PRIVATE);
        // Cleared first and committed synchronously, so the stub's URL is in place before the
        // service is built.
        prefs.edit().clear().putString("api_url", backend.apiUrl()).commit();
        // Gender 1 here is what initializeSignsUpAndStoresTheRules later expects as Gender.Male.
        service = new ScrapServiceImpl(context, new ScrapService.DataInteraction() {
            public String getUid() { return "host-uid"; }
            public int getGender() { return 1; }
            public int getBirth() { return 1990; }
            public String getServiceAppName() { return "host-app"; }
            public void getAdId(ScrapService.Callback<String> cb) { cb.onDataLoaded("ad-id"); }
        }, "host-key", "dev");
        service.initialize();
        // initialize finishes asynchronously; this waits for both the stored rule version and the
        // backend's token for the host uid.
        waitFor(() -> prefs.getInt("version", -1) == 1 && backend.tokens.containsValue("host-uid"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private List<MallWithUser> malls() {
        // Blocks on the service's callback while the main looper runs.
        return await(service::getMallWithUsers);
    }

    private List<OrderInfo> orders() {
        // Asks for up to 50 orders; onData fails the test on any error.
        return await(cb -> service.getOrderList(50, null, onData(cb)));
    }

    /**
     * Adapts a one-value Callback to OnResultCallback; any onFail ends the test with its message.
     */
    private static <T> ScrapService.OnResultCallback<T> onData(ScrapService.Callback<T> cb) {
        return new ScrapService.OnResultCallback<T>() {
            public void onDataLoaded(T data) { cb.onDataLoaded(data); }
            public void onFail(int mallId, Constants.ERROR error, String msg) { fail(msg); }
        };
    }

    /**
     * Reads a private field of the service by reflection; a missing name becomes an
     * AssertionError.
     */
    private Object field(String name) {
        try {
            Field f = ScrapServiceImpl.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private com.galveno.commerce.presentation.ScrapService commerce() {
        return ((CommerceManager) field("commerceManager")).getScrapService();
    }

    /**
     * startLoginAndParsing can throw ParameterException synchronously, before any callback;
     * otherwise this waits for the first success or failure entry.
     */
    private void scrape(String id, String pwd, int mallId) throws ParameterException {
        results.clear();
        service.startLoginAndParsing(id, pwd, mallId, null, callback);
        waitFor(() -> !results.isEmpty());
    }

    @Test
    public void initializeSignsUpAndStoresTheRules() throws Exception {
        assertEquals("host-uid", prefs.getString("uuid", null));
        assertEquals("host-key", prefs.getString("x-api-key", null));
        // The arguments are all null, so this relies on getInstance handing back the repository
        // the service already built.
        LoginRule rule = await(cb -> ScrapRepository.getInstance(null, null, null, null, null).getLoginRule(1, cb));
        assertNotNull(rule.loginWebRule);
        assertEquals(1, prefs.getInt("version", -1));
        assertEquals(Gender.Male, commerce().getUser().getGender());
    }

    @Test
    public void ruleDrivenMallScrapesThroughTheWebView() throws Exception {
        results.clear();
        service.startLoginAndParsing("kim@test", "pw1234", 1, null, callback);
        // The WebView is created asynchronously once the login job starts.
        waitFor(() -> service.getWebView() != null);
        WebView webView = service.getWebView();
        ShadowWebView web = shadowOf(webView);
        // The id's "@" must appear percent-encoded as %40 in the login URL.
        String login = "https://auction.test/login?id=kim%40test";
        waitFor(() -> login.equals(web.getLastLoadedUrl()));
        // Robolectric's shadow WebView loads nothing, so each onPageFinished is fired by hand to
        // move the job one step.
        web.getWebViewClient().onPageFinished(webView, login);
        // The next step is a script; the page it leads to is then reported as the site root.
        waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:document"));
        web.getWebViewClient().onPageFinished(webView, "https://auction.test/");
        // The order URL carries a query built by the service, so it is read back instead of
        // written out here.
        waitFor(() -> web.getLastLoadedUrl().startsWith("https://auction.test/orders?"));
        String orderPage = web.getLastLoadedUrl();
        web.getWebViewClient().onPageFinished(webView, orderPage);
        waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:setPeriod"));
        // The same order page is reported finished again after the setPeriod script.
        web.getWebViewClient().onPageFinished(webView, orderPage);
        waitFor(() -> web.getLastLoadedUrl().contains("HtmlViewer.showHTML"));
        // The bridge object registered by WebViewManager; calling showHTML on it completes the
        // pending HTML read, as the page's own script would.
        Object viewer = web.getJavascriptInterface("HtmlViewer");
        Method show = viewer.getClass().getMethod("showHTML", String.class);
        show.setAccessible(true);
        show.invoke(viewer, "<ul class=orders><li><span class=title>Shoes</span><span class=date>2024-05-01</span>"
                + "<span class=no>A100</span><span class=price>12,000원</span></li></ul>");
        waitFor(() -> !results.isEmpty());

        // Success reports the mall id, here 1.
        assertEquals(1, results.get(0));
        assertEquals("A100", orders().get(0).getOrderNum());
        assertEquals("옥션", orders().get(0).getMallDisplayName());
        // The order must reach both the backend and the commerce manager before the title is
        // checked.
        waitFor(() -> backend.orders.size() == 1 && commerce().getOnlineOrders().size() == 1);
        assertEquals("Shoes", backend.orders.get(0).get("title").getAsString());
    }

    @Test
    public void marketScrapesThroughItsScrapper() throws Exception {
        int ssg = Constants.MALL.SSG.getMallId();
        results.clear();
        // Cleared so the loop waits for the WebView this job creates, not one left over from
        // another test.
        MarketScrapperImplTest.LastWebView.Companion.setCreated(null);
        service.startLoginAndParsing("shopper", "pw", ssg, null, callback);
        String seen = null;
        String page = "";
        // A 20-second limit of its own, since the loop spans many steps and each waitFor has its
        // own 15 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (results.isEmpty()) {
            assertTrue("no result, last load " + seen, System.currentTimeMillis() < end);
            waitFor(() -> MarketScrapperImplTest.LastWebView.Companion.getCreated() != null);
            WebView webView = MarketScrapperImplTest.LastWebView.Companion.getCreated();
            String url = shadowOf(webView).getLastLoadedUrl();
            // Acts once per new URL; seen holds the last one handled, so later passes over the
            // same URL do nothing.
            if (url != null && !url.equals(seen)) {
                seen = url;
                // An HTML read is answered with the page chosen at the previous navigation.
                if (url.equals(WebViewManager.HTML_JS)) {
                    ((WebViewManager.HtmlViewer) shadowOf(webView).getJavascriptInterface("HtmlViewer")).showHTML(page);
                } else {
                    // Script loads are reported as finishing on the site root and real URLs as
                    // themselves; only the order list URL yields order markup, and every other
                    // page yields an empty html document.
                    String at = url.startsWith("javascript:") ? "https://www.ssg.com/" : url;
                    page = at.equals("https://www.ssg.com/order/list") ? "<div class=order><span class=order-date>2024.03.05</span>"
                            + "<span class=order-num>(2024-0305-001)</span><span class=order-price>2,800원</span><div class=delivery>"
                            + "<span class=delivery-type>쓱배송</span><span class=order-state>배송완료</span><div class=product>"
                            + "<a class=product-link href='https://www.ssg.com/item/1'>a</a><span class=product-name>우유</span>"
                            + "<span class=product-price>2,800원</span><span class=product-quantity>상품수량3개</span></div></div></div>" : "<html></html>";
                    webView.getWebViewClient().onPageFinished(webView, at);
                }
            }
            // Moves the main looper clock 100 ms so timeouts and posted work progress between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(ssg, results.get(0));
        OrderInfo order = orders().get(0);
        assertEquals("우유", order.getTitle());
        // The 3 comes from the number inside the product-quantity span.
        assertEquals(3, order.getQuantity());
        // The order number is the order-num text with its parentheses and dashes removed.
        assertEquals("20240305001", order.getOrderNum());
        waitFor(() -> commerce().getOnlineOrders().size() == 1);
    }

    @Test
    public void martScrapesWithIdAndPassword() throws Exception {
        scrape("mart_user", "wrong", EMART);
        // A wrong password comes back through onFail as LOGIN_FAIL rather than as an exception.
        assertEquals(EMART + " LOGIN_FAIL", results.get(0));

        scrape("mart_user", "mart-pw1", EMART);
        assertEquals(EMART, results.get(0));
        assertEquals("EM-1101-20240402-0112", orders().get(0).getOrderNum());
        // the commerce SDK knows no such mart, so only the backend gets it
        waitFor(() -> backend.orders.size() == 1);
    }

    @Test
    public void homeplusLogsInWithTheCodeSentToThePhone() throws Exception {
        String phone = "01012345678";
        // The code request must succeed before any login is tried.
        assertTrue(await(cb -> {
            try {
                service.requestMobileAuthCode("김하나", phone, "900101", onData(cb));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        // The code is read from what the mart scraper recorded as sent to that phone.
        String code = ((MartScrapperStub) field("martScrapper")).sentCode(phone);
        // The wrong code is chosen so it never equals the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        boolean wrong = await(cb -> homeplusLogin(phone, code.equals("000000") ? "111111" : "000000", cb));
        assertFalse(wrong);
        boolean right = await(cb -> homeplusLogin(phone, code, cb));
        assertTrue(right);

        // The phone number serves as the id and the received code as the password.
        scrape(phone, code, HOMEPLUS);
        assertEquals(HOMEPLUS, results.get(0));
        assertEquals(3, orders().size());
        waitFor(() -> commerce().getOfflineOrders().size() == 3);
    }

    /**
     * Wraps checked exceptions in AssertionError so the call fits the Consumer that await takes.
     */
    private void homeplusLogin(String phone, String code, ScrapService.Callback<Boolean> cb) {
        try {
            service.startHomeplusLogin(phone, code, onData(cb));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void emptyCredentialsThrowAndAnUnknownMallFails() throws Exception {
        // An empty id and a null password are each rejected synchronously with ParameterException.
        for (String[] credentials : new String[][]{{"", "pw"}, {"id", null}}) {
            try {
                service.startLoginAndParsing(credentials[0], credentials[1], EMART, null, callback);
                fail("no ParameterException");
            } catch (ParameterException expected) {
            }
        }
        scrape("id", "pw", 99);
        // An unknown mall id passes the parameter check and is reported through onFail as
        // EMPTY_MALL.
        assertEquals("99 EMPTY_MALL", results.get(0));
    }

    @Test
    public void parsingMallsFollowsEnabledAndFrequency() throws Exception {
        UserEntity user = new UserEntity(EMART, "mart_user", new Password("mart-pw1"));
        user.setLogin(true);
        // The last scrape is set two days back, which decides whether the frequencies below make
        // the mall due.
        user.setLastScrapAt(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
        service.insertUserEntity(user);
        waitFor(() -> malls().get(EMART - 1).user != null);

        // While the service is disabled, starting the run scrapes nothing.
        service.setEnabled(false);
        service.startParsingMalls();
        service.setEnabled(true);
        // Read as days: two days since the last scrape is below 3, so the mall is not yet due.
        service.setParsingFrequency(3);
        service.startParsingMalls();
        Thread.sleep(500);
        waitFor(() -> true);
        assertTrue(orders().isEmpty());

        // Two days is at least 1, so the mall is now due and its one order arrives.
        service.setParsingFrequency(1);
        service.startParsingMalls();
        waitFor(() -> orders().size() == 1);
    }

    @Test
    public void ordersAreListedHiddenAndDeleted() throws Exception {
        // One mart order plus three orders from the phone-code mall make the four checked below.
        scrape("mart_user", "mart-pw1", EMART);
        String phone = "01012345678";
        service.requestMobileAuthCode("김하나", phone, "900101", onData(ok -> { }));
        String code = ((MartScrapperStub) field("martScrapper")).sentCode(phone);
        service.startHomeplusLogin(phone, code, onData(ok -> { }));
        scrape(phone, code, HOMEPLUS);
        List<OrderInfo> all = orders();
        assertEquals(4, all.size());
        int last = await(service::getLastOrderId);
        // The fresh database numbers orders from 1, so the fourth order has id 4.
        assertEquals(4, last);

        // A hidden order drops out of getOrderList just as a deleted one does, which is why two
        // remain.
        service.hideOrder(all.get(0).get_id());
        service.deleteOrder(all.get(1).get_id());
        waitFor(() -> orders().size() == 2);
        service.deleteOrdersByOrderIds(all.get(2).get_id());
        waitFor(() -> orders().size() == 1);
        service.deleteOrderByMallIds(all.get(3).getmId());
        waitFor(() -> orders().isEmpty());
        // Scraping again brings back the mall's three orders after they were deleted.
        scrape(phone, code, HOMEPLUS);
        assertEquals(3, orders().size());
        service.deleteAllOrders();
        waitFor(() -> orders().isEmpty());
    }

    @Test
    public void usersAreStoredListedAndSignedOut() throws Exception {
        // A user inserted directly for mall 1, plus the mart user added by scrape, gives two user
        // malls, mall 1 first.
        UserEntity user = new UserEntity(1, "kim", new Password("pw1"));
        user.setLogin(true);
        service.insertUserEntity(user);
        scrape("mart_user", "mart-pw1", EMART);

        List<UserMall> userMalls = await(cb -> service.getUserMalls(new ScrapService.onResultInterface<List<UserMall>>() {
            public void onDataLoaded(List<UserMall> r) { cb.onDataLoaded(r); }
            public void onFail() { fail(); }
        }));
        assertEquals(2, userMalls.size());
        assertEquals("kim", userMalls.get(0).getId());
        // The password is handed back as its plain value.
        assertEquals("pw1", userMalls.get(0).getPwd());
        assertEquals("이마트", userMalls.get(1).getMall().getDisplayName());

        // The callback value is mapped to a string only to prove that the callback ran.
        Object done = await(cb -> service.signOut(EMART, onData(v -> cb.onDataLoaded("signed out"))));
        assertEquals("signed out", done);
        // Signing out clears only the mart mall's user; mall 1 keeps its user.
        waitFor(() -> malls().get(EMART - 1).user == null);
        assertEquals("kim", malls().get(0).user.getUserId());
    }

    @Test
    public void destroyWipesSettingsAndTables() {
        // destroy empties the mall table and drops the stored token.
        service.destroy();
        waitFor(() -> malls().isEmpty());
        assertNull(prefs.getString("token", null));
    }
}
