/*
 * Entry point for the host app that wires the library together. The constructor builds the
 * preferences, database, backend client and repository, then the scrape manager and the two
 * specialised scrappers, all held for the service's lifetime. A login request is validated and its
 * mall looked up in the repository; startScrap then picks a path from the mall's name through
 * route, handing ScrapManager the market scrapper, the mart scrapper or a fresh WebViewManager.
 * The OnResultCallback given to startLoginAndParsing is installed on ScrapManager, which reports
 * the scrape's end. Order, user and mall queries go straight to the repository, and periodic
 * rescrapes reuse the same routing with the login step skipped.
 */
package com.galveno.visual_scraper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.galveno.visual_scraper.api.ScrapApiService;
import com.galveno.visual_scraper.constants.Constants;
import com.galveno.visual_scraper.db.ScraperDatabase;
import com.galveno.visual_scraper.db.entity.MallEntity;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.manager.WebViewManager;
import com.galveno.visual_scraper.model.query.MallWithUser;
import com.galveno.visual_scraper.model.query.Password;
import com.galveno.visual_scraper.model.view.MallInfo;
import com.galveno.visual_scraper.model.view.OrderInfo;
import com.galveno.visual_scraper.model.view.UserMall;
import com.galveno.visual_scraper.model.view.ViewMoreInfo;
import com.galveno.visual_scraper.repository.ScrapRepository;
import com.galveno.visual_scraper.stub.MartScrapperStub;
import com.galveno.visual_scraper.thirdparty.commerce.CommerceManager;
import com.galveno.visual_scraper.thirdparty.market.MarketScrapper;
import com.galveno.visual_scraper.thirdparty.market.MarketScrapperImpl;
import com.galveno.visual_scraper.thirdparty.mart.MartScrapper;
import com.galveno.visual_scraper.utils.AppExecutors;
import com.galveno.visual_scraper.webviewhtmlloader.RetrofitInjection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The library's start: builds the database, the backend API, the repository and the scrappers,
 * and routes each mall to the rule-driven, market or mart scrape.
 * <pre>
 * ScrapService service = new ScrapServiceImpl(context, dataInteraction, apiKey, layer);
 * </pre>
 * Its settings live in the preferences named {@link #PREFERENCES}; "api_url" there points the
 * backend elsewhere.
 */
public class ScrapServiceImpl implements ScrapService {
    /**
     * The preference file is shared by this service, the HTTP client setup and the host app. The
     * keys read here are "enabled" and "parsing_frequency", and the example writes "api_url" into
     * it before construction.
     */
    public static final String PREFERENCES = "visual_scraper";

    private final Context context;
    private final DataInteraction dataInteraction;
    private final SharedPreferences preferences;
    private final ScrapRepository repository;
    private final CommerceManager commerceManager;
    private final ScrapManager scrapManager;
    private final MarketScrapper marketScrapper;
    private final MartScrapper martScrapper;
    /**
     * The view of the latest MARKET or rule-driven scrape. It is set as those scrapes start, stays
     * null until one runs, and a MART scrape leaves it unchanged.
     */
    private WebView webView;

    public ScrapServiceImpl(Context context, DataInteraction dataInteraction, String apiKey, String layer) {
        this.context = context;
        this.dataInteraction = dataInteraction;
        // Preferences are opened first because RetrofitInjection reads them both for the OkHttp
        // client and for the Retrofit instance.
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        ScraperDatabase database = ScraperDatabase.getInstance(context);
        ScrapApiService api = RetrofitInjection.INSTANCE.provideRetrofit(
                RetrofitInjection.INSTANCE.provideOkHttpClient(preferences), preferences).create(ScrapApiService.class);
        repository = ScrapRepository.getInstance(context, database, api, new AppExecutors(), preferences);
        // The key and layer are handed to the repository on every construction, not only the
        // first.
        repository.saveKey(apiKey);
        repository.saveLayer(layer);
        commerceManager = new CommerceManager(context);
        // ScrapManager gets a main-looper Handler, so anything it posts through it runs on the UI
        // thread, where WebView calls have to be made.
        scrapManager = ScrapManager.getInstance(context, repository, commerceManager, new Handler(Looper.getMainLooper()));
        marketScrapper = new MarketScrapperImpl(context);
        martScrapper = new MartScrapperStub();
        // The init callback only logs its message; nothing waits for it.
        martScrapper.init(msg -> Timber.i("mart init : %s", msg));
    }

    @Override
    public void initialize() {
        // Sign-up waits for the ad id, and the rule sync waits for sign-up's answer whatever
        // isSignedUp says. commerceManager.signUp below runs at once and waits for neither.
        dataInteraction.getAdId(adId -> repository.signUpUser(dataInteraction.getServiceAppName(),
                dataInteraction.getUid(), adId, isSignedUp -> repository.syncRule(null)));
        commerceManager.signUp(dataInteraction.getUid(), dataInteraction.getBirth(), dataInteraction.getGender());
    }

    @Override
    public void destroy() {
        repository.initialize();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void requestMobileAuthCode(String mobile, String addToken, String addPass, OnResultCallback<Boolean> result) throws Exception {
        // Only the success path is connected: the Boolean goes to result.onDataLoaded, and
        // result.onFail is never called from here.
        martScrapper.requestMobileAuthCode(mobile, addToken, addPass, result::onDataLoaded);
    }

    @Override
    public void getUserMalls(onResultInterface<List<UserMall>> result) {
        // Only malls with a stored user are kept. The password is the value read back through
        // AESConverter.
        repository.getMallWithUser(list -> {
            List<UserMall> results = new ArrayList<>();
            for (MallWithUser m : list) {
                if (m.user != null) {
                    results.add(new UserMall(new MallInfo(m.mall.getId(), m.mall.getDisplayName(), m.mall.getIconUrl()),
                            m.user.getUserId(), m.user.getUserPwd().getValue()));
                }
            }
            result.onDataLoaded(results);
        });
    }

    @Override
    public void startHomeplusLogin(String idEmail, String pwd, OnResultCallback<Boolean> result) throws Exception {
        martScrapper.startHomeplusLogin(idEmail, pwd, result::onDataLoaded);
    }

    @Override
    public void startLoginAndParsing(String idEmail, String pwd, int mallId, MallViewHandler handler, OnResultCallback<Integer> result) throws ParameterException {
        // This check runs before anything else, so a missing credential throws synchronously and
        // no callback fires.
        if (TextUtils.isEmpty(idEmail) || TextUtils.isEmpty(pwd)) {
            throw new ParameterException("id and password are required");
        }
        // The callback is installed before the mall lookup so that ScrapManager reports this
        // scrape's end to result.
        scrapManager.setCallback(result);
        repository.checkIsActiveMall(mallId, mall -> {
            // A null mall is reported as EMPTY_MALL through the same callback, and no scrape
            // starts.
            if (mall == null) {
                result.onFail(mallId, Constants.ERROR.EMPTY_MALL, "unknown mall");
                return;
            }
            // The credentials are wrapped in a fresh UserEntity for mallId. isLoginSkip is false,
            // so the login step runs.
            startScrap(new MallWithUser(mall, new UserEntity(mallId, idEmail, new Password(pwd))), false, handler);
        });
    }

    /**
     * Markets go through the market scrapper, Homeplus and the malls no scrape knows through the
     * mart scrapper, and the rest through their stored rules.
     */
    private void startScrap(MallWithUser mallWithUser, boolean isLoginSkip, MallViewHandler handler) {
        switch (route(mallWithUser.mall)) {
            case MARKET:
                scrapManager.startScrap(mallWithUser, marketScrapper, isLoginSkip, new MallViewHandler() {
                    @Override
                    public void setWebView(int mallId, WebView view, int isVisible) {
                        // Captures the market scrapper's view so getWebView returns it, then
                        // forwards it to the caller's handler when one was given.
                        webView = view;
                        if (handler != null) handler.setWebView(mallId, view, isVisible);
                    }

                    @Override
                    public void notifyInProgressStatus(String msg) {
                        if (handler != null) handler.notifyInProgressStatus(msg);
                    }

                    @Override
                    public void onCaptchaLoginSuccess(int mallId, String id, String pwd) {
                        if (handler != null) handler.onCaptchaLoginSuccess(mallId, id, pwd);
                    }

                    @NonNull
                    @Override
                    public Context getContext() {
                        // With no handler, as in startParsingMalls, the service's own context is
                        // used.
                        return handler != null ? handler.getContext() : context;
                    }
                });
                break;
            case MART:
                // No handler is passed on this path, so webView keeps its previous value.
                scrapManager.startScrap(mallWithUser, martScrapper, isLoginSkip);
                break;
            default:
                // A new WebViewManager is made for each scrape, and its view replaces webView
                // before the scrape starts.
                WebViewManager webViewManager = new WebViewManager(context, handler);
                webView = webViewManager.getWebView();
                scrapManager.startScrap(mallWithUser, webViewManager, isLoginSkip);
        }
    }

    private enum Route {MALL, MARKET, MART}

    private static Route route(MallEntity mall) {
        Constants.MALL key;
        try {
            // Enum.valueOf needs the exact constant name, so a name that differs in case or
            // spelling is not found.
            key = Constants.MALL.valueOf(mall.getName());
        } catch (IllegalArgumentException | NullPointerException e) {
            // An unknown name throws IllegalArgumentException and a null name throws
            // NullPointerException; both send the mall to the mart scrapper.
            return Route.MART;
        }
        // Four MALL constants go to the market scrapper and one to the mart scrapper. Every other
        // constant goes to the rule-driven WebView scrape.
        switch (key) {
            case SSG:
            case MarketKurly:
            case Coupang:
            case Gmarket:
                return Route.MARKET;
            case Homeplus:
                return Route.MART;
            default:
                return Route.MALL;
        }
    }

    /**
     * Scrapes again, with the stored login, each mall whose active user was last scraped at least
     * the parsing frequency ago; nothing while disabled.
     */
    @Override
    public void startParsingMalls() {
        // Scraping counts as enabled when the key was never written.
        if (!preferences.getBoolean("enabled", true)) return;
        // Days are converted to milliseconds: the default of 1 gives 86,400,000 ms, and 0 makes
        // every active user due on every call.
        long frequency = TimeUnit.DAYS.toMillis(preferences.getInt("parsing_frequency", 1));
        repository.getMallWithActiveUsers(list -> {
            for (MallWithUser mallWithUser : list) {
                // A user last scraped 30 hours ago has 108,000,000 ms elapsed, which is at least
                // 86,400,000, so with the default frequency the mall is scraped again. After 20
                // hours (72,000,000 ms) it is skipped.
                if (System.currentTimeMillis() - mallWithUser.user.getLastScrapAt() >= frequency) {
                    // true skips the login step. The null handler makes the market path fall back
                    // to the service context.
                    startScrap(mallWithUser, true, null);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // apply() updates the in-memory preferences at once, so the next startParsingMalls sees
        // the new value even before the disk write finishes.
        preferences.edit().putBoolean("enabled", isEnabled).apply();
    }

    @Override
    public void setParsingFrequency(int day) {
        // Stored in days; startParsingMalls converts it with TimeUnit.DAYS.
        preferences.edit().putInt("parsing_frequency", day).apply();
    }

    @Override
    public void getMallWithUsers(Callback<List<MallWithUser>> callback) {
        repository.getMallWithUser(callback);
    }

    @Override
    public void deleteOrder(int orderId) {
        repository.deleteOrder(orderId);
    }

    @Override
    public void hideOrder(int orderId) {
        repository.hideOrder(orderId);
    }

    @Override
    public void deleteOrdersByOrderIds(int... orderIds) {
        repository.deleteOrders(orderIds);
    }

    @Override
    public void deleteAllOrders() {
        repository.deleteAllOrders();
    }

    @Override
    public void deleteOrderByMallIds(int... mallIds) {
        repository.deleteOrderByMallIds(mallIds);
    }

    @Override
    public void insertUserEntity(UserEntity userEntity) {
        // No callback is given, so the caller learns nothing of the insert's outcome.
        repository.insertUsers(userEntity, null);
    }

    @Override
    public void getLastOrderId(Callback<Integer> callback) {
        repository.getLastOrderId(callback);
    }

    @Override
    public void signOut(int mallId, OnResultCallback<Void> callback) {
        // An unknown mall fails with EMPTY_MALL before any logout or delete.
        repository.checkIsActiveMall(mallId, mall -> {
            if (mall == null) {
                callback.onFail(mallId, Constants.ERROR.EMPTY_MALL, "unknown mall");
                return;
            }
            Route route = route(mall);
            // route is computed once from the mall row. The active user matters only on the mart
            // path, which logs out by user id.
            repository.getMallWithActiveUser(mallId, mallWithUser -> {
                if (route == Route.MARKET) {
                    marketScrapper.logout(mallId);
                } else if (route == Route.MART) {
                    // With no active user there is no id, so the mart logout is skipped, but the
                    // users are still deleted below.
                    if (mallWithUser != null) martScrapper.logout(mallId, mallWithUser.user.getUserId());
                } else {
                    scrapManager.logout(mallId);
                }
                // Local users are removed after the scrapper logout, and only then does the
                // callback get null as its Void result.
                repository.deleteUsersByMallId(mallId);
                callback.onDataLoaded(null);
            });
        });
    }

    @Override
    public void getOrderList(int page, ViewMoreInfo viewMoreInfo, OnResultCallback<List<OrderInfo>> callback) {
        // Only onDataLoaded is connected, so callback.onFail is never called from here.
        repository.getOrderList(page, viewMoreInfo, callback::onDataLoaded);
    }
}
