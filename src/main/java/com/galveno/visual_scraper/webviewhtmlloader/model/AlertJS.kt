/*
 * Pairs a page URL with a message; either may be null.
 */
package com.galveno.visual_scraper.webviewhtmlloader.model

data class AlertJS (
    val url: String?,
    val msg: String?
)
