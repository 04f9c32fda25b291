/*
 * Snapshot of an object's descriptive fields posted to the detail screen; the defaults describe an
 * unnamed object of type Other with no optional texts.
 */
package app.objectinfo

import android.net.Uri
import app.bodies.query.ObjectType

data class ObjectDescriptionData(
    val id: Long = 0L,
    val name: String = "",
    val fentavelObjectType: ObjectType = ObjectType.Other,
    val pictureUri: Uri? = null,
    val type: String = "",
    val description: String? = null,
    val descriptionShort: String? = null,
    val messierID: String? = null,
    val ngcID: String? = null,
    val icID: String? = null,
    val barnardID: String? = null,
    val caldwellID: String? = null,
)
