/*
 * Bundles twenty-five string settings into one immutable record that callers must build in full,
 * since no field is nullable or has a default.
 */
package com.galveno.visual_scraper.market.dto

/**
 * As a data class, its equality, hashCode, copy and componentN functions cover every field, in
 * declaration order for destructuring.
 */
data class SSGRule(
    val loginSuccessUrl: String,
    val baseUrl: String,
    val loginUrl: String,
    val parserRule: String,
    val loginJs: String,
    val loginErrorUrl: String,
    val orderUrl: String,
    val captcha: String,
    val captchaCallbackJs: String,
    val logout: String,
    val container: String,
    val orderDate: String,
    val orderNum: String,
    val orderPrice: String,
    val orderItemContainer: String,
    val deliveryType: String,
    val orderState: String,
    val productContainer: String,
    val productLink: String,
    val productOption: String,
    val productName: String,
    val productPrice: String,
    val productQuantity: String,
    val productImgUrl: String,
    val dateFormat: String
)
