package app.pip

import android.os.RemoteException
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
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.google.android.gms.internal.maps.zzaj
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException

/** Several two-argument lambdas in one class; [kind] selects which body runs. */
class SwitchLambda(val kind: Int) : (Any?, Any?) -> Any? {
  /**
   * Each kind from 0 to 28 has its own branch, and any other value, negative ones too, falls to
   * the else branch. Casts fail with ClassCastException when the arguments do not match the kind.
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
      2 -> {
        val `$this$Saver` = p0 as SaverScope
        val it = p1 as z3.g_2
        // Only c.value is saved, so any other state in g_2 is not restored from this.
        return it.c.value
      }
      3 -> {
        // Kinds 3–7 write slots g to k and kinds 8–13 write a to f, one slot each. A null p1
        // stores null into the slot.
        val `$this$update` = p0 as z3.t_2
        val r = p1 as ((Any?) -> Any?)?
        `$this$update`.g.value = r
        return Unit
      }
      4 -> {
        val `$this$update` = p0 as z3.t_2
        val r = p1 as ((Any?) -> Any?)?
        `$this$update`.h.value = r
        return Unit
      }
      5 -> {
        val `$this$update` = p0 as z3.t_2
        val r = p1 as ((Any?) -> Any?)?
        `$this$update`.i.value = r
        return Unit
      }
      6 -> {
        val `$this$update` = p0 as z3.t_2
        val r = p1 as ((Any?) -> Any?)?
        `$this$update`.j.value = r
        return Unit
      }
      7 -> {
        val `$this$update` = p0 as z3.t_2
        val r = p1 as ((Any?) -> Any?)?
        `$this$update`.k.value = r
        return Unit
      }
      8 -> {
        val `$this$update` = p0 as z3.t_2
        val r = p1 as ((Any?) -> Any?)?
        `$this$update`.a.value = r
        return Unit
      }
      9 -> {
        val `$this$update` = p0 as z3.t_2
        val r = p1 as ((Any?) -> Any?)?
        `$this$update`.b.value = r
        return Unit
      }
      10 -> {
        val `$this$update` = p0 as z3.t_2
        val r = p1 as ((Any?) -> Any?)?
        `$this$update`.c.value = r
        return Unit
      }
      11 -> {
        val `$this$update` = p0 as z3.t_2
        val r = p1 as ((Any?) -> Any?)?
        `$this$update`.d.value = r
        return Unit
      }
      12 -> {
        val `$this$update` = p0 as z3.t_2
        val r = p1 as ((Any?) -> Any?)?
        `$this$update`.e.value = r
        return Unit
      }
      13 -> {
        val `$this$update` = p0 as z3.t_2
        val r = p1 as ((Any?) -> Any?)?
        `$this$update`.f.value = r
        return Unit
      }
      14 -> {
        val `$this$update` = p0 as z3.l0_2
        val it = p1 as Boolean
        // RemoteException is wrapped in the unchecked RuntimeRemoteException so the update lambda
        // can throw it without declaring it.
        try {
          `$this$update`.b.a.zzs(it)
        } catch (e: RemoteException) {
          throw RuntimeRemoteException(e)
        }
        return Unit
      }
      15 -> {
        val `$this$update` = p0 as z3.l0_2
        val it = p1 as f1.b?
        `$this$update`.b.b(it)
        return Unit
      }
      16 -> {
        val `$this$update` = p0 as z3.l0_2
        val it = p1 as Offset
        try {
          // The Offset is passed as its separate x and y floats.
          `$this$update`.b.a.zzv(it.x, it.y)
        } catch (e: RemoteException) {
          throw RuntimeRemoteException(e)
        }
        return Unit
      }
      17 -> {
        val `$this$update` = p0 as z3.l0_2
        val it = p1 as LatLng
        `$this$update`.b.c(it)
        return Unit
      }
      18 -> {
        val `$this$update` = p0 as z3.l0_2
        val it = p1 as Float
        try {
          `$this$update`.b.a.zzx(it)
        } catch (e: RemoteException) {
          throw RuntimeRemoteException(e)
        }
        return Unit
      }
      19 -> {
        val `$this$update` = p0 as z3.l0_2
        val it = p1 as String?
        val delegate: zzaj = `$this$update`.b.a
        // The text is set before zzH is asked, so when zzH reports true, zzD runs against the new
        // value.
        try {
          delegate.zzy(it)
        } catch (e: RemoteException) {
          throw RuntimeRemoteException(e)
        }
        val shown = try {
          delegate.zzH()
        } catch (e: RemoteException) {
          throw RuntimeRemoteException(e)
        }
        if (shown) {
          try {
            delegate.zzD()
          } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
          }
        }
        return Unit
      }
      20 -> {
        val `$this$update` = p0 as z3.l0_2
        val it = p1
        try {
          // p1 is not cast here and goes to W0.b as it is.
          `$this$update`.b.a.zzz(W0.b(it))
        } catch (e: RemoteException) {
          throw RuntimeRemoteException(e)
        }
        return Unit
      }
      21 -> {
        val `$this$update` = p0 as z3.l0_2
        val it = p1 as String?
        val delegate: zzaj = `$this$update`.b.a
        try {
          // Same order as kind 19: set the value first, then call zzD only when zzH returns true.
          delegate.zzA(it)
        } catch (e: RemoteException) {
          throw RuntimeRemoteException(e)
        }
        val shown = try {
          delegate.zzH()
        } catch (e: RemoteException) {
          throw RuntimeRemoteException(e)
        }
        if (shown) {
          try {
            delegate.zzD()
          } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
          }
        }
        return Unit
      }
      22 -> {
        val `$this$update` = p0 as z3.l0_2
        val it = p1 as Boolean
        try {
          `$this$update`.b.a.zzB(it)
        } catch (e: RemoteException) {
          throw RuntimeRemoteException(e)
        }
        return Unit
      }
      23 -> {
        val `$this$update` = p0 as z3.l0_2
        val it = p1 as Float
        try {
          `$this$update`.b.a.zzC(it)
        } catch (e: RemoteException) {
          throw RuntimeRemoteException(e)
        }
        return Unit
      }
      24 -> {
        val `$this$update` = p0 as z3.l0_2
        // This cast is non-null, so a null p1 throws here, unlike kinds 28 and above.
        val r = p1 as (Any?) -> Any?
        `$this$update`.d = r
        return Unit
      }
      25 -> {
        val `$this$update` = p0 as z3.l0_2
        val r = p1 as (Any?) -> Any?
        `$this$update`.e = r
        return Unit
      }
      26 -> {
        val `$this$update` = p0 as z3.l0_2
        val r = p1 as (Any?) -> Any?
        `$this$update`.f = r
        return Unit
      }
      27 -> {
        val `$this$update` = p0 as z3.l0_2
        val r = p1 as (Any?) -> Any?
        `$this$update`.g = r
        return Unit
      }
      28 -> {
        val `$this$update` = p0 as z3.l0_2
        // Nullable, so null clears i.
        val r = p1 as ((Any?, Any?, Any?) -> Any?)?
        `$this$update`.i = r
        return Unit
      }
      else -> {
        // Reached by every kind not matched above and stores into h.
        val `$this$update` = p0 as z3.l0_2
        val r = p1 as ((Any?, Any?, Any?) -> Any?)?
        `$this$update`.h = r
        return Unit
      }
    }
  }
}
