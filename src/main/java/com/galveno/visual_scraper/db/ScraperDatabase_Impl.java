/*
 * Implements the Room database over SQLite for eight tables: users, orders, malls and five rule
 * tables, each rule table keyed one-to-one to a mall. When Room opens the file, the RoomOpenHelper
 * delegate built in createOpenHelper creates the schema on a fresh file and drops it on a
 * destructive migration. It also turns on foreign keys at every open and checks each table against
 * the expected layout, while the hash stored in room_master_table ties the file to this schema.
 * clearAllTables empties every table in one transaction and keeps the schema. Eleven DAO accessors
 * each build their implementation once, on first call, and cache it.
 */
package com.galveno.visual_scraper.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galveno.visual_scraper.db.dao.LoginApiRuleDao;
import com.galveno.visual_scraper.db.dao.LoginApiRuleDao_Impl;
import com.galveno.visual_scraper.db.dao.LoginRuleDao;
import com.galveno.visual_scraper.db.dao.LoginRuleDao_Impl;
import com.galveno.visual_scraper.db.dao.LoginWebRuleDao;
import com.galveno.visual_scraper.db.dao.LoginWebRuleDao_Impl;
import com.galveno.visual_scraper.db.dao.MallDao;
import com.galveno.visual_scraper.db.dao.MallDao_Impl;
import com.galveno.visual_scraper.db.dao.MallWithUserDao;
import com.galveno.visual_scraper.db.dao.MallWithUserDao_Impl;
import com.galveno.visual_scraper.db.dao.OrderApiRuleDao;
import com.galveno.visual_scraper.db.dao.OrderApiRuleDao_Impl;
import com.galveno.visual_scraper.db.dao.OrderDao;
import com.galveno.visual_scraper.db.dao.OrderDao_Impl;
import com.galveno.visual_scraper.db.dao.OrderDetailWebRuleDao;
import com.galveno.visual_scraper.db.dao.OrderDetailWebRuleDao_Impl;
import com.galveno.visual_scraper.db.dao.OrderWebRuleDao;
import com.galveno.visual_scraper.db.dao.OrderWebRuleDao_Impl;
import com.galveno.visual_scraper.db.dao.UserDao;
import com.galveno.visual_scraper.db.dao.UserDao_Impl;
import com.galveno.visual_scraper.db.dao.UserWithOrdersDao;
import com.galveno.visual_scraper.db.dao.UserWithOrdersDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The unchecked and deprecation warnings are silenced because the class uses raw Room helper types
 * and the deprecated Build-version and SQLiteOpenHelper paths. The class holds no schema state of
 * its own beyond the cached DAOs; the open database handle lives in the inherited mDatabase field.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScraperDatabase_Impl extends ScraperDatabase {
  // Each DAO field starts null and is filled at most once by its accessor below. volatile lets a
  // thread that reads a non-null value outside the lock see a fully constructed DAO. Without it,
  // the unlocked fast path of the double-checked pattern could return a partly built object.
  private volatile UserDao _userDao;

  private volatile OrderDao _orderDao;

  private volatile UserWithOrdersDao _userWithOrdersDao;

  private volatile MallWithUserDao _mallWithUserDao;

  private volatile MallDao _mallDao;

  private volatile LoginRuleDao _loginRuleDao;

  private volatile LoginWebRuleDao _loginWebRuleDao;

  private volatile LoginApiRuleDao _loginApiRuleDao;

  private volatile OrderApiRuleDao _orderApiRuleDao;

  private volatile OrderWebRuleDao _orderWebRuleDao;

  private volatile OrderDetailWebRuleDao _orderDetailWebRuleDao;

  // Wraps this database's schema callbacks in a RoomOpenHelper and hands it to the configured
  // SQLite helper factory, so every create, upgrade, open and validation of the file runs through
  // the delegate below. Room calls this once while initialising the database, before any DAO can
  // query.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The Delegate's argument 2 is the schema version; RoomOpenHelper compares it with the file's
    // user_version to decide between onCreate, a migration from the configuration, or a
    // destructive rebuild.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs only on a brand new file. users is created before malls although it references malls;
      // SQLite accepts a foreign key to a table that does not exist yet and only enforces it when
      // rows are written. The statement order therefore does not have to follow the reference
      // graph.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The unique index on (mall_id, user_id, pwd) rejects a second row with the same triple.
        // For example, two rows (1, "a", "x") conflict, but (1, "a", "y") is accepted as a
        // separate row. The conflict outcome depends on the strategy of the DAO insert that hits
        // it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`u_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mall_id` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `pwd` TEXT NOT NULL, `cookie` TEXT, `is_login` INTEGER NOT NULL, `is_progress` INTEGER NOT NULL, `last_scrap_at` INTEGER NOT NULL, FOREIGN KEY(`mall_id`) REFERENCES `malls`(`m_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_users_mall_id_user_id_pwd` ON `users` (`mall_id`, `user_id`, `pwd`)");
        // orders declares no foreign key, so its mall_id and user_id are plain integers that
        // SQLite does not check against malls or users. Uniqueness is on (order_num, title): one
        // order number may hold several rows as long as their titles differ, while a repeated pair
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `orders` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mall_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `order_date` INTEGER NOT NULL, `order_hms` INTEGER, `order_option` TEXT, `quantity` INTEGER NOT NULL, `price` REAL NOT NULL, `currency` TEXT, `order_num` TEXT NOT NULL, `order_state` TEXT, `img_url` TEXT, `memo` TEXT, `is_delete` INTEGER NOT NULL, `is_success` INTEGER NOT NULL, `is_send_server` INTEGER NOT NULL, `detail_order_link` TEXT, `detail_prod_link` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_orders_order_num_title` ON `orders` (`order_num`, `title`)");
        // The unique index on m_id covers the same column as the primary key, so it adds no
        // further restriction; it must still be kept, because validation expects it to exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `malls` (`m_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `display_name` TEXT NOT NULL, `domain` TEXT NOT NULL, `icon_url` TEXT, `logo_url` TEXT, `is_active` INTEGER NOT NULL, `isLoginTypeJson` INTEGER NOT NULL, `isOrderTypeJson` INTEGER NOT NULL, `version` INTEGER NOT NULL, `find_id_url` TEXT, `find_pwd_url` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_malls_m_id` ON `malls` (`m_id`)");
        // This rule table's link to malls is the column login_m_id, not mall_id as in the other
        // rule tables. Its unique index allows at most one login API rule per mall.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `login_api_rules` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `login_m_id` INTEGER NOT NULL, `url` TEXT, `method_type` TEXT, `request_body` TEXT, `token_key` TEXT, FOREIGN KEY(`login_m_id`) REFERENCES `malls`(`m_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_login_api_rules_login_m_id` ON `login_api_rules` (`login_m_id`)");
        // Like every rule table, login_web_rules has a unique index on its mall column, giving at
        // most one row per mall. Its primary key is named id rather than _id, and validation below
        // repeats that name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `login_web_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mall_id` INTEGER NOT NULL, `web_url` TEXT, `loginScripts` TEXT, `captcha_container` TEXT, `fail_message` TEXT, FOREIGN KEY(`mall_id`) REFERENCES `malls`(`m_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_login_web_rules_mall_id` ON `login_web_rules` (`mall_id`)");
        // In order_api_rule the columns that mirror orders fields, such as quantity, price and
        // order_date, are all TEXT, while orders stores them as INTEGER or REAL. title, quantity,
        // price and order_num are NOT NULL here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_api_rule` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mall_id` INTEGER NOT NULL, `url` TEXT, `request_body` TEXT, `request_method` INTEGER NOT NULL, `container` TEXT, `title` TEXT NOT NULL, `order_date` TEXT, `order_hms` TEXT, `order_option` TEXT, `quantity` TEXT NOT NULL, `price` TEXT NOT NULL, `order_num` TEXT NOT NULL, `order_state` TEXT, `img_url` TEXT, FOREIGN KEY(`mall_id`) REFERENCES `malls`(`m_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_api_rule_mall_id` ON `order_api_rule` (`mall_id`)");
        // Unlike order_api_rule, every extraction column here, including title, quantity, price
        // and order_num, may be NULL. This table adds period_scripts and the two detail link
        // columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_web_rule` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mall_id` INTEGER NOT NULL, `url` TEXT, `request_body` TEXT, `request_method` INTEGER NOT NULL, `period_scripts` TEXT, `container` TEXT, `title` TEXT, `order_date` TEXT, `order_hms` TEXT, `order_option` TEXT, `quantity` TEXT, `price` TEXT, `order_num` TEXT, `order_state` TEXT, `img_url` TEXT, `detail_order_link` TEXT, `detail_product_link` TEXT, FOREIGN KEY(`mall_id`) REFERENCES `malls`(`m_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_web_rule_mall_id` ON `order_web_rule` (`mall_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_detail_web_rule` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mall_id` INTEGER NOT NULL, `url` TEXT, `request_body` TEXT, `scripts` TEXT, FOREIGN KEY(`mall_id`) REFERENCES `malls`(`m_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_detail_web_rule_mall_id` ON `order_detail_web_rule` (`mall_id`)");
        // Room's bookkeeping table holds one fixed row. INSERT OR REPLACE overwrites that row on
        // each run instead of adding a duplicate. On later opens RoomOpenHelper reads the stored
        // hash back and compares it with the identity hash passed at the end of the delegate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the first hash argument given to RoomOpenHelper below.
        // If the two differ after a schema edit, opening the file fails with an integrity error
        // rather than running against a mismatched layout.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46cc644611809af79aee0d6904debebf')");
      }

      // Used when a version change has no migration and destructive fallback is allowed. It drops
      // all eight tables so createAllTables can rebuild them. room_master_table is not dropped
      // here; its row is replaced when the tables are recreated.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `orders`");
        _db.execSQL("DROP TABLE IF EXISTS `malls`");
        _db.execSQL("DROP TABLE IF EXISTS `login_api_rules`");
        _db.execSQL("DROP TABLE IF EXISTS `login_web_rules`");
        _db.execSQL("DROP TABLE IF EXISTS `order_api_rule`");
        _db.execSQL("DROP TABLE IF EXISTS `order_web_rule`");
        _db.execSQL("DROP TABLE IF EXISTS `order_detail_web_rule`");
        // mCallbacks is null when no RoomDatabase.Callback was registered on the builder, so the
        // loop is skipped. Otherwise each callback is told in registration order that the data was
        // discarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file. Its only work is to notify registered callbacks,
      // so they can seed rows into tables that already exist.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration. The handle is stored first so the
      // inherited RoomDatabase methods and the invalidation tracker use this connection.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off on each new connection, so it is switched on
        // at every open. Without this line, the malls references declared above would be ignored
        // and orphan rule or user rows could be written.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker's change-tracking on this connection before the callbacks run, so
        // any query or observer that a callback starts sees table changes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step. It removes full-text search sync triggers so migrations
      // can alter tables freely; this schema declares no FTS tables, so there is nothing for it to
      // rebuild afterwards.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No work is needed once migrations finish, since there are no FTS triggers or views to
      // restore.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Called after a migration to prove the migrated file matches the expected layout. For each
      // table in turn it builds the expected TableInfo, reads the actual one from SQLite and
      // compares the two. The first mismatch is returned as a failure, so tables after it are not
      // checked in that call.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity equals the column count. Each Column takes, in order: name, declared type,
        // not-null flag, primary-key position, default value and origin. For example, u_id is
        // INTEGER, not null, and at position 1 of the primary key, while cookie is nullable and at
        // position 0, meaning not part of the key.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(8);
        _columnsUsers.put("u_id", new TableInfo.Column("u_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("mall_id", new TableInfo.Column("mall_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("pwd", new TableInfo.Column("pwd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("cookie", new TableInfo.Column("cookie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("is_login", new TableInfo.Column("is_login", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("is_progress", new TableInfo.Column("is_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("last_scrap_at", new TableInfo.Column("last_scrap_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected foreign key must match the DDL exactly: parent table malls, NO ACTION on
        // both update and delete, child column mall_id mapped to m_id. Changing the DDL clause
        // without this entry makes validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysUsers.add(new TableInfo.ForeignKey("malls", "NO ACTION", "NO ACTION", Arrays.asList("mall_id"), Arrays.asList("m_id")));
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(1);
        // The index entry records its name, uniqueness and ordered column list. A reordered column
        // list or a different name counts as a mismatch.
        _indicesUsers.add(new TableInfo.Index("index_users_mall_id_user_id_pwd", true, Arrays.asList("mall_id", "user_id", "pwd")));
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        // TableInfo.equals compares name, columns, foreign keys and indices. The failure text
        // names the table and its entity class and prints both layouts, so a failing migration
        // shows what differs.
        if (! _infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.galveno.visual_scraper.db.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // Nineteen columns, the same as the orders DDL. The not-null flags here mirror which
        // columns carry NOT NULL there; for example order_hms is nullable and order_date is not.
        final HashMap<String, TableInfo.Column> _columnsOrders = new HashMap<String, TableInfo.Column>(19);
        _columnsOrders.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("mall_id", new TableInfo.Column("mall_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("order_date", new TableInfo.Column("order_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("order_hms", new TableInfo.Column("order_hms", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("order_option", new TableInfo.Column("order_option", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("order_num", new TableInfo.Column("order_num", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("order_state", new TableInfo.Column("order_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("is_success", new TableInfo.Column("is_success", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("is_send_server", new TableInfo.Column("is_send_server", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("detail_order_link", new TableInfo.Column("detail_order_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrders.put("detail_prod_link", new TableInfo.Column("detail_prod_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // orders has no foreign keys, so the expected set is empty; an existing orders table that
        // does carry one would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrders = new HashSet<TableInfo.Index>(1);
        _indicesOrders.add(new TableInfo.Index("index_orders_order_num_title", true, Arrays.asList("order_num", "title")));
        final TableInfo _infoOrders = new TableInfo("orders", _columnsOrders, _foreignKeysOrders, _indicesOrders);
        final TableInfo _existingOrders = TableInfo.read(_db, "orders");
        if (! _infoOrders.equals(_existingOrders)) {
          return new RoomOpenHelper.ValidationResult(false, "orders(com.galveno.visual_scraper.db.entity.OrderEntity).\n"
                  + " Expected:\n" + _infoOrders + "\n"
                  + " Found:\n" + _existingOrders);
        }
        // Twelve columns for malls. The mixed naming, with snake_case beside isLoginTypeJson and
        // isOrderTypeJson, must match the DDL letter for letter, since column names are compared
        // as map keys.
        final HashMap<String, TableInfo.Column> _columnsMalls = new HashMap<String, TableInfo.Column>(12);
        _columnsMalls.put("m_id", new TableInfo.Column("m_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalls.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalls.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalls.put("domain", new TableInfo.Column("domain", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalls.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalls.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalls.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalls.put("isLoginTypeJson", new TableInfo.Column("isLoginTypeJson", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalls.put("isOrderTypeJson", new TableInfo.Column("isOrderTypeJson", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalls.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalls.put("find_id_url", new TableInfo.Column("find_id_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMalls.put("find_pwd_url", new TableInfo.Column("find_pwd_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMalls = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMalls = new HashSet<TableInfo.Index>(1);
        // The expected unique index on m_id matches the one created above, even though m_id is
        // already the primary key.
        _indicesMalls.add(new TableInfo.Index("index_malls_m_id", true, Arrays.asList("m_id")));
        final TableInfo _infoMalls = new TableInfo("malls", _columnsMalls, _foreignKeysMalls, _indicesMalls);
        final TableInfo _existingMalls = TableInfo.read(_db, "malls");
        if (! _infoMalls.equals(_existingMalls)) {
          return new RoomOpenHelper.ValidationResult(false, "malls(com.galveno.visual_scraper.db.entity.MallEntity).\n"
                  + " Expected:\n" + _infoMalls + "\n"
                  + " Found:\n" + _existingMalls);
        }
        // For login_api_rules the foreign key and unique index are on login_m_id, so both the
        // index entry and the key entry below name that column.
        final HashMap<String, TableInfo.Column> _columnsLoginApiRules = new HashMap<String, TableInfo.Column>(6);
        _columnsLoginApiRules.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginApiRules.put("login_m_id", new TableInfo.Column("login_m_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginApiRules.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginApiRules.put("method_type", new TableInfo.Column("method_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginApiRules.put("request_body", new TableInfo.Column("request_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginApiRules.put("token_key", new TableInfo.Column("token_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginApiRules = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLoginApiRules.add(new TableInfo.ForeignKey("malls", "NO ACTION", "NO ACTION", Arrays.asList("login_m_id"), Arrays.asList("m_id")));
        final HashSet<TableInfo.Index> _indicesLoginApiRules = new HashSet<TableInfo.Index>(1);
        _indicesLoginApiRules.add(new TableInfo.Index("index_login_api_rules_login_m_id", true, Arrays.asList("login_m_id")));
        final TableInfo _infoLoginApiRules = new TableInfo("login_api_rules", _columnsLoginApiRules, _foreignKeysLoginApiRules, _indicesLoginApiRules);
        final TableInfo _existingLoginApiRules = TableInfo.read(_db, "login_api_rules");
        if (! _infoLoginApiRules.equals(_existingLoginApiRules)) {
          return new RoomOpenHelper.ValidationResult(false, "login_api_rules(com.galveno.visual_scraper.db.entity.LoginApiRule).\n"
                  + " Expected:\n" + _infoLoginApiRules + "\n"
                  + " Found:\n" + _existingLoginApiRules);
        }
        // The primary key column here is id, matching the DDL for login_web_rules.
        final HashMap<String, TableInfo.Column> _columnsLoginWebRules = new HashMap<String, TableInfo.Column>(6);
        _columnsLoginWebRules.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginWebRules.put("mall_id", new TableInfo.Column("mall_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginWebRules.put("web_url", new TableInfo.Column("web_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginWebRules.put("loginScripts", new TableInfo.Column("loginScripts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginWebRules.put("captcha_container", new TableInfo.Column("captcha_container", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginWebRules.put("fail_message", new TableInfo.Column("fail_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginWebRules = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLoginWebRules.add(new TableInfo.ForeignKey("malls", "NO ACTION", "NO ACTION", Arrays.asList("mall_id"), Arrays.asList("m_id")));
        final HashSet<TableInfo.Index> _indicesLoginWebRules = new HashSet<TableInfo.Index>(1);
        _indicesLoginWebRules.add(new TableInfo.Index("index_login_web_rules_mall_id", true, Arrays.asList("mall_id")));
        final TableInfo _infoLoginWebRules = new TableInfo("login_web_rules", _columnsLoginWebRules, _foreignKeysLoginWebRules, _indicesLoginWebRules);
        final TableInfo _existingLoginWebRules = TableInfo.read(_db, "login_web_rules");
        if (! _infoLoginWebRules.equals(_existingLoginWebRules)) {
          return new RoomOpenHelper.ValidationResult(false, "login_web_rules(com.galveno.visual_scraper.db.entity.LoginWebRule).\n"
                  + " Expected:\n" + _infoLoginWebRules + "\n"
                  + " Found:\n" + _existingLoginWebRules);
        }
        // Fifteen columns. title, quantity, price and order_num are marked not null, matching
        // their NOT NULL in the order_api_rule DDL.
        final HashMap<String, TableInfo.Column> _columnsOrderApiRule = new HashMap<String, TableInfo.Column>(15);
        _columnsOrderApiRule.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("mall_id", new TableInfo.Column("mall_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("request_body", new TableInfo.Column("request_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("request_method", new TableInfo.Column("request_method", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("container", new TableInfo.Column("container", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("order_date", new TableInfo.Column("order_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("order_hms", new TableInfo.Column("order_hms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("order_option", new TableInfo.Column("order_option", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("quantity", new TableInfo.Column("quantity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("order_num", new TableInfo.Column("order_num", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("order_state", new TableInfo.Column("order_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderApiRule.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderApiRule = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysOrderApiRule.add(new TableInfo.ForeignKey("malls", "NO ACTION", "NO ACTION", Arrays.asList("mall_id"), Arrays.asList("m_id")));
        final HashSet<TableInfo.Index> _indicesOrderApiRule = new HashSet<TableInfo.Index>(1);
        _indicesOrderApiRule.add(new TableInfo.Index("index_order_api_rule_mall_id", true, Arrays.asList("mall_id")));
        final TableInfo _infoOrderApiRule = new TableInfo("order_api_rule", _columnsOrderApiRule, _foreignKeysOrderApiRule, _indicesOrderApiRule);
        final TableInfo _existingOrderApiRule = TableInfo.read(_db, "order_api_rule");
        if (! _infoOrderApiRule.equals(_existingOrderApiRule)) {
          return new RoomOpenHelper.ValidationResult(false, "order_api_rule(com.galveno.visual_scraper.db.entity.OrderApiRuleJson).\n"
                  + " Expected:\n" + _infoOrderApiRule + "\n"
                  + " Found:\n" + _existingOrderApiRule);
        }
        // Eighteen columns, all nullable except _id, mall_id and request_method, in line with the
        // order_web_rule DDL.
        final HashMap<String, TableInfo.Column> _columnsOrderWebRule = new HashMap<String, TableInfo.Column>(18);
        _columnsOrderWebRule.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("mall_id", new TableInfo.Column("mall_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("request_body", new TableInfo.Column("request_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("request_method", new TableInfo.Column("request_method", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("period_scripts", new TableInfo.Column("period_scripts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("container", new TableInfo.Column("container", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("order_date", new TableInfo.Column("order_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("order_hms", new TableInfo.Column("order_hms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("order_option", new TableInfo.Column("order_option", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("quantity", new TableInfo.Column("quantity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("order_num", new TableInfo.Column("order_num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("order_state", new TableInfo.Column("order_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("detail_order_link", new TableInfo.Column("detail_order_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderWebRule.put("detail_product_link", new TableInfo.Column("detail_product_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderWebRule = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysOrderWebRule.add(new TableInfo.ForeignKey("malls", "NO ACTION", "NO ACTION", Arrays.asList("mall_id"), Arrays.asList("m_id")));
        final HashSet<TableInfo.Index> _indicesOrderWebRule = new HashSet<TableInfo.Index>(1);
        _indicesOrderWebRule.add(new TableInfo.Index("index_order_web_rule_mall_id", true, Arrays.asList("mall_id")));
        final TableInfo _infoOrderWebRule = new TableInfo("order_web_rule", _columnsOrderWebRule, _foreignKeysOrderWebRule, _indicesOrderWebRule);
        final TableInfo _existingOrderWebRule = TableInfo.read(_db, "order_web_rule");
        if (! _infoOrderWebRule.equals(_existingOrderWebRule)) {
          return new RoomOpenHelper.ValidationResult(false, "order_web_rule(com.galveno.visual_scraper.db.entity.OrderWebRule).\n"
                  + " Expected:\n" + _infoOrderWebRule + "\n"
                  + " Found:\n" + _existingOrderWebRule);
        }
        // Five columns for the detail rule table, with the same one-row-per-mall unique index and
        // foreign key to malls as the other rule tables.
        final HashMap<String, TableInfo.Column> _columnsOrderDetailWebRule = new HashMap<String, TableInfo.Column>(5);
        _columnsOrderDetailWebRule.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderDetailWebRule.put("mall_id", new TableInfo.Column("mall_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderDetailWebRule.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderDetailWebRule.put("request_body", new TableInfo.Column("request_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderDetailWebRule.put("scripts", new TableInfo.Column("scripts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderDetailWebRule = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysOrderDetailWebRule.add(new TableInfo.ForeignKey("malls", "NO ACTION", "NO ACTION", Arrays.asList("mall_id"), Arrays.asList("m_id")));
        final HashSet<TableInfo.Index> _indicesOrderDetailWebRule = new HashSet<TableInfo.Index>(1);
        _indicesOrderDetailWebRule.add(new TableInfo.Index("index_order_detail_web_rule_mall_id", true, Arrays.asList("mall_id")));
        final TableInfo _infoOrderDetailWebRule = new TableInfo("order_detail_web_rule", _columnsOrderDetailWebRule, _foreignKeysOrderDetailWebRule, _indicesOrderDetailWebRule);
        final TableInfo _existingOrderDetailWebRule = TableInfo.read(_db, "order_detail_web_rule");
        if (! _infoOrderDetailWebRule.equals(_existingOrderDetailWebRule)) {
          return new RoomOpenHelper.ValidationResult(false, "order_detail_web_rule(com.galveno.visual_scraper.db.entity.OrderDetailWebRuleJson).\n"
                  + " Expected:\n" + _infoOrderDetailWebRule + "\n"
                  + " Found:\n" + _existingOrderDetailWebRule);
        }
        // Reached only when all eight tables matched, which lets the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "46cc644611809af79aee0d6904debebf", "bb029078ff46b57fa43afc9c35612b48");
    // The configuration's file name and the delegate callback are passed to the SQLite helper. A
    // null name gives an in-memory database that is lost when it is closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, so the SQLite implementation can be
    // swapped without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the eight tables whose changes notify observers, such as LiveData or Flow queries. The
  // shadow-table and view maps are empty because the schema has no FTS tables or views. A table
  // added to the schema must also be added here, or queries on it will not be refreshed.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","orders","malls","login_api_rules","login_web_rules","order_api_rule","order_web_rule","order_detail_web_rule");
  }

  // Deletes every row from all eight tables but keeps the tables, indices and room_master_table,
  // then compacts the file. Everything happens in one transaction, so a failure part way leaves
  // all tables as they were.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Chooses how to stop foreign keys from failing the deletes. On API 21 and later,
    // defer_foreign_keys is used. On older releases foreign keys are switched off entirely.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // This must run before beginTransaction, because SQLite ignores a change to foreign_keys
        // made inside a transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferral lasts only until this transaction ends. Foreign keys are then checked once at
        // commit, when every table is empty, so no intermediate state can violate a key.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Child tables go first and malls last. That order alone keeps every delete valid even if
      // foreign keys were still enforced row by row.
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `orders`");
      _db.execSQL("DELETE FROM `login_api_rules`");
      _db.execSQL("DELETE FROM `login_web_rules`");
      _db.execSQL("DELETE FROM `order_api_rule`");
      _db.execSQL("DELETE FROM `order_web_rule`");
      _db.execSQL("DELETE FROM `order_detail_web_rule`");
      _db.execSQL("DELETE FROM `malls`");
      // Marks the transaction for commit; if any delete above throws, this line is skipped and
      // endTransaction rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after an exception, so the transaction is always closed and, on old releases,
      // foreign keys are turned back on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint writes the write-ahead log back into the main file before VACUUM. The
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller wrapped this method in an outer
      // transaction, the file is not compacted, but the rows are still deleted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the unlocked read returns the cached DAO on every call after the
  // first. Only the first callers take the lock on this, where the second null check stops two
  // threads from each building an instance. Every DAO receives this database, so all of them share
  // one connection pool and one invalidation tracker.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same lazy, locked, single-instance creation as userDao, for the orders DAO.
  @Override
  public OrderDao orderDao() {
    if (_orderDao != null) {
      return _orderDao;
    } else {
      synchronized(this) {
        if(_orderDao == null) {
          _orderDao = new OrderDao_Impl(this);
        }
        return _orderDao;
      }
    }
  }

  // Builds the UserWithOrdersDao implementation once under the instance lock and returns the
  // cached one afterwards.
  @Override
  public UserWithOrdersDao userWithOrdersDao() {
    if (_userWithOrdersDao != null) {
      return _userWithOrdersDao;
    } else {
      synchronized(this) {
        if(_userWithOrdersDao == null) {
          _userWithOrdersDao = new UserWithOrdersDao_Impl(this);
        }
        return _userWithOrdersDao;
      }
    }
  }

  // Builds the MallWithUserDao implementation once under the instance lock and returns the cached
  // one afterwards.
  @Override
  public MallWithUserDao mallWithUserDao() {
    if (_mallWithUserDao != null) {
      return _mallWithUserDao;
    } else {
      synchronized(this) {
        if(_mallWithUserDao == null) {
          _mallWithUserDao = new MallWithUserDao_Impl(this);
        }
        return _mallWithUserDao;
      }
    }
  }

  // Cached, once-only creation of the malls DAO, using the same double-checked pattern.
  @Override
  public MallDao mallDao() {
    if (_mallDao != null) {
      return _mallDao;
    } else {
      synchronized(this) {
        if(_mallDao == null) {
          _mallDao = new MallDao_Impl(this);
        }
        return _mallDao;
      }
    }
  }

  // Builds the LoginRuleDao implementation once. This is the only accessor whose name has no table
  // of the same name among the eight above.
  @Override
  public LoginRuleDao loginRuleDao() {
    if (_loginRuleDao != null) {
      return _loginRuleDao;
    } else {
      synchronized(this) {
        if(_loginRuleDao == null) {
          _loginRuleDao = new LoginRuleDao_Impl(this);
        }
        return _loginRuleDao;
      }
    }
  }

  // Lazy single instance of the DAO for login_web_rules.
  @Override
  public LoginWebRuleDao loginWebRuleDao() {
    if (_loginWebRuleDao != null) {
      return _loginWebRuleDao;
    } else {
      synchronized(this) {
        if(_loginWebRuleDao == null) {
          _loginWebRuleDao = new LoginWebRuleDao_Impl(this);
        }
        return _loginWebRuleDao;
      }
    }
  }

  // Lazy single instance of the DAO for login_api_rules.
  @Override
  public LoginApiRuleDao loginApiRuleDao() {
    if (_loginApiRuleDao != null) {
      return _loginApiRuleDao;
    } else {
      synchronized(this) {
        if(_loginApiRuleDao == null) {
          _loginApiRuleDao = new LoginApiRuleDao_Impl(this);
        }
        return _loginApiRuleDao;
      }
    }
  }

  // Lazy single instance of the DAO for order_api_rule.
  @Override
  public OrderApiRuleDao orderApiRuleDao() {
    if (_orderApiRuleDao != null) {
      return _orderApiRuleDao;
    } else {
      synchronized(this) {
        if(_orderApiRuleDao == null) {
          _orderApiRuleDao = new OrderApiRuleDao_Impl(this);
        }
        return _orderApiRuleDao;
      }
    }
  }

  // Lazy single instance of the DAO for order_web_rule.
  @Override
  public OrderWebRuleDao orderWebRuleDao() {
    if (_orderWebRuleDao != null) {
      return _orderWebRuleDao;
    } else {
      synchronized(this) {
        if(_orderWebRuleDao == null) {
          _orderWebRuleDao = new OrderWebRuleDao_Impl(this);
        }
        return _orderWebRuleDao;
      }
    }
  }

  // Lazy single instance of the DAO for order_detail_web_rule. All eleven accessors share the same
  // lock, so the first creation of any one briefly blocks the first creation of the others.
  @Override
  public OrderDetailWebRuleDao orderDetailWebRuleDao() {
    if (_orderDetailWebRuleDao != null) {
      return _orderDetailWebRuleDao;
    } else {
      synchronized(this) {
        if(_orderDetailWebRuleDao == null) {
          _orderDetailWebRuleDao = new OrderDetailWebRuleDao_Impl(this);
        }
        return _orderDetailWebRuleDao;
      }
    }
  }
}
