/*
 * Runs per-mall scraping jobs on a small thread pool and reports each job's outcome to one shared
 * callback. The three startScrap overloads cover mart scrapers, market scrapers that log in
 * through a WebView, and rule-driven malls built by FactoryMall; each submits a task that chains
 * asynchronous callbacks from the scraper and ScrapRepository. In the mart and market paths,
 * success stores the user and orders, records the last scrape time, calls
 * repository.callInsertOrderList, hands the orders to CommerceManager and ends with a SUCCESS
 * through sendMsg, while failures end in FAIL with an error code. Toasts are posted to the main
 * looper because these chains run off it, and one instance is shared process-wide through
 * getInstance.
 */
package com.galveno.visual_scraper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galveno.visual_scraper.constants.Constants;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.mall.FactoryMall;
import com.galveno.visual_scraper.mall.Mall;
import com.galveno.visual_scraper.mall.data.MallData;
import com.galveno.visual_scraper.manager.WebViewManager;
import com.galveno.visual_scraper.model.query.MallWithUser;
import com.galveno.visual_scraper.model.query.Password;
import com.galveno.visual_scraper.repository.ScrapRepository;
import com.galveno.visual_scraper.thirdparty.commerce.CommerceManager;
import com.galveno.visual_scraper.thirdparty.market.MarketScrapper;
import com.galveno.visual_scraper.thirdparty.mart.MartData;
import com.galveno.visual_scraper.thirdparty.mart.MartScrapper;
import com.galveno.visual_scraper.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ScrapManager {
    /**
     * Process-wide instance created once by getInstance; the arguments of the first call fix its
     * context, repository, commerce manager and handler, and later calls' arguments are ignored.
     */
    private static ScrapManager sInstance;
    public static final String HANDLER_MSG_ERROR = "error";
    public static final String HANDLER_MSG = "msg";
    public static final String HANDLER_MSG_MALL_ID = "mallId";

    private final Context context;
    private final ScrapRepository repository;
    private final CommerceManager commerceManager;
    private final Handler handler;

    private static final int CORE_POOL_SIZE = 2;
    private static final int MAXIMUM_POOL_SIZE = 4;
    private static final int KEEP_ALIVE_TIME = 10;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    private BlockingQueue<Runnable> mParserWorkQueue;
    private ThreadPoolExecutor mParserThreadPool;

    /**
     * Single receiver for every job's outcome; while it is null, outcomes are dropped. It is read
     * at the moment sendMsg runs, so a callback swapped mid-job receives that job's result.
     */
    private ScrapService.OnResultCallback<Integer> callback;
    //TODO Caution.. no release
    public static ScrapManager getInstance(Context context, ScrapRepository repository, CommerceManager commerceManager, Handler handler) {
        // Double-checked creation: the outer check skips the lock once an instance exists, and the
        // inner check stops two racing first calls from both constructing one.
        if (sInstance == null) {
            synchronized (ScrapManager.class) {
                if (sInstance == null) {
                    sInstance = new ScrapManager(context, repository, commerceManager, handler);
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces the outcome receiver for all jobs, including ones already queued or running.
     */
    public void setCallback(ScrapService.OnResultCallback<Integer> callback) {
        this.callback = callback;
    }

    private ScrapManager(Context context, ScrapRepository repository, CommerceManager commerceManager, Handler handler) {
        this.context = context;
        this.repository = repository;
        this.commerceManager = commerceManager;
        this.handler = handler;
        // ThreadPoolExecutor only adds threads beyond the core size when its queue refuses a task,
        // and an unbounded LinkedBlockingQueue never refuses, so at most two jobs run at once and
        // the rest wait in FIFO order.
        mParserWorkQueue = new LinkedBlockingQueue<>();
        mParserThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mParserWorkQueue);
    }

    /**
     * Job chains finish on worker or repository callback threads, while a Toast needs a Looper
     * thread, so the toast is posted to the main looper; a new Handler is made on each call.
     */
    private void showScrapingToast(String mallName) {
        Handler mainHandler = new Handler(context.getMainLooper());

        mainHandler.post(() -> Toast.makeText(context, mallName + " 쇼핑 내역을 불러오고 있습니다", Toast.LENGTH_SHORT).show());
    }

    /**
     * Posted to the main looper the same way as showScrapingToast, at the end of a scrape.
     */
    private void showFinishToast(String mallName) {
        Handler mainHandler = new Handler(context.getMainLooper());

        mainHandler.post(() -> Toast.makeText(context, mallName + " 조회 완료", Toast.LENGTH_SHORT).show());
    }

    /**
     * Ends every job path: SUCCESS calls onDataLoaded with the mall id, and any other state calls
     * onFail with the error and message.
     */
    private void sendMsg(@Nullable Handler handler, Constants.ScrapState state, Constants.ERROR error, String msg, int mallId) {
        if (callback != null) {
            if (state == Constants.ScrapState.SUCCESS) {
                callback.onDataLoaded(mallId);
            } else {
                callback.onFail(mallId, error, msg);
            }
        }

        // Clears the interrupt status of whichever thread reports, so a pool thread that finished
        // an interrupted job does not fail the next job's interrupted check.
        Thread.interrupted();
    }

    /**
     * Mart scrape. For a non-Homeplus mall with isLoginSkip false the chain is init, addUser,
     * insertUsers, then startParsing; Homeplus skips addUser and goes init, insertUsers,
     * startParsing; with isLoginSkip true both go straight from init to startParsing and keep the
     * user's existing id.
     */
    void startScrap(MallWithUser mallWithUser, MartScrapper martScrapper, boolean isLoginSkip) {
        mParserThreadPool.execute(() -> {
            try {
                // Thread.interrupted reads and clears the flag; an interrupted pool thread fails
                // the job at once, and the catch reports it as FAIL with the exception text.
                if (Thread.interrupted()) throw new InterruptedException();

                martScrapper.init(msg -> {
                    Timber.i("init : %s", msg);
                    // init signals success with an empty or null message; any text is treated as
                    // the failure reason and ends the chain.
                    if (!TextUtils.isEmpty(msg)) {
                        sendMsg(handler, Constants.ScrapState.FAIL, Constants.ERROR.NONE, msg, mallWithUser.mall.getId());
                        return;
                    }

                    if (mallWithUser.mall.getId() != Constants.MALL.Homeplus.getMallId()) {
                        if (isLoginSkip) {
                            startParsing(mallWithUser, martScrapper, isLoginSkip);
                        } else {
                            // Credentials go to the scraper before the user row is saved, so a
                            // non-empty reply becomes LOGIN_FAIL and nothing is stored.
                            martScrapper.addUser(mallWithUser.mall.getId(), mallWithUser.user.getUserId(), mallWithUser.user.getUserPwd().getValue(), addUserMsg -> {
                                Timber.i("addUser : %s", addUserMsg);
                                if (!TextUtils.isEmpty(addUserMsg)) {
                                    sendMsg(handler, Constants.ScrapState.FAIL, Constants.ERROR.LOGIN_FAIL, addUserMsg, mallWithUser.mall.getId());
                                    return;
                                }

                                // Marked logged in before insertUsers so the stored row records
                                // the successful login.
                                mallWithUser.user.setLogin(true);

                                repository.insertUsers(mallWithUser.user, insertedId -> {
                                    if (!isLoginSkip) {
                                        showScrapingToast(mallWithUser.mall.getDisplayName());
                                    }

                                    // The id produced by insertUsers has to be set before parsing,
                                    // because startParsing stamps each order with user.getId().
                                    mallWithUser.user.setId(insertedId);
                                    startParsing(mallWithUser, martScrapper, isLoginSkip);
                                });
                            });
                        }
                    }
                    //if homeplus
                    else {
                        if (isLoginSkip) {
                            startParsing(mallWithUser, martScrapper, isLoginSkip);
                        } else {
                            // Homeplus has no addUser step here; the user is stored as logged in
                            // directly.
                            mallWithUser.user.setLogin(true);
                            repository.insertUsers(mallWithUser.user, insertedId -> {
                                mallWithUser.user.setId(insertedId);
                                startParsing(mallWithUser, martScrapper, isLoginSkip);
                            });
                        }
                    }
                });
            } catch (Exception e) {
                // Catches only what throws on this worker thread while init is being called;
                // results delivered later come back through the callbacks' own messages.
                sendMsg(handler, Constants.ScrapState.FAIL, Constants.ERROR.NONE, e.toString(), mallWithUser.mall.getId());
            }
        });
    }

    /**
     * Market scrape through a WebView login. View events go to mallViewHandler only when it is
     * non-null, and each outcome goes through sendMsg.
     */
    void startScrap(MallWithUser mallWithUser, MarketScrapper marketScrapper, boolean isLoginSkip, @Nullable MallViewHandler mallViewHandler) {
        mParserThreadPool.execute(() -> {
            try {
                if (Thread.interrupted()) throw new InterruptedException();

                // This adapter lets a null mallViewHandler silently drop WebView, progress and
                // captcha events.
                marketScrapper.startWebViewLogin(mallWithUser.user, new MallViewHandler() {
                    @Override
                    public void setWebView(int mallId, WebView webView, int isVisible) {
                        Log.i("Scrap", "setWebView"+isVisible);
                        if (mallViewHandler != null) {
                            mallViewHandler.setWebView(mallId, webView, isVisible);
                        }
                    }

                    @Override
                    public void notifyInProgressStatus(String msg) {
                        if (mallViewHandler != null) {
                            mallViewHandler.notifyInProgressStatus(msg);
                        }
                    }

                    @Override
                    public void onCaptchaLoginSuccess(int mallId, String id, String pwd) {
                        // A captcha login yields new credentials, so a fresh MallWithUser for the
                        // same mall is built from the mall id, id and password the scraper
                        // returns.
                        MallWithUser newUser = new MallWithUser(mallWithUser.mall, new UserEntity(mallId, id, new Password(pwd)));
                        newUser.user.setLogin(true);
                        // The insert's id is set on newUser only when this callback runs; the new
                        // scrape below is queued without waiting for it.
                        repository.insertUsers(newUser.user, insertedId -> {
                            newUser.user.setId(insertedId);
                        });
                        // Re-enters this method with the new user and the caller's original
                        // mallViewHandler, so the retry goes through the same adapter and outcome
                        // path.
                        startScrap(newUser, marketScrapper, isLoginSkip, mallViewHandler);
                        if (mallViewHandler != null) {
                            mallViewHandler.onCaptchaLoginSuccess(mallId, id, pwd);
                        }
                    }

                    @NonNull
                    @Override
                    public Context getContext() {
                        // With no caller handler the adapter has no Context to offer and returns
                        // null.
                        if (mallViewHandler != null) {
                            return mallViewHandler.getContext();
                        }
                        return null;
                    }
                }, new ScrapService.OnResult<List<OrderEntity>>() {
                    @Override
                    public void onSuccess(int mId, List<OrderEntity> items, String msg) {
                        // Success chain: mark the user logged in, insertUsers, set its id,
                        // insertOrders, record the last scrape time for this mall and login id,
                        // call callInsertOrderList, then report SUCCESS with the mall id; toasts
                        // appear only when isLoginSkip is false.
                        try {
                            mallWithUser.user.setLogin(true);
                            repository.insertUsers(mallWithUser.user, userId -> {
                                mallWithUser.user.setId(userId);
                                repository.insertOrders(items, insertedList -> {
                                    if (!isLoginSkip) {
                                        showScrapingToast(mallWithUser.mall.getDisplayName());
                                    }
                                    long lastScrapAt = Utils.getLastScrapAt();
                                    repository.updateUserLastScrapAt(lastScrapAt, mallWithUser.mall.getId(), mallWithUser.user.getUserId());
                                    repository.callInsertOrderList();
                                    if (!isLoginSkip) {
                                        showFinishToast(mallWithUser.mall.getDisplayName());
                                    }

                                    sendMsg(handler, Constants.ScrapState.SUCCESS, Constants.ERROR.NONE, "success", mallWithUser.mall.getId());
                                });
                            });
                            // saveOnlineOrders sits outside the repository callbacks, so it does
                            // not wait on them, and it uses the scraper's mId rather than
                            // mallWithUser's mall id.
                            commerceManager.saveOnlineOrders(mId, items);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(int mId, Constants.ERROR error, String msg) {
                        // The scraper's own error code and message are passed through unchanged.
                        sendMsg(handler, Constants.ScrapState.FAIL, error, msg, mId);
                    }

                    @Override
                    public void onCaptcha(int mId, WebView webView) {
                        // A captcha here is reported as a failed scrape with CAPTCHA; the WebView
                        // is not passed on.
                        sendMsg(handler, Constants.ScrapState.FAIL, Constants.ERROR.CAPTCHA, "captcha", mId);
                    }
                });
            } catch (Exception e) {
                sendMsg(handler, Constants.ScrapState.FAIL, Constants.ERROR.NONE, e.toString(), mallWithUser.mall.getId());
            }
        });
    }

    /**
     * Parses orders for a user whose row id is already set. Each MartData becomes an OrderEntity
     * carrying this mall id and user.getId(); the list is inserted, the last scrape time is
     * recorded, callInsertOrderList is called and SUCCESS is reported.
     */
    private void startParsing(MallWithUser mallWithUser, MartScrapper martScrapper, boolean isLoginSkip) {
        martScrapper.start(mallWithUser.mall.getId(),
                mallWithUser.user.getUserId(),
                mallWithUser.user.getUserPwd().getValue(),
                martItems -> {
                    if (!isLoginSkip) {
                        showScrapingToast(mallWithUser.mall.getDisplayName());
                    }

                    try {
                        List<OrderEntity> results = new ArrayList<>();
                        for (MartData mart : martItems) {
                            results.add(mart.toEntity(mallWithUser.mall.getId(), mallWithUser.user.getId()));
                        }

                        repository.insertOrders(results, insertedList -> {
                            long lastScrapAt = Utils.getLastScrapAt();
                            // Keyed by mall id and login id (getUserId), not by the row id written
                            // onto the orders.
                            repository.updateUserLastScrapAt(lastScrapAt, mallWithUser.mall.getId(), mallWithUser.user.getUserId());
                            repository.callInsertOrderList();
                            if (!isLoginSkip) {
                                showFinishToast(mallWithUser.mall.getDisplayName());
                            }
                            sendMsg(handler, Constants.ScrapState.SUCCESS, Constants.ERROR.NONE, "success", mallWithUser.mall.getId());
                        });
                        // Gets the raw MartData rather than the converted entities, and it sits
                        // outside the insertOrders callback.
                        commerceManager.saveOfflineOrders(mallWithUser.mall.getId(), martItems);
                    } catch (Exception e) {
                    }
                });
    }

    /**
     * Rule-driven scrape: fetch the mall's login rule, build a Mall through FactoryMall bound to
     * webViewManager, and log in with the rule's loginWebRule. If no Mall exists for the id the
     * result is EMPTY_MALL, and a missing rule or loginWebRule gives NOT_FOUND_LOGIN_RULE; on
     * success this path only calls callInsertOrderList before reporting.
     */
    void startScrap(MallWithUser mallWithUser, WebViewManager webViewManager, boolean isLoginSkip) {
        mParserThreadPool.execute(() -> {
            try {
                if (Thread.interrupted()) throw new InterruptedException();

                Timber.i("loginMallWithUser : " + mallWithUser);
                repository.getLoginRule(mallWithUser.mall.getId(), loginRule -> {
                    Timber.i("loginloginRule : " + loginRule);
                    Mall m = FactoryMall.create(
                            new MallData(mallWithUser.mall.getId(),
                                    mallWithUser.mall.getName(),
                                    mallWithUser.mall.getDisplayName()),
                            repository,
                            webViewManager
                    );

                    Timber.i("loginMall : " + m);
                    if (m == null) {
                        sendMsg(handler, Constants.ScrapState.FAIL, Constants.ERROR.EMPTY_MALL, "empty factory mall", mallWithUser.mall.getId());
                    } else {
                        // Binds the Mall to the manager before its WebView login is started.
                        webViewManager.setMall(m);

                        if (loginRule != null && loginRule.loginWebRule != null) {
                            Timber.i("login로그인 룰정보 존재, startWebViewLogin");
                            m.startWebViewLogin(loginRule.loginWebRule, mallWithUser.user, isLoginSkip, new ScrapService.OnResult<List<OrderEntity>>() {
                                @Override
                                public void onSuccess(int mId, List<OrderEntity> items, String msg) {
                                    try {
                                        repository.callInsertOrderList();
                                        sendMsg(handler, Constants.ScrapState.SUCCESS, Constants.ERROR.NONE, "success", mId);
                                        // Online orders reach CommerceManager after SUCCESS has
                                        // already been reported.
                                        commerceManager.saveOnlineOrders(mId, items);
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFail(int mId, Constants.ERROR error, String msg) {
                                    sendMsg(handler, Constants.ScrapState.FAIL, error, msg, mId);
                                }

                                @Override
                                public void onCaptcha(int mId, WebView webView) {
                                }
                            });
                        } else {
                            //login info not exist..
                            Timber.i("login로그인 룰정보 없음 ");
                            sendMsg(handler, Constants.ScrapState.FAIL, Constants.ERROR.NOT_FOUND_LOGIN_RULE, "로그인 룰정보 없음", mallWithUser.mall.getId());
                        }
                    }
                });
            } catch (Exception e) {
                // Every exception thrown on the worker thread is reported as NOT_FOUND_LOGIN_RULE,
                // whatever its cause.
                sendMsg(handler, Constants.ScrapState.FAIL, Constants.ERROR.NOT_FOUND_LOGIN_RULE, e.toString(), mallWithUser.mall.getId());
            }
        });
    }

    /**
     * Logs a user out of a mall by building a throwaway Mall for the id with its own
     * WebViewManager, where only the id is filled in. If FactoryMall has no Mall for the id
     * nothing happens, and any exception is printed and swallowed, so callers get no result.
     */
    public void logout(int mId) {
        try {
            WebViewManager webViewManager = new WebViewManager(context, null);
            Mall m = FactoryMall.create(
                    new MallData(mId,
                            "",
                            ""),
                    repository,
                    webViewManager
            );
            webViewManager.setMall(m);
            if (m != null) {
                m.logout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
