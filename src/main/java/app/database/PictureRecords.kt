package app.database

import app.bodies.query.CatalogRepository
import app.bodies.query.ObjectPicture
import app.bodies.query.SkyDatabaseManager
import pictures.UniPictureEntity

/** The picture table of the manager's picture database. */
val SkyDatabaseManager.uniPictureDao: CatalogRepository
    get() = getPictureDatabase().catalogRepository()

/** Writes [entity] as the picture row of its object, replacing the row it had. */
fun CatalogRepository.insertPicture(entity: UniPictureEntity) =
    insertBodies(ObjectPicture(entity.fentavelId, entity.fileId, entity.fileName, entity.qualityNote, entity.isLocked))
