/*
 * Returns a kind 0 DisposableEffectHandle with jobRef as owner and stateHolder as listener, the
 * order that handle's kind 0 branch casts back. Invoking it sets nothing else up.
 */
package app.widgets

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

/**
     * Тело DisposableEffect: при dispose сбрасывает смещение
     * и отменяет сохранённую задачу.
     *
     */
class DisposableEffectLambda(val jobRef: Ref.ObjectRef<*>, val stateHolder: MutableState<Offset?>) : (DisposableEffectScope) -> DisposableEffectResult {
    override operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return DisposableEffectHandle(0, jobRef, stateHolder)
    }
}
