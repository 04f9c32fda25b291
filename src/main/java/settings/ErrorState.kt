/*
 * Toolbar state holding a user-facing message; toString prints it as Error(message=...).
 */
package settings

internal data class ErrorState(val message: String) : ToolbarState() {
    override fun toString(): String = "Error(message=$message)"
}
