/*
 * Describes one Room row per package, whose ruleData array is stored as JSON text through the
 * Converters registered on the entity.
 */
package com.soltenix.mobilemonitor.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.quatera.kenshilib.model.Rules

@Entity
@TypeConverters(Converters::class)
data class RuleEntity (
        @ColumnInfo(name = "name") val name: String,
        @PrimaryKey val pkg: String,
        @ColumnInfo(name = "ruleData") val ruleData: Array<Rules>,
        @ColumnInfo(name = "unsuccessfulSessionCount") val unsuccessfulSessionCount: Int,
        @ColumnInfo(name = "versionCode") val versionCode: Long
)
