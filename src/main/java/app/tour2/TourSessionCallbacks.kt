/*
 * Runs one guided-tour session action chosen by the integer kind, so one function type can act as
 * a callback for playlist events, seeking, narration flags, auto-advance delays and teardown. Each
 * branch casts its single argument to the type it expects, so a wrong argument type throws
 * ClassCastException. Kinds 1, 5 and 9 return a DisposeEffectResult built with the session and a
 * distinct index.
 */
package app.tour2

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.playlist.ModeEvent
import app.storage3.SettingKey
import app.ui.compose2.DisposeEffectResult
import kotlinx.coroutines.launch

class TourSessionCallbacks(
    private val session: GuidedTourSession,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        /** playlist mode event wiring */
        0 -> {
            val event = p1 as ModeEvent

            // The handler runs in the session's scope, so invoke returns Unit without waiting for
            // it.
            session.scope.launch {
                TourPlaylistEventHandler(session, event)
            }
            Unit
        }

        1 -> {
            val b = session

            b.autoCentered.value = true

            // Clean up on teardown
            DisposeEffectResult(b, 0)
        }

        2 -> session.setAutoAdvanceDelay(p1 as ArticleEvent)

        3 -> session.seekTo(p1 as Int)

        4 -> {
            session.narrationArmed.value = p1 as Boolean
        }

        5 -> {
            session.inputLocked = false
            session.centeringSuspended = true

            DisposeEffectResult(session, 1)
        }

        6 -> session.setAutoAdvanceDelay(p1 as ArticleEvent)

        7 -> session.seekTo(p1 as Int)

        8 -> {
            session.narrationArmed.value = p1 as Boolean
        }

        9 -> {
            DisposeEffectResult(session, 2)
        }

        10 -> {
            val enabled = p1 as Boolean
            // The setting is stored and logged only on a change, so repeating the current value
            // does nothing.
            if (enabled != session.autoEnhancedVision.value) {
                session.autoEnhancedVision.value = enabled
                session.settings.putBoolean2(
                    SettingKey.TourAutoEnhancedVision,
                    enabled
                )
                AppLogger.log(
                    "[TourSession] Auto Enhanced Vision → $enabled",
                    LogCategory.AppWhatsNew
                )
            }
            Unit
        }

        else -> session.setNarrationEnabled(p1 as Boolean)
    }
}
