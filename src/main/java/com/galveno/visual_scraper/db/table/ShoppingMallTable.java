/*
 * Defines the SQLite schema for shopping malls, which purchase and mall user rows reference by
 * shopping_mall_id_pk, and converts between mall rows and ShoppingMallData. INSERT_INIT is the
 * prefix for seeding rows with fixed ids, while populateContent leaves the id to the database.
 */
package com.galveno.visual_scraper.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galveno.visual_scraper.data.ShoppingMallData;

public class ShoppingMallTable extends AbstractTable implements BaseColumns{

    public static final String TABLE_NAME = " shopping_mall";
    public static final String ALIAS = " shopping_mall.";
    public static final String AS_ALIAS = " AS shpping_mall ";

    public static final String COLUMN_MALL_ID = "shopping_mall_id_pk";
    public static final String COLUMN_MALL_NAME = "mall_name";
    public static final String COLUMN_MALL_ICON_URL = "mall_icon_url";
    public static final String COLUMN_MAIN_TYPE = "shopping_mall_main_type";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_LAST_SYNC_DATE = "last_sync_date";

    /**
     * Each mall name is unique and must match a name in sync_rule_malls. With foreign keys
     * enabled, deleting that rule row deletes the mall and, through the other tables' cascades,
     * its purchases and stored users.
     */
    public static final String SQL_CREATE_TABLE = " CREATE TABLE IF NOT EXISTS "+ TABLE_NAME+" ("
            + COLUMN_MALL_ID + " INTEGER  PRIMARY KEY  , "
            + COLUMN_MALL_NAME + " TEXT  NOT NULL  , "
            + COLUMN_MALL_ICON_URL + " TEXT  , "
            + COLUMN_MAIN_TYPE + " INTEGER  DEFAULT  0  , "
            + COLUMN_PRIORITY + " INTEGER  DEFAULT  0  , "
            + COLUMN_LAST_SYNC_DATE + " DATETIME  , "
            + " FOREIGN KEY(" + COLUMN_MALL_NAME + ") REFERENCES sync_rule_malls(name) ON DELETE CASCADE , "
            + " UNIQUE (" + COLUMN_MALL_NAME + ") )";
    public static final String indexing = "CREATE INDEX qlip_shopping_mall_idx ON "+ TABLE_NAME+" ("
            + COLUMN_MALL_NAME + " , " + COLUMN_MALL_ID +")";
    public static final String SQL_DELETE_ENTRIES = " DROP TABLE IF EXISTS "+ TABLE_NAME;

    /**
     * Callers append one or more (name, id) tuples after VALUES, in that order. OR REPLACE removes
     * any row that conflicts on the id or on the unique name before inserting. The new row takes
     * the column defaults, so priority and main type drop back to 0.
     */
    public static final String INSERT_INIT = "INSERT OR REPLACE INTO "+ TABLE_NAME+"("+COLUMN_MALL_NAME+","+COLUMN_MALL_ID+") VALUES ";

    /**
     * The icon URL column is not read into the model.
     */
    public static ShoppingMallData populateModel(Cursor c) {
        ShoppingMallData model = new ShoppingMallData();
        model.id = c.getInt(c.getColumnIndex(COLUMN_MALL_ID));
        model.mallName = c.getString(c.getColumnIndex(COLUMN_MALL_NAME));
        model.priority = c.getInt(c.getColumnIndex(COLUMN_PRIORITY));
        model.mainType = c.getInt(c.getColumnIndex(COLUMN_MAIN_TYPE));
        model.lastSyncDate = c.getString(c.getColumnIndex(COLUMN_LAST_SYNC_DATE));
        return model;
    }

    /**
     * The id, icon URL and sync date are not written. On insert, SQLite assigns the key and the
     * others stay NULL; on update, those columns keep their current values.
     */
    public static ContentValues populateContent(ShoppingMallData model) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_MALL_NAME, model.mallName);
        values.put(COLUMN_MAIN_TYPE, model.mainType);
        values.put(COLUMN_PRIORITY, model.priority);
        return values;
    }
}
