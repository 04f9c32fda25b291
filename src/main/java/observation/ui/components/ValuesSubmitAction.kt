package observation.ui.components

import androidx.compose.runtime.MutableState

class ValuesSubmitAction(
    private val enabled: Boolean,
    private val onSubmit: (Double, Double, Boolean) -> Unit,
    private val valueX: MutableState<Double?>,
    private val valueY: MutableState<Double?>,
    private val mode: Int
) : () -> Unit {
    /**
     * 활성화된 경우 두 값을 submit 한다. mode가 0이면 false, 그 외에는 true를 함께 전달한다.
     */
    override fun invoke() {
        when (mode) {
            // When enabled, both values must be non-null or !! throws NullPointerException; when
            // disabled, nothing is submitted.
            0 -> if (enabled) onSubmit(valueX.value!!, valueY.value!!, false)
            else -> if (enabled) onSubmit(valueX.value!!, valueY.value!!, true)
        }
    }
}
