/*
 * Groups nineteen String settings for one market: page URLs, login and captcha script text, and
 * entries for order and product fields; data-class equality and copy cover every field.
 */
package com.galveno.visual_scraper.market.dto

data class MarketKurlyRule (
val baseUrl:String,
val loginSuccessUrl:String,
val parserRule:String,
val loginUrl:String,
val loginJs:String,
val loginErrorUrl:String,
val orderUrl:String,
val captcha:String,
val captchaCallbackJs:String,
val logout:String,
val container:String,
val orderDate:String,
val orderNum:String,
val orderPrice:String,
val orderState:String,
val orderLink:String,
val productName:String,
val productImgUrl:String,
val dateFormat:String)
