/*
 * Holds a single isInterceptUrl flag as a plain data value.
 */
package com.galveno.visual_scraper.market.dto

data class Back(val isInterceptUrl: Boolean)
