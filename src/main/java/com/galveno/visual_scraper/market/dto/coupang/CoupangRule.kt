/*
 * Holds fourteen non-null, read-only String values, with equality, hashing and copy generated from
 * all of them.
 */
package com.galveno.visual_scraper.market.dto.coupang

/**
 * No field has a default, so every value must be given at construction.
 */
data class CoupangRule(
    val loginSuccessUrl: String,
    val loginUrl: String,
    val logout: String,
    val loginJs: String,
    val loginFailMessage: String,
    val captcha: String,
    val captchaSecond: String,
    val captchaCallbackJs: String,
    val idError: String,
    val orderUrl: String,
    val orderJsForAction: String,
    val orderJsonUrl: String,
    val orderLink: String,
    val productLink: String
)
