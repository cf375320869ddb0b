/*
 * Holds a load outcome; message, alert and HTML default to null.
 */
package com.galveno.visual_scraper.webviewhtmlloader.model

data class Response(
    val statusCode: StatusCode,
    val url: String,
    val callbackUrl: String,
    val msg: String? = null,
    val alertJS: AlertJS? = null,
    val html: String? = null
)
