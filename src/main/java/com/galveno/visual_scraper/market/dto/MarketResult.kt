/*
 * Carries a scraping status code plus an optional message, WebView and order items.
 */
package com.galveno.visual_scraper.market.dto

import android.webkit.WebView

data class MarketResult(
    val code: ScrapingCode,
    val msg: String = "",
    val webView: WebView?=null,
    val results: List<OrderItem>?=null
)
