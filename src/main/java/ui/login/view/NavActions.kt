/*
 * Runs one login-flow navigation step chosen by caseIndex. Cases 0 and 2 go to an action route
 * whose query carries the URL-encoded email, and cases 1 and 3 go to "Username". In each of these
 * cases a PopUpConfig case is the options block that decides how the back stack is popped. Cases 4
 * and above instead configure a NavOptionsBuilder handed in as the argument.
 */
package ui.login.view

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import java.net.URLEncoder

/** Navigation callbacks of the login flow; [caseIndex] selects which one runs. */
class NavActions(
    private val navController: NavHostController,
    private val caseIndex: Int,
): (Any?) -> Any {
    /**
     * The argument is cast per case, so a value of the wrong type throws ClassCastException; cases
     * 1 and 3 ignore it.
     */
    override fun invoke(p1: Any?): Any =
        when (caseIndex) {
            0 -> (p1 as String).let {
                // URLEncoder turns "@" into %40 and a space into "+", so "a b@c" is sent as
                // "a+b%40c".
                navController.navigate(
                    route = LoginNav.buildRoute(
                        ActionHandler.AccountOk, "?userEmail=${URLEncoder.encode(it, "utf-8")}",
                    ),
                    PopUpConfig(4) as NavOptionsBuilder.() -> Unit,
                )
            }

            // PopUpConfig(0) pops back to "Home" inclusively, so Home is removed before Username
            // is pushed.
            1 ->  navController.navigate("Username", PopUpConfig(0) as NavOptionsBuilder.() -> Unit)
            2 ->  (p1 as String).let {
                // PopUpConfig(3) pops to the email confirmation route pattern before pushing the
                // new confirmation entry.
                navController.navigate(
                    route = LoginNav.buildRoute(
                        ActionHandler.EmailConfirmation, "?userEmail=${URLEncoder.encode(it, "utf-8")}",
                    ),
                    PopUpConfig(3) as NavOptionsBuilder.() -> Unit,
                )
            }
            // Unlike case 1, the pop to "Home" here takes UpdateLambda(25) as its nested options.
            3 ->  navController .navigate("Username", PopUpConfig(5) as NavOptionsBuilder.() -> Unit)

            // Pops to the graph's start destination, saving the popped state through
            // PopUpConfig(16), and launchSingleTop with restoreState avoids a duplicate top entry
            // and brings back saved state.
            4 -> (p1 as NavOptionsBuilder).run {
                popUpTo(navController.graph.findStartDestination().id, PopUpConfig(16) as PopUpToBuilder.() -> Unit)
                launchSingleTop = true
                restoreState = true
            }

            else -> (p1 as NavOptionsBuilder).run {
                popUpTo(navController.graph.findStartDestination().id, PopUpConfig(17) as PopUpToBuilder.() -> Unit)
                launchSingleTop = true
                restoreState = true
            }
        }
}
