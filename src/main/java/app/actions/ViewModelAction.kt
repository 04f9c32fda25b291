/*
 * Returns a handler whose kind picks one controller action: a reload or a retry launched on the
 * controller's scope, or one state flag reset. Any kind outside 0 to 8 retries.
 */
package app.actions

import app.firmwareupdate.EnvisionUpdateController
import app.firmwareupdate.reloadStateCoroutine
import app.firmwareupdate.retryUserAction
import kotlinx.coroutines.launch

// Actions on the update controller; kinds 5 to 8 repeat kinds 0 to 3.
fun viewModelAction(kind: Int,owner: EnvisionUpdateController): () -> Unit = {
        when(kind){
        0, 5->{
            // The handler returns at once; the reload runs later on owner.scope.
            owner.scope.launch {
                reloadStateCoroutine(owner)
            }
        }
        1, 6->{
            owner.progressFlow.value = false
        }
        2, 7 -> {
            owner.progressState.value = false
            owner.batteryPercent.value = null
        }
        3, 8->{
            owner.resetFlow.value = false
        }
        else->
            owner.scope.launch { retryUserAction(owner) }
    }  }
