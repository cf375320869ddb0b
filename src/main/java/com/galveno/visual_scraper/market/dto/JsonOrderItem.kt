/*
 * Holds one order entry; every field, count and price included, stays a String, and equality
 * compares all ten.
 */
package com.galveno.visual_scraper.market.dto

data class JsonOrderItem (
val id:String,
val marketId:String,
val title:String,
val orderDate:String,
val orderNum:String,
val count:String,
val price:String,
val imgUrl:String,
val option:String,
val orderState:String)
