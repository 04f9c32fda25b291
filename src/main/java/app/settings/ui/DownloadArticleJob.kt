/*
 * Performs one navigation action on the given NavHostController each time it is invoked, selected
 * by the integer kind fixed at construction. Some kinds push a named route, while many others, and
 * every value outside the listed ones, simply navigate up; the result is always Unit.
 */
package app.settings.ui

import androidx.navigation.NavHostController
import kotlin.jvm.functions.Function0

class DownloadArticleJob(
    @JvmField val navController: NavHostController,
    @JvmField val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val navController = this.navController
        when (kind) {
            0 -> navController.navigateUp()
            // Route strings must match a destination route registered on the navigation graph
            // exactly, or navigate throws IllegalArgumentException.
            1 -> navController.navigate("MyValreVik")
            2 -> navController.navigate("IxraNixList")
            3 -> navController.navigate("MyAccount")
            4 -> navController.navigate("Observation")
            5 -> navController.navigate("SkyWindow")
            6 -> navController.navigate("Licences")
            7 -> navController.navigate("CGU")
            8 -> navController.navigate("PrivacyPolicyFull")
            9 -> navController.navigate("Notification")
            10 -> navController.navigate("Lab")
            11 -> navController.navigateUp()
            12 -> navController.navigateUp()
            13 -> navController.navigate("CGUFull")
            14 -> navController.navigateUp()
            15 -> navController.navigateUp()
            16 -> navController.navigateUp()
            17 -> navController.navigateUp()
            18 -> navController.navigateUp()
            19 -> navController.navigateUp()
            20 -> navController.navigateUp()
            21 -> navController.navigateUp()
            22 -> navController.navigate("Upload")
            // This route contains spaces and must be spelled identically wherever the destination
            // is declared.
            23 -> navController.navigate("Delete all observations")
            24 -> navController.navigateUp()
            25 -> navController.navigate("Storage")
            26 -> navController.navigate("DarkFrame")
            27 -> navController.navigateUp()
            28 -> navController.navigateUp()
            else -> navController.navigateUp()
        }
        // The Boolean from navigateUp is discarded, so callers always receive Unit.
        return Unit
    }
}
