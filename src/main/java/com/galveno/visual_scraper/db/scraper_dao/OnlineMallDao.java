/*
 * Reads and writes the scraper's local tables through the QueryDao helpers: mall rules, malls,
 * stored mall logins and purchases. Rules from the server are copied into sync_rule_malls and also
 * seed shopping_mall rows. Each purchase insert also stamps that mall's last_sync_date, which
 * isFirstParsing, loadLastSyncDate and getParsingRuleData later read. Mall lists are built by
 * querying each mall's stored user and then that user's purchases. Each read opens a cursor, maps
 * rows through the table helpers and closes it in finally, returning null, true or the list built
 * so far when an SQLException occurs.
 */
package com.galveno.visual_scraper.db.scraper_dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.galveno.visual_scraper.data.MallUserData;
import com.galveno.visual_scraper.data.ParsingRuleData;
import com.galveno.visual_scraper.data.PurchaseData;
import com.galveno.visual_scraper.data.ShoppingMallData;
import com.galveno.visual_scraper.data.dto_data.DtoRuleData;
import com.galveno.visual_scraper.db.table.PurchaseTable;
import com.galveno.visual_scraper.db.table.ShoppingMallTable;
import com.galveno.visual_scraper.db.table.ShoppingMallUserInfoTable;
import com.galveno.visual_scraper.db.table.SyncRuleMallsTable;
import com.galveno.visual_scraper.utils.DateUtils;
import com.galveno.visual_scraper.utils.LogUtil;

import java.util.ArrayList;

public class OnlineMallDao extends QueryDao {

    /**
     * Lazily created single instance shared by all callers of getInstance.
     */
    private static OnlineMallDao mInstance = null;
    private static final String TAG = LogUtil.makeLogTag(OnlineMallDao.class);
    private Context mContext;

    /**
     * Creation is guarded by the class lock, so concurrent first calls build only one DAO; it
     * keeps the application context rather than the caller's context.
     */
    public static OnlineMallDao getInstance(Context ctx) {
        synchronized (OnlineMallDao.class) {
            if (mInstance == null) {
                mInstance = new OnlineMallDao(ctx.getApplicationContext());
            }
        }
        return mInstance;
    }

