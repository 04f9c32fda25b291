package app.branelix

import android.content.Context
import androidx.compose.runtime.Composable
import app.data.geo.InstrumentType as FirmwareStatusInfo

/**
 * Content slot of the firmware update screen; renders the idle layout for the given context.
 */
class FirmwareUpdateScreenContent(
    val screenTitle: String,
    val notes: List<String>,
    val stage: FirmwareStatusInfo,
    val isRescue: Boolean,
    val showDialog: Boolean,
) : @Composable (Context) -> Unit {
    @Composable
    override fun invoke(context: Context) {
        // Every field is forwarded unchanged to idleLayout, together with the context given at
        // each invocation; this class holds no other state.
        idleLayout(
            screenTitle,
            notes,
            stage,
            isRescue,
            showDialog,
            context,
        )
    }
}
