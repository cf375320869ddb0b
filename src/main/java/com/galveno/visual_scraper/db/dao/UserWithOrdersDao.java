/*
 * Declares a Room DAO with no query methods, so it adds no SQL.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.Dao;

@Dao
public interface UserWithOrdersDao {
}
