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
     * The "layer" preference, defaulting to "dev", picks the API path segment; Retrofit requires
     * the base URL to end with a slash.
     */
    fun provideRetrofit(okHttpClient: OkHttpClient, preferences: SharedPreferences): Retrofit {
            // Retrofit tries converters in the order they are added, so the empty-body converter
            // must stay before Gson.
            return Retrofit.Builder()
                .baseUrl(
                    String.format(
                        "https://api.example/%s/",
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
