/*
 * Declares a Room database of ObjectPicture rows at schema version 2, with an automatic migration
 * from version 1, and exposes its single DAO by function and by property.
 */
package com.fentavel.valrevik.datamodel

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import app.bodies.query.CatalogRepository
import app.bodies.query.ObjectPicture

@Database(entities = [ObjectPicture::class], version = 2, autoMigrations = [AutoMigration(from = 1, to = 2)])
abstract class ObjectsPictureDatabase: RoomDatabase() {
    abstract fun pictureDao(): CatalogRepository

    /** The DAO under the names that its callers use. */
    val catalogRepository: CatalogRepository
        get() = pictureDao()

    /**
     * Returns the same DAO as the property, since both delegate to pictureDao().
     */
    fun catalogRepository(): CatalogRepository = pictureDao()
}
