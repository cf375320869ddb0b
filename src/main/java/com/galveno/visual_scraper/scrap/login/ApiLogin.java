/*
 * Implements LoginService around a LoginApiRule that is supplied at construction and kept in a
 * field, with a log tag derived from the class.
 */
package com.galveno.visual_scraper.scrap.login;

import android.support.annotation.NonNull;

import com.galveno.visual_scraper.db.entity.LoginApiRule;
import com.galveno.visual_scraper.utils.LogUtil;

public class ApiLogin implements LoginService {

    private static final String TAG = LogUtil.makeLogTag(ApiLogin.class);
    private LoginApiRule loginApiRule;

    public ApiLogin(LoginApiRule loginApiRule) {
        this.loginApiRule = loginApiRule;
    }

    @Override
    public void login(@NonNull OnLoginCallback callback) {

    }
}
