package com.soltenix.mobilemonitor.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RuleDao {

    @Query("SELECT * FROM RuleEntity")
    List<RuleEntity> getAll();

    @Query("DELETE FROM RuleEntity")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(RuleEntity rule);
}
