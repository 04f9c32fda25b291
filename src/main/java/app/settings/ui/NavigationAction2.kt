/*
 * Runs one navigation step on the given controller, chosen by kind, for the account, login and
 * consent screens. Kinds 0, 5, 6, 9, 11 and 14, and any kind above 18 or below 0, go back with
 * navigateUp. The other kinds push a named route, and kinds 7, 8, 12 and 13 also pass an options
 * builder.
 */
package app.settings.ui

import androidx.navigation.NavHostController
import app.firmwareupdate.UpdateLambda
import ui.login.view.PopUpConfig

class NavigationAction2(
    val navController: NavHostController,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (this.kind) {
            0 -> {
                this.navController.navigateUp()
            }
            1 -> {
                this.navController.navigate("ConfirmEmail")
            }
            2 -> {
                this.navController.navigate("EmailPreference")
            }
            3 -> {
                this.navController.navigate("ResetPassword")
            }
            4 -> {
                this.navController.navigate("DeleteAccount")
            }
            5 -> {
                this.navController.navigateUp()
            }
            6 -> {
                this.navController.navigateUp()
            }
            7 -> {
                // AccountOk is reached here with PopUpConfig(1) and by kind 13 with
                // UpdateLambda(29), so the two paths apply different options to the same route.
                this.navController.navigate("AccountOk", PopUpConfig(1))
            }
            8 -> {
                this.navController.navigate("CreateAccount", UpdateLambda(27))
            }
            9 -> {
                this.navController.navigateUp()
            }
            10 -> {
                this.navController.navigate("ForgotPasswordEmailSent")
            }
            11 -> {
                this.navController.navigateUp()
            }
            12 -> {
                this.navController.navigate("AcceptMarketingEMail", UpdateLambda(28))
            }
            13 -> {
                this.navController.navigate("AccountOk", UpdateLambda(29))
            }
            14 -> {
                this.navController.navigateUp()
            }
            15 -> {
                this.navController.navigate("AcceptCGUAndPrivacyPolicy")
            }
            16 -> {
                this.navController.navigate("Login")
            }
            17 -> {
                this.navController.navigate("GuestCGU")
            }
            18 -> {
                this.navController.navigate("ForgotPassword")
            }
            else -> {
                this.navController.navigateUp()
            }
        }
    }
}
