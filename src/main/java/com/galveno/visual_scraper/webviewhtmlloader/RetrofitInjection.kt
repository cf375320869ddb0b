package com.galveno.visual_scraper.webviewhtmlloader

import android.content.SharedPreferences
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.galveno.visual_scraper.utils.NullOnEmptyConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInjection {
    /**
     * Sends the api key that ScrapRepository.saveKey stores and the token that signUpUser stores,
     * as they stand at each request.
     */
    fun provideOkHttpClient(preferences: SharedPreferences): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("x-api-key", preferences.getString("x-api-key", "") ?: "")
                        .header("token", preferences.getString("token", "") ?: "")
                        .build()
                )
            }
            .build()
    }

    /**
     * The "layer" preference, defaulting to "dev", picks the API path segment; Retrofit requires
     * the base URL to end with a slash. The "api_url" preference, a URL with %s for the layer,
     * points the API elsewhere (the backend stand-in); without it the backend's own URL is used.
     */
    fun provideRetrofit(okHttpClient: OkHttpClient, preferences: SharedPreferences): Retrofit {
            // Retrofit tries converters in the order they are added, so the empty-body converter
            // must stay before Gson.
            return Retrofit.Builder()
                .baseUrl(
                    String.format(
                        preferences.getString("api_url", null) ?: "https://api.example/%s/",
                        preferences.getString("layer", "dev")
                    )
                )
                .client(okHttpClient)
                .addConverterFactory(NullOnEmptyConverterFactory()) // body 가 비어있을 때 에러 발생을 방지
                .addConverterFactory(GsonConverterFactory.create(Gson())) // Gson 컨버터
                .addCallAdapterFactory(CoroutineCallAdapterFactory()) // 코루틴 콜 어댑터
                .build()
    }
}
