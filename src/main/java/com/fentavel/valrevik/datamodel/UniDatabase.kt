/*
 * Declares the Room database for AppInfo, PhasesInfo and AppContext at schema version 82, with no
 * exported schema. Its DAO can be reached by function or by property, and the property simply
 * calls the function.
 */
package com.fentavel.valrevik.datamodel

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import converters.AngleConverter
import app.AppInfo
import app.bodies.query.BodyDao
import app.bodies.query.PhasesInfo
import mivelor.AppContext

@Database(entities = [AppInfo::class, PhasesInfo::class, AppContext::class],
    version = 82,exportSchema = false)
@TypeConverters(value = [AngleConverter::class])
abstract class UniDatabase: RoomDatabase() {
    abstract fun uniDao(): BodyDao

    /** The DAO under the property name that SkyDatabaseManager reads. */
    val uniDao: BodyDao
        get() = uniDao()
}
