// updateChangedFlags is internal to the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.assistance

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.content.ContentViews
import app.contextual.ContextViews
import app.prompts.PromptStyle
import app.prompts.PromptViews
import app.refs.RefViews
import app.sections.SectionCards
import app.sections.SectionRows
import app.sections.SectionViews
import app.sections.model.SectionEntry
import app.sections.model.SectionItem
import app.sections.model.SectionRow
import app.sectionstate.SectionController
import app.tour2.TourEntry
import app.tour2.TourScreenState

/**
 * A Composer callback with two parameters that routes to one of nine composable functions chosen
 * by index. It carries two untyped arguments, and each branch casts them to the types its target
 * expects.
 */
class ComposableDispatcher(
    private val changedBits: Int,
    private val index: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
) : Function2<Composer, Int, Unit> {

    /**
     * p1 is ignored. Every branch passes p0 as the composer and passes changedBits, with its
     * lowest bit set, through updateChangedFlags.
     */
    override fun invoke(p0: Composer, p1: Int) {
        // Indexes 0 to 7 pick specific targets, and any other value, including a negative one,
        // falls through to ContextViews.withContext. An argument of the wrong type fails its cast
        // with ClassCastException.
        when (index) {
            0 -> BodyDao.tourContent(firstArg as TourEntry, secondArg as TourScreenState, p0, updateChangedFlags(changedBits or 1))
            1 -> ContentViews.textContent(
                firstArg as String,
                secondArg as Context,
                p0,
                updateChangedFlags(changedBits or 1),

                )

            2 -> SectionViews.sectionWithInput(firstArg as SectionItem, secondArg as (Any?) -> Unit, p0, updateChangedFlags(changedBits or 1))
            3 -> SectionViews.sectionWithAction(firstArg as SectionItem, secondArg as () -> Unit, p0, updateChangedFlags(changedBits or 1))
            4 -> SectionCards.card(firstArg as SectionController, secondArg as SectionEntry, p0, updateChangedFlags(changedBits or 1))
            // For example, index 5 with a SectionRow and a () -> Unit renders SectionRows.row.
            5 -> SectionRows.row(firstArg as SectionRow, secondArg as () -> Unit, p0, updateChangedFlags(changedBits or 1))
            6 -> PromptViews.prompt(firstArg as String, secondArg as PromptStyle, p0, updateChangedFlags(changedBits or 1))
            7 -> RefViews.refContent(firstArg as kotlin.jvm.internal.y, secondArg as () -> Unit, p0, updateChangedFlags(changedBits or 1))
            else -> ContextViews.withContext(firstArg as Context, secondArg as Function3<Any?, Any?, Any?, Any?>, p0, updateChangedFlags(changedBits or 1))
        }
    }
}
