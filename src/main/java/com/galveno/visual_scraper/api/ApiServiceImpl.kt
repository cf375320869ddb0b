/*
 * Turns ApiService's Deferred into a suspend call. await() suspends without blocking the thread,
 * and body() drops the status and headers.
 */
package com.galveno.visual_scraper.api

import com.galveno.visual_scraper.market.dto.coupang.CoupangOrderDto

class ApiServiceImpl(private val apiService: ApiService) {
    /**
     * The order JSON at [url], or null when the server answers with an error status.
     */
    suspend fun get(url: String, headers: Map<String, String>): CoupangOrderDto? =
        apiService.get(url, headers).await().body()
}
