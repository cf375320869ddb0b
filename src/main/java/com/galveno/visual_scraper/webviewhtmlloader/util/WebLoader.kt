/*
 * Holds one process-wide test flag, readable and settable from Java as a static.
 */
package com.galveno.visual_scraper.webviewhtmlloader.util

/**
 * Settings of the WebView loader. In test mode a market keeps its WebView shown after a captcha
 * login.
 */
object WebLoader {
    @JvmStatic
    var test = false

    fun isTest(): Boolean = test
}
