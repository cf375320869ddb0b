/*
 * Declares the suspend-based contract that market scrapers implement, each bound to a key, context
 * and optional handler.
 */
package com.galveno.visual_scraper.market

import android.content.Context
import com.galveno.visual_scraper.MallViewHandler
import com.galveno.visual_scraper.market.dto.MarketResult

interface Market {
    val key: MarketKey
    val mallViewHandler: MallViewHandler?
    val context: Context
    suspend fun load(id: String, password: String): MarketResult
    /**
     * signIn and scrapOrder may yield null, while load always returns a MarketResult.
     */
    suspend fun signIn(id: String, password: String) : MarketResult?
    suspend fun scrapOrder() :  MarketResult?
    suspend fun logOut()
}
