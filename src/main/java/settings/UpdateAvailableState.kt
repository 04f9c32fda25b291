/*
 * Toolbar state holding the remote catalogue version offered for download.
 */
package settings

internal data class UpdateAvailableState(val remoteVersion: String) : ToolbarState() {
    override fun toString(): String = "UpdateAvailable(remoteVersion=$remoteVersion)"
}
