// Stand-in for the maker's commerce SDK (com.galveno.commerce), written for this project: only
// the members that CommerceManager and the markets call. It keeps what it is given and sends nothing.
package com.galveno.commerce.domain.scraping.online.library.domain.market.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object Utils {
    private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** Parses "yyyy-MM-dd HH:mm:ss" (strictly) into a Calendar; other text throws ParseException. */
    @JvmStatic
    fun convertDateTimeStrToCalendar(dateTime: String): Calendar {
        val format = SimpleDateFormat(DATE_TIME_PATTERN, Locale.KOREA).apply { isLenient = false }
        return Calendar.getInstance().apply { time = format.parse(dateTime)!! }
    }
}
