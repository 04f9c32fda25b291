/*
 * Acts as a single function object whose integer code, fixed at construction, picks one of many
 * small unrelated operations to run on the untyped argument. Each branch casts the argument to the
 * type it expects, so a code paired with the wrong argument type throws ClassCastException. The
 * codes cover SQLite statement handlers, graphics-layer flags, timestamp refreshes on sync-state
 * records, navigation transition specs with their offset lambdas, and labels for follow
 * strategies.
 */
package androidx.room

import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.savedstate.serialization.SavedStateConfig_androidKt
import device.UniDevice
import device.RalbeNiaSyncState
import app.motion.FollowStrategy
import app.observation.ui.NavigationStep
import time.Instant

/**
 * Lambda implementation that dispatches based on the [a] parameter.
 */
class d_2(
    @JvmField val a: Int
) : Function1<Any?, Any?> {
    /**
     * The result is always boxed as Any?, and branches that only mutate their argument return
     * Unit.
     */
    override fun invoke(arg: Any?): Any? {
        return when (a) {
            // Codes 0–2 pass the statement straight through and return whatever that helper
            // returns.
            0 -> RoomRawQuery.a(arg as androidx.sqlite.SQLiteStatement)
            1 -> TransactorKt.a(arg as androidx.sqlite.SQLiteStatement)
            2 -> TriggerBasedInvalidationTracker.c(arg as androidx.sqlite.SQLiteStatement)
            3 -> SavedStateConfig_androidKt.a(arg as List<*>)
            // Ignores the argument, so this code acts as an always-true predicate.
            4 -> true
            5 -> {
                (arg as androidx.compose.ui.graphics.GraphicsLayerScope).clip = false
                Unit
            }
            6 -> {
                (arg as androidx.compose.ui.graphics.GraphicsLayerScope).compositingStrategy = androidx.compose.ui.graphics.CompositingStrategy.Offscreen
                Unit
            }
            // Codes 7 and 8 are no-ops that accept any argument.
            7 -> Unit
            8 -> Unit
            // Refreshes only the nested sync state's lastStatusAt and builds the result with copy
            // calls on the argument.
            9 -> (arg as UniDevice).copy(
                envisionSyncState = (arg as UniDevice).envisionSyncState.copy(
                    lastStatusAt = Instant.nowUTC()
                )
            )

            // Codes 10–13 each stamp exactly one timestamp field with the current UTC instant.
            10 -> (arg as RalbeNiaSyncState).copy(lastAction = Instant.nowUTC())
            11 -> (arg as RalbeNiaSyncState).copy(lastApply = Instant.nowUTC())
            12 -> (arg as RalbeNiaSyncState).copy(lastSave = Instant.nowUTC())
            13 -> (arg as RalbeNiaSyncState).copy(lastConfig = Instant.nowUTC())
            14 -> (arg as RalbeNiaSyncState).copy(lastError = null)
            // Moving to Root brings new content in from a quarter height above while the old
            // content slides down; any other target reverses both directions, and SizeTransform
            // clips during the resize.
            15 -> {
                (arg as androidx.compose.animation.AnimatedContentTransitionScope<*>).using(
                    if (arg.targetState == NavigationStep.Root)
                        androidx.compose.animation.fadeIn(animationSpec = androidx.compose.animation.core.tween(200)) +
                            androidx.compose.animation.slideInVertically(
                                animationSpec = androidx.compose.animation.core.tween(200),
                                initialOffsetY = { height -> -height / 4 }
                            ) togetherWith
                            androidx.compose.animation.fadeOut(animationSpec = androidx.compose.animation.core.tween(150)) +
                            androidx.compose.animation.slideOutVertically(
                                animationSpec = androidx.compose.animation.core.tween(150),
                                targetOffsetY = { height -> height / 4 }
                            )
                    else
                        androidx.compose.animation.fadeIn(animationSpec = androidx.compose.animation.core.tween(200)) +
                            androidx.compose.animation.slideInVertically(
                                animationSpec = androidx.compose.animation.core.tween(200),
                                initialOffsetY = { height -> height / 4 }
                            ) togetherWith
                            androidx.compose.animation.fadeOut(animationSpec = androidx.compose.animation.core.tween(150)) +
                            androidx.compose.animation.slideOutVertically(
                                animationSpec = androidx.compose.animation.core.tween(150),
                                targetOffsetY = { height -> -height / 4 }
                            ),
                    androidx.compose.animation.SizeTransform(clip = true)
                )
            }

            // Codes 16–19 and 21 compute the same quarter-height offsets as the lambdas above; Int
            // division truncates toward zero, so a height of 7 gives -1 here.
            16 -> -(arg as Int) / 4
            17 -> (arg as Int) / 4
            18 -> (arg as Int) / 4
            19 -> -(arg as Int) / 4
            // Enters from a quarter height below, with fade-in and slide-in over 200 ms, while the
            // old content only fades out over 150 ms.
            20 -> androidx.compose.animation.fadeIn(animationSpec = androidx.compose.animation.core.tween(200)) +
                            androidx.compose.animation.slideInVertically(
                                animationSpec = androidx.compose.animation.core.tween(200),
                                initialOffsetY = { height -> height / 4 }
                            ) togetherWith
                            androidx.compose.animation.fadeOut(animationSpec = androidx.compose.animation.core.tween(150))

            21 -> (arg as Int) / 4
            22 -> ProcessTextApi23Impl.a(arg as android.content.Context)
            // Codes 23–26 give half-height upward offsets, so a height of 400 gives -200.
            23 -> -(arg as Int) / 2
            24 -> -(arg as Int) / 2
            25 -> -(arg as Int) / 2
            26 -> -(arg as Int) / 2
            // Codes 27 and 28 give a full-height negative offset.
            27 -> -(arg as Int)
            28 -> -(arg as Int)
            else -> when (arg as FollowStrategy) {
                FollowStrategy.DISABLED -> "Disabled"
                FollowStrategy.VISITS -> "Visits (→ Significant changes on Android)"
                FollowStrategy.SIGNIFICANT -> "Significant changes (recommended)"
                FollowStrategy.CONTINUOUS -> "Continuous (not wired on Android)"
            }
        }
    }
}
