/*
 * Supplies the body of a composable sheet lambda, called with a dismiss callback, the Composer and
 * change flags. It skips work when the flags show nothing changed, otherwise it reads the sheet's
 * open and article states, remembers two callbacks and passes everything on to hubArticleBody.
 */
package app.hub.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.serial.HubCollection
import app.uni.models.UniWhatsNewArticle
import app.home.StateUpdateAction
import app.onboarding3.DeferredAction
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every value the sheet body needs, so each invocation renders from these fields plus the
 * three call arguments.
 */
class ArticleSheetContent2(
    val scope: CoroutineScope,
    val onDismiss: () -> Unit,
    val onBack: () -> Unit,
    val hasHeader: Boolean,
    val header: Function1<Any?, Any?>,
    val footer: Function1<Any?, Any?>,
    val isExpanded: Boolean,
    val items: List<Any?>,
    val article: HubCollection,
    val isLoading: Boolean,
    val hasError: Boolean,
    val actions: Function1<Any?, Any?>,
    val onRetry: () -> Unit,
    val isDarkTheme: Boolean,
    val isOpen: MutableState<Boolean>,
    val articleState: MutableState<UniWhatsNewArticle?>,
    val loadingState: MutableState<Boolean>
) : Function3<Any?, Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val animatedDismiss = p1 as () -> Unit
        val composer = p2 as Composer
        var intValue = p3 as Int
        // When the caller gave no change info for the callback, it is computed here: 4 if
        // changedInstance reports a new instance, 2 if not.
        if ((intValue and 6) == 0) {
            intValue = intValue or if (composer.changedInstance(animatedDismiss)) 4 else 2
        }
        // With flags 18 (callback unchanged, bit 16 set, bit 1 clear) the body may be skipped and
        // the group jumped over.
        if (composer.shouldExecute((intValue and 0x13) != 18, intValue and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    767965282,
                    intValue,
                    -1,
                    "com.fentavel.valrevik.v5.ui.screens.hub.components.UniHubArticleSheet.<anonymous> (UniHubCollectionArticle.kt:221)"
                )
            }
            // Reading both states during composition ties this body to them, so changes to either
            // trigger recomposition.
            val booleanValue = isOpen.value
            val value = articleState.value
            val z1 = (intValue and 0xE) == 4
            val a = scope
            val z2 = z1 or composer.changedInstance(a)
            val b = onDismiss
            val z3 = z2 or composer.changed(b)
            // Remembered slots are read in call order, so swapping these two blocks would hand
            // each the other's stored value.
            var o = composer.rememberedValue()
            // Rebuilt only when the callback, scope or onDismiss changed.
            if (z3 || o == Composer.Empty) {
                o = DeferredAction(animatedDismiss, a, b, 16)
                composer.updateRememberedValue(o)
            }
            val function0 = o as () -> Unit
            var o2 = composer.rememberedValue()
            // Created once and never rebuilt, so it keeps the first loadingState it saw.
            if (o2 == Composer.Empty) {
                o2 = StateUpdateAction(22, loadingState)
                composer.updateRememberedValue(o2)
            }
            val function02 = o2 as () -> Unit
            val b2 = isDarkTheme

            hubArticleBody(
                booleanValue,
                value,
                function0,
                function02,
                false,
                onBack,
                hasHeader,
                header,
                footer,
                isExpanded,
                items,
                article,
                isLoading,
                hasError,
                actions,
                onRetry,
                b2,
                composer,
                3072,
                0,
                16
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        // Function3 requires a result, so Unit is returned.
        return Unit
    }
}
