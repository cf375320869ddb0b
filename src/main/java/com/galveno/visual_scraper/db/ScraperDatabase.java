/*
 * Holds the single Room database for rules, malls, users and orders, opened lazily by getInstance
 * and shared by every caller in the process. The entities list fixes the tables. The type
 * converters let Room store dates, rule JSON and passwords in plain columns. AESConverter relies
 * on SecurityKeyManager having been set up, which getInstance does before building. Room
 * implements each abstract DAO accessor, for example with LoginWebRuleDao_Impl.
 */
package com.galveno.visual_scraper.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.galveno.visual_scraper.db.converter.AESConverter;
import com.galveno.visual_scraper.db.converter.DateConverter;
import com.galveno.visual_scraper.db.converter.OrderRuleConverter;
import com.galveno.visual_scraper.db.converter.QueryRuleConverter;
import com.galveno.visual_scraper.db.dao.LoginApiRuleDao;
import com.galveno.visual_scraper.db.dao.LoginRuleDao;
import com.galveno.visual_scraper.db.dao.LoginWebRuleDao;
import com.galveno.visual_scraper.db.dao.MallDao;
import com.galveno.visual_scraper.db.dao.MallWithUserDao;
import com.galveno.visual_scraper.db.dao.OrderApiRuleDao;
import com.galveno.visual_scraper.db.dao.OrderDao;
import com.galveno.visual_scraper.db.dao.OrderDetailWebRuleDao;
import com.galveno.visual_scraper.db.dao.OrderWebRuleDao;
import com.galveno.visual_scraper.db.dao.UserDao;
import com.galveno.visual_scraper.db.dao.UserWithOrdersDao;
import com.galveno.visual_scraper.db.entity.LoginApiRule;
import com.galveno.visual_scraper.db.entity.LoginWebRule;
import com.galveno.visual_scraper.db.entity.MallEntity;
import com.galveno.visual_scraper.db.entity.OrderApiRuleJson;
import com.galveno.visual_scraper.db.entity.OrderDetailWebRuleJson;
import com.galveno.visual_scraper.db.entity.OrderEntity;
import com.galveno.visual_scraper.db.entity.OrderWebRule;
import com.galveno.visual_scraper.db.entity.UserEntity;
import com.galveno.visual_scraper.shared.util.SecurityKeyManager;

import timber.log.Timber;

/**
 * The scraper's Room database. ScraperDatabase_Impl is its implementation, found by Room by name.
 */
@Database(entities = {UserEntity.class, OrderEntity.class, MallEntity.class, LoginApiRule.class,
        LoginWebRule.class, OrderApiRuleJson.class, OrderWebRule.class, OrderDetailWebRuleJson.class},
        version = 2, exportSchema = false)
@TypeConverters({DateConverter.class, QueryRuleConverter.class, OrderRuleConverter.class, AESConverter.class})
public abstract class ScraperDatabase extends RoomDatabase {

    // The name of the database file; a different name opens a separate, empty database.
    public static final String DATABASE_NAME = "visual_scraper.db";

    // volatile, so a thread that sees the non-null reference also sees the fully built object; the
    // unlocked first check relies on this.
    private static volatile ScraperDatabase sInstance;

    // Room supplies these accessors, and each DAO runs its queries on this database.
    public abstract UserDao userDao();

    public abstract OrderDao orderDao();

    public abstract UserWithOrdersDao userWithOrdersDao();

    public abstract MallWithUserDao mallWithUserDao();

    public abstract MallDao mallDao();

    public abstract LoginRuleDao loginRuleDao();

    public abstract LoginWebRuleDao loginWebRuleDao();

    public abstract LoginApiRuleDao loginApiRuleDao();

    public abstract OrderApiRuleDao orderApiRuleDao();

    public abstract OrderWebRuleDao orderWebRuleDao();

    public abstract OrderDetailWebRuleDao orderDetailWebRuleDao();

    /**
     * Builds the database once, after giving AESConverter its key: SecurityKeyManager keeps an RSA
     * pair in the Android keystore. Where there is no keystore (Robolectric's KeyStore throws
     * "AndroidKeyStore not found") SecurityKeyManager stays unsupported and passes text through,
     * so passwords are then stored as given; that is logged here.
     */
    public static ScraperDatabase getInstance(Context context) {
        // The unlocked check keeps later calls cheap; only the first callers contend for the lock.
        if (sInstance == null) {
            synchronized (ScraperDatabase.class) {
                // Rechecked under the lock so that two threads racing past the first check build
                // only one database.
                if (sInstance == null) {
                    // The application context is kept so the singleton never holds on to an
                    // Activity passed in by a caller.
                    Context appContext = context.getApplicationContext();
                    try {
                        SecurityKeyManager.INSTANCE.init(appContext);
                    } catch (Exception e) {
                        // The failure is only logged, and the build below goes ahead either way.
                        Timber.w(e, "no keystore key: passwords are stored unencrypted");
                    }
                    // build() does not open the file; Room opens it on the first query.
                    sInstance = Room.databaseBuilder(appContext, ScraperDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return sInstance;
    }
}
