/*
 * Room queries for the malls table: a batch upsert, lookups by one id or by a list of ids, and a
 * read of every row.
 */
package com.galveno.visual_scraper.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galveno.visual_scraper.db.entity.MallEntity;

import java.util.List;

@Dao
public interface MallDao {

    /**
     * A mall already stored under the same m_id is replaced by the synced one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertList(List<MallEntity> malls);

    /**
     * An empty list matches no rows, and the result order is not tied to the order of mIds.
     */
    @Query("SELECT * FROM malls WHERE m_id IN (:mIds)")
    List<MallEntity> findMallByIds(List<Integer> mIds);

    /**
     * Returns null when no mall has that id.
     */
    @Query("SELECT * FROM malls WHERE m_id = :mId")
    MallEntity getMall(int mId);

    @Query("SELECT * FROM malls")
    List<MallEntity> getMalls();
}
