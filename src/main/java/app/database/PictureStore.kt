package app.database

import app.bodies.query.SkyDatabaseManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import pictures.UniPictureEntity as PictureEntity

/**
 * Store for [PictureEntity] rows. Writes through [SkyDatabaseManager].
 *
 * [upserted] carries the most recently upserted row, or null if nothing has
 * happened since construction.
 */
class PictureStore {

    private val _upserted = MutableStateFlow<PictureEntity?>(null)
    val upserted: StateFlow<PictureEntity?> = _upserted.asStateFlow()

    /**
     * Upsert the row on the IO dispatcher, then publish it in [upserted].
     * Skips with a warning if the database is not yet initialised.
     */
    suspend fun upsert(entity: PictureEntity) {
        val db = SkyDatabaseManager.lock
        // Without a database the row is not written and upserted keeps its previous value.
        if (db == null) {
            AppLogger.warning("[UniPictureStore] upsert dropped — SQLiteManager not configured (SDK init window)", LogCategory.AppGallery)
            return
        }
        withContext(Dispatchers.IO) { db.uniPictureDao.insertPicture(entity) }
        // Published only after the insert returns, so a collector that re-reads the database sees
        // the new row. StateFlow skips values equal to the current one, so upserting an equal
        // entity twice does not re-emit.
        _upserted.value = entity
    }

    /** The row of the object [fentavelId], or null when it has none or the database is not up. */
    fun loadRecordCoroutine(fentavelId: Long): PictureEntity? =
        SkyDatabaseManager.lock?.loadAllRecords(this)?.firstOrNull { it.fentavelId == fentavelId }
}
