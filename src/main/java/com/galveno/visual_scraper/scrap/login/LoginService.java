/*
 * Defines an asynchronous login that ends with either a cookie string or a status code and
 * message.
 */
package com.galveno.visual_scraper.scrap.login;

public interface LoginService {
    void login(OnLoginCallback callback);

    interface OnLoginCallback{
        void onLoginSuccess(String cookie);
        void onLoginFail(int statusCode, String statusMessage);
    }
}
