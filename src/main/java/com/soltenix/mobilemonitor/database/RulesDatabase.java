package com.soltenix.mobilemonitor.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The Room database of the rules, one row per app package.
 */
@Database(entities = {RuleEntity.class}, version = 1, exportSchema = false)
public abstract class RulesDatabase extends RoomDatabase {

    private static RulesDatabase instance;

    public abstract RuleDao ruleDao();

    public static synchronized RulesDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), RulesDatabase.class, "rules.db")
                    .build();
        }
        return instance;
    }
}
