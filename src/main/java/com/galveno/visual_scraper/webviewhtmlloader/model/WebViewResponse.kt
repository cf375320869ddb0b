/*
 * Mirrors the fields of Response, with the status stored as code.
 */
package com.galveno.visual_scraper.webviewhtmlloader.model

data class WebViewResponse (
    val code: StatusCode,
    val url: String,
    val callbackUrl: String,
    val msg: String? = null,
    val alertJS: AlertJS? = null,
    val html: String? = null
){
    /**
     * Computed once at construction, so reassigning it leaves code unchanged.
     */
    var isSuccess = code == StatusCode.Success
}
