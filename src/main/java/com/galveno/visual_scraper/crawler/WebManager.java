/*
 * Drives an off-screen WebView: the caller sets a URL, optional scripts, an action mode and a
 * Mall, then build loads the page under a 30-second timeout. On the first page finish, any pending
 * scripts run once. Later finishes settle the action: DEFAULT returns the URL, LOGIN succeeds when
 * the page leaves the login page, and ORDER_PARSING pulls the page HTML back through the
 * HtmlViewer JavaScript bridge. Login failures come from alerts, from Mall error checks on fetched
 * HTML, or from five retries, and a detected captcha shows the WebView through MallViewService.
 * The failure count, the timer and several flags are shared between page events, bridge calls and
 * handler posts.
 */
package com.galveno.visual_scraper.crawler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galveno.visual_scraper.MallViewService;
import com.galveno.visual_scraper.mall.Mall;

import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WebManager {

    /**
     * Per-load timeout in milliseconds (30 s), scheduled by startTimer.
     */
    private static final long TIMEOUT_TIMEMILLIS = 30000;

    /**
     * Action modes chosen with setAction. DEFAULT reports the URL, LOGIN reports the login outcome
     * and ORDER_PARSING reports the page HTML.
     */
    public static final int DEFAULT = 0;
    public static final int LOGIN = 1;
    public static final int ORDER_PARSING = 2;

    private Context context;


    private WebView webView;
    private CookieManager cookieManager;
    private WebViewCallback callback;
    /**
     * Set once a login has succeeded or failed. After that, onPageFinishedCallback ignores page
     * events while the action is LOGIN.
     */
    private boolean isLoginFinished;

    private String webUrl;
    /**
     * Pending scripts for the next page finish. They are cleared once run, and tempScripts keeps a
     * copy for retryLogin.
     */
    private String scripts;
    private String tempScripts;
    private int action;
    /**
     * True while the WebView is shown through MallViewService for a captcha. Automatic login
     * retries are skipped during that time.
     */
    private boolean isVisibleWebView;

    //    로그인 재시도 횟수
    private int failedCnt = 0;

    //    Timeout 관리 변수
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Handler() binds to the looper of the thread that constructs this manager, so timeout work
     * runs on that thread.
     */
    private Handler mTimerHandler = new Handler();
    private Handler handler;
    /**
     * Set after scripts have run. It lets a timeout or the 10-second check in loadScripts still
     * finish a non-login action.
     */
    private boolean isFinishedCallback;
    private MallViewService mallViewService;
    /**
     * Set once HTML has been checked for a captcha, so later page finishes do not fetch the login
     * HTML again for the captcha alone.
     */
    private boolean isCheckedCaptcha;

    private Timer tempTimer;

    private Mall mall;


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebManager(Context context, MallViewService mallViewService) {
        this.context = context;
        this.handler = new Handler();
        this.mallViewService = mallViewService;
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        webView = new WebView(context);
        // JavaScript must be on, because scripts run in the page and results return through the
        // HtmlViewer bridge.
        webView.getSettings().setJavaScriptEnabled(true);

        // Sends a desktop Chrome user agent, so sites answer as they would to a desktop browser.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/57.0.2987.133 Safari/537.36");
        // Exposes ScriptInterface to page scripts as window.HtmlViewer, which getHtml and
        // getLoginHtml call.
        webView.addJavascriptInterface(new ScriptInterface(), "HtmlViewer");
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets HTTPS pages load some HTTP subresources on API 21 and up.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("onReceivedError", "error : " + error);
                // A failed image or script leaves the page itself loading.
                if (!request.isForMainFrame()) return;
                // An ignored unsupported-scheme error keeps the timer running.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    switch (error.getErrorCode()) {
                        case ERROR_UNSUPPORTED_SCHEME:
                            return;
                        default:
                            break;
                    }
                }
                stopTimer();
                // The failure is posted to the main looper. Below API 23 the error code and
                // description getters are unavailable, so 403 and the error's text are reported
                // instead.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        callback.onFail(error.getErrorCode(), error.getDescription().toString());
                    } else {
                        callback.onFail(403, error.toString());
                    }
                });
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("onPageFinished", "url : " + url);
                onPageFinishedCallback(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view,
                                     String url, String message, final JsResult result) {
                Log.i("onJsAlert", "message : " + message + "url : " + url);
                // Only a login takes an alert as its failure.
                if (action == LOGIN) loginFailed(message);
                // Confirming lets the page's script continue, and returning true suppresses the
                // default dialog.
                result.confirm();
                return true;
            }
        });
    }


    private void onPageFinishedCallback(WebView view, String url) {
        // Once a login has settled, later page finishes of that login are ignored.
        if (action == LOGIN) {
            if (isLoginFinished) return;
        }
        // A blank page after an earlier load reloads the last finished URL, stored in the tag,
        // instead of being taken as a result.
        if ("about:blank".equals(url) && view.getTag() != null) {
            view.loadUrl(view.getTag().toString());
            return;
        }
        // The tag records every finished URL, for the blank-page case above.
        view.setTag(url);
        stopTimer();
        //do Scripts
        if (scripts != null) {
            // Scripts run only on the first page finish after setScripts. Their own navigation
            // then reaches the branches below.
            loadScripts(scripts);
            tempScripts = scripts;
            scripts = null;
            isFinishedCallback = true;
        } else {
            //로그인 처리
            if (action == LOGIN) {
                //로그인 페이지를 벗어나면 로그인 성공 처리
                if ((!url.contains(webUrl) && !mall.identifyLoginPageOrNot(url))) {
                    failedCnt = 0;
                    if (isVisibleWebView) {
                        // Visibility changes are posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (mallViewService != null) mallViewService.setWebView(webView, View.GONE);
                            isVisibleWebView = false;
                        });
                    }

                    finish();
                } else {
                    Log.i("scripts fail", "!! " + failedCnt + " " + isVisibleWebView);
                    // Fetch the HTML for inspection when the mall checks login errors, or when it
                    // checks captchas, the view is hidden and no captcha check has run yet.
                    // Otherwise retry while hidden, and wait while the user sees the view.
                    if (mall.doCheckLoginError() || (mall.doCheckLoginCaptcha() && !isVisibleWebView && !isCheckedCaptcha)) {
                        getLoginHtml();
                    } else {
                        if (!isVisibleWebView) retryLogin();
                    }
                }
            }
            //파싱 처리
            else if (action == ORDER_PARSING) {
                // Pages whose URL contains "main", "Home" or the naver host are skipped, and the
                // timer starts again. Only a later page load or the timeout can finish parsing.
                if (url.contains("main") || url.contains("Home") || url.contains("www.naver.com")) {
                    Log.i("page", "Pass!!!!!!!");
                    startTimer();
                    return;
                }
                // A completed page resets the retry count.
                failedCnt = 0;
                finish();
            } else {
                failedCnt = 0;
                finish();
            }
        }
    }

    /**
     * ReLogin
     */
    private void retryLogin() {
        // The count rises before the check, so calls 1 to 4 rerun tempScripts and the fifth call
        // fails the login; closeWebView then resets the count to 0.
        failedCnt++;
        Log.i("retryLogin", "failedCnt : " + failedCnt);
        if (failedCnt == 5) {
            callback.onFail(400, "로그인 실패 5번");
            closeWebView();
        } else {
            loadScripts(tempScripts);
        }
    }


    /**
     * sync Cookie
     */
    private void syncCookie() {
        // API levels below 21 sync through CookieSyncManager; 21 and up flush CookieManager
        // instead.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Action Row
     */
    private void finish() {
        Log.i("webview", "finish " + action);
        if (callback != null) {
            // With no callback nothing is reported. ORDER_PARSING does not answer here: its HTML
            // arrives later through showHTML.
            switch (action) {
                case DEFAULT:
                    callback.onResult(webUrl, webView);
                    break;
                case LOGIN:
                    // Posted to the main looper, where the toast is shown and the login is marked
                    // finished before the result is reported.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        Toast.makeText(context, "Login finished", Toast.LENGTH_SHORT).show();
                        failedCnt = 0;
                        isLoginFinished = true;
                        callback.onResult(null, webView);
                    });
                    break;
                case ORDER_PARSING:
                    getHtml();
                    break;
            }
        }
    }


    /**
     * Page JavaScript calls these methods through window.HtmlViewer, as injected by getHtml and
     * getLoginHtml.
     */
    class ScriptInterface {
        @JavascriptInterface
        @SuppressLint("SetJavaScriptEnabled")
        public void showHTML(final String html) {
            // The HTML becomes the result, and the WebView state is then reset.
            if (callback != null) {
                callback.onResult(html, webView);
                Toast.makeText(context, "finish", Toast.LENGTH_SHORT).show();
                closeWebView();
            }
        }

        @JavascriptInterface
        @SuppressLint("SetJavaScriptEnabled")
        public void checkHTML(final String html) {
            Document document = Jsoup.parse(html);
            if (document == null) return;
            //체크로그인오류
            if (mall.doCheckLoginError()) {
                String error = mall.checkLoginError(document);
                Log.i("checkHTML", "error : " + error);
                if (!TextUtils.isEmpty(error)) {
                    loginFailed(error);
                } else {
                    if (mall.doCheckLoginCaptcha()) {
                        if (!findCaptchaImage(document)) {
                            retryLogin();
                        }
                    } else {
                        retryLogin();
                    }
                }
            }
            else {
                // With error checks off, only a captcha check can act. If captcha checks are off
                // as well, the HTML is ignored and no retry happens.
                if (mall.doCheckLoginCaptcha()) {
                    if (!findCaptchaImage(document)) {
                        retryLogin();
                    }
                }
            }
        }
    }

    private boolean findCaptchaImage(Document document) {
        // Marked before the check, so onPageFinishedCallback will not request the HTML again for a
        // captcha.
        isCheckedCaptcha = true;
        if (mall.checkCaptchaImage(document)) {
            Log.i("checkHTML", "captcha");
            // With a MallViewService the user is shown the WebView to solve the captcha; without
            // one the login fails.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mallViewService != null) {
                    isVisibleWebView = true;
                    mallViewService.setWebView(webView, View.VISIBLE);
                } else {
                    callback.onFail(403, "(캡챠) 로그인 실패");
                    closeWebView();
                }
            });
            return true;
        }
        return false;
    }

    @JavascriptInterface
    private void getHtml() {
        // The page's html element innerHTML is rewrapped in html tags and passed to showHTML,
        // which reports it.
        webView.loadUrl("javascript:" + "window.HtmlViewer.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }

    @JavascriptInterface
    private void getLoginHtml() {
        Log.i("getLoginHtml", "!!");
        // Posted through handler, so loadUrl runs on the thread that created this manager.
        handler.post(() -> webView.loadUrl("javascript:" + "window.HtmlViewer.checkHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');"));
    }

    private void loginFailed(String message) {
        // Marking the login finished stops later page events from acting. The timer is stopped so
        // no timeout failure follows this one.
        new Handler(Looper.getMainLooper()).post(() -> {
            isLoginFinished = true;
            stopTimer();
            Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
            callback.onFail(400, "로그인 오류");
            closeWebView();
        });
    }

    /**
     * WebView Control Row
     */
    public WebManager setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public WebManager setScripts(String scripts) {
        this.scripts = scripts;
        return this;
    }

    public WebManager setAction(int mode) {
        this.action = mode;
        return this;
    }

    /**
     * Call after the setters. A null webUrl fails at once with 403 and loads nothing.
     */
    public void build(WebViewCallback callback) {
        this.callback = callback;

        if (webUrl != null) {
            isLoginFinished = false;
            loadWebView(webUrl, false);
        } else {
            callback.onFail(403, "webUrl does not exist");
            closeWebView();
        }
    }

    public void setMall(Mall mall) {
        this.mall = mall;
    }

    /**
     * Action set scripts
     */
    private void loadScripts(final String scripts) {
        try {
            Log.i("loadScripts", "scripts 실행 " + scripts);
            // loadWebView starts a new timer for the script's page load.
            loadWebView(scripts, true);
            tempTimer = timer;
            Log.i("TEST", "temp : " + tempTimer + "//" + timer + "/" + timerTask);
            // Once past two failures the 10-second check is skipped: on the third failure
            // (failedCnt 3) only the 30-second timeout remains.
            if (failedCnt > 2) return;
            handler.postDelayed(() -> {
                Log.i("TESTT", "temp : " + tempTimer + "//" + timer + "/" + timerTask);
                // A non-null timer after 10 s means no page finish, error or timeout stopped it.
                // The login HTML is then checked directly.
                if (action == LOGIN && timer != null) {
                    Log.i("loadScripts", "OnPageFinished 안울림 , 로그인 오류 체크 ");
                    stopTimer();
                    getLoginHtml();
                }
                if (action == ORDER_PARSING && timer != null) {
                    // For parsing, the mall decides whether the current page may be taken without
                    // a page finish. Finishing also requires that scripts have run.
                    if (mall.doParsingMall()) {
                        stopTimer();
                        if (isFinishedCallback) finish();
                    }
                }
            }, 10000);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(403, e.toString());
            closeWebView();
        }
    }

    /**
     * Action check Login success flag cookieManager check
     */
    private boolean checkLoginState() {
        // Requires createCookieManager first, since cookieManager is assigned only there. True
        // when any cookie is stored for webUrl.
        return cookieManager.getCookie(webUrl) != null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(String urlOrScripts, boolean isScript) {
        Log.i("loadWebView", "url :" + urlOrScripts + " //\n" + "isScript : " + isScript + "//" + scripts);
        // The timer starts before the load is posted, so the 30 s include the wait for the post.
        startTimer();
        // A zero-delay post runs loadUrl on the handler's thread after the current work.
        handler.postDelayed(() -> webView.loadUrl(urlOrScripts, null), 0);
    }

    private WebManager createCookieManager() {
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Accepts cookies, including third-party ones, for this WebView.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up Safe Browsing checks are turned off for this WebView.
            webView.getSettings().setSafeBrowsingEnabled(false);
        }
        return this;
    }

    private void closeWebView() {
        Log.i("closeWebView", "!!");
        if (webView != null) {
            handler.post(() -> {
                // The reset is posted through handler. It marks a login as settled and clears the
                // retry and script-finished state.
                if (action == LOGIN) isLoginFinished = true;
                failedCnt = 0;
                isFinishedCallback = false;
                // Clears the cache including disk files. The WebView itself stays usable for the
                // next build.
                webView.clearCache(true);
            });
        }
    }

    private void stopTimer() {
        // Cancelling and nulling the timer marks that no timeout is pending; loadScripts relies on
        // this null check.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            timerTask = null;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    private void startTimer() {
        // Each load gets a new 30 s timer. It fires on the Timer thread, so its work is posted to
        // mTimerHandler. After scripts have run, a timeout counts as finished rather than failed,
        // except for a login, which has not left its page.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mTimerHandler.post(() -> {
                    Log.i("TimeOut", "action : " + action + "/url : " + webUrl + " scripts : " + scripts);
                    stopTimer();
                    if (isFinishedCallback && action != LOGIN) {
                        finish();
                    } else {
                        closeWebView();
                        callback.onFail(403, "Timeout Fail");
                    }
                });
            }
        };
        // A one-shot schedule: the task runs once unless stopTimer cancels it first.
        timer.schedule(timerTask, WebManager.TIMEOUT_TIMEMILLIS);
    }


    public interface WebViewCallback {
        /**
         * urlOrHTML is webUrl for DEFAULT, null for LOGIN and the page HTML for ORDER_PARSING.
         */
        void onResult(String urlOrHTML, WebView webView);

        void onFail(int code, String error);
    }
}
