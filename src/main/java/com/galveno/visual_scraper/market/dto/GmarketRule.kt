/*
 * Defines an immutable value that groups the string settings used for one marketplace, with
 * equality, hashing, copy and component functions generated by Kotlin.
 */
package com.galveno.visual_scraper.market.dto

/**
 * Each of the 25 properties is a non-null String with no default, so a constructor call must
 * supply every value, and copy() can change some of them.
 */
data class GmarketRule(
        val loginSuccessUrl: String,
        val loginSuccessUrl2: String,
        val loginUrl: String,
        val logoutUrl: String,
        val logout: String,
        val baseUrl: String,
        val loginJs: String,
        val loginErrorUrl: String,
        val orderUrl: String,
        val captcha: String,
        val captchaCallbackJs: String,
        val container: String,
        val orderDate: String,
        val orderNum: String,
        val orderPrice: String,
        val orderState: String,
        val orderLink: String,
        val seller: String,
        val productName: String,
        val productOption: String,
        val productImgUrl: String,
        val productQuantity: String,
        val productPrice: String,
        val productLink: String,
        val dateFormat: String
)
