/*
 * Retrofit description of the backend calls the repository makes: sign-up, the rule version, the
 * rules and the upload of scraped orders. Paths are relative, so they resolve against the base URL
 * that RetrofitInjection builds from the preferences. Each method returns an unstarted Call, and
 * nothing is sent until the caller executes or enqueues it.
 */
package com.galveno.visual_scraper.api;

import com.galveno.visual_scraper.model.api.request.SaveOrdersBody;
import com.galveno.visual_scraper.model.api.request.SignUpBody;
import com.galveno.visual_scraper.model.api.response.ResultBody;
import com.galveno.visual_scraper.model.api.response.ResultRuleVersion;
import com.galveno.visual_scraper.model.api.response.ResultSignUp;
import com.galveno.visual_scraper.model.api.response.RuleResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The project's backend. The api key and the token go in as headers from the OkHttpClient.
 */
public interface ScrapApiService {
    @POST("users")
    Call<ResultBody<ResultSignUp>> callSignUpUser(@Body SignUpBody body);

    @GET("rules/version")
    Call<ResultRuleVersion> callGetRuleVersion();

    @GET("rules")
    Call<ResultBody<RuleResponse>> callGetRules();

    /**
     * The reply stays a raw ResponseBody, unparsed, and whoever reads it has to close it.
     */
    @POST("orders")
    Call<ResponseBody> callSaveOrders(@Body SaveOrdersBody body);
}
