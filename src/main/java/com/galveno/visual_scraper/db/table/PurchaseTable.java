/*
 * Defines the SQLite schema for purchase rows, one row per ordered product, and converts between
 * those rows and PurchaseData objects. The create, index and drop strings are run as raw SQL, and
 * the index can only be created once the table exists. populateContent builds the values for an
 * insert or update, and populateModel reads a queried row back, so both must stay in step with the
 * column list in SQL_CREATE_TABLE.
 */
package com.galveno.visual_scraper.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.galveno.visual_scraper.data.PurchaseData;
import com.galveno.visual_scraper.utils.DateUtils;

public class PurchaseTable extends AbstractTable implements BaseColumns{

    /**
     * The name starts with a space so it can be appended directly after SQL keywords, and ALIAS
     * ends in a dot so it can prefix column names.
     */
    public static final String TABLE_NAME = " purchase";
    public static final String ALIAS = " purchase.";
    public static final String AS_ALIAS = " AS purchase ";

    public static final String COLUMN_SHOPPING_MALL_ID = "mall_id";
    public static final String COLUMN_PURCHANSE_ID = "purchase_id_pk";
    public static final String COLUMN_PURCHASE_DATE = "purchase_date";
    public static final String COLUMN_PURCHASE_HMS = "purchase_hms";
    public static final String COLUMN_ORDER_NUMBER = "order_number";
    public static final String COLUMN_MALL_USER_ID = "mall_user_id";
    public static final String COLUMN_WHERE_TO_BUY = "where_to_buy";
    public static final String COLUMN_ORDER_STATE = "order_state";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_PRICE = "product_price";
    public static final String COLUMN_PRODUCT_CATEGORY = "product_category";
    public static final String COLUMN_PRODUCT_IMG_DOMAIN = "product_img_address";
    public static final String COLUMN_PRODUCT_QUANTITY = "product_quantity";
    public static final String COLUMN_PRODUCT_OPTION = "product_option";
    public static final String COLUMN_PRODUCT_RATING = "product_rating";
    public static final String COLUMN_DELEVERY_COMPANY = "delivery_company";
    public static final String COLUMN_DELEVERY_PRICE = "delivery_price";

    /**
     * purchase_id_pk is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out,
     * as populateContent does. The UNIQUE clause spells out the column names literally, and a
     * second row with the same mall, order number and date fails unless a conflict strategy is
     * given. With foreign keys enabled on the connection, deleting a shopping mall row also
     * deletes its purchases.
     */
    public static final String SQL_CREATE_TABLE = " CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_PURCHANSE_ID + " INTEGER  PRIMARY KEY  , "
            + COLUMN_SHOPPING_MALL_ID + " INTEGER  NOT NULL  , "
            + COLUMN_PURCHASE_DATE + " TEXT  NOT NULL  , "
            + COLUMN_PURCHASE_HMS + " TEXT  , "
            + COLUMN_MALL_USER_ID + " TEXT  NOT NULL  , "
            + COLUMN_ORDER_NUMBER + " TEXT  NOT NULL  , "
            + COLUMN_WHERE_TO_BUY + " TEXT  DEFAULT 'none'  , "
            + COLUMN_PRODUCT_NAME + " TEXT  NOT NULL  , "
            + COLUMN_PRODUCT_PRICE + " INTEGER  NOT NULL  , "
            + COLUMN_PRODUCT_CATEGORY + " TEXT  DEFAULT 'none'  , "
            + COLUMN_PRODUCT_OPTION + " TEXT  DEFAULT 'none'  , "
            + COLUMN_PRODUCT_QUANTITY + " INTEGER  , "
            + COLUMN_PRODUCT_IMG_DOMAIN + " TEXT  DEFAULT 'none'  , "
            + COLUMN_PRODUCT_RATING + " REAL  , "
            + COLUMN_DELEVERY_COMPANY + " TEXT  DEFAULT 'none'  , "
            + COLUMN_DELEVERY_PRICE + " TEXT  DEFAULT 'none'  , "
            + COLUMN_ORDER_STATE + " TEXT  DEFAULT 'none'  , "
            + " FOREIGN KEY(" + COLUMN_SHOPPING_MALL_ID + ") REFERENCES " + ShoppingMallTable.TABLE_NAME
            + "(" + ShoppingMallTable.COLUMN_MALL_ID + ")   ON DELETE CASCADE , "
            + " UNIQUE (mall_id , order_number , purchase_date)"
            + " )";

    /**
     * This is a non-unique index on order number and mall user. It has no IF NOT EXISTS, so it
     * must run exactly once and only after SQL_CREATE_TABLE.
     */
    public static final String indexing = "CREATE INDEX qlip"+ "_" +"purchase_idx ON "+ TABLE_NAME+" ("
            + COLUMN_ORDER_NUMBER +","+ COLUMN_MALL_USER_ID + ")";

