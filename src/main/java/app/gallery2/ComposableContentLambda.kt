/*
 * Supplies composable content for a selection mode, chosen by an integer variant: variant 0 shows
 * a title text, and every other variant shows a centered stack made of a delete prompt, the
 * selection actions and a warning, each animating in and out. Both paths read the same two
 * captured states, so a change to the selecting flag or to the selected id list recomposes the
 * content in use. The invoke parameters are passed along but never read, so the output depends
 * only on the variant and those states. When selecting turns true the three blocks enter on a
 * staggered schedule; when it turns false they all start leaving at once.
 */
package app.gallery2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// Variant 0 renders the selection title, any other variant the animated selection actions.
internal class ComposableContentLambda(
    private val variant: Int,
    // captured value
    private val selecting: MutableState<Boolean>,
    // captured value
    private val selectedImageIds: State<List<Long>>,
) : Function2<Any?, Any?, Unit> {
    /**
     * Branches on the variant on every composition; the variant is fixed at construction, so a
     * given instance always takes the same branch.
     */
    @Composable
    override fun invoke(p1: Any?, p2: Any?) {
        when (variant) {
            0 -> selectionTitle(p1, p2)
            else -> selectionActions(p1, p2)
        }
    }

    /**
     * Reads selectedImageIds only while selecting is true, so outside selection mode a change to
     * the list alone does not recompose this title.
     */
    @Composable
    private fun selectionTitle(p1: Any?, p2: Any?) {
                    val text = 
                        if (selecting.value) {
                            // Fills the localized pattern with the current count, so three
                            // selected ids pass 3; String.format applies the default locale.
                            String.format(
                                stringResource(R.string.gallery_delete_images_selected_images),
                                selectedImageIds.value.size
                            )
                        } else {
                            stringResource(R.string.gallery_delete_images_dismiss)
                        }
                    Text(text = text)
                }

    @Composable
    private fun selectionActions(p1: Any?, p2: Any?) {
                    // The Box fills the available space and centers the column, which places the
                    // whole stack in the middle of the screen.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The outer column puts 26 dp between the inner action group and the
                        // warning.
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(26.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The inner column keeps the delete prompt and the selection actions 8
                            // dp apart.
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(
                                    8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // initialOffsetY = { it } starts the slide one full content height
                                // below the final spot. The enter runs 1000 ms after a 100 ms
                                // delay and ends near 1100 ms. The exit has no delay and uses
                                // default specs.
                                AnimatedVisibility(
                                    visible = selecting.value,
                                    enter = slideInVertically(
                                        initialOffsetY = { it },
                                        animationSpec = tween(
                                            durationMillis = 1000,
                                            delayMillis = 100)
                                    ) + fadeIn(
                                        animationSpec = tween(
                                            durationMillis = 1000,
                                            delayMillis = 100)
                                    ),
                                    exit = slideOutVertically(
                                        targetOffsetY = { it }
                                    ) + fadeOut(),
                                ) {
                                    UserProfileDeleteImages(
                                        onCancel = { },
                                        onDelete = { }
                                    )
                                }
                                // Uses the same slide and fade as the prompt, but delayed by 1000
                                // ms, so it starts as the prompt nearly finishes and ends near
                                // 2000 ms. The count reads selectedImageIds.value, so the number
                                // shown follows changes to the list.
                                AnimatedVisibility(
                                    visible = selecting.value,
                                    enter = slideInVertically(
                                        initialOffsetY = { it },
                                        animationSpec = tween(
                                            durationMillis = 1000,
                                            delayMillis = 1000)
                                    ) + fadeIn(
                                        animationSpec = tween(
                                            durationMillis = 1000,
                                            delayMillis = 1000)
                                    ),
                                    exit = slideOutVertically(
                                        targetOffsetY = { it }
                                    ) + fadeOut(),
                                    content = {
                                        UserProfileSelectionActions(
                                            count = selectedImageIds.value.size,
                                            onClickAdd = { },
                                            onClickDelete = { },
                                            onClickShare = { },
                                        )
                                    }
                                )
                            }
                            // A fade with no slide, delayed by 1500 ms, so the warning appears
                            // last and finishes near 2500 ms after selecting turns true.
                            AnimatedVisibility(
                                visible = selecting.value,
                                enter = fadeIn(
                                    animationSpec = tween(
                                        durationMillis = 1000,
                                        delayMillis = 1500)
                                ),
                                exit = fadeOut(),
                                content = { WarningMessage() }
                            )
                        }
                    }
                }

}
