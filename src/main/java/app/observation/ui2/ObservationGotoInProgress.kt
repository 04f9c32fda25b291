/*
 * Composes the go-to progress screen. Each time items changes, it restarts a background refresh
 * loop that writes into a remembered result state, then hands that state and the callbacks to the
 * content lambda. The job reference and the result state are remembered, so they survive
 * recomposition, and each restart cancels the loop before it.
 */
package app.observation.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.constellation.ChartData
import app.constellation.Coordinate
import app.firmware.stm.CaseDispatcher
import app.ui.ComposeContentLambda
import app.ui.scaffold.EvUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

@Composable
fun ObservationGotoInProgress(
    modifier: Modifier,
    text: String,
    items: List<Any?>,
    callback: () -> Unit,
    onBack: () -> Unit,
    onClickSettings: () -> Unit,
    chartData: ChartData,
    coordinate: Coordinate,
    flag: Boolean
) {
    val scope = rememberCoroutineScope()
    val jobRef = remember { Ref.ObjectRef<Job?>() }
    val resultState = remember { mutableStateOf<Any?>(null) }

    // This effect's own coroutine ends right after start returns. The loop runs in the remembered
    // scope, which is cancelled only when this composable leaves composition.
    LaunchedEffect(items) {
        LatestJobLauncher(jobRef, scope, items, resultState).start()
    }

    // Keyed on scope, so one instance is reused across recompositions. The null key makes the
    // effect run once on entry and dispose on exit.
    val disposeEffect = remember(scope) { CaseDispatcher(scope, 17) }
    DisposableEffect(null, disposeEffect)

    EvUtils.ContentContainer {
        ComposeContentLambda(onBack, onClickSettings, text, flag, callback, resultState)
    }
}
