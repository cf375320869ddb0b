/*
 * Parses and formats order dates and times with fresh SimpleDateFormat objects in the Korean
 * locale and the device time zone; parse failures become null rather than exceptions.
 */
package com.galveno.visual_scraper.utils;

import com.galveno.visual_scraper.constants.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Order dates travel as "yyyy-MM-dd" text and order times as "HH:mm:ss". The formats are not
 * thread-safe, so each call makes its own.
 */
public class DateUtils {
    public static final SimpleDateFormat AMAZON_DATE_FORMAT = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
    private static final String DATE_DASH = "yyyy-MM-dd";
    private static final String HMS = "HH:mm:ss";

    /**
     * Returns null when the text does not start with a date in the given format.
     */
    public static Date transformDate(String date, Constants.DateFormatType type) {
        return parse(date, DATE_DASH);
    }

    public static Date transformHms(String hms) {
        return parse(hms, HMS);
    }

    /**
     * Keeps only the calendar day; a null date throws.
     */
    public static String transformDateStr(Date date) {
        return new SimpleDateFormat(DATE_DASH, Locale.KOREA).format(date);
    }

    public static String transformHmsStr(Date hms) {
        return new SimpleDateFormat(HMS, Locale.KOREA).format(hms);
    }

    private static Date parse(String text, String pattern) {
        try {
            // Trimming lets padded text parse. parse stops at the end of the pattern, so a full
            // date-time given to transformDate yields midnight of that day, and lenient parsing
            // rolls month 13 into the next year. Null text throws on trim.
            return new SimpleDateFormat(pattern, Locale.KOREA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
