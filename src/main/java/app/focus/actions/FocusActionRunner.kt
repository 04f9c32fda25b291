/*
 * Turns an integer action index into one focus operation on a FocusHelperActivity, run when the
 * object is invoked as a no-argument function. Most indices launch an action on GlobalScope's
 * Default dispatcher and return at once, without keeping the Job; index 3 changes statusCode and
 * index 5 calls handleFocusAction directly on the calling thread.
 */
package app.focus.actions

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FocusActionRunner(
    val activity: FocusHelperActivity,
    val actionIndex: Int
) : () -> Unit {

    override fun invoke() {

        when (actionIndex)
        {

            // Launched actions run concurrently with the caller, so their effects may land after
            // invoke returns.
            0 -> GlobalScope.launch(Dispatchers.Default) {

                app.focus.actions.SetFocusHelperActionTrue(activity)

            }

            1 -> GlobalScope.launch(Dispatchers.Default){

                app.focus.actions.MoveFocusBackward(activity)

            }

            2 -> GlobalScope.launch(Dispatchers.Default){

                app.focus.actions.MoveFocusForward(activity)

            }

            3 ->
            {

                // Cycles the status value: 2 -> 1 -> 3, anything else -> 2
                val StatusCodeCoerced = activity.statusCode.value.toByte()

                // Example: a value of 2 becomes 1, and 0 or 7 becomes 2.
                if (StatusCodeCoerced == 2.toByte())
                {

                    activity.statusCode.value = 1.toByte()

                }
                else if (StatusCodeCoerced == 1.toByte())
                {

                    activity.statusCode.value = 3.toByte()

                }
                else
                {

                    activity.statusCode.value = 2.toByte()

                }

            }

            4 -> GlobalScope.launch(Dispatchers.Default){
                app.focus.actions.ShowFocusPositionMenu(activity)
            }

            5 ->
            {

                activity.handleFocusAction()
                return

            }

            6 -> GlobalScope.launch(Dispatchers.Default){

                app.focus.actions.SendLiveViewCommand(activity)

            }

            else -> GlobalScope.launch(Dispatchers.Default){

                // Every index outside 0 to 6, negatives included, reaches this branch.
                app.focus.actions.ClearFocusHelperFlag(activity)

            }

        }

    }

}
