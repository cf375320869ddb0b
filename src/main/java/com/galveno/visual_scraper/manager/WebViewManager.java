/*
 * Drives one hidden WebView through a mall's login, order-page scrape or logout, and reports
 * either a result or an error code to a WebViewCallback. A caller calls setMall, chains setWebUrl,
 * setScripts, setAction and isLoginSkip, then calls build, which loads the URL after a 500 ms
 * delay under a 30-second timeout. Each counted onPageFinished runs the pending script once, then
 * by action finishes, retries, inspects the page HTML or shows the view for captcha or OTP input.
 * Page HTML comes back through the HtmlViewer JavaScript bridge. The Mall object supplies every
 * mall-specific rule.
 */
package com.galveno.visual_scraper.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.galveno.visual_scraper.MallViewHandler;
import com.galveno.visual_scraper.constants.Constants;
import com.galveno.visual_scraper.mall.Mall;

import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import timber.log.Timber;

@SuppressWarnings({ "deprecation"})
public class WebViewManager {
    // Overall page-load timeout of 30,000 ms; when it fires, the run is closed and reported as a
    // 403 timeout failure.
    private static final long TIMEOUT_TIMEMILLIS = 1000 * 30;
    // Wait of 6,000 ms after a script is injected before checking whether it led to a finished
    // page.
    private static final long SCRIPT_TIMEOUT_TIMEMILLIS = 1000 * 6;

    // Values for action, chosen with setAction and read by onPageFinishedCallback, finish and the
    // script timer to pick the next step.
    public static final int DEFAULT = 0;
    public static final int LOGIN = 1;
    public static final int ORDER_PARSING = 2;
    public static final int LOGOUT = 3;

    private Context context;
    public WebView webView;
    // Main-looper handler used for delayed loads and for moving timer callbacks onto the UI
    // thread, where the WebView must be used.
    private Handler handler;

    private WebViewCallback callback;
    private Mall mall;

    // Shows the WebView to the user and receives progress text; when null, any case that needs the
    // view shown fails the run instead.
    @Nullable
    private MallViewHandler mallViewHandler;
    // Page-load timeout, started by every loadWebView and cancelled by stopTimer; the script timer
    // reads timer != null as "no counted page has finished yet".
    private TimerTask timerTask;
    private Timer timer;
    private Timer scriptTimer;
    private TimerTask scriptTimerTask;
    // Login retry count; reaching 4 in retryLogin ends the run, and above 2 loadScripts stops
    // arming the script timer.
    private int failedCnt = 0;
    // True while the handler displays the WebView for user input; login page events are then left
    // to the user.
    private boolean isVisibleWebView;
    // Set once captcha or OTP detection has run, so onPageFinishedCallback does not fetch the
    // login HTML again just for that check.
    private boolean isCheckedCaptcha;
    // Set by closeWebView and cleared by build; page and error callbacks check it to ignore events
    // after a run has ended.
    private boolean isClosedWebView;
    private boolean isCheckedOTP;
    private boolean isLoginSkip;

    private String webUrl;
    // Copy of the last injected script, replayed by retryLogin after scripts has been cleared.
    private String tempScripts;
    private int action;
    // Pending script, consumed by the first page finish that gets past the early returns.
    private String scripts;
    private boolean isLoginFinished;
    // Whether the latest finished URL was a login page according to the mall; doCheckEtc uses it
    // to choose between finishing and retrying.
    private boolean isLoginUrlContained;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewManager(Context context, @Nullable MallViewHandler mallViewHandler) {
        this.mallViewHandler = mallViewHandler;
        // A handler's context takes precedence, so the WebView is created in the context that will
        // display it.
        this.context = mallViewHandler != null ? mallViewHandler.getContext() : context;
        handler = new Handler(Looper.getMainLooper());
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/57.0.2987.133 Safari/537.36");
        // Registers ScriptInterface as window.HtmlViewer; getHtml and getLoginHtml inject calls to
        // it to send the page HTML back into Java.
        webView.addJavascriptInterface(new ScriptInterface(), "HtmlViewer");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed image or script leaves the page itself loading.
                if (!request.isForMainFrame()) return;

                // On API 23+ the error code decides: some codes are ignored, a connect failure
                // reloads, and any other code cancels the timeout and reports the error; without a
                // code to check, the error is always reported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error != null) {
                    Timber.i("onReceivedErrorerror : " + error.getErrorCode());
                    switch (error.getErrorCode()) {

                        case ERROR_TOO_MANY_REQUESTS:
                        case ERROR_UNSUPPORTED_SCHEME:
                        case ERROR_UNKNOWN:
                            return;
                        case ERROR_CONNECT:
                            // The page-load timer keeps running here, so repeated connect failures
                            // end in the 30-second timeout.
                            webView.reload();
                            return;
                        default:
                            stopTimer();
                            onFailReceivedError(error);
                    }
                } else {
                    stopTimer();
                    onFailReceivedError(error);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Timber.i("onPageFinishedurl : " + url);
                onPageFinishedCallback(view, url);
            }

