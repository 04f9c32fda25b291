/*
 * Each call publishes the text at the shared index, then advances the index so repeated calls
 * cycle the list.
 */
package app.observation.ui2

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

class CyclingTextSetter(
    val cyclingTexts: List<String>,
    val currentIndex: Ref.IntRef,
    val currentCyclingText: MutableState<String>
) {

    @Suppress("FunctionName")
    suspend operator fun invoke() {
        currentCyclingText.value = cyclingTexts[currentIndex.element]
        // With three texts, index 2 shows the third text and wraps to 0.
        currentIndex.element = (currentIndex.element + 1) % cyclingTexts.size
    }

}
