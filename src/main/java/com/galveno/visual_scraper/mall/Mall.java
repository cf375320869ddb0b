/*
 * Runs one shopping-mall scrape for a user: a WebView login, then loading the order page with a
 * URL and scripts built from rules, then turning the returned HTML into order entities and saving
 * them. Rules fetched from ScrapRepository are kept in fields so the asynchronous callbacks and
 * the per-field parsing methods can share them. startWebViewLogin must run first, because it sets
 * loginWebRule, which the re-login path and the login-page checks read. Page loading runs on the
 * network executor, and results and failures are posted to the main thread through the
 * ScrapService.OnResult passed in. The protected filter and check methods are default hooks that a
 * subclass can override per mall.
 */
package com.galveno.visual_scraper.mall;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galveno.visual_scraper.ScrapService;
import com.galveno.visual_scraper.constants.Constants;
import com.galveno.visual_scraper.db.entity.LoginWebRule;
import com.galveno.visual_scraper.db.entity.OrderApiRuleJson;
import com.galveno.visual_scraper.db.entity.OrderDetailWebRuleJson;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.db.entity.OrderWebRule;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.mall.data.MallData;
import com.galveno.visual_scraper.manager.WebViewManager;
import com.galveno.visual_scraper.model.OrderHtml;
import com.galveno.visual_scraper.model.jsonParsing.ParsingOrderRules;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;
import com.galveno.visual_scraper.repository.ScrapRepository;
import com.galveno.visual_scraper.utils.AppExecutors;
import com.galveno.visual_scraper.utils.DateUtils;
import com.galveno.visual_scraper.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import timber.log.Timber;

public class Mall {

    public MallData mallData;
    final ScrapRepository repository;
    private AppExecutors appExecutors;

    private WebViewManager webViewManager;
    /**
     * Shared between asynchronous steps: loginWebRule is set by startWebViewLogin and reused for
     * re-login and the login checks. orderWebRule and orderDetailWebRuleJson are set in startOrder
     * before parseWeb reads them.
     */
    LoginWebRule loginWebRule;
    OrderWebRule orderWebRule;
    OrderDetailWebRuleJson orderDetailWebRuleJson;
    OrderApiRuleJson orderApiRuleJson;
    /**
     * Limits parseWeb to a single re-login per order run; it is set before the retry and cleared
     * in startOrder's callback once parsed items come back.
     */
    private boolean isRetryLogin;
    private boolean isLoginSkip;
    public Mall(MallData mallData, ScrapRepository repository, WebViewManager webViewManager) {
        this.mallData = mallData;
        this.repository = repository;
        // Each Mall gets its own executors: page parsing goes to networkIO and every callback to
        // the caller is posted through mainThread.
        appExecutors = new AppExecutors();
        this.webViewManager = webViewManager;
    }

    /**
     * Default base URL; logout loads it, so a mall without an override loads an empty URL.
     */
    public String getBaseUrl() {
        return "";
    }
    /*****************************
     * 로그인
     ******************************/
    public void startWebViewLogin(@NonNull LoginWebRule loginWebRule, @NonNull UserEntity user, boolean isLoginSkip, @NonNull ScrapService.OnResult<List<OrderEntity>> onResult) {
        // The user's id and password go to Utils.getFinalLoginWebRule before startLogin reads the
        // rule's finalQuery values for the login URL and scripts.
        Utils.getFinalLoginWebRule(loginWebRule, user.getUserId(), user.getUserPwd().getValue());
        this.loginWebRule = loginWebRule;
        this.isLoginSkip = isLoginSkip;
        // Login is bypassed only when skipping is requested and the user belongs to the NaverPay
        // mall; for any other mall the skip flag is only passed on to WebViewManager and the login
        // still runs.
        if (isLoginSkip && user.getMallId() == Constants.MALL.NaverPay.getMallId()) {
            startOrder(user, onResult);
        } else {
            startLogin(loginWebRule, user, isLoginSkip, new WebViewManager.WebViewCallback() {
                @Override
                public void onResult(String item, WebView webView) {
                    // The user is marked logged in and saved first, and the id returned by the
                    // insert is set before startOrder, because startOrder later checks isExistUser
                    // with that id.
                    user.setLogin(true);
                    Timber.i("insertUseruser : " + user);
                    repository.insertUsers(user, uId -> {
                        user.setId(uId);
                        startOrder(user, onResult);
                    });
                }

                @Override
                public void onFail(int statusCode, String statusMessage) {
                    Timber.i("login_webonFail : " + statusCode + "/" + statusMessage);
                    // Any WebView login failure is reported as LOGIN_FAIL, carrying the WebView's
                    // status message.
                    onResult.onFail(user.getMallId(), Constants.ERROR.LOGIN_FAIL, statusMessage);
                }
            });
        }
    }

