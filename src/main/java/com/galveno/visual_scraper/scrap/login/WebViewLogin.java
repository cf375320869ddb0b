/*
 * Drives an off-screen WebView through a scripted login and reports the outcome to an
 * OnLoginCallback. Calling login stores the callback and loads the rule's URL. When that page
 * finishes, the rule's script query is loaded, and if the page finish after it has cookies, they
 * go to onLoginSuccess. Each load starts a ten-second timer that onPageFinished cancels, and a
 * timeout, a main-frame error or an exception ends in onLoginFail. Each of these endings clears
 * the WebView and the shared cookie store.
 */
package com.galveno.visual_scraper.scrap.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galveno.visual_scraper.db.entity.newEntity.LoginWebRule;
import com.galveno.visual_scraper.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WebViewLogin implements LoginService {
    private LoginWebRule loginWebRule;
    private WebView webView;
    private OnLoginCallback callback;
    private Handler handler;
    /**
     * Created with the field, so the object must be built on a thread with a Looper; timeout
     * handling is posted here from the Timer thread.
     */
    private Handler mTimerHandler = new Handler();
    private Context mContext;
    private CookieManager cookieManager;
    private boolean isLoginSuccess;
    /**
     * True between loading the login script and the page finish that follows it, and only then
     * does checkLoginState look at cookies.
     */
    private boolean usedLoginScript;
    /**
     * Ten seconds is the limit for each single page load, restarted on every loadUrl call.
     */
    private final static long TiMEOUT_TIMEMILLIS = 10 * 1000;
    private Timer timer;
    private TimerTask timerTask;
    private static final String TAG = LogUtil.makeLogTag(WebViewLogin.class);

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public WebViewLogin(Context context, LoginWebRule loginWebRule) {
        this.loginWebRule = loginWebRule;
        this.mContext = context;
        handler = new Handler();
        init(mContext);
    }

    private void init(Context context) {
        webView = new WebView(context);
        // Must come after the WebView is created, because createCookieManager reads webView's
        // settings.
        cookieManager = createCookieManager();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/57.0.2987.133 Safari/537.36");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed image or script leaves the page itself loading.
                if (!request.isForMainFrame()) return;
                stopTimer();
                closeWebView();
                if (Build.VERSION.SDK_INT >= 23) {
                    callback.onLoginFail(error.getErrorCode(), error.getDescription().toString());
                } else {
                    // Below API 23 no error code is read, so 403 is reported as the fail code, as
                    // on the other failure paths.
                    callback.onLoginFail(403, error.toString());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    stopTimer();
                    // A finish after the script, with cookies present, ends the login whether it
                    // counts as success or not.
                    if (checkLoginState(url)) return;

                    // First finish loads the login script; the next finish resets the flag
                    if (!usedLoginScript) {
                        // The flag is set right after this call, before the posted load runs, so
                        // the next finish is the one checked for cookies.
                        loadUrl(loginWebRule.getScriptsBody().finalQuery);
                        usedLoginScript = true;
                    } else {
                        usedLoginScript = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    closeWebView();
                    callback.onLoginFail(403, e.toString());
                }
            }
        });
    }

    private boolean checkLoginState(String url) {
        // With the flag set but no cookie for the URL, this returns false, onPageFinished resets
        // the flag, and the finish after that loads the script again.
        if (usedLoginScript && cookieManager.getCookie(url) != null) {
            isLoginSuccess = isLoginSuccess(cookieManager.getCookie(url));
            closeWebView();
            if (isLoginSuccess) {
                // The caller receives the whole cookie header string for the finished URL.
                callback.onLoginSuccess(cookieManager.getCookie(url));
            } else {
                callback.onLoginFail(403, "Invalid User Info");
            }
            return true;
        }
        return false;
    }


    private void loadUrl(String url) {
        startTimer();
        // The timer starts at once, while the load itself is posted to run on the handler's
        // thread.
        handler.post(() -> webView.loadUrl(url, null));
    }

    private CookieManager createCookieManager() {
        // CookieManager is a process-wide singleton, so the clearing in closeWebView affects every
        // WebView in the app.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }

        return cookieManager;
    }

    @Override
    public void login(OnLoginCallback callback) {
        this.callback = callback;
        loadUrl(loginWebRule.getUrl());
    }

    private void closeWebView() {
        if (webView != null) {
            // Cleanup runs on the handler's thread: it stops the page, then removes session
            // cookies and then all cookies from the shared store.
            handler.post(() -> {
                webView.stopLoading();
                webView.clearCache(true);
                webView.clearHistory();
                if (Build.VERSION.SDK_INT >= 21) {
                    cookieManager.removeSessionCookies(value -> onCookieRemoved(value));
                } else {
                    cookieManager.removeSessionCookie();
                }
                cookieManager.removeAllCookie();
            });
        }
    }

    private boolean isLoginSuccess(String cookie) {
        // Any cookie counts as a successful login
        LogUtil.LOGI(TAG, "cookie received");
        return true;
    }

    private static void onCookieRemoved(Boolean value) {
    }


    /**
     * Does nothing when no timer is running; nulling both fields lets a later startTimer begin
     * fresh.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            timerTask = null;
        }
    }

    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so cleanup and the callback are
                // moved onto mTimerHandler's thread.
                mTimerHandler.post(() -> {
                    stopTimer();
                    closeWebView();
                    // Cleared so that a later login first loads the script again instead of
                    // checking cookies.
                    usedLoginScript = false;
                    callback.onLoginFail(403, "Timeout Fail");
                });
            }
        };

        timer.schedule(timerTask, TiMEOUT_TIMEMILLIS);
    }

}
