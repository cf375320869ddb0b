/*
 * Retrofit interface for fetching one market order document. An absolute @Url replaces the base
 * URL on each call, and @HeaderMap copies the given headers onto the request.
 */
package com.galveno.visual_scraper.api

import com.galveno.visual_scraper.market.dto.coupang.CoupangOrderDto
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Url

/**
 * The market order JSON, fetched from a full URL with the WebView's headers.
 */
interface ApiService {
    /**
     * The Deferred return type needs a coroutine call-adapter factory on the Retrofit instance
     * that creates this interface.
     */
    @GET
    fun get(@Url url: String, @HeaderMap headers: Map<String, String>): Deferred<Response<CoupangOrderDto>>
}
