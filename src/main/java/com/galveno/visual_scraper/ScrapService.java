/*
 * Declares the scraper's public API: setup and teardown, per-mall login and parsing, queries and
 * deletions for orders and users, and the callback interfaces that carry results back. Most
 * operations report asynchronously through one of these interfaces rather than returning values,
 * and only startLoginAndParsing declares ParameterException.
 */
package com.galveno.visual_scraper;

import android.webkit.WebView;

import com.galveno.visual_scraper.constants.Constants;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.model.query.MallWithUser;
import com.galveno.visual_scraper.model.view.OrderInfo;
import com.galveno.visual_scraper.model.view.UserMall;
import com.galveno.visual_scraper.model.view.ViewMoreInfo;

import java.util.List;

public interface ScrapService {
    void initialize();
    void destroy();
    WebView getWebView();

    void requestMobileAuthCode(String mobile, String addToken, String addPass, OnResultCallback<Boolean> result) throws Exception;
    void getUserMalls(onResultInterface<List<UserMall>> result) throws Exception;
    void startHomeplusLogin(String idEmail, String pwd, OnResultCallback<Boolean> result) throws Exception;
    /**
     * Results arrive through result, while WebView, progress and captcha-login events go to
     * handler.
     */
    void startLoginAndParsing(String idEmail, String pwd, int mallId, MallViewHandler handler, OnResultCallback<Integer> result) throws ParameterException;
    void startParsingMalls();
    void setEnabled(boolean isEnabled);

    void getMallWithUsers(Callback<List<MallWithUser>> callback);

    void deleteOrder(int orderId);
    void hideOrder(int orderId);
    void deleteOrdersByOrderIds(int... orderIds);
    void deleteAllOrders();
    void deleteOrderByMallIds(int... mallIds);
    void insertUserEntity(UserEntity userEntity);
    void setParsingFrequency(int day);

    void getLastOrderId(Callback<Integer> callback);

    void signOut(int mallId, OnResultCallback<Void> callback);

    void getOrderList(int page, ViewMoreInfo viewMoreInfo, OnResultCallback<List<OrderInfo>> callback);

    /**
     * One-shot result delivery with no failure path.
     */
    public interface Callback<T>{
        void onDataLoaded(T results);
    }

    /**
     * Like Callback, but with a failure signal that carries no details.
     */
    interface onResultInterface<T> {
        void onDataLoaded(T results);
        void onFail();
    }

    public interface DataInteraction {
        String getUid();
        int getGender();
        int getBirth();
        String getServiceAppName();
        void getAdId(ScrapService.Callback<String> callback);
    }

    /**
     * Scraper-level outcome; ScrapManager names the third onSuccess argument msg and maps each
     * method onto sendMsg, and onCaptcha also carries a WebView.
     */
    public interface OnResult<T> {
        void onSuccess(int mallId, T items, String custNumber);
        void onFail(int mallId, Constants.ERROR error, String msg);
        void onCaptcha(int mallId, WebView webView);
    }

    /**
     * Outcome sink for app callers; ScrapManager passes the mall id as data on success.
     */
    public interface OnResultCallback<T> {
        void onDataLoaded(T data);
        void onFail(int mallId, Constants.ERROR error, String msg);
    }

    /**
     * Login-only outcome pair, reporting success or failure for one mall id.
     */
    public interface OnResultForMall {
        void onLoginSuccess(int mallId, String msg);
        void onLoginFail(int mallId, Constants.ERROR error, String msg);
    }
}