    private void startLogin(@NonNull LoginWebRule loginWebRule, @NonNull UserEntity user, boolean isLoginSkip, WebViewManager.WebViewCallback callback) {
        // Builds a LOGIN action on the shared WebViewManager; the callback fires when the page
        // flow reports success or failure.
        webViewManager.setWebUrl(loginWebRule.getUrl().finalQuery)
                .setScripts(loginWebRule.getLoginScripts().finalQuery)
                .setAction(WebViewManager.LOGIN)
                .isLoginSkip(isLoginSkip).build(callback);
    }


    /*****************************
     * 주문내역 가져오기
     ******************************/

    private void startOrder(UserEntity user, @NonNull ScrapService.OnResult<List<OrderEntity>> onResult) {
        // A missing order rule ends the run with NOT_FOUND_RULE; otherwise the rule is stored in
        // orderWebRule for parseWeb and the filters.
        repository.getOrderWebRule(user.getMallId(), rule -> {
            Timber.i("파싱 시작: startOrderinfo : " + rule);
            if (rule != null) {
                orderWebRule = rule;
                if (orderWebRule.getUrl() != null) {
                    // The URL and the optional period scripts are rewritten from the user's
                    // lastScrapAt, so the page request depends on when this user was last scraped.
                    orderWebRule.getUrl().finalQuery = Utils.getOrderValue(orderWebRule.getUrl(), user.getLastScrapAt());
                }
                if (orderWebRule.getPeriodScripts() != null) {
                    orderWebRule.getPeriodScripts().finalQuery = Utils.getOrderValue(orderWebRule.getPeriodScripts(), user.getLastScrapAt());
                }
                // The detail rule may come back null; convertToOrderEntity accepts that and then
                // leaves detail links empty when the page gave none.
                repository.getDetailHtmlRule(user.getMallId(), orderDetailWebRuleJson -> {
                    Mall.this.orderDetailWebRuleJson = orderDetailWebRuleJson;

                    parseWeb(user, onResult, items -> {
                        isRetryLogin = false;
                        // Three outcomes are reported as success: items saved, user gone (null
                        // list with a logout message), or nothing parsed (null list with a
                        // no-history message).
                        if (items != null && items.size() != 0) {
                            // The user is checked again before saving, so orders are not written
                            // for a user that was removed while the page loaded.
                            repository.isExistUser(user.getId(), isExist -> {
                                if (isExist) {
                                    repository.insertOrders(items, savedOrders -> {
                                        Timber.i("successitem :" + items.size() + "/" + savedOrders.size());
                                        onResult.onSuccess(user.getMallId(), savedOrders, mallData.getDisplayName() + " 갯수 : " + savedOrders.size());
                                    });
                                } else {
                                    onResult.onSuccess(user.getMallId(), null, mallData.getDisplayName() + "/ 로그아웃");
                                }
                            });
                        } else {
                            onResult.onSuccess(user.getMallId(), null, mallData.getDisplayName() + "/구매내역없음");
                        }
                    });
                });
            } else {
                onResult.onFail(user.getMallId(), Constants.ERROR.NOT_FOUND_RULE, mallData.getDisplayName() + " login_web");
            }
        });
    }

