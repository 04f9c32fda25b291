/*
 * One grid cell: the picture's uri, id, file name and selection flag.
 */
package app.gallery3

import android.net.Uri

data class UserProfilePhoto(
    val uri: Uri?,
    val id: Long,
    val isSelected: Boolean,
    val fileName: String
)
