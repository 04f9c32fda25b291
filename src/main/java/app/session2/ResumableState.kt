/*
 * Holds the suspended state of AuthListener.awaitTasks between resumptions: its fields keep values
 * across suspension, and each resumption re-enters awaitTasks with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.session2

import X1.h_2
import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Ref
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumableState(
    private val owner: AuthListener,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {

    var key: String? = null
    var source: h_2? = null
    var ref: Ref.BooleanRef? = null
    var iterator: Iterator<*>? = null
    var pendingTask: Task<*>? = null
    var index = 0
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Stores the resumed outcome, whether a value or a failure, for awaitTasks to read.
        this.result = result.value
        // Sets the sign bit while keeping the lower bits, so label 1 becomes Int.MIN_VALUE or 1.
        this.label = this.label or Int.MIN_VALUE
        return owner.awaitTasks(null, this)
    }
}
