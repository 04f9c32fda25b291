package com.fentavel.valrevik.datamodel

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.bodies.query.BaseObjectRepository
import app.bodies.query.BodyDao
import app.bodies.query.NoOpOpenHelper

/**
 * Open subclass of UniDatabase that runs without SQLite: its open helper does nothing, clearing
 * tables is a no-op, and each uniDao() call returns a new BaseObjectRepository.
 */
open class UniFakeDatabase: UniDatabase() {
    override fun uniDao(): BodyDao = BaseObjectRepository()

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        NoOpOpenHelper()

    /**
     * It is given no table names, so no table changes are observed.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this)

    override fun clearAllTables() = Unit
}
