/*
 * Implements the empty UserWithOrdersDao by keeping only the RoomDatabase it is given; it runs no
 * statements.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.RoomDatabase;


@SuppressWarnings({"unchecked", "deprecation"})
public final class UserWithOrdersDao_Impl implements UserWithOrdersDao {
  private final RoomDatabase __db;

  public UserWithOrdersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
