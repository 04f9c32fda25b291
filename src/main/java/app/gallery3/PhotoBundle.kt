/*
 * One run of consecutive same-date pictures shown in the gallery grid.
 */
package app.gallery3

data class PhotoBundle(
    val date: String,
    val location: String = "???",
    val photos: ArrayList<UserProfilePhoto>
)
