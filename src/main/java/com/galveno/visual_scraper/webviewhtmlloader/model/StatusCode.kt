/*
 * The code parameter is not declared val, so it is not readable after construction.
 */
package com.galveno.visual_scraper.webviewhtmlloader.model

enum class StatusCode(code: Int) {
    Success(200),
    Error(500),
    Retry(404),
    TimeOut(100)
}
