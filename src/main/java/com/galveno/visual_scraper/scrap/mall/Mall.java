/*
 * Runs one mall's scrape. It logs in through a WebView built from a login rule, loads the order
 * page, turns its HTML into order entities with jsoup selectors, and stores them through the
 * repository. startWebViewLogin must run first, because it sets the loginWebRule, orderWebRule and
 * orderDetailWebRuleJson fields that parseWeb, parseHtml and the login-check methods read. Work
 * passes through the login callback and the repository rule lookups, then a network executor for
 * fetching and parsing, then the main thread to deliver results. Protected filters and hooks hold
 * defaults that subclasses can override.
 */
package com.galveno.visual_scraper.scrap.mall;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;

import com.galveno.visual_scraper.ScrapService;
import com.galveno.visual_scraper.constants.Constants;
import com.galveno.visual_scraper.db.entity.LoginWebRule;
import com.galveno.visual_scraper.db.entity.OrderApiRuleJson;
import com.galveno.visual_scraper.db.entity.OrderDetailWebRuleJson;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.db.entity.OrderWebRule;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.manager.WebViewManager;
import com.galveno.visual_scraper.model.OrderHtml;
import com.galveno.visual_scraper.model.jsonParsing.ParsingOrderRules;
import com.galveno.visual_scraper.model.jsonParsing.QueryRuleBody;
import com.galveno.visual_scraper.repository.ScrapRepository;
import com.galveno.visual_scraper.scrap.mall.data.MallData;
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
    LoginWebRule loginWebRule;
    OrderWebRule orderWebRule;
    OrderApiRuleJson orderApiRuleJson;
    OrderDetailWebRuleJson orderDetailWebRuleJson;
    private WebViewManager webViewManager;
    final ScrapRepository repository;
    private AppExecutors appExecutors;

    public Mall(MallData mallData, ScrapRepository repository, WebViewManager webViewManager) {
        this.mallData = mallData;
        this.repository = repository;
        // Each Mall gets its own AppExecutors, which supplies the networkIO and mainThread
        // executors used by parseWeb.
        this.appExecutors = new AppExecutors();
        this.webViewManager = webViewManager;
    }

    public void startWebViewLogin(@NonNull LoginWebRule loginWebRule, @NonNull final UserEntity user, final int crud,
                                  @NonNull final ScrapService.OnResult<List<OrderEntity>> onResult) {
        // Called with the user's id and password before the rule's finalQuery values are read
        // below; its return value is not used.
        Utils.getFinalLoginWebRule(loginWebRule, user.getUserId(), user.getUserPwd().getValue());
        // Stored so that checkLoginError and checkCaptchaImage can later read the rule's
        // fail-message and captcha selectors.
        this.loginWebRule = loginWebRule;
        // The login page uses action 1 and the order page uses action 2 in getOrderPageDocument.
        // The first argument of onResult is treated as the session cookie.
        webViewManager.setWebUrl(loginWebRule.getUrl().finalQuery)
                .setScripts(loginWebRule.getLoginScripts().finalQuery).setAction(1).build(new WebViewManager.WebViewCallback() {
            @Override
            public void onResult(final String cookie, WebView webView) {
                Timber.i("startWebViewLoginlogin Success : cookie " + cookie + "/" + webView);
                // A non-zero crud marks the user as logged in and saves it. With crud 0 the stored
                // user record is left untouched.
                if(crud != 0) {
                    user.setLogin(true);
                    Timber.i("insertUseruser : " + user);
                    repository.insertUsers(user);
                }

                // The order rule is only looked up after a successful login. A null rule ends the
                // flow with NOT_FOUND_RULE.
                repository.getOrderWebRule(user.getMallId(), webRule -> {
                    Timber.i("getOrderWebRuleinfo : " + webRule);
                   if(webRule != null) {
                       orderWebRule = webRule;
                       // The order URL and the optional period scripts each get their finalQuery
                       // rebuilt from the user's lastScrapAt; a null part is skipped.
                       if (orderWebRule.getUrl() != null) {
                           orderWebRule.getUrl().finalQuery = Utils.getOrderValue(orderWebRule.getUrl(), user.getLastScrapAt());
                       }
                       if (orderWebRule.getPeriodScripts() != null) {
                           orderWebRule.getPeriodScripts().finalQuery = Utils.getOrderValue(orderWebRule.getPeriodScripts(), user.getLastScrapAt());
                       }
                       Timber.i("getOrderWebRulefinal_info : " + orderWebRule);
                       // The detail rule must be stored before parseWeb runs, because
                       // convertToOrderEntity reads it to build detail links. A null detail rule
                       // just produces empty detail links.
                       repository.getDetailHtmlRule(user.getMallId(),
                               detailWebRule -> {
                                   orderDetailWebRuleJson = detailWebRule;
                                   parseWeb(user, cookie, onResult, items -> {
                                       Timber.i("parseWebitems : " + items);
                                       // No scraped orders still counts as success, reported with
                                       // a null list and a message that starts with the mall's
                                       // display name.
                                       if(items == null || items.size() == 0) {
                                           onResult.onSuccess(user.getMallId(), null, mallData.getDisplayName() + "/구매내역없음");
                                       } else {
                                           // The reported count is the size of the list the insert
                                           // callback returns, not the number of scraped items.
                                           // Only a non-empty insert triggers callInsertOrderList.
                                           repository.insertOrders(items, (insertedList) -> {
                                               Timber.i("successitem :" + items.size() + "/" + insertedList.size());

                                               onResult.onSuccess(user.getMallId(), insertedList, mallData.getDisplayName() + " 갯수 : " + insertedList.size());
                                               if (insertedList.size() > 0) {
                                                   repository.callInsertOrderList();
                                               }
                                           });
                                       }
                                   });
                               });
                   } else {
                       onResult.onFail(user.getMallId(), Constants.ERROR.NOT_FOUND_RULE, mallData.getDisplayName() + " login_web");
                   }

                });
            }

            @Override
            public void onFail(int statusCode, String statusMessage) {
               // Login failures become LOGIN_FAIL but keep the manager's status message.
               Timber.i("login_webonFail : " + statusCode + "/" + statusMessage);
                onResult.onFail(user.getMallId(), Constants.ERROR.LOGIN_FAIL, statusMessage);
            }
        });
    }

    /**
     * Fetches the order page on the network executor, converts it to orders, stamps the user's
     * lastScrapAt, and hands the list to callback on the main thread. A page failure goes to
     * onResult as PARSING_FAIL instead. Requires orderWebRule to be set beforehand.
     */
    private void parseWeb(
            final UserEntity user, final String cookie,
            final ScrapService.OnResult onResult,
            final ScrapService.Callback<List<OrderEntity>> callback) {
        final List<OrderEntity> orders = new ArrayList<>();
        appExecutors.networkIO().execute(() -> getOrderPageDocument(cookie, orderWebRule, new OrderCallback<Document>() {
            @Override
            public void onResult(Document document) {
                List<OrderHtml> orderHtmls = convertToOrderHtmlList(document);
                Timber.i("parseWeborderHtmls size : " + orderHtmls.size() + " orderHtmls : " + orderHtmls);
                orders.addAll(convertToOrderEntity(orderHtmls, orderDetailWebRuleJson));
                // The scrape time is saved even when no order passes validation; the next login
                // builds the order URL from this saved value.
                long lastDate = Utils.getLastScrapAt();
                repository.updateUserLastScrapAt(lastDate, user.getMallId(), user.getUserId());

                appExecutors.mainThread().execute(() -> callback.onDataLoaded(orders));
            }

            @Override
            public void onFail(int statusCode, String statusMessage) {
                appExecutors.mainThread().execute(() -> onResult.onFail(user.getMallId(), Constants.ERROR.PARSING_FAIL, mallData.getDisplayName() + statusMessage));
            }
        }));

    }
    /**
     * If the container rule matches no rows and it has an equation, the lookup is retried with "n"
     * in place of the equation. Example: selector "tr:nth-of-type(%s)" with equation "2n" first
     * tries "tr:nth-of-type(2n)", then "tr:nth-of-type(n)".
     */
    private List<OrderHtml> convertToOrderHtmlList(Document document) {
        Elements elements = getElements(document, orderWebRule);
        List<OrderHtml> orderHtmls = new ArrayList<>(getOrderHtmls(elements, orderWebRule));
        if(orderHtmls.size() == 0 && !TextUtils.isEmpty(orderWebRule.getContainer().equation)) {
            elements = document.select(String.format(orderWebRule.getContainer().selector, "n"));
            orderHtmls.addAll(getOrderHtmls(elements, orderWebRule));
        }

        return orderHtmls;
    }

    /**
     * Each row is parsed on its own. Rows for which parseHtml returns null are dropped, and a
     * NumberFormatException from an overriding parseHtml skips only that row.
     */
    protected List<OrderHtml> getOrderHtmls(Elements elements, OrderWebRule orderWebRule) {
        List<OrderHtml> orderHtmls = new ArrayList<>();
        Timber.i("parseWebelement_size : "+elements.size());

        for(Element item : elements) {
            try {
                OrderHtml info = parseHtml(item);
                if (info != null) {
                    orderHtmls.add(info);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return orderHtmls;
    }

    /**
     * With an empty equation the selector is used as it is; otherwise the equation is put into the
     * selector's format placeholder.
     */
    private Elements getElements(Document document, OrderWebRule orderWebRule) {
        Elements elements = null;
        if (TextUtils.isEmpty(orderWebRule.getContainer().equation)) {
            elements = document.select(orderWebRule.getContainer().selector);
        } else {
            elements = document.select(String.format(orderWebRule.getContainer().selector, orderWebRule.getContainer().equation));
        }
        return elements;
    }

    /**
     * Any exception while filtering a row, such as a NumberFormatException from quantityFilter or
     * priceFilter, drops only that row. Rows that fail isValid are dropped too.
     */
    private List<OrderEntity> convertToOrderEntity(List<OrderHtml> orderHtmls, @Nullable OrderDetailWebRuleJson orderDetailWebRule) {
        List<OrderEntity> orders = new ArrayList<>();

        for(OrderHtml item : orderHtmls) {
            try {
                OrderEntity order = new OrderEntity();
                order.mId = orderWebRule.getMallId();
                order.title = titleFilter(item.title);
                order.orderDate = orderDateFilter(item.orderDate);
                order.orderHms = orderHmsFilter(item.orderHms);
                order.orderOption = orderOptionFilter(item.orderOption);
                order.quantity = quantityFilter(item.quantity);
                order.price = priceFilter(item.price);
                order.orderNum = orderNumFilter(item.orderNum);
                order.orderState = orderStateFilter(item.orderState);
                order.imgUrl = imgUrlFilter(item.imgUrl);
                // Currency comes from the raw price text. "12,300원" gives KRW and a price of
                // 12300.0, while "12.99" gives USD and 12.99.
                order.currency = currencyFilter(item.price);
                // A scraped detail link is used when present. Only when it is empty is a link
                // built from the detail rule and the order number.
                order.detailOrderLink = TextUtils.isEmpty(item.detailOrderLink) ? getDetailOrderLink(order.orderNum, orderDetailWebRule) : item.detailOrderLink;
                order.detailProductLink = item.detailProdLink;
                Timber.i("filterinfo : " + order);

                if (isValid(order)) {
                    orders.add(order);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orders;
    }

    /**
     * An order needs a title, a parsed order date and an order number. An empty date string
     * becomes a null date and fails this check.
     */
    private boolean isValid(OrderEntity order) {
        return !TextUtils.isEmpty(order.title) && order.orderDate != null && !TextUtils.isEmpty(order.orderNum);
    }

    /**
     * Joins the URL, request body and scripts with tabs, each passed through Utils.setOrderNum
     * with the order number. Returns "" when there is no detail rule or the rule has no URL.
     */
    private String getDetailOrderLink(String orderNum, @Nullable OrderDetailWebRuleJson orderDetailWebRule) {
        if (orderDetailWebRule != null) {
            QueryRuleBody urlBody = orderDetailWebRule.getUrl();
            Timber.i("detailUrl" + urlBody + "//" + orderNum);
            if (urlBody != null) {
                StringBuilder detailLink = new StringBuilder();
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

    /**
     * Carries either a result or a status between getOrderPageDocument and parseWeb.
     */
    interface OrderCallback<T> {
        void onResult(T result);
        void onFail(int statusCode, String statusMessage);
    }
    /**
     * Loads the order URL with action 2, running the period scripts when there are any, and parses
     * the returned HTML. An exception while setting up the request is reported as status 403 with
     * a fixed message.
     */
    private void getOrderPageDocument(String cookie, final OrderWebRule orderWebRule, final OrderCallback<Document> orderCallback) {
        try {
            webViewManager.setWebUrl(orderWebRule.getUrl().finalQuery)
                    .setScripts(orderWebRule.getPeriodScripts() == null ? null : orderWebRule.getPeriodScripts().finalQuery)
                    .setAction(2).build(new WebViewManager.WebViewCallback() {
                @Override
                public void onResult(String html, WebView webView) {
                    // The order URL serves as the base URI, so absUrl("href") in parseValue can
                    // resolve relative links to absolute ones.
                    Document document = Jsoup.parse(html, orderWebRule.getUrl().finalQuery);
                    if (document != null) {
                        orderCallback.onResult(document);
                    }
                }

                @Override
                public void onFail(int statusCode, String statusMessage) {
                    Timber.i("login_webonFail : " + statusCode + "/" + statusMessage);
                    orderCallback.onFail(statusCode, statusMessage);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            orderCallback.onFail(403, "getOrderPageDocument crash");
        }
    }

    /**
     * Reads every field through its rule. A row missing its title or order number returns null,
     * and getOrderHtmls then drops it.
     */
    protected OrderHtml parseHtml(@NonNull Element element) {
        OrderHtml order = new OrderHtml();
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

        if(TextUtils.isEmpty(order.title)  || TextUtils.isEmpty(order.orderNum)) {
            return null;
        }
        return order;
    }

    /**
     * Default filters that turn scraped text into order fields; subclasses can override them. An
     * empty quantity becomes 1 and an empty price becomes 0.
     */
    protected String titleFilter(@NonNull String title) {return title;}
    /**
     * Dates are parsed with the DASH format. Empty text gives null, which isValid rejects.
     */
    protected Date orderDateFilter(@NonNull String orderDate) { return TextUtils.isEmpty(orderDate) ? null: DateUtils.transformDate(orderDate, Constants.DateFormatType.DASH); }
    protected Date orderHmsFilter(@NonNull String orderHms) { return TextUtils.isEmpty(orderHms) ? null : DateUtils.transformHms(orderHms); }
    protected String orderOptionFilter(@NonNull String orderOption) { return orderOption; }
    protected int quantityFilter(@NonNull String quantity) throws NumberFormatException { return TextUtils.isEmpty(quantity) ? 1 : Integer.parseInt(quantity); }
    protected double priceFilter(@NonNull String price) throws NumberFormatException { return TextUtils.isEmpty(price)? 0: Double.parseDouble(price.replace(",", "").replace("원", "")); }
    protected String orderNumFilter(@NonNull String orderNum) { return orderNum; }
    protected String orderStateFilter(@NonNull String orderState) { return orderState; }
    protected String imgUrlFilter(@NonNull String imgUrl) { return imgUrl; }
    protected String currencyFilter(@NonNull String price){ return price.contains(".")? "USD": "KRW"; }


    /**
     * Returns the text of the first element that matches the rule's selector, or an attribute when
     * the rule names one. A null rule, an empty selector, no match or any exception gives "".
     */
    String parseValue(Element element, ParsingOrderRules parsingOrderRules) {
        if(parsingOrderRules == null) {
            return "";
        }
        String key = parsingOrderRules.selector;
        String attr = parsingOrderRules.attribute;
        String result = "";
        Timber.i("parseValuekey : " + key + "/attr : " + attr);

        try {
            if (!TextUtils.isEmpty(key)) {
                // For a selector containing "br", every "br" becomes "b" and the first class
                // selector is looked up, taken from the first "." to the next space. That
                // element's HTML is reparsed with "br" turned into "b", and the rewritten selector
                // is applied to it. Example: "p.name br" becomes "p.name b" with class key
                // ".name". If no space follows the class, substring throws and the result is "".
                if (key.contains("br")) {
                    key = key.replace("br", "b");
                    int classPos = key.indexOf(".");
                    int classPosEnd = key.indexOf(" ", classPos);
                    String classKey = key.substring(classPos,classPosEnd);
                    Element tempValue = element.select(classKey).get(0);
                    Document document = Jsoup.parse(tempValue.toString().replace("br", "b"));

                    Timber.i("parseValuereplace : " + document);
                    // This cast works because a jsoup Document is an Element.
                    element = (Element) document;
                }

                Element value = element.select(key).first();
                Timber.i("parseValuevalue : " + value);

                if (value != null) {
                    if (TextUtils.isEmpty(attr)) {
                        result = value.text();
                    } else {
                        // An attribute name containing "href" gives the absolute href, resolved
                        // against the document's base URI. Any other name gives the raw attribute
                        // value.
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

    /**
     * True when the login rule has a fail-message selector. loginWebRule must already be set by
     * startWebViewLogin.
     */
    public boolean doCheckLoginError(){
        return (loginWebRule.getFailMessage() != null && !TextUtils.isEmpty(loginWebRule.getFailMessage().selector));
    }

    public boolean doCheckLoginCaptcha() {
        return (loginWebRule.getCaptchaContainer() != null && !TextUtils.isEmpty(loginWebRule.getCaptchaContainer().selector));
    }

    /**
     * Returns the text of the first element matching the fail-message selector, or "" when no
     * selector is configured or nothing matches.
     */
    public String checkLoginError(Document document) {
        return doCheckLoginError() ? checkLoginErrorClass(document) : "";
    }

    protected String checkLoginErrorClass(Document document) {
        Timber.i("checkLoginErrorClassfailMessage : " + loginWebRule.getFailMessage());
        Elements elements = document.select(loginWebRule.getFailMessage().selector);
        Timber.i("checkLoginelements_size : " + elements.size());
        if (elements.size() > 0) {
            return elements.first().text();
        }
        return "";
    }

    /**
     * True only when a captcha selector is configured and matches at least one element.
     */
    public boolean checkCaptchaImage(Document document) {
        return doCheckLoginCaptcha() && checkCaptchaClass(document);
    }

    protected boolean checkCaptchaClass(Document document) {
        Elements elements = document.select(loginWebRule.getCaptchaContainer().selector);
        Timber.i("checkCaptchaClasssize : " + elements.size() + "/container : " + loginWebRule.getCaptchaContainer());
        return elements.size() != 0;
    }

    public boolean identifyLoginPageOrNot(String url){
        return checkLoginPageOrNot(url);
    }
    /**
     * Only "Login" or "login" in the URL counts; other casings such as "LOGIN" are not detected.
     */
    protected boolean checkLoginPageOrNot(String url){
        return url.contains("Login") || url.contains("login");
    }

    /**
     * True only for the Interpark key name, compared ignoring case.
     */
    public boolean doParsingMall(){
        return this.mallData.getKeyName().equalsIgnoreCase("Interpark");
    }

    /**
     * These public methods pass straight to protected hooks. The defaults change no user agent,
     * and passFinishedWebPages and showWebViewOrNot return false for every URL.
     */
    public void setWebviewSettings(int crud, WebView mWebView){
        setUserAgentString(crud, mWebView);
    }
    protected void setUserAgentString(int crud, WebView mWebView){}
    public boolean shouldPassFinishedWebPages(String url){
        return passFinishedWebPages(url);
    }
    protected boolean passFinishedWebPages(String url){return false;}
    public boolean shouldShowWebView(String url) {
        return showWebViewOrNot(url);
    }
    protected boolean showWebViewOrNot(String url){return false;}
}
