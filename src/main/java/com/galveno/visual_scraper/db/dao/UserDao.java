/*
 * Declares the Room queries on the users table: insert and update, lookups by row id, by name and
 * mall, or by login flag, per-mall updates of last scrape time and login flag, and full or
 * per-mall deletes.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.galveno.visual_scraper.db.entity.UserEntity;

import java.util.List;

@Dao
public interface UserDao {

    /**
     * IGNORE skips a row that breaks a uniqueness rule, and the call then returns -1 instead of a
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Long insert(UserEntity entity);

    @Query("SELECT * FROM users ")
    List<UserEntity> getUsers();

    @Query("DELETE FROM users")
    void deleteAll();

    @Query("SELECT * FROM users where u_id = :uId ")
    UserEntity getUser(int uId);

    @Query("SELECT * FROM users where user_id = :name AND mall_id = :mId ")
    UserEntity getUserByNameAndMall(String name, int mId);

    @Update
    void update(UserEntity entity);

    @Query("SELECT * FROM users WHERE is_login = :login")
    List<UserEntity> findUsersByLoginState(int login);

    @Query("UPDATE users SET last_scrap_at = :lastScrapAt WHERE mall_id = :mallId AND user_id = :userId")
    void updateUserLastScrapAt(long lastScrapAt, int mallId, String userId);

    /**
     * Sets the flag on every user of the mall at once; the boolean is stored as 1 or 0.
     */
    @Query("UPDATE users SET is_login = :isLogin WHERE mall_id = :mallId")
    void updateUserIsLogin(int mallId, boolean isLogin);

    @Query("DELETE  FROM users WHERE mall_id = :mallId")
    void deleteUsersByMallId(int mallId);
}
