/*
 * Describes one gallery object by its identity, type, name and pin flags.
 */
package app.gallery3

import app.bodies.query.ObjectType

data class GalleryObjectInfo(
    val fentavelId: Long, val objectType: ObjectType, val name: String,
    val isCurrentCosmicCard: Boolean, val isPinned: Boolean, val isPinEnabled: Boolean = true
) {
    companion object {
        /**
         * Always sets isCurrentCosmicCard to true and resets isPinEnabled to its default of true.
         */
        fun withPinned(base: GalleryObjectInfo, pinned: Boolean) = GalleryObjectInfo(
            base.fentavelId, base.objectType, base.name, true, pinned
        )
    }
}
