package app.database

import app.bodies.query.CatalogRepository
import app.bodies.query.ObjectPicture
import app.bodies.query.SkyDatabaseManager
import androidx.room.util.performBlocking
import pictures.UniPictureEntity

/** The picture table of the manager's picture database. */
val SkyDatabaseManager.uniPictureDao: CatalogRepository
    get() = getPictureDatabase().catalogRepository()

/** Writes [entity] as the picture row of its object, replacing the row it had. */
fun CatalogRepository.insertPicture(entity: UniPictureEntity) =
    insertBodies(ObjectPicture(entity.fentavelId, entity.fileId, entity.fileName, entity.qualityNote, entity.isLocked))

/** Every picture row of the picture database, read in one blocking query; [store] is the writer of those rows. */
fun SkyDatabaseManager.loadAllRecords(store: PictureStore): List<UniPictureEntity> =
    performBlocking(uniPictureDao.database, true, false) { connection ->
        val stmt = connection.prepare("SELECT fentavelID, fileID, fileName, qualityNote, isLocked FROM objectPicture")
        try {
            val rows = ArrayList<UniPictureEntity>()
            while (stmt.step()) {
                rows += UniPictureEntity(
                    stmt.getLong(0),
                    if (stmt.isNull(1)) null else stmt.getLong(1),
                    if (stmt.isNull(2)) null else stmt.getText(2),
                    stmt.getLong(3).toInt(),
                    stmt.getLong(4) != 0L,
                )
            }
            rows
        } finally {
            stmt.close()
        }
    }
