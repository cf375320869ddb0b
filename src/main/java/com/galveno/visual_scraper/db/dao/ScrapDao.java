/*
 * Declares Room operations for the scraps table. A bulk insert replaces any row it conflicts with
 * and returns nothing. Reads return every row, or one row looked up by its name column.
 */
package com.galveno.visual_scraper.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.galveno.visual_scraper.db.entity.ScrapEntity;

import java.util.List;

@Dao
public interface ScrapDao {
    @Insert(onConflict= OnConflictStrategy.REPLACE)
    public void inserts(List<ScrapEntity> scrapEntities);

    @Query("SELECT * FROM scraps ")
    public List<ScrapEntity> getScraps();

    @Query("SELECT * FROM scraps WHERE name = :mall")
    public ScrapEntity getScrap(String mall);
}
