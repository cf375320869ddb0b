/*
 * Defines a fixed set of five outcome values a scraping attempt can report.
 */
package com.galveno.visual_scraper.market.dto

enum class ScrapingCode {
    Success,
    IdOrPwdError,
    CaptchaError,
    NetworkError,
    UnknownError
}
