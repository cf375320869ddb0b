/*
 * Room DAO that reads mall rows joined to their users through users.mall_id, mapped into
 * MallWithUser.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.galveno.visual_scraper.model.query.MallWithUser;

import java.util.List;

@Dao
public interface MallWithUserDao {

    /**
     * Matches one specific mall and user pair; if no row matches, Room returns null.
     */
    @Query("SELECT * FROM malls AS mallInfo INNER JOIN users AS userInfo ON userInfo.mall_id = mallInfo.m_id WHERE mallInfo.m_id = :mId AND userInfo.user_id = :uId ")
    MallWithUser getInfo(int mId, String uId);

    @Query("SELECT * FROM malls AS mallInfo LEFT JOIN users AS userInfo ON userInfo.mall_id = mallInfo.m_id WHERE mall_id = :mallId AND is_active = 1 AND is_login = 1")
    MallWithUser getInfoForActiveUser(int mallId);

    /**
     * Returns one entry per matching mall-and-user pair, so a mall appears once for each active,
     * logged-in user it has.
     */
    @Query("SELECT * FROM malls AS mallInfo JOIN users AS userInfo ON userInfo.mall_id = mallInfo.m_id WHERE is_active = 1 AND is_login = 1")
    List<MallWithUser> getInfosForActiveUser();
}
