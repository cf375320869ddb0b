/*
 * Defines the SQLite schema for the login stored per shopping mall, linked to the mall table by
 * its key, and converts between these rows and MallUserData. The table has no primary key of its
 * own, and uniqueness comes only from the index string, which must run after the table is created.
 */
package com.galveno.visual_scraper.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galveno.visual_scraper.data.MallUserData;

public class ShoppingMallUserInfoTable extends AbstractTable implements BaseColumns {

    public static final String TABLE_NAME = " mall_user";
    public static final String ALIAS = " mall_user.";
    public static final String AS_ALIAS = " AS mall_user ";

    public static final String COLUMN_MALL_USER_ID = "shopping_mall_user_id";
    public static final String COLUMN_MALL_USER_PW = "shopping_mall_user_pw";
    public static final String COLUMN_MALL_ID = "shopping_mall_id";

    /**
     * With foreign keys enabled, deleting a mall also deletes its stored user rows.
     */
    public static final String SQL_CREATE_TABLE = " CREATE TABLE IF NOT EXISTS "+ TABLE_NAME+" ("
            + COLUMN_MALL_USER_ID + " TEXT  NOT NULL  , "
            + COLUMN_MALL_USER_PW + " TEXT  NOT NULL  , "
            + COLUMN_MALL_ID + " INTEGER  NOT NULL  , "
            + " FOREIGN KEY(" + COLUMN_MALL_ID + ") REFERENCES " + ShoppingMallTable.TABLE_NAME
            + "(" + ShoppingMallTable.COLUMN_MALL_ID + ")  ON DELETE CASCADE"+" )";
    /**
     * This index is unique, so each user id can appear only once per mall, and inserting the same
     * pair again fails.
     */
    public static final String indexing = "CREATE UNIQUE INDEX qlip"+ "_" +"mall_user_idx ON "+ TABLE_NAME+" ("
            + COLUMN_MALL_ID + " , " + COLUMN_MALL_USER_ID +")";
    public static final String SQL_DELETE_ENTRIES = " DROP TABLE IF EXISTS "+ TABLE_NAME;

    public static MallUserData populateModel(Cursor c) {
        MallUserData model = new MallUserData();
        model.mallUserId = c.getString(c.getColumnIndex(COLUMN_MALL_USER_ID));
        model.mallUserpw = c.getString(c.getColumnIndex(COLUMN_MALL_USER_PW));
        // The mall id is read from ShoppingMallTable's shopping_mall_id_pk column, not from this
        // table's shopping_mall_id. The cursor must therefore include that column, for example
        // through a join with the mall table.
        model.shoppingMallId = c.getInt(c.getColumnIndex(ShoppingMallTable.COLUMN_MALL_ID));
        return model;
    }

    /**
     * Values are written as given, so a null user id or password fails the NOT NULL constraints.
     */
    public static ContentValues populateContent(MallUserData model) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MALL_USER_ID, model.mallUserId);
        values.put(COLUMN_MALL_USER_PW, model.mallUserpw);
        values.put(COLUMN_MALL_ID, model.shoppingMallId);
        return values;
    }
}
