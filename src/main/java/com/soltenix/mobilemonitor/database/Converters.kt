/*
 * Serializes Rules arrays to JSON text and back, so Room can keep a whole array in one column.
 */
package com.soltenix.mobilemonitor.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.quatera.kenshilib.model.Rules

class Converters {
    @TypeConverter
    fun listToJson(value: Array<Rules>?): String = Gson().toJson(value)

    @TypeConverter
    fun jsonToList(value: String): Array<Rules> = Gson().fromJson(value, Array<Rules>::class.java)
}