    private void parseWeb(UserEntity user, ScrapService.OnResult onResult, ScrapService.Callback<List<OrderEntity>> callback) {
        // A fresh list per call, so a re-login that calls parseWeb again starts from an empty
        // list.
        List<OrderEntity> orders = new ArrayList<>();

        Timber.i("파싱 시작 user: " + user.toString());
        Timber.i("파싱 시작 orderWebRule: " + orderWebRule.toString());
        Runnable runnable = () -> {
            getOrderPageDocument(orderWebRule, new OrderCallback<Document>() {
                @Override
                public void onRetryLogin() {
                    Timber.i("파싱 결과:  onRetryLogin:  isRetryLogin" + isRetryLogin);
                    // The first session expiry triggers a new login, then parseWeb runs again from
                    // the start; a second expiry in the same run fails with PARSING_FAIL.
                    if (!isRetryLogin) {
                        isRetryLogin = true;
                        startLogin(loginWebRule, user, isLoginSkip, new WebViewManager.WebViewCallback() {
                            @Override
                            public void onResult(String item, WebView webView) {
                                Timber.i("파싱 결과:  onRetryLogin:  로그인 성공" + isRetryLogin);
                                parseWeb(user, onResult, callback);
                            }

                            @Override
                            public void onFail(int statusCode, String statusMessage) {
                                Timber.i("파싱 결과:  onRetryLogin:  로그인 실패" + isRetryLogin);
                                // A failed re-login is reported as PARSING_FAIL, not LOGIN_FAIL,
                                // with the mall name joined to the status message.
                                appExecutors.mainThread().execute(() -> onResult.onFail(user.getMallId(), Constants.ERROR.PARSING_FAIL, mallData.getDisplayName() + statusMessage));
                            }
                        });
                    } else {
                        appExecutors.mainThread().execute(() -> onResult.onFail(user.getMallId(), Constants.ERROR.PARSING_FAIL, mallData.getDisplayName()));
                    }

                }

                @Override
                public void onResult(Document document) {
                    // Rows are parsed, converted and filtered, then lastScrapAt is updated before
                    // the list is posted, so the next run's URL window starts from this scrape.
                    List<OrderHtml> orderHtmls = convertToOrderHtmlList(document);
                    Timber.i("파싱 결과: orderHtmls size : " + orderHtmls.size() + " orderHtmls : " + orderHtmls);
                    orders.addAll(convertToOrderEntity(orderHtmls, orderDetailWebRuleJson));
                    long lastScrapAt = Utils.getLastScrapAt();
                    repository.updateUserLastScrapAt(lastScrapAt, user.getMallId(), user.getUserId());
                    appExecutors.mainThread().execute(() -> callback.onDataLoaded(orders));
                }

                @Override
                public void onFail(int statusCode, String statusMessage) {
                    appExecutors.mainThread().execute(() -> onResult.onFail(user.getMallId(), Constants.ERROR.PARSING_FAIL, mallData.getDisplayName() + statusMessage));
                }
            });

        };
        // The whole page fetch and parse starts on the network executor; only the final callbacks
        // switch back to the main thread.
        appExecutors.networkIO().execute(runnable);
    }

    private List<OrderHtml> convertToOrderHtmlList(Document document) {
        Elements elements = getElements(document, orderWebRule);
        List<OrderHtml> orderHtmls = new ArrayList<>(getOrderHtmls(elements, orderWebRule));
        // Fallback when the equation-based selector matches no rows: the container selector is
        // formatted with "n" instead. For example, selector "li:nth-child(%s)" with equation "2n"
        // becomes "li:nth-child(2n)", and on an empty result it is retried as "li:nth-child(n)".
        if (orderHtmls.size() == 0 && !TextUtils.isEmpty(orderWebRule.getContainer().equation)) {
            elements = document.select(String.format(orderWebRule.getContainer().selector, "n"));
            orderHtmls.addAll(getOrderHtmls(elements, orderWebRule));
        }
        return orderHtmls;
    }

