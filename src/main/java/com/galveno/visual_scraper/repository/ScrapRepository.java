/*
 * Serves as the single data access point between the scraping service, a Room database and a
 * remote rule and order API. Each public method hands its work to a disk or network executor and,
 * where it returns data, posts the result back through the main thread executor to a callback.
 * Remote rule sets are fetched only when the server reports a version newer than the one kept in
 * shared preferences, and are then written into the mall and web rule tables. Scraped orders are
 * stored locally and later uploaded and marked as sent, while user rows are upserted per mall.
 * Shared preferences hold the auth token, uuid, API key, layer and rule version that these flows
 * read and write.
 */
package com.galveno.visual_scraper.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galveno.visual_scraper.ScrapService;
import com.galveno.visual_scraper.api.ScrapApiService;
import com.galveno.visual_scraper.db.ScraperDatabase;
import com.galveno.visual_scraper.db.dao.LoginApiRuleDao;
import com.galveno.visual_scraper.db.dao.LoginRuleDao;
import com.galveno.visual_scraper.db.dao.LoginWebRuleDao;
import com.galveno.visual_scraper.db.dao.MallDao;
import com.galveno.visual_scraper.db.dao.MallWithUserDao;
import com.galveno.visual_scraper.db.dao.OrderApiRuleDao;
import com.galveno.visual_scraper.db.dao.OrderDao;
import com.galveno.visual_scraper.db.dao.OrderDetailWebRuleDao;
import com.galveno.visual_scraper.db.dao.OrderWebRuleDao;
import com.galveno.visual_scraper.db.dao.UserDao;
import com.galveno.visual_scraper.db.dao.UserWithOrdersDao;
import com.galveno.visual_scraper.db.entity.LoginWebRule;
import com.galveno.visual_scraper.db.entity.MallEntity;
import com.galveno.visual_scraper.db.entity.OrderApiRuleJson;
import com.galveno.visual_scraper.db.entity.OrderDetailWebRuleJson;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.db.entity.OrderWebRule;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.model.api.request.OrderBody;
import com.galveno.visual_scraper.model.api.request.SaveOrdersBody;
import com.galveno.visual_scraper.model.api.request.SignUpBody;
import com.galveno.visual_scraper.model.api.response.LoginWebRuleResponse;
import com.galveno.visual_scraper.model.api.response.MallResponse;
import com.galveno.visual_scraper.model.api.response.OrderDetailHtmlResponse;
import com.galveno.visual_scraper.model.api.response.OrderWebRuleResponse;
import com.galveno.visual_scraper.model.api.response.ResultBody;
import com.galveno.visual_scraper.model.api.response.ResultRuleVersion;
import com.galveno.visual_scraper.model.api.response.ResultSignUp;
import com.galveno.visual_scraper.model.api.response.RuleResponse;
import com.galveno.visual_scraper.model.query.LoginRule;
import com.galveno.visual_scraper.model.query.MallWithUser;
import com.galveno.visual_scraper.model.view.MallInfo;
import com.galveno.visual_scraper.model.view.OrderInfo;
import com.galveno.visual_scraper.model.view.ViewMoreInfo;
import com.galveno.visual_scraper.utils.AppExecutors;
import com.galveno.visual_scraper.utils.DateUtils;
import com.galveno.visual_scraper.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class ScrapRepository {
    /**
     * Set once by getInstance and reused for the life of the process.
     */
    private static ScrapRepository sInstance;
    private Context context;
    private AppExecutors appExecutors;
    /**
     * Kept alongside the individual DAOs so that initialize can wipe every table at once.
     */
    private final ScraperDatabase mDatabase;
    private final UserDao userDao;
    private final OrderDao orderDao;
    private final UserWithOrdersDao userWithOrdersDao;
    private final MallWithUserDao mallWithUserDao;
    private final MallDao mallDao;
    private final LoginRuleDao loginRuleDao;
    private final LoginApiRuleDao loginApiRuleDao;
    private final LoginWebRuleDao loginWebRuleDao;
    private final OrderApiRuleDao orderApiRuleDao;
    private final OrderWebRuleDao orderWebRuleDao;

    private final OrderDetailWebRuleDao orderDetailWebRuleDao;
    private final ScrapApiService mApi;
    private SharedPreferences preferences;

    private ScrapRepository(Context context, ScraperDatabase database, ScrapApiService scrapApi,
                            AppExecutors appExecutors, SharedPreferences preferences) {
        this.context = context;
        this.mDatabase = database;
        this.userDao = database.userDao();
        this.orderDao = database.orderDao();
        this.userWithOrdersDao = database.userWithOrdersDao();
        this.mallWithUserDao = database.mallWithUserDao();
        this.mallDao = database.mallDao();
        this.loginRuleDao = database.loginRuleDao();
        this.loginApiRuleDao = database.loginApiRuleDao();
        this.loginWebRuleDao = database.loginWebRuleDao();
        this.orderApiRuleDao = database.orderApiRuleDao();
        this.orderWebRuleDao = database.orderWebRuleDao();
        this.orderDetailWebRuleDao = database.orderDetailWebRuleDao();
        this.preferences = preferences;
        this.mApi = scrapApi;
        this.appExecutors = appExecutors;
    }

    /**
     * Uses double-checked locking, so only the first call builds the instance. The arguments of
     * any later call are ignored.
     */
    public static ScrapRepository getInstance(Context context, ScraperDatabase database, ScrapApiService scrapApi, AppExecutors appExecutors, SharedPreferences preferences) {
        if (sInstance == null) {
            synchronized (ScrapRepository.class) {
                if (sInstance == null) {
                    sInstance = new ScrapRepository(context, database, scrapApi, appExecutors, preferences);
                }
            }
        }
        return sInstance;
    }

    public void saveKey(String apiKey) {
        // An empty or null key is replaced by a fixed literal, so the "x-api-key" entry is always
        // written with a non-empty value.
        if (TextUtils.isEmpty(apiKey)) apiKey = "YOUR_API_KEY";
        preferences.edit().putString("x-api-key", apiKey).apply();
    }

    public void saveLayer(String layer) {
        preferences.edit().putString("layer", layer).apply();
    }

    /**
     * Reports true to the callback only when the HTTP call succeeds and a body is present. Every
     * other outcome reports false on the main thread.
     */
    public void signUpUser(String appName, String uuid, String adId, ScrapService.Callback<Boolean> callback) {
        // A synchronous Retrofit execute() runs here, so this work must stay on the network
        // executor and never on the main thread.
        appExecutors.networkIO().execute(() -> {
            try {
                Response<ResultBody<ResultSignUp>> response = mApi.callSignUpUser(new SignUpBody(appName, uuid, adId)).execute();
                if (response.isSuccessful()) {
                    Timber.i("signUpUsersuccess");
                    // The uuid is saved as soon as the response is successful, before the body is
                    // checked, so it is kept even when the callback later receives false.
                    preferences.edit().putString("uuid", uuid).apply();
                    ResultBody<ResultSignUp> result = response.body();
                    if (result != null) {
                        // Any exception raised while reading the nested result, authorization or
                        // mall fields jumps to the catch below, and the caller gets false.
                        preferences.edit().putString("token", result.result.authorization.mall).apply();
                        appExecutors.mainThread().execute(() -> {
                            callback.onDataLoaded(true);
                        });
                    } else {
                        appExecutors.mainThread().execute(() -> callback.onDataLoaded(false));
                    }
                } else {
                    Timber.i("signUpUsererror :" + response.message());
                    appExecutors.mainThread().execute(() -> {
                        callback.onDataLoaded(false);
                    });
                }

            } catch (Exception e) {
                appExecutors.mainThread().execute(() -> {
                    callback.onDataLoaded(false);
                });
            }
        });
    }

    /**
     * Fetches and stores the full rule set only when the server's rule version is higher than the
     * stored one. The callback, when given, always receives null on the main thread, whether the
     * sync succeeded, was skipped or failed.
     */
    public void syncRule(@Nullable ScrapService.onResultInterface<Void> callback) {
        appExecutors.networkIO().execute(() -> {
            try {
                Response<ResultRuleVersion> response = mApi.callGetRuleVersion().execute();
                if (response.isSuccessful()) {
                    ResultRuleVersion result = response.body();
                    if (result != null) {
                        // The default of -1 means a fresh install, or one just wiped by
                        // initialize, downloads rules whenever the server reports any version of 0
                        // or more. For example, a stored 3 with a server 4 triggers a download,
                        // while a server 3 skips it.
                        int prefVersion = preferences.getInt("version", -1);
                        if (result.version > prefVersion) {
                            // Runs synchronously on this network thread, so the DAO inserts inside
                            // it also run off the main thread. Any exception it throws is handled
                            // by the catch below.
                            callRuleAndInsertDB();
                        }
                    }
                }
                // The callback runs only after callRuleAndInsertDB has returned, so callers can
                // read the rule tables as soon as it fires.
                appExecutors.mainThread().execute(() -> {
                    if (callback != null) callback.onDataLoaded(null);
                });
            } catch (Exception e) {
                e.printStackTrace();
                appExecutors.mainThread().execute(() -> {
                    if (callback != null) callback.onDataLoaded(null);
                });
            }
        });
    }

    /**
     * Rule lists that are null are skipped, while the others are inserted. A null result object
     * throws, and the caller syncRule catches it.
     */
    private void callRuleAndInsertDB() throws Exception {
        Response<ResultBody<RuleResponse>> response = mApi.callGetRules().execute();
        if (response.isSuccessful()) {
            ResultBody<RuleResponse> results = response.body();
            if (results != null) {
                if (results.result.getMalls() != null) {
                    insertMalls(results.result.getMalls());
                }
                if (results.result.getLoginHtmlRules() != null) {
                    insertLoginWebRules(results.result.getLoginHtmlRules());
                }

                if (results.result.getOrderHtmlRules() != null) {
                    insertOrderWebRules(results.result.getOrderHtmlRules());
                }
                if (results.result.getOrderDetailHtmlRules() != null) {
                    insertOrderDetailWebRules(results.result.getOrderDetailHtmlRules());
                }

                // The version is written only after all inserts have finished. If an insert
                // throws, the stored version stays old and the next syncRule tries again. A
                // response missing some lists still advances the version.
                preferences.edit().putInt("version", results.result.getVersion()).apply();
            }
        }
    }

    /**
     * Converts each response to an entity and saves them all in one batch call. The conflict
     * behaviour for existing ids is set in the DAO.
     */
    private void insertMalls(List<MallResponse> results) {
        List<MallEntity> malls = new ArrayList<>();
        for (MallResponse res : results) {
            malls.add(res.toEntity());
        }
        mallDao.insertList(malls);
    }

    private void insertLoginWebRules(List<LoginWebRuleResponse> results) {
        ArrayList<LoginWebRule> values = new ArrayList<>();
        for (LoginWebRuleResponse res : results) {
            values.add(res.toEntity());
        }
        // The returned row ids are only logged.
        List<Long> ids = loginWebRuleDao.insertList(values);
        Timber.i("ids" + ids.toString());
    }

    private void insertOrderWebRules(List<OrderWebRuleResponse> results) {
        ArrayList<OrderWebRule> values = new ArrayList<>();
        for (OrderWebRuleResponse res : results) {
            values.add(res.toEntity());
        }
        orderWebRuleDao.insertList(values);
    }

    private void insertOrderDetailWebRules(List<OrderDetailHtmlResponse> results) {
        ArrayList<OrderDetailWebRuleJson> values = new ArrayList<>();
        for (OrderDetailHtmlResponse res : results) {
            values.add(res.toEntity());
        }
        orderDetailWebRuleDao.insertList(values);
    }


    /**
     * Uploads the orders the DAO marks as not yet sent and flags them as sent after a successful
     * reply. Nothing happens while no token is stored, which is the case before signUpUser
     * succeeds or after initialize.
     */
    public void callInsertOrderList() {
        appExecutors.networkIO().execute(() -> {
            String token = preferences.getString("token", "");
            if (!TextUtils.isEmpty(token)) {
                List<OrderEntity> dataList = orderDao.getOrdersForServer();
                Timber.i("callInsertOrderList" + dataList.size());
                if (dataList.size() > 0) {
                    List<OrderBody> results = new ArrayList<>();
                    List<Integer> ids = new ArrayList<>();

                    for (OrderEntity o : dataList) {
                        // A null orderHms becomes an empty string. orderDate always goes through
                        // transformDateStr, so it must be in the format that helper accepts.
                        OrderBody orderBody = new OrderBody(o.mId, o.title, DateUtils.transformDateStr(o.orderDate),
                                o.orderHms == null ? "" : DateUtils.transformHmsStr(o.orderHms),
                                o.orderOption, o.quantity, o.price, o.currency, o.orderNum,
                                o.orderState, o.imgUrl, o.detailProductLink);
                        results.add(orderBody);
                        // The local primary key _id is collected for the sent flag, while the body
                        // carries the mall id mId and the other order fields.
                        ids.add(o._id);
                        Timber.i("saveOrderBodyinfo : " + orderBody);
                    }

                    try {

                        // This builds a second SaveOrdersBody only for the log line. The request
                        // below uses its own instance.
                        Timber.i("resultSaveOrdersBody : " + new SaveOrdersBody(results));
                        Response<ResponseBody> response = mApi.callSaveOrders(new SaveOrdersBody(results)).execute();


                        if (response.isSuccessful()) {
                            String result = "";
                            if (response.body() != null) {
                                // string() reads the whole body, which is then used only for the
                                // log line.
                                result = response.body().string();
                            }
                            // Runs only on a successful response. On an HTTP error or an exception
                            // the rows stay unsent and are picked up again by the next call.
                            orderDao.updateIsSendServer(ids);
                            Timber.i("callInsertOrderListresult : " + result);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Loads orders for any number of mall ids and returns them on the main thread.
     */
    public void getOrderList(ScrapService.Callback<List<OrderEntity>> callback, int... mIds) {
        appExecutors.diskIO().execute(() -> {
            List<OrderEntity> list = orderDao.getOrders(mIds);
            appExecutors.mainThread().execute(() -> {
                callback.onDataLoaded(list);
            });
        });
    }


    /**
     * Loads orders for a single mall id.
     */
    public void getOrderList(ScrapService.Callback<List<OrderEntity>> callback, int mId) {
        appExecutors.diskIO().execute(() -> {
            List<OrderEntity> list = orderDao.getOrders(mId);
            appExecutors.mainThread().execute(() -> {
                callback.onDataLoaded(list);
            });
        });
    }


    /**
     * Loads a page of orders and pairs each one with its mall for display. A null viewMoreInfo
     * means the first page, and a non-null one continues from the bottom of the page already
     * shown.
     */
    public void getOrderList(int limit, ViewMoreInfo viewMoreInfo, ScrapService.Callback<List<OrderInfo>> callback) {
        appExecutors.diskIO().execute(() -> {
            boolean isMore = (viewMoreInfo != null);
            List<OrderEntity> list = isMore ? getMoreOrderList(limit, viewMoreInfo) :
                    orderDao.getOrderList(limit);
            // Mall ids repeat when several orders share a mall. The lookup below then simply
            // receives the same id more than once.
            ArrayList<Integer> mIds = new ArrayList<>();
            for (OrderEntity o : list) {
                mIds.add(o.getmId());
            }
            List<MallEntity> malls = mallDao.findMallByIds(mIds);
            // Keys each mall by its id so that the order-to-mall pairing is a direct lookup.
            // Orders whose mall is not in the table get no entry.
            SparseArray<MallEntity> mallSparseArray = new SparseArray();
            for (MallEntity m : malls) {
                mallSparseArray.append(m.getId(), m);
            }


            appExecutors.mainThread().execute(() -> {
                callback.onDataLoaded(Utils.convertOrderInfo(list, mallSparseArray));
            });
        });
    }

    /**
     * Works out the upper order id bound for the next page, then asks the DAO for up to limit
     * orders past the bottom order id and date.
     */
    private List<OrderEntity> getMoreOrderList(int limit, @NonNull ViewMoreInfo viewMoreInfo) {
        int limitOrderId;
        // A lastOrderId of 0 means the caller has none, so the bound is read from the DAO. Any
        // other value is used as given.
        if (viewMoreInfo.getLastOrderId() == 0) {
            limitOrderId = orderDao.getLastOrderId();
        } else {
            limitOrderId = viewMoreInfo.getLastOrderId();
        }
        return orderDao.getOrdersForViewMore(limitOrderId, viewMoreInfo.getBottomOrderId(), viewMoreInfo.getBottomOrderDate(), limit);
    }

    /**
     * The callback runs on the disk thread, not the main thread, and receives true only when a
     * user row with this id exists.
     */
    public void isExistUser(int userId, ScrapService.Callback<Boolean> callback) {
        // The try only surrounds handing the task to the executor. An exception thrown inside the
        // task is not caught here.
        try {
            appExecutors.diskIO().execute(() -> {
                UserEntity userEntity = userDao.getUser(userId);
                callback.onDataLoaded(userEntity != null);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget update of the last scrape time, which the DAO matches by both mall id and
     * user id.
     */
    public void updateUserLastScrapAt(long lastScrapAt, int mallId, String userId) {
        try {
            appExecutors.diskIO().execute(() -> {
                userDao.updateUserLastScrapAt(lastScrapAt, mallId, userId);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts scraped orders, then reloads the rows that were really saved and passes them to the
     * callback on the main thread.
     */
    public void insertOrders(List<OrderEntity> orderEntityList, ScrapService.Callback<List<OrderEntity>> callback) {
        try {
            appExecutors.diskIO().execute(() -> {
                List<Long> savedIds = orderDao.insertList(orderEntityList);
                Timber.i("insertOrderssavedIds size : " + savedIds.size() + " / " + savedIds);
                List<Long> resultIds = new ArrayList<>();
                List<OrderEntity> results = new ArrayList<>();
                // Skip rows that were not inserted (-1) and load saved orders 10 ids at a time
                for (Long id : savedIds) {
                    if (id == -1) continue;
                    resultIds.add(id);
                    // With 23 returned ids, 2 of them -1, the 21 valid ids cause two queries of 10
                    // at this point and a final query of 1 after the loop.
                    if (resultIds.size() == 10) {
                        results.addAll(orderDao.getOrderList(resultIds));
                        resultIds.clear();
                    }
                }
                if (!resultIds.isEmpty()) {
                    results.addAll(orderDao.getOrderList(resultIds));
                }

                // By this point the list was cleared after each full batch, so this logs only the
                // last partial batch.
                Timber.i("insertOrdersresultIds size : " + resultIds.size() + " / " + resultIds);
                Timber.i("insertOrderssavedList size : " + results.size() + " / " + results);

                appExecutors.mainThread().execute(() -> {
                    callback.onDataLoaded(results);
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDataLoaded(new ArrayList<>());
        }
    }

    /**
     * Upserts a user keyed by user id and mall id, and returns the row id on the main thread. The
     * callback may be null.
     */
    public void insertUsers(UserEntity userEntity, ScrapService.Callback<Integer> callback) {
        try {
            appExecutors.diskIO().execute(() -> {
                UserEntity user = userDao.getUserByNameAndMall(userEntity.getUserId(), userEntity.getMallId());
                int uId;
                if (user == null) {
                    uId = userDao.insert(userEntity).intValue();
                } else {
                    // Copies the stored row id into the caller's entity so that the update targets
                    // the existing row. The passed object is therefore changed.
                    userEntity.setId(user.getId());
                    userDao.update(userEntity);
                    // Takes the id from the stored row, because the update does not return one.
                    uId = user.getId();
                }

                Timber.i("INSERT USER uId:" + uId);
                appExecutors.mainThread().execute(() -> {
                    if (callback != null) callback.onDataLoaded(uId);
                });
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget. The DAO decides what hiding means for the row.
     */
    public void hideOrder(int orderId) {
        try {
            appExecutors.diskIO().execute(() -> {
                orderDao.hideOrder(orderId);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteOrder(int orderId) {
        try {
            appExecutors.diskIO().execute(() -> {
                orderDao.deleteOrder(orderId);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteOrders(int... orderIds) {
        try {
            appExecutors.diskIO().execute(() -> {
                orderDao.deleteOrders(orderIds);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every order belonging to the given mall ids and logs how many rows were removed.
     */
    public void deleteOrderByMallIds(int... mIds) {
        try {
            appExecutors.diskIO().execute(() -> {
                int deletedCount = orderDao.deleteOrderForMallIds(mIds);
                Timber.i("deleted Item size : %s ", deletedCount);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget removal of all order rows. Mall, user and rule tables stay as they are.
     */
    public void deleteAllOrders() {
        try {
            appExecutors.diskIO().execute(() -> {
                orderDao.deleteAll();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wipes all preferences, including token, uuid, API key and rule version, and every database
     * table. Afterwards callInsertOrderList does nothing until a token is saved again, and the
     * next syncRule downloads rules again.
     */
    public void initialize() {
        appExecutors.diskIO().execute(() -> {
            preferences.edit().clear().apply();
            // Runs on the disk executor because Room's clearAllTables must not be called on the
            // main thread.
            mDatabase.clearAllTables();
        });
    }

    /**
     * Passes the mall row, or null when the DAO finds none, to the callback. The caller decides
     * what counts as active.
     */
    public void checkIsActiveMall(int mId, ScrapService.Callback<MallEntity> callback) {
        appExecutors.diskIO().execute(() -> {
            MallEntity mallEntity = mallDao.getMall(mId);
            appExecutors.mainThread().execute(() -> {
                callback.onDataLoaded(mallEntity);
            });
        });
    }

    public void getMallList(ScrapService.Callback<List<MallInfo>> callback) {
        appExecutors.diskIO().execute(() -> {
            try {
                List<MallEntity> list = mallDao.getMalls();
                List<MallInfo> results = new ArrayList<>();

                // Reduces each mall entity to its id, display name and icon URL for the view
                // layer.
                for (MallEntity mallEntity : list) {
                    results.add(new MallInfo(mallEntity.getId(), mallEntity.getDisplayName(), mallEntity.getIconUrl()));
                }
                appExecutors.mainThread().execute(() -> {
                    callback.onDataLoaded(results);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Calls onDataLoaded with the joined mall and user, or onFail when the DAO returns null. An
     * exception calls neither.
     */
    public void getMallWithUser(int mId, String uId, ScrapService.onResultInterface<MallWithUser> callback) {
        appExecutors.diskIO().execute(() -> {
            try {
                MallWithUser mallWithUser = mallWithUserDao.getInfo(mId, uId);
                appExecutors.mainThread().execute(() -> {
                    if (mallWithUser != null) {
                        callback.onDataLoaded(mallWithUser);
                    } else {
                        callback.onFail();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }


    /**
     * Pairs every stored mall with its user in login state 1. A mall with no such user is paired
     * with null.
     */
    public void getMallWithUser(ScrapService.Callback<List<MallWithUser>> callback) {
        appExecutors.diskIO().execute(() -> {
            try {
                List<MallEntity> malls = mallDao.getMalls();
                List<UserEntity> users = userDao.findUsersByLoginState(1);
                SparseArray<UserEntity> userEntitySparseArray = new SparseArray<>();

                for (UserEntity userEntity : users) {
                    // Keyed by mall id. If two such users share a mall, the later one in the list
                    // replaces the earlier one.
                    userEntitySparseArray.put(userEntity.getMallId(), userEntity);
                }

                List<MallWithUser> list = new ArrayList<>();
                for (MallEntity mall : malls) {
                    list.add(new MallWithUser(mall, userEntitySparseArray.get(mall.getId())));
                }

                appExecutors.mainThread().execute(() -> {
                    callback.onDataLoaded(list);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Unlike most getters here, an exception still calls the callback, with an empty list.
     */
    public void getMallWithActiveUsers(ScrapService.Callback<List<MallWithUser>> callback) {
        appExecutors.diskIO().execute(() -> {
            try {
                List<MallWithUser> list = mallWithUserDao.getInfosForActiveUser();
                appExecutors.mainThread().execute(() -> {
                    callback.onDataLoaded(list);
                });
            } catch (Exception e) {
                e.printStackTrace();
                appExecutors.mainThread().execute(() -> {
                    callback.onDataLoaded(new ArrayList<>());
                });
            }

        });
    }


    /**
     * Passes whatever the DAO returns, including null. An exception is only printed and the
     * callback is not called.
     */
    public void getMallWithActiveUser(int mallId, ScrapService.Callback<MallWithUser> callback) {
        appExecutors.diskIO().execute(() -> {
            try {
                MallWithUser info = mallWithUserDao.getInfoForActiveUser(mallId);
                Log.i("getMallWithActiveUser", "info : " + info);
                appExecutors.mainThread().execute(() -> {
                    callback.onDataLoaded(info);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Always passes a new LoginRule to the callback. Only its loginWebRule field is filled, and it
     * may be null when no rule exists for this mall id.
     */
    public void getLoginRule(int mId, ScrapService.Callback<LoginRule> callback) {
        appExecutors.diskIO().execute(() -> {
            LoginWebRule loginWebRule = loginWebRuleDao.findById(mId);

            LoginRule loginRule = new LoginRule();
            loginRule.loginWebRule = loginWebRule;
            Log.i("login", "loginRule : " + loginRule);
            appExecutors.mainThread().execute(() -> {
                callback.onDataLoaded(loginRule);
            });

        });
    }

    /**
     * Returns the stored order web rule for the mall, or null when the DAO finds none.
     */
    public void getOrderWebRule(int mId, ScrapService.Callback<OrderWebRule> callback) {
        appExecutors.diskIO().execute(() -> {
            OrderWebRule orderWebRule = orderWebRuleDao.getInfo(mId);
            appExecutors.mainThread().execute(() -> {
                callback.onDataLoaded(orderWebRule);
            });
        });
    }

    /**
     * Reads from the API rule table, which syncRule does not fill. A value is present only if
     * something else stored it.
     */
    public void getOrderApiRule(int mId, ScrapService.Callback<OrderApiRuleJson> callback) {
        appExecutors.diskIO().execute(() -> {
            OrderApiRuleJson orderApiRuleJson = orderApiRuleDao.getInfo(mId);
            appExecutors.mainThread().execute(() -> {
                callback.onDataLoaded(orderApiRuleJson);
            });
        });
    }

    /**
     * Returns the order detail rule that syncRule stored from the server's detail rule list.
     */
    public void getDetailHtmlRule(int mId, ScrapService.Callback<OrderDetailWebRuleJson> callback) {
        appExecutors.diskIO().execute(() -> {
            OrderDetailWebRuleJson orderDetailWebRuleJson = orderDetailWebRuleDao.getInfo(mId);
            appExecutors.mainThread().execute(() -> {
                callback.onDataLoaded(orderDetailWebRuleJson);
            });
        });
    }

    /**
     * The same DAO value that getMoreOrderList uses as its fallback bound. It is delivered on the
     * main thread.
     */
    public void getLastOrderId(ScrapService.Callback<Integer> callback) {
        appExecutors.diskIO().execute(() -> {
            int lastId = orderDao.getLastOrderId();
            appExecutors.mainThread().execute(() -> {
                callback.onDataLoaded(lastId);
            });
        });
    }


    /**
     * Removes the mall's user rows but leaves its orders. deleteOrderByMallIds removes those.
     */
    public void deleteUsersByMallId(int mallId) {
        appExecutors.diskIO().execute(() -> {
            try {
                userDao.deleteUsersByMallId(mallId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

}
