package app.pip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/** Several two-argument lambdas in one class; [kind] selects which body runs. */
class SwitchLambda(val kind: Int) : (Any?, Any?) -> Any? {
  /**
   * Kinds 0 and 1 have their own branch, and any other value, negative ones too, falls to the
   * else branch. Casts fail with ClassCastException when the arguments do not match the kind.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p0: Any?, p1: Any?): Any? {
    when (kind) {
      0 -> {
        val `$composer` = p0 as Composer
        val `$changed` = p1 as Int
        // Bits 0–1 of $changed equal to 2 mean nothing changed, so the body is skipped.
        // skipToGroupEnd keeps the composer's slot position in step with what was emitted before.
        if (`$composer`.shouldExecute((`$changed` and 3) != 2, `$changed` and 1)) {
          // traceEventStart and traceEventEnd must stay paired, so both check isTraceInProgress
          // the same way.
          if (isTraceInProgress()) {
            traceEventStart(-1658384498, `$changed`, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.pictureinpicture.ComposableSingletons${'$'}UniPiPContentKt.lambda${'$'}-1658384498.<anonymous> (UniPiPContent.kt:469)")
          }
          Box(
            modifier = Modifier.size(24.dp).background(Color.Black.copy(alpha = 0.5f), CircleShape),
            contentAlignment = Alignment.Center,
          ) {
            // A 16 dp icon in a 24 dp circle leaves 4 dp on each side.
            Icon(
              imageVector = Icons.Default.Close,
              contentDescription = "Close PiP",
              modifier = Modifier.size(PipDimens.mediumPadding),
              tint = Color.White.copy(alpha = 0.9f),
            )
          }
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          `$composer`.skipToGroupEnd()
        }
        return Unit
      }
      1 -> {
        val `$composer` = p0 as Composer
        val `$changed` = p1 as Int
        if (`$composer`.shouldExecute((`$changed` and 3) != 2, `$changed` and 1)) {
          if (isTraceInProgress()) {
            traceEventStart(-1043383830, `$changed`, -1, "com.fentavel.valrevik.v5.uniModules.uniAuthentication.ui.components.ComposableSingletons${'$'}UniAuthBottomSheetKt.lambda${'$'}-1043383830.<anonymous> (UniAuthBottomSheet.kt:65)")
          }
          Icon(
            imageVector = Icons.Default.Person,
            contentDescription = null,
            modifier = Modifier.padding(14.dp),
            tint = AppColors.iconTint,
          )
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          `$composer`.skipToGroupEnd()
        }
        return Unit
      }
      // Kinds 2 to 28 and the else branch were maps-compose's own saver and update lambdas
      // (camera state, map listeners and marker nodes) that R8 merged here: maps-compose keeps
      // them, and no app code creates a SwitchLambda of those kinds.
      else -> throw IllegalArgumentException("SwitchLambda kind $kind")
    }
  }
}