    private OnlineMallDao(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * onlineMalls must not be null. Each rule row is inserted with replace, so a repeated sync
     * overwrites it, while the mall row uses insert-or-ignore, so an existing mall keeps its other
     * columns, such as last_sync_date and main type.
     */
    public void syncParsingRule(DtoRuleData dtoRuleData) {
        LogUtil.LOGI(TAG, "ParsingRule data insert start...");
        if (dtoRuleData.onlineMalls.size() > 0) {
            for (DtoRuleData.OnlineMall parsingRuleData : dtoRuleData.onlineMalls) {
                LogUtil.LOGI(TAG, "insert :"+ parsingRuleData.displayName);
                insertOnReplace("sync_rule_malls", SyncRuleMallsTable.populateContent(parsingRuleData));

                ContentValues mallContentValue = new ContentValues();
                mallContentValue.put("mall_name", parsingRuleData.name);
                mallContentValue.put("mall_icon_url", parsingRuleData.iconUrl);

                insertOnIgnore(" shopping_mall", mallContentValue);
            }
        }
    }

    /**
     * Returns last_sync_date from the first matching mall row, or null when there is no row or the
     * query fails; the finally block closes the cursor even on the early return.
     */
    public String loadLastSyncDate(int mallId) { // 마지막 동기화 날짜 정보 조회
        String query = " SELECT  *  FROM  shopping_mall"
                + " WHERE shopping_mall_id_pk = " + mallId;

        Cursor c = null;
        try {
            c = runQuery(query);
            if (c != null && c.moveToFirst()) {
                LogUtil.LOGI(TAG, "loadLastSyncDate : " + c.getString(c.getColumnIndex("last_sync_date")));
                return c.getString(c.getColumnIndex("last_sync_date"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    // 구매 데이터 삽입
    public void insertPurchaseData(PurchaseData purchaseData) {

        // Replace lets a purchase that is stored again overwrite the earlier row instead of adding
        // a duplicate, and the following update sets the mall's sync date to today on every
        // insert.
        insertOnReplace(" purchase", PurchaseTable.populateContent(purchaseData));
        updateSyncDate(purchaseData.shopping_mall_id);

    }

    /**
     * Each item goes through insertPurchaseData, so the sync date is rewritten once per purchase;
     * an empty list leaves it unchanged.
     */
    public void bulkInsertPurchaseData(ArrayList<PurchaseData> purchaseDataArrayList) {

        for (PurchaseData purchaseData : purchaseDataArrayList) {
            insertPurchaseData(purchaseData);
        }
    }

    /**
     * Only logs each rule's name and builds nothing.
     */
    public void loadParsingRule() {
        String query = " SELECT  *  FROM " + "sync_rule_malls";
        Cursor c = null;
        try {
            c = runQuery(query);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    LogUtil.LOGI(TAG, c.getString(c.getColumnIndex("name")));
                    c.moveToNext();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    // 기초 테이블 리셋
    public void resetTables() {
        // Each call passes no where clause or arguments, which the log line treats as clearing the
        // purchase, mall, user and rule tables.
        delete(" purchase", null, null);
        delete(" shopping_mall", null, null);
        delete(" mall_user", null, null);
        delete("sync_rule_malls", null, null);
        LogUtil.LOGI(TAG, "delete all data");
    }

    // 스토어 리스트 조회
    public ArrayList<ShoppingMallData> loadShoppingMallList() {

        // For each mall row, one query finds its stored user and, if there is one, another loads
        // that user's purchases, so N malls cost up to 2N extra queries.
        ArrayList<ShoppingMallData> shoppingMallDatas = new ArrayList<>();
        String query = " SELECT  *  FROM  shopping_mall";
        Cursor c = null;
        try {
            c = runQuery(query);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {

                    ShoppingMallData data = ShoppingMallTable.populateModel(c);
                    String userId = existUserInfo(data.id);
                    // A mall with no stored login gets an empty list, never null, so callers can
                    // iterate without a check.
                    data.purchaseList = userId == null
                            ? new ArrayList<PurchaseData>(): loadPurchaseList(data.id, userId); // purchase list 셋팅
                    shoppingMallDatas.add(data);

                    c.moveToNext();
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return shoppingMallDatas;
    }

    // 스토어별 구매 리스트 조회
    public ArrayList<PurchaseData> loadPurchaseList(int mallId, String userId) { // 특정 쇼핑몰의 구매 리스트 조회

        LogUtil.LOGI(TAG, "method : (loadPurchaseList) mallId : " + mallId + " userId : "+  userId);
        ArrayList<PurchaseData> purchaseDataList = new ArrayList<>();
        // 작은따옴표를 이스케이프하여 SQL 문자열 리터럴을 유지
        String query = " SELECT  *  FROM  purchase"
                + " WHERE mall_id = " + mallId
                + " AND mall_user_id = " + "'" + String.valueOf(userId).replace("'", "''") + "'";

        Cursor c = null;
        try {
            c = runQuery(query);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {

                    PurchaseData data = PurchaseTable.populateModel(c);
                    LogUtil.LOGI(TAG, "method : (loadPurchaseList) PurchaseData : " + data.toString());
                    purchaseDataList.add(data);

                    c.moveToNext();
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return purchaseDataList;
    }

    // 유저 정보 있으면 유저의 id값을, 없으면 null을 반환
    public String existUserInfo(int mallId) {
        String query = " SELECT  *  FROM  mall_user"
                + " WHERE shopping_mall_id = " + mallId;
        Cursor c = null;
        try {
            c = runQuery(query);
            if (c == null) {
                LogUtil.LOGI(TAG, "method : (existUserInfo) : no data");
                return null;
            }
            if (c.moveToFirst()) {
                MallUserData mallUserData = ShoppingMallUserInfoTable.populateModel(c);
                LogUtil.LOGI(TAG, "method : (existUserInfo) MallUserData : " + mallUserData.toString());
                return c.getString(c.getColumnIndex("shopping_mall_user_id"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Returns null when the mall has no stored login or the query fails.
     */
    public MallUserData getUserData(ShoppingMallData mallData){
        MallUserData mallUserData = null;
        String query = " SELECT  *  FROM  mall_user"
                + " WHERE shopping_mall_id = " + mallData.id;
        Cursor c = null;
        try {
            c = runQuery(query);
            if (c != null && c.moveToFirst()) {
                 mallUserData = ShoppingMallUserInfoTable.populateModel(c);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return mallUserData;
    }

    public void updateSyncDate(int mallId) {
        ContentValues cv = new ContentValues();
        cv.put("last_sync_date", DateUtils.getTodayDate());

        String whereClause = "shopping_mall_id_pk=?";
        // The mall id is bound as an argument instead of joined into the SQL string.
        String[] args = {String.valueOf(mallId)};
        update(" shopping_mall", cv, whereClause, args);
    }

    /**
     * Returns true when the mall row is missing, its last_sync_date is null, or the query fails,
     * because each case leaves lastSyncDate null.
     */
    public boolean isFirstParsing(int mallId) {
        String query = " SELECT last_sync_date FROM  shopping_mall"
                +" WHERE shopping_mall_id_pk  = " + mallId;
        Cursor c = null;
        String lastSyncDate = null;
        try {
            c = runQuery(query);
            if (c != null && c.moveToFirst()) {
                lastSyncDate = c.getString(c.getColumnIndex("last_sync_date"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return lastSyncDate == null ? true : false;
    }

    public void updateMainType(int id, int mainType) {
        ContentValues values = new ContentValues();
        values.put("shopping_mall_main_type", mainType);
        update(" shopping_mall", values, "shopping_mall_id_pk=?", new String[]{id+""});
    }

    public ArrayList<ShoppingMallData> loadMallWithMain() {
        ArrayList<ShoppingMallData> malls = new ArrayList<>();
        Cursor c = null;
        // Only malls flagged with main type 1, lowest priority value first.
        String query = " SELECT * FROM  shopping_mall"
                    +" WHERE shopping_mall_main_type= 1"
                    + " ORDER BY priority"
                    + " ASC ";
        try {
            c = runQuery(query);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    malls.add(ShoppingMallTable.populateModel(c));
                    c.moveToNext();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return malls;
    }

    /**
     * The rule row is looked up by _id, so a mall's rule id must equal its shopping_mall_id_pk.
     * loadLastSyncDate runs a second query while this cursor is still open, and the result is null
     * when no rule row exists.
     */
    public ParsingRuleData getParsingRuleData(int mallId, String userId, String userPw) {
        Cursor c = null;
        String query = " SELECT * FROM sync_rule_malls"
                + " WHERE _id=" +mallId;

        try {
            c = runQuery(query);
            if (c != null && c.moveToFirst()) {
                return SyncRuleMallsTable.populateModel(c, userId, userPw, loadLastSyncDate(mallId));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
