/*
 * Base for handlers that check, rank and turn actions into ConstraintResult values for a
 * constraint scope. Subclasses supply the element type and these checks, while applyAction gives
 * shared handling of integer action codes and reports completion to listener using that type.
 */
package engine.constraints

import app.marker.AccountOkRecomposeScope
import engine.elements.ElementType
import engine.position.BearingResult
import engine.production.AppDimens

/**
 * Абстрактный обработчик constraint.
 */
abstract class ConstraintHandler(
    val constraints: AccountOkRecomposeScope,
    val listener: AppDimens,
) {
    /**
     * current starts as null and status starts at -2, and neither is changed in this class.
     */
    var current: ConstraintResult? = null
    var status: Int = -2

    abstract fun getType(): ElementType

    abstract fun accepts(action: BearingResult): Boolean

    abstract fun priorityOf(action: BearingResult): Int

    /**
     * May return null, so callers must handle a missing result.
     */
    abstract fun createResult(action: BearingResult, intent: AccountOkRecomposeScope): ConstraintResult?

    abstract fun isSatisfied(): Boolean

    /**
     * Применяет действие. Действие 1 передаёт тип в listener,
     * действие 3 считается действием 1. Возвращает false только для действия 4.
     */
    fun applyAction(action: Int): Boolean {
        var localAction = action
        if (localAction == 3) localAction = 1
        val type = getType()
        // Codes other than 1 do nothing here. For example, 2 and 5 return true, 4 returns false,
        // and 3 calls listener.complete and then returns true.
        when (localAction) {
            1 -> {
                listener.complete(type)
            }

            2 -> Unit

            3 -> throw UnsupportedOperationException("Should not be invoked")
        }
        return localAction != 4
    }
}
