/*
 * Holds one scraped order line tagged with its market key; only productId may be null or omitted,
 * and every other field must be supplied.
 */
package com.galveno.visual_scraper.market.dto

import com.galveno.visual_scraper.market.MarketKey

data class OrderItem(
    val key: MarketKey,
    val productId: String? =null,
    val title: String,
    val orderDate: String,
    val orderNum: String,
    val orderPrice: Double,
    val unitPrice: Double,
    val quantity: Int,
    val imgUrl: String,
    val option: String,
    val orderState: String,
    val orderLink: String,
    val productLink: String
)
