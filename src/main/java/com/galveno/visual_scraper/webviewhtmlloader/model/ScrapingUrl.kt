/*
 * Bundles a path with two flags, an optional success URL and a timeout.
 */
package com.galveno.visual_scraper.webviewhtmlloader.model

data class ScrapingUrl(
    val path: String,
    val isJs: Boolean,
    val hasHtml: Boolean,
    val onSuccessUrl: String?,
    val userTimeOut: Long?
)
