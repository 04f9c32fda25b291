/*
 * Wraps the article body in a two-argument lambda object so it can be passed where a Function2
 * content slot is expected. Both arguments are ignored. On each invocation it fills the available
 * space with the sheet background and hands every constructor value on to hubArticleBody. The
 * three MutableState fields are read during composition, so writing to them elsewhere recomposes
 * the body.
 */
package app.hub.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.home.StateUpdateAction
import app.serial.TourType
import app.theme.AppColors
import app.uni.models.UniWhatsNewArticle

internal class ArticleSheetContent(
    private val onBack: () -> Unit,
    private val onShare: () -> Unit,
    private val readAll: Boolean,
    private val onItemClick: Function1<Any?, Any?>,
    private val onLinkClick: Function1<Any?, Any?>,
    private val linkOpen: Boolean,
    private val linkUrl: List<Any?>,
    private val article: TourType,
    private val loading: Boolean,
    private val error: Boolean,
    private val onRetry: Function1<Any?, Any?>,
    private val onSave: () -> Unit,
    private val saved: Boolean,
    private val expandedImg: MutableState<Boolean>,
    private val selectedArticle: MutableState<UniWhatsNewArticle>,
    private val contentBlocks: MutableState<Any?>,
) : Function2<Any?, Any?, Any> {
    /**
     * Composable so the body can call other composables. The parameters p1 and p2 are never read.
     */
    @Composable
    override fun invoke(p1: Any?, p2: Any?): Any {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.sheetBackground),
        ) {
            // expandedImg and selectedArticle are read as their current values at this point. The
            // StateUpdateAction over contentBlocks is remembered, so the same instance is kept
            // across recompositions of this invocation.
            hubArticleBody(
                expandedImg.value,
                selectedArticle.value,
                onBack,
                remember { StateUpdateAction(20, contentBlocks) },
                true,
                onShare,
                readAll,
                onItemClick,
                onLinkClick,
                linkOpen,
                linkUrl,
                article,
                loading,
                error,
                onRetry,
                onSave,
                saved,
            )
        }
        // Unit satisfies the Function2 return type; the result carries nothing.
        return Unit
    }
}
