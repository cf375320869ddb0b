/*
 * Carries one ordered item as read-only values, with equality, hashing and copy generated from
 * every field.
 */
package com.galveno.visual_scraper.market.dto.coupang

import com.galveno.visual_scraper.market.MarketKey

/**
 * Only isDoneOrderState may be null, so callers must handle an unknown state.
 */
data class CoupangProduct(
    val key: MarketKey,
    val title: String,
    val productName: String,
    val productId: Long,
    val vendorItemId: Long,
    val quantity: Int,
    val imgUrl: String,
    val orderDate: Long,
    val orderNum: String,
    val orderPrice: Int,
    val unitPrice: Int,
    val isDoneOrderState: Boolean?
)
