/*
 * Copies a picture into an ObjectPicture, inserts it, makes it the manager's current picture, then
 * starts a sync without waiting.
 */
package app.database

import app.bodies.query.ObjectPicture
import app.bodies.query.SkyDatabaseManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pictures.UniPictureEntity

fun storePicture(manager: SkyDatabaseManager, picture: UniPictureEntity) {
  val entity = ObjectPicture(picture.id, picture.refId, picture.label, picture.index, picture.enabled)
  manager.database().pictureDao().insert(arrayOf(entity))
  manager.currentPicture.value = entity
  GlobalScope.launch { manager.sync() }
}
