package com.galveno.visual_scraper.webviewhtmlloader

/**
 * Receives the loaded page URL and every change to the id and password.
 */
interface OnPageLoadedCallback {
    fun onPageLoaded(url: String)
    fun onUserIdChanged(id: String)
    fun onUserPwdChanged(pwd: String)
}
