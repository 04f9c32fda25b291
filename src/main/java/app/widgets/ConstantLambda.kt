/*
 * A no-argument function object whose result depends on type: 0, 1 and 3 give Unit, 2 gives a new
 * mutableStateOf(false) on each call, and any other value gives false.
 */
package app.widgets

import androidx.compose.runtime.mutableStateOf

class ConstantLambda(private val type: Int) : () -> Any {

    override fun invoke(): Any = when (type) {
        0 -> { }
        1 -> { }
        2 -> mutableStateOf(false)
        3 -> {}
        else -> false
    }

    companion object {
        val noOpFirst = ConstantLambda(0)
        val noOpSecond = ConstantLambda(1)
        val stateFalse = ConstantLambda(2)
        val noOpThird = ConstantLambda(3)
        val falseValue = ConstantLambda(4)
    }
}