            // Variant for older APIs; both variants route to checkUrlForShouldOverride, which
            // always returns false, so navigation is never blocked.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.i("shouldOverrideUrlLoading [1] : %s", url);
                return checkUrlForShouldOverride(url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();
                Timber.i( "shouldOverrideUrlLoading [2] : %s", url);
                return checkUrlForShouldOverride(url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Timber.i ( "onJsAlertmessage : " + message + "url : " + url);
                stopTimer();

                // Every alert stops the timeout and is shown as a toast; for all malls except the
                // LotteHome key the alert counts as a login failure, while that mall fails only on
                // one specific message at one login URL.
                if (!Constants.MALL.LotteHome.name().equals(mall.mallData.getKeyName()) || (message.contains("아이디는 3-50자리까지 가능합니다") && url.equals("https://secure.lotteimall.com/member/login/forward.LCLoginMem.lotte"))) {
                    loginFailed(message);
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                // Confirming dismisses the dialog so the page script continues; returning true
                // suppresses the default dialog.
                result.confirm();
                return true;
            }
        });
    }

    // Watches each navigation without blocking it. For the LotteHome key, two URL patterns become
    // login failures. For the NaverPay id during ORDER_PARSING, reaching a login page fails the
    // run with code 100 and message "retry". setMall must have been called before any navigation.
    private boolean checkUrlForShouldOverride(String url) {
        if (Constants.MALL.LotteHome.name().equals(mall.mallData.getKeyName())) {
            if (url.contains("https://secure.lotteimall.com/member/login/forward.LCLoginFailProc.lotte")) {
                loginFailed("아이디와 비밀번호를 확인하고 다시 로그인 해주세요.");
            } else if (url.contains("http://www.lotteimall.com/?ccoDlyMsg=chlNo")) {
                loginFailed("다시 로그인해주세요.");
            }
        } else if (mall.mallData.getId() == Constants.MALL.NaverPay.getMallId()) {
            if (action == ORDER_PARSING) {
                if (mall.identifyLoginPageOrNot(url)) {
                    closeWebView();
                    stopScriptTimer();
                    stopTimer();
                    callback.onFail(100, "retry");
                }
            }
        }

        return false;
    }

    // Posts the failure to the main thread and drops it if the run has already closed; on API 23+
    // it forwards the WebView error code and description, otherwise it reports 403.
    private void onFailReceivedError(WebResourceError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isClosedWebView) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        callback.onFail(error.getErrorCode(), error.getDescription().toString());
                    } else {
                        callback.onFail(403, error.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail(403, "error");
                }
            }
        });
    }

    private void onPageFinishedCallback(WebView view, String url) {
        // Login-page state is recorded before the early returns, so doCheckEtc sees the latest URL
        // even for pages that are ignored.
        isLoginUrlContained = mall.identifyLoginPageOrNot(url);
        // After closeWebView or a completed login, further page finishes are ignored.
        if (isClosedWebView || action == LOGIN && isLoginFinished) return;
        if ("https://finish/".equals(url)) return;

        // The tag remembers the last real URL; if the view turns blank, that page is reloaded
        // instead of being treated as a result.
        if ("about:blank".equals(url) && view.getTag() != null) {
            view.loadUrl(view.getTag().toString());
            return;
        } else {
            view.setTag(url);
        }

        // Pages the mall marks to skip leave the timeout running.
        if (mall.shouldPassFinishedWebPages(url)) return;


        // Every counted page cancels the timeout; the next loadWebView or startTimer starts a
        // fresh one.
        stopTimer();

        // The first counted page after build runs the injected script once; tempScripts keeps it
        // for retries, and the next counted page takes the action branch below.
        if (scripts != null) {
            Timber.i("스크립트 실행 "  + scripts);
            loadScripts(scripts);
            tempScripts = scripts;
            scripts = null;
        } else {
            if (action == LOGIN) {
                // Login counts as done when skipped, or when the URL has left webUrl and the mall
                // does not see a login page. Example: the script submits the form at webUrl; a
                // redirect to a non-login page finishes, while reloading the form falls into the
                // failure branch.
                if (isLoginSkip || (!url.contains(webUrl) && !mall.identifyLoginPageOrNot(url))) {
                    Timber.i("로그인 성공!!  " + isVisibleWebView);
                    failedCnt = 0;

                    if (isVisibleWebView) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mallViewHandler != null) {
                                    mallViewHandler.setWebView(getMallId(), webView, View.GONE);
                                }
                                isVisibleWebView = false;
                            }
                        });
                    }
                    finish();
                } else {
                    Timber.i("로그인 실패!! " + failedCnt + " " + isVisibleWebView);
                    // While the view is shown to the user, page changes are left for the user to
                    // complete.
                    if (isVisibleWebView) {
                        return;
                    }

                    // The checks run in order: the mall may ask to show the page; otherwise the
                    // HTML is fetched for error, captcha or OTP checks, with captcha and OTP each
                    // checked only once; otherwise the script is replayed.
                    if (mall.shouldShowWebView(url)) {
                        Timber.i("shouldShowWebView true");
                        showWebView();
                    } else if (mall.doCheckLoginError() || (mall.doCheckLoginCaptcha() && !isVisibleWebView && !isCheckedCaptcha) || (mall.doCheckLoginOTP() && !isVisibleWebView && !isCheckedOTP)) {
                        getLoginHtml();
                    } else if (!isVisibleWebView) {
                        retryLogin();
                    }
                }
            } else if (action == LOGOUT) {
                Timber.i("LOGOUT success!!" + "isVisibleWebView : ");
                finish();
            } else if (action == ORDER_PARSING) {
                // URLs containing these words do not count as the order page: the timeout restarts
                // and the next page is awaited.
                if (url.contains("main") || url.contains("Home") || url.contains("www.naver.com")) {
                    Timber.i("pagePass!!!!!!!");
                    startTimer();
                    return;
                } else {
                    failedCnt = 0;
                    finish();
                }
            } else {
                failedCnt = 0;
                finish();
            }
        }
    }

    // Returns 0 when no mall is set.
    private int getMallId() {
        return mall != null ? mall.mallData.getId() : 0;
    }

    // Each call counts one failure and replays the saved script; the fourth call reports
    // onFail(400) with the mall's display name instead. On the second failure for the Amazon key,
    // the script is cut after its first ';' and prefixed again, so "javascript:a();b();" (pos 14)
    // becomes "javascript:b();".
    private void retryLogin() {
        failedCnt += 1;
        Timber.i("retryLoginfailedCnt : " + failedCnt);

        if (failedCnt == 4) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(400, mall.mallData.getDisplayName() + "조회 실패");
                    closeWebView();
                }
            });
            return;
        } else if (failedCnt == 2 && mall.mallData.getKeyName().equalsIgnoreCase(Constants.MALL.Amazon.name())) {
            int pos = tempScripts.indexOf(";");
            if (tempScripts.length() > pos) {

                tempScripts = "javascript:" + tempScripts.substring(pos + 1, tempScripts.length());
            }
            Timber.i("retryLogintempScripts : " + tempScripts + "pos: " + pos);
        }

        loadScripts(tempScripts);
    }

    // Ends the current step by action: LOGIN reports success with null data on the main thread and
    // sets isLoginFinished; ORDER_PARSING injects getHtml so showHTML delivers the page; LOGOUT
    // only closes; DEFAULT returns webUrl. Nothing happens without a callback.
    private void finish() {
        isLoginUrlContained = false;
        stopScriptTimer();
        Timber.i("webviewfinish " + action);

        if (callback != null) {
            switch (action) {
                case LOGIN:
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mallViewHandler != null) {
                                mallViewHandler.notifyInProgressStatus(mall.mallData.getDisplayName() + " 쇼핑 내역을 불러오고 있습니다");
                            }
                            failedCnt = 0;
                            isLoginFinished = true;
                            callback.onResult(null, webView);
                        }
                    });
                    break;
                case ORDER_PARSING:
                    getHtml();
                    break;
                case LOGOUT:
                    closeWebView();
                    break;
                case DEFAULT:
                    callback.onResult(webUrl, webView);
            }
        }
    }

    // onResult carries page HTML, webUrl or null depending on the action; onFail carries 100, 400,
    // 403 or a WebView error code.
    public interface WebViewCallback {
        void onResult(String data, WebView webView);
        void onFail(int errorCode, String msg);
    }

    // Methods called from page JavaScript through the HtmlViewer bridge; the WebView calls them on
    // its own background thread, not the main looper.
    class ScriptInterface {
        @SuppressLint("SetJavaScriptEnabled")
        @JavascriptInterface
        public void showHTML(String html) {
            // Delivers the whole page once, then closes the run.
            if (callback != null) {
                callback.onResult(html, webView);

                if (mallViewHandler != null) {
                    mallViewHandler.notifyInProgressStatus(mall.mallData.getDisplayName() + " 조회 완료");
                }
                closeWebView();
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        @JavascriptInterface
        public void checkHTML(String html) {
            // The login-error check comes first; a non-empty error from the mall ends the run,
            // otherwise the captcha and OTP checks follow.
            final Document document = Jsoup.parse(html);
            if (document == null) return;

            //에러검사 -> 에러가 있으면 실패 콜백 리턴
            if (mall.doCheckLoginError()) {
                String error = mall.checkLoginError(document);
                Timber.i("checkHTMLerror : " + error);
                if (!TextUtils.isEmpty(error)) {
                    loginFailed(error);
                } else {
                    doCheckEtc(document);
                }

            } else {
                doCheckEtc(document);
            }
        }
    }

    // Captcha is checked first, then OTP, then the code either finishes or retries. A found
    // captcha or OTP page shows the view and stops here. With captcha checks but no OTP checks,
    // login finishes when skipped or when the last page was not a login page; every other miss
    // replays the script.
    private void doCheckEtc(Document document) {
        if (mall.doCheckLoginCaptcha()) {
            Timber.i("checkHTMLdoCheckLoginCaptcha : true");
            if (!findCaptchaImage(document)) {
                Timber.i("checkHTMLfindCapchaImage : false");
                if (mall.doCheckLoginOTP()) {
                    Timber.i("checkHTMLdoCheckLoginOTP : true");
                    if (!findOTPPage(document)) {
                        retryLogin();
                    }
                } else {
                    Timber.i("checkHTMLdoCheckLoginOTP : false");
                    Timber.i("checkHTMLaction : " + action);
                    Timber.i("checkHTMLisLoginSkip : " + isLoginSkip);
                    Timber.i("checkHTMLisLoginUrlContained : " + isLoginUrlContained);
                    if (action == LOGIN && (isLoginSkip || !isLoginUrlContained)) finish();
                    else retryLogin();
                }
            } else {
                //capcha 찾음.
                Timber.i("checkHTMLfindCapchaImage : true");
            }

        } else if (mall.doCheckLoginOTP()) {
            if (!findOTPPage(document)) {
                retryLogin();
            }
        } else {
            retryLogin();
        }
    }

    // Marks the OTP check as done even when nothing is found, so it is not repeated.
    private boolean findOTPPage(Document document) {
        isCheckedOTP = true;
        if (mall.checkOTPPage(document)) {
            Timber.i("checkHTML OTP");
            showWebView();
            return true;
        }
        return false;
    }

    private boolean findCaptchaImage(Document document) {
        isCheckedCaptcha = true;
        if (mall.checkCaptchaImage(document)) {
            Timber.i("checkHTML captcha");
            showWebView();
            return true;
        }
        return false;
    }

    // Without a handler there is nowhere to show the page, so the run fails with 403.
    private void showWebView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mallViewHandler != null) {
                    isVisibleWebView = true;
                    mallViewHandler.setWebView(getMallId(), webView, View.VISIBLE);
                } else {
                    callback.onFail(403, "login fail");
                    closeWebView();
                }
            }
        });
    }

    // Injects a script that wraps the document element's innerHTML in an html tag and passes it to
    // showHTML.
    @JavascriptInterface
    public void getHtml() {
        webView.loadUrl("javascript:window.HtmlViewer.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }

    // Posts to the main handler after 100 ms, then sends the page HTML to checkHTML.
    @JavascriptInterface
    public void getLoginHtml() {
        Timber.i("getLoginHtml!!");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.HtmlViewer.checkHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        }, 100);
    }

    // Sets isLoginFinished so later page events are ignored, reports onFail(400) with the message,
    // hides a visible view, and closes the run.
    private void loginFailed(String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                isLoginFinished = true;
                stopTimer();
                callback.onFail(400, error);
                if (isVisibleWebView) {
                    if (mallViewHandler != null) {
                        mallViewHandler.setWebView(getMallId(), webView, View.GONE);
                    }

                    isVisibleWebView = false;
                }
                closeWebView();
            }
        });
    }

    // Fluent setters; build reads their values, so apply them before calling build.
    public WebViewManager setWebUrl(String url) {
        webUrl = url;
        return this;
    }

    public WebViewManager setScripts(String scripts) {
        this.scripts = scripts;
        return this;
    }

    public WebViewManager setAction(int mode) {
        action = mode;
        return this;
    }

    // When true, any counted page during LOGIN is treated as success.
    public WebViewManager isLoginSkip(boolean isLoginSkip) {
        this.isLoginSkip = isLoginSkip;
        return this ;
    }

    // Starts a run by clearing the finished and closed flags and loading webUrl; without a URL it
    // fails at once with 403. failedCnt and scripts are not reset here.
    public void build(WebViewCallback callback) {
        this.callback = callback;

        if (webUrl != null) {
            isLoginFinished = false;
            isClosedWebView = false;
            loadWebView(webUrl, false);
        } else {
            callback.onFail(403, "webUrl does not exist");
            closeWebView();
        }
    }

    // Multiple windows are enabled only for the LotteHome key.
    public void setMall(Mall mall) {
        this.mall = mall;
        if (mall.mallData != null && Constants.MALL.LotteHome.name().equals(mall.mallData.getKeyName())) {
            webView.getSettings().setSupportMultipleWindows(true);
        }
    }

    // Loads a javascript: URL through the same delayed path as pages, then arms the 6-second
    // script check unless more than 2 failures have occurred; an exception thrown synchronously
    // fails the run.
    private void loadScripts(String scripts) {
        try {
            Timber.i("loadScriptsscripts 실행 "  + scripts);
            loadWebView(scripts, true);
            if (failedCnt > 2) return;
            startScriptTimer();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(403 , e.toString());
            closeWebView();
        }
    }

    // Every load starts a new 30-second timeout and defers loadUrl by 500 ms on the main thread,
    // after the mall adjusts settings for the current action.
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(String urlOrScripts, boolean isScripts) {
        Timber.i("loadWebViewurl :" + urlOrScripts + " //\nisScript : " + isScripts + "//" + scripts);
        startTimer();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mall.setWebviewSettings(action, webView);
                webView.loadUrl(urlOrScripts, null);
            }
        }, 500);
    }

    // Only sets flags, and does not destroy the WebView. LOGIN is marked finished so later page
    // events return early.
    private void closeWebView() {
        Timber.i("closeWebView!!");
        if (webView != null) {
            if (action == LOGIN) {
                isLoginFinished = true;
            }
            failedCnt = 0;
            isClosedWebView = true;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    // The timer thread fires once after 30 s and moves to the main handler before closing the run
    // and reporting the timeout.
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Timber.i("TimeOutaction : " + action + "/url : " + webUrl + " scripts : " + scripts);
                        stopTimer();
                        closeWebView();
                        callback.onFail(403, "Timeout Fail");
                    }
                });
            }
        };
        timer.schedule(timerTask, TIMEOUT_TIMEMILLIS);
    }

    // Setting timer to null is what the script timer reads as "a counted page has finished".
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();

            timer = null;
            timerTask = null;
        }

    }

    // Replaces any earlier script check. After 6 s: LOGIN re-reads the login HTML only if the page
    // timeout is still pending; LOGOUT always finishes; ORDER_PARSING finishes only when the
    // timeout is pending and mall.doParsingMall() is true.
    private void startScriptTimer() {
        stopScriptTimer();
        scriptTimer = new Timer();
        scriptTimerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (action == LOGIN) {
                            // 스크립트 실행 후 onPageFinished가 오지 않은 경우 로그인 오류를 다시 확인한다
                            if (timer != null) {
                                Timber.i("loadScriptsOnPageFinished 안울림 , 로그인 오류 체크 ");
                                stopTimer();
                                getLoginHtml();
                            }
                        }

                        if (action == LOGOUT) {
                            stopTimer();
                            finish();
                        }

                        if (action == ORDER_PARSING) {
                            if (timer != null && mall.doParsingMall()) {
                                stopTimer();
                                finish();
                            }
                        }
                    }
                });
            }
        };

        scriptTimer.schedule(scriptTimerTask, SCRIPT_TIMEOUT_TIMEMILLIS);
    }

    // Called by finish and before each new script check, so at most one check is pending.
    private void stopScriptTimer() {
        if (scriptTimer != null) {
            scriptTimer.cancel();
            scriptTimer.purge();

            scriptTimer = null;
            scriptTimerTask = null;
        }
    }
}