    public static final String SQL_DELETE_ENTRIES = " DROP TABLE IF EXISTS "+ TABLE_NAME;


    /**
     * The cursor must be positioned on a row and must contain every column read here, because a
     * missing name gives index -1. Columns are looked up by name, so their order in the query does
     * not matter. The database-assigned purchase_id_pk is not copied into the model.
     */
    public static PurchaseData populateModel(Cursor c) {
        PurchaseData model = new PurchaseData();
        model.user_id = c.getString(c.getColumnIndex(COLUMN_MALL_USER_ID));
        model.shopping_mall_id = c.getInt(c.getColumnIndex(COLUMN_SHOPPING_MALL_ID));
        model.orderNumber = c.getString(c.getColumnIndex(COLUMN_ORDER_NUMBER));
        model.whereTobuy = c.getString(c.getColumnIndex(COLUMN_WHERE_TO_BUY));
        model.purchaseDate = c.getString(c.getColumnIndex(COLUMN_PURCHASE_DATE));
        model.hms = c.getString(c.getColumnIndex(COLUMN_PURCHASE_HMS));

        model.prdTitle = c.getString(c.getColumnIndex(COLUMN_PRODUCT_NAME));
        model.prdImgAddress = c.getString(c.getColumnIndex(COLUMN_PRODUCT_IMG_DOMAIN));
        model.prdPrice = c.getInt(c.getColumnIndex(COLUMN_PRODUCT_PRICE));
        model.prdCategory = c.getString(c.getColumnIndex(COLUMN_PRODUCT_CATEGORY));
        model.prdQuantity = c.getInt(c.getColumnIndex(COLUMN_PRODUCT_QUANTITY));
        model.prdOption= c.getString(c.getColumnIndex(COLUMN_PRODUCT_OPTION));
        model.prdRating = c.getDouble(c.getColumnIndex(COLUMN_PRODUCT_RATING));

        model.deliveryCompany = c.getString(c.getColumnIndex(COLUMN_DELEVERY_COMPANY));
        model.deliveryPrice = c.getString(c.getColumnIndex(COLUMN_DELEVERY_PRICE));
        model.orderState = c.getString(c.getColumnIndex(COLUMN_ORDER_STATE));
        return model;
    }

    public static ContentValues populateContent(PurchaseData model) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SHOPPING_MALL_ID, model.shopping_mall_id);
        // A missing purchase date is filled with DateUtils.getTodayDate() at the moment of the
        // call, so the NOT NULL date column, which is also part of the unique key, always gets a
        // value.
        values.put(COLUMN_PURCHASE_DATE, model.purchaseDate==null? DateUtils.getTodayDate():model.purchaseDate);
        values.put(COLUMN_MALL_USER_ID, model.user_id);
        // Null text fields become empty strings rather than being left out, so the 'none' column
        // defaults never apply to rows written through this method. user_id and prdTitle get no
        // such substitution, so a null in either breaks its NOT NULL constraint and the write
        // fails.
        values.put(COLUMN_ORDER_NUMBER, model.orderNumber==null?"":model.orderNumber);
        values.put(COLUMN_WHERE_TO_BUY, model.whereTobuy==null?"":model.whereTobuy);
        values.put(COLUMN_ORDER_STATE, model.orderState==null?"":model.orderState);
        values.put(COLUMN_PRODUCT_NAME, model.prdTitle);
        // The price is passed as a Double into an INTEGER column, so a whole value such as 15000
        // becomes 15000.0 here and is stored back as the integer 15000.
        values.put(COLUMN_PRODUCT_PRICE, Double.valueOf(model.prdPrice));
        values.put(COLUMN_PRODUCT_CATEGORY, model.prdCategory==null?"":model.prdCategory);
        values.put(COLUMN_PRODUCT_OPTION, model.prdOption==null?"":model.prdOption);
        values.put(COLUMN_PRODUCT_QUANTITY, model.prdQuantity);
        values.put(COLUMN_PRODUCT_IMG_DOMAIN, model.prdImgAddress==null?"":model.prdImgAddress);
        values.put(COLUMN_DELEVERY_COMPANY, model.deliveryCompany==null?"":model.deliveryCompany);
        values.put(COLUMN_DELEVERY_PRICE, model.deliveryPrice==null?"":model.deliveryPrice);
        values.put(COLUMN_PRODUCT_RATING, model.prdRating);
        // hms gets no null substitution and its column allows NULL, so a missing time is stored as
        // NULL.
        values.put(COLUMN_PURCHASE_HMS, model.hms);
        return values;
    }


}