    protected List<OrderHtml> getOrderHtmls(Elements elements, OrderWebRule orderWebRule) {
        List<OrderHtml> orderHtmls = new ArrayList<>();
        Timber.i("parseWebelement_size : " + elements.size());
        // Rows without a title or order number come back null from parseHtml and are skipped.
        for (Element e : elements) {
            try {
                OrderHtml orderHtml = parseHtml(e);
                if (orderHtml != null) {
                    orderHtmls.add(orderHtml);
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        return orderHtmls;
    }

    private Elements getElements(Document document, OrderWebRule orderWebRule) {
        Elements elements;
        // With no equation, the container selector is used as written; otherwise the equation is
        // placed into its %s slot with String.format.
        if (TextUtils.isEmpty(orderWebRule.getContainer().equation)) {
            elements = document.select(orderWebRule.getContainer().selector);
        } else {
            elements = document.select(String.format(orderWebRule.getContainer().selector, orderWebRule.getContainer().equation));
        }
        return elements;
    }

    private List<OrderEntity> convertToOrderEntity(List<OrderHtml> orderHtmls, @Nullable OrderDetailWebRuleJson orderDetailWebRule) {
        List<OrderEntity> orders = new ArrayList<>();
        for (OrderHtml html : orderHtmls) {
            try {
                OrderEntity order = new OrderEntity();
                // The mall id comes from the order rule, not from the user.
                order.mId = orderWebRule.getMallId();
                order.title = titleFilter(html.title);
                order.orderDate = orderDateFilter(html.orderDate);
                order.orderHms = orderHmsFilter(html.orderHms);
                order.orderOption = orderOptionFilter(html.orderOption);
                order.quantity = quantityFilter(html.quantity);
                order.price = priceFilter(html.price);
                order.orderNum = orderNumFilter(html.orderNum);
                order.orderState = orderStateFilter(html.orderState);
                order.imgUrl = imgUrlFilter(html.imgUrl);
                // Currency is read from the raw price text before priceFilter strips it.
                order.currency = currencyFilter(html.price);
                // A link scraped from the page wins; otherwise one is built from the order number
                // and the detail rule, which yields "" when that rule or its URL is missing.
                order.detailOrderLink = TextUtils.isEmpty(html.detailOrderLink) ? getDetailOrderLink(order.orderNum, orderDetailWebRule) : html.detailOrderLink;
                order.detailProductLink = html.detailProdLink;
                Timber.i("filterinfo : " + order.toString());

                // Rows failing isValid are dropped silently, and any exception from a filter, such
                // as a non-numeric quantity, drops just that row through the catch below.
                if (!isValid(order)) continue;

                orders.add(order);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orders;
    }

    private boolean isValid(OrderEntity order) {
        // Kept only with a title, a parsed order date and an order number, so a date string that
        // yields null from orderDateFilter removes the order.
        return !TextUtils.isEmpty(order.title) && order.orderDate != null && !TextUtils.isEmpty(order.orderNum);
    }

    private String getDetailOrderLink(String orderNum, @Nullable OrderDetailWebRuleJson orderDetailWebRule) {
        if (orderDetailWebRule != null) {
            QueryRuleBody urlBody = orderDetailWebRule.getUrl();
            Timber.i("detailUrl" + urlBody + "//" + orderNum);
            if (urlBody != null) {
                StringBuilder detailLink = new StringBuilder();
                // The link is three tab-separated parts (URL, request body, scripts), each built
                // by Utils.setOrderNum with the order number, giving "url\tbody\tscripts".
                detailLink.append(Utils.setOrderNum(orderDetailWebRule.getUrl(), orderNum));
                detailLink.append("\t");
                detailLink.append(Utils.setOrderNum(orderDetailWebRule.getRequestBody(), orderNum));
                detailLink.append("\t");
                detailLink.append(Utils.setOrderNum(orderDetailWebRule.getScripts(), orderNum));

                return detailLink.toString();
            }
        }
        return "";
    }

    private void getOrderPageDocument(OrderWebRule orderWebRule, OrderCallback<Document> orderCallback) {
        try {
            // Period scripts are optional; without them the ORDER_PARSING load gets null scripts.
            webViewManager.setWebUrl(orderWebRule.getUrl().finalQuery)
                    .setScripts(orderWebRule.getPeriodScripts() == null ? null : orderWebRule.getPeriodScripts().finalQuery)
                    .setAction(WebViewManager.ORDER_PARSING)
                    .build(new WebViewManager.WebViewCallback() {
                        @Override
                        public void onResult(String html, WebView webView) {
                            // The order URL is given as base URI, so absUrl in parseValue resolves
                            // relative hrefs against it.
                            Document document = Jsoup.parse(html, orderWebRule.getUrl().finalQuery);
                            if (document != null) {
                                orderCallback.onResult(document);
                            }
                        }

                        @Override
                        public void onFail(int statusCode, String statusMessage) {
                            Timber.i("파싱 결과:  onFail:  statusCode" + statusCode);
                            Timber.i("파싱 결과:  onFail:  statusMessage" + statusMessage);
                            // Status 100 is routed to onRetryLogin; any other code goes to onFail
                            // unchanged.
                            if (statusCode == 100) {
                                Timber.i("파싱 결과:  onFail:  retry");
                                orderCallback.onRetryLogin();
                            } else {
                                orderCallback.onFail(statusCode, statusMessage);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while building the WebView request is turned into onFail with 403, so
            // the caller still gets a callback.
            orderCallback.onFail(403, "getOrderPageDocument crash");
        }

    }

    protected OrderHtml parseHtml(@NonNull Element element) {
        OrderHtml order = new OrderHtml();
        // Each field is read with its own rule from the same row element; a missing rule or no
        // match gives "", never null, which the @NonNull filters rely on.
        order.title = parseValue(element, orderWebRule.getTitle());
        order.orderDate = parseValue(element, orderWebRule.getOrderDate());
        order.orderHms = parseValue(element, orderWebRule.getOrderHms());
        order.orderOption = parseValue(element, orderWebRule.getOrderOption());
        order.quantity = parseValue(element, orderWebRule.getQuantity());
        order.price = parseValue(element, orderWebRule.getPrice());
        order.orderNum = parseValue(element, orderWebRule.getOrderNum());
        order.orderState = parseValue(element, orderWebRule.getOrderState());
        order.imgUrl = parseValue(element, orderWebRule.getImgUrl());
        order.detailOrderLink = parseValue(element, orderWebRule.getDetailOrderLink());
        order.detailProdLink = parseValue(element, orderWebRule.getDetailProductLink());
        Timber.i("parseHtmlorder : " + order);

        // A row counts only with a title and an order number; date and other fields are checked
        // later in convertToOrderEntity.
        if (TextUtils.isEmpty(order.title) || TextUtils.isEmpty(order.orderNum)) return null;
        return order;
    }

    protected String titleFilter(@NonNull String title) {
        return title;
    }

    protected Date orderDateFilter(@NonNull String orderDate) {
        // The date is read in the DASH format; an empty string gives null, which isValid later
        // rejects.
        return TextUtils.isEmpty(orderDate) ? null : DateUtils.transformDate(orderDate, Constants.DateFormatType.DASH);
    }

    protected Date orderHmsFilter(@NonNull String orderHms) {
        return TextUtils.isEmpty(orderHms) ? null : DateUtils.transformHms(orderHms);
    }

    protected String orderOptionFilter(@NonNull String orderOption) {
        return orderOption;
    }

    protected int quantityFilter(@NonNull String quantity) throws NumberFormatException {
        // An empty quantity defaults to 1; non-numeric text throws NumberFormatException, which
        // drops the row.
        return TextUtils.isEmpty(quantity) ? 1 : Integer.parseInt(quantity);
    }

    protected double priceFilter(@NonNull String price) throws NumberFormatException {
        // Commas and the "원" suffix are stripped before parsing, so "15,000원" becomes 15000.0;
        // empty text gives 0.
        return TextUtils.isEmpty(price) ? 0 : Double.parseDouble(price.replace(",", "").replace("원", ""));
    }

    protected String orderNumFilter(@NonNull String orderNum) {
        return orderNum;
    }

    protected String orderStateFilter(@NonNull String orderState) {
        return orderState;
    }

    protected String imgUrlFilter(@NonNull String imgUrl) {
        return imgUrl;
    }

    protected String currencyFilter(@NonNull String price) {
        // Any dot in the price text means USD, otherwise KRW: "12.99" gives USD and "15,000원"
        // gives KRW.
        return price.contains(".") ? "USD" : "KRW";
    }

    String parseValue(Element element, ParsingOrderRules parsingOrderRules) {
        // A missing rule or an empty selector yields "", so optional fields are simply blank.
        if (parsingOrderRules == null) return "";

        String key = parsingOrderRules.selector;
        String attr = parsingOrderRules.attribute;
        String result = "";

        Timber.i("parseValuekey : " + key + "/attr : " + attr);
        try {
            if (!TextUtils.isEmpty(key)) {
                // Every "br" in the selector becomes "b", and the container's HTML is rewritten
                // the same way and parsed again. With key "div.item br" the key becomes "div.item
                // b" and the class part from the first dot to the next space is ".item". The first
                // ".item" element is rewritten and reparsed, and the new document is searched. If
                // the key has no dot, no space after the dot, or no match, the exception is caught
                // and "" is returned.
                if (key.contains("br")) {
                    key = key.replace("br", "b");
                    int classPos = key.indexOf(".");
                    int classPosEnd = key.indexOf(" ", classPos);
                    String classKey = key.substring(classPos, classPosEnd);
                    Element container = element.select(classKey).get(0);
                    element = Jsoup.parse(container.toString().replace("br", "b"), element.baseUri());
                    Timber.i("parseValuereplace : " + element);
                }

                Element value = element.select(key).first();
                Timber.i("parseValuevalue : " + value);
                if (value != null) {
                    if (TextUtils.isEmpty(attr)) {
                        // With no attribute set, the visible text of the first match is used.
                        result = value.text();

                    } else {
                        // Any attribute name containing "href" is read as an absolute URL through
                        // the document's base URI; other attributes are returned as written.
                        if (attr.contains("href")) {
                            result = value.absUrl("href");
                        } else {
                            result = value.attr(attr);
                        }

                    }
                }
                Timber.i("parseValueresult : " + result);
            }
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }


    /*****************************
     * 로그인
     ******************************/
    public boolean doCheckLoginError() {
        // Error checking is on only when the login rule has a fail-message selector that is not
        // empty; checkLoginError returns "" otherwise.
        return loginWebRule.getFailMessage() != null && !TextUtils.isEmpty(loginWebRule.getFailMessage().selector);
    }

    public boolean doCheckLoginCaptcha() {
        return loginWebRule.getCaptchaContainer() != null && !TextUtils.isEmpty(loginWebRule.getCaptchaContainer().selector);
    }

    public String checkLoginError(Document document) {
        return doCheckLoginError() ? checkLoginErrorClass(document) : "";
    }

    protected String checkLoginErrorClass(Document document) {
        Timber.i("checkLoginErrorClassfailMessage : " + loginWebRule.getFailMessage());
        // Returns the text of the first element matching the fail-message selector, or "" when
        // none match.
        Elements elements = document.select(loginWebRule.getFailMessage().selector);
        Timber.i("checkLoginelements_size : " + elements.size());
        Timber.i("checkLoginelements : " + elements.text());
        if (elements.size() > 0) {
            return (elements.first().text());
        }
        return "";
    }

    public boolean checkCaptchaImage(Document document) {
        // Short-circuits, so checkCaptchaClass never runs without a captcha selector.
        return doCheckLoginCaptcha() && checkCaptchaClass(document);
    }

    public boolean checkOTPPage(Document document) {
        // Follows checkLoginFormId, which is false unless a subclass overrides it.
        return checkLoginFormId(document);
    }

    protected boolean checkLoginFormId(Document document) {
        return false;
    }

    protected boolean checkCaptchaClass(Document document) {
        // Any element matching the captcha selector counts as a captcha page.
        Elements elements = document.select(loginWebRule.getCaptchaContainer().selector);
        Timber.i("checkCaptchaClasssize : " + elements.size() + "/container : " + loginWebRule.getCaptchaContainer());
        return elements.size() != 0;
    }

    public boolean identifyLoginPageOrNot(String url) {
        return checkLoginPageOrNot(url);
    }

    protected boolean checkLoginPageOrNot(String url) {
        // Case-sensitive check for "Login" or "login" in the URL, so ".../login.do" matches but
        // ".../LOGIN" does not.
        return url.contains("Login") || url.contains("login");
    }

    public boolean doParsingMall() {
        // True only for the mall whose key name equals the Interpark constant's name, ignoring
        // case.
        return mallData.getKeyName().equalsIgnoreCase(Constants.MALL.Interpark.name());
    }

    public void setWebviewSettings(int action, WebView webView) {
        // Delegates to setUserAgentString, which does nothing here.
        setUserAgentString(action, webView);
    }

    protected void setUserAgentString(int action, WebView webView) {

    }

    public boolean shouldPassFinishedWebPages(String url) {
        return passFinishedWebPages(url);
    }

    protected boolean passFinishedWebPages(String url) {
        // Defaults for the page-flow hooks: no finished page is passed over, the WebView is never
        // shown and no OTP check runs.
        return false;
    }

    public boolean shouldShowWebView(String url) {
        return showWebViewOrNot(url);
    }

    protected boolean showWebViewOrNot(String url) {
        return false;
    }

    public boolean doCheckLoginOTP() {
        return doCheckLoginOTPForMall();
    }

    protected boolean doCheckLoginOTPForMall() {
        return false;
    }

    /*****************************
     * 로그아웃
     ******************************/
    public void logout() {
        // The logout URL is passed as scripts for the base URL, and the result is only logged, so
        // the caller gets no success or failure.
        webViewManager.setWebUrl(getBaseUrl())
                .setScripts(getLogoutUrl())
                .setAction(WebViewManager.LOGOUT)
                .build(new WebViewManager.WebViewCallback() {
                    @Override
                    public void onResult(String html, WebView webView) {
                        Timber.i("onResultsuccess");

                    }

                    @Override
                    public void onFail(int statusCode, String statusMessage) {
                        Timber.i("onResultfail");
                    }
                });
    }

    public String getLogoutUrl() {
        return "";
    }

    /**
     * One page load has three outcomes: session expiry (retry login), a parsed result, or a
     * failure with a status code and message.
     */
    interface OrderCallback<T> {
        void onRetryLogin();

        void onResult(T result);

        void onFail(int statusCode, String statusMessage);
    }
}
