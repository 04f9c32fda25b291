/*
 * Holds the suspended state of DecayFlingBehavior.performFling between resumptions. On resume it
 * stores the result and sets the top bit of flingLabel. It then calls performFling again with
 * null, 0.0 and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widgets

import app.gestures.DecayFlingBehavior
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
     * Продолжение приостанавливаемого [DecayFlingBehavior.performFling].
     */
class FlingContinuation(val flingOwner2: DecayFlingBehavior, completion: Continuation<Any?>) : ContinuationImpl(completion) {
    lateinit var flingOwner: DecayFlingBehavior
    var flingVelocity: Ref.FloatRef? = null
    var flingResult: Any? = null
    var flingLabel: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        flingResult = result.value
        this.flingLabel = flingLabel or Integer.MIN_VALUE
        return flingOwner2.performFling(null, 0.0f, this)
    }
}
