/*
 * Room converter pair between Date and a nullable epoch-millisecond column. A NULL column gives a
 * null Date, and 0 gives the epoch start.
 */
package com.galveno.visual_scraper.db.converter;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as epoch milliseconds.
 */
public class DateConverter {

    @TypeConverter
    public static Date toDate(Long time) {
        return time == null ? null : new Date(time);
    }

    @TypeConverter
    public static Long fromDate(Date date) {
        return date == null ? null : date.getTime();
    }

}
