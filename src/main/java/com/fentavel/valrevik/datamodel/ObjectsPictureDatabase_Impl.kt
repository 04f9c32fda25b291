package com.fentavel.valrevik.datamodel

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import app.bodies.query.CatalogRepository
import app.bodies.query.ObjectPictureMigration
import app.bodies.query.ObjectPictureOpenDelegate
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ObjectsPictureDatabase_Impl : ObjectsPictureDatabase() {
  private val lazyDao: Lazy<CatalogRepository> = lazy {
    CatalogRepository(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegateMarker = ObjectPictureOpenDelegate(this)

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val migrations: MutableList<Migration> = mutableListOf()
    migrations.add(ObjectPictureMigration(1,2))
    return migrations
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "ObjectPicture")
  }

  public override fun clearAllTables() {
    super.performClear(false, "ObjectPicture")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CatalogRepository::class, listOf())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun pictureDao(): CatalogRepository = lazyDao.value

  /** Lets the open delegate hand the connection to the invalidation tracker. */
  public fun initInvalidationTracker(connection: SQLiteConnection) {
    internalInitInvalidationTracker(connection)
  }
}
