package viewpoint

import java.util.regex.Pattern

/**
 * The viewpoint that the terrain SDK reports in its "viewpoint changed" message: where it stands
 * and, when the message has them, its name, ground elevation and the elevation offset it applied.
 */
class Viewpoint(
    val latitude: Double,
    val longitude: Double,
    val name: String? = null,
    val elevation: Float? = null,
    val elevationOffset: Float? = null,
) {
    companion object {
        // The message's pattern, compiled on first use by SdkMessageTask
        @JvmField
        var pattern: Pattern? = null
    }
}
