/*
 * Holds a nullable installation ID and auth token together.
 */
package app.installation

data class InstallationIdentity(
    val fid: String?,
    val authToken: String?,
) {
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
