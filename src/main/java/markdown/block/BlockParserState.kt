/*
 * Holds the state of a block-level markdown parse: a base constraint set, a stack of open markers
 * and the constraints of the innermost open marker. The first constructor builds a fresh state
 * with an empty marker list and the block provider list. The second constructor only stores the
 * given values in the same fields. closeBlocks pops markers above a given depth and then calls
 * updateCurrentConstraints to pick the new innermost constraints, so the two must stay paired
 * whenever markers change.
 */
package markdown.block

import app.ui.theme.ParserCallback
import base.BaseConstraints
import blocks.FenceBlockProvider
import blocks.HeaderBlockProvider
import blocks.TagBlockProvider
import constraint.Constraints
import constraint.TypedConstraints
import elements.ElementTypes
import marker.BlockProvider
import marker.MarkerBlock
import model.ItemInfo
import nodes.ProductionNode
import org.intellij.markdown.MarkdownParsingException
import provider.SimpleBlockProvider
import session.AppSession
import state.Position
import state.StateInfo
import util.StreamUtils
import java.io.Serializable

class BlockParserState {
    val context: Any?
    val constraints: Any?
    val markers: Serializable?
    var currentConstraints: Any?
    var index: Int
    val callback: Serializable?
    var stateInfo: Any?
    val providers: Any?
    val allProviders: Any?

    constructor(context: AppSession, constraintsBase: BaseConstraints) {
        this.context = context
        constraints = constraintsBase
        // The same list object backs markers and is handed to StateInfo.
        val markerList = ArrayList<MarkerBlock>()
        markers = markerList
        currentConstraints = constraintsBase
        index = -1
        callback = ParserCallback(this, 2)
        stateInfo = StateInfo(constraintsBase, constraintsBase, markerList)
        val providerList = listOf<BlockProvider>(
            SimpleBlockProvider(3), SimpleBlockProvider(4), FenceBlockProvider(), HeaderBlockProvider(),
            SimpleBlockProvider(2), SimpleBlockProvider(6), SimpleBlockProvider(1), TagBlockProvider(),
            SimpleBlockProvider(5)
        )
        providers = providerList
        // allProviders is providers with SimpleBlockProvider(0) put in front, so it holds ten
        // entries against nine.
        allProviders = listOf<BlockProvider>(SimpleBlockProvider(0)) + providerList
    }

    // The same fields also serve to hold a plain set of text values.
    constructor(
        context: String?,
        constraints: String?,
        markers: String?,
        currentConstraints: String?,
        allProviders: ItemInfo?,
        callback: String?,
        stateInfo: String?,
        providers: String?,
        index: Int
    ) {
        this.context = context
        this.constraints = constraints
        this.markers = markers
        this.currentConstraints = currentConstraints
        this.allProviders = allProviders
        this.callback = callback
        this.stateInfo = stateInfo
        this.providers = providers
        this.index = index
    }

    fun closeBlocks(till: Int, action: Int) {
        // 4 is the NOTHING closing action, which leaves the markers open
        if (action != 4) {
            val markers = this.markers as ArrayList<*>
            // Markers are closed from the top down, and indices 0..till are kept. With 5 markers
            // and till 1, indices 4, 3 and 2 are closed and removed, and till -1 closes them all.
            for (i in markers.size - 1 downTo till + 1) {
                // A marker that will not close stops the loop with an exception, after any markers
                // above it have already been removed.
                if (!(markers[i] as MarkerBlock).close(action)) {
                    throw MarkdownParsingException("If closing action is not NOTHING, marker should be gone")
                }
                markers.removeAt(i)
            }
            updateCurrentConstraints()
        }
    }

    fun addConstraintsProduction(holder: AppSession, position: Position, constraints: Constraints) {
        val typed = constraints as TypedConstraints
        // With a depth of zero there is no quote or list container, so no production is added.
        if (typed.depth() == 0) {
            return
        }
        val lineStart = position.lineStart
        val offset = position.offset
        val end = Math.min(
            StreamUtils.consumedLength(constraints, position.column) + (offset - lineStart),
            position.lineEnd()
        )
        // The innermost constraint decides the kind of block
        val lastType = typed.types.lastOrNull()
        val type = if (lastType == '>') {
            ElementTypes.BLOCK_QUOTE
        } else if (lastType == '.' || lastType == ')') {
            ElementTypes.ORDERED_LIST
        } else {
            ElementTypes.UNORDERED_LIST
        }
        holder.addProductions(listOf(ProductionNode(offset..end, type)))
    }

    fun updateCurrentConstraints() {
        val markers = this.markers as ArrayList<*>
        // With no open markers, the base constraints apply again; otherwise the last marker, which
        // is the innermost open one, supplies them.
        currentConstraints = if (markers.isEmpty()) {
            constraints as TypedConstraints
        } else {
            (markers.last() as MarkerBlock).constraints
        }
    }
}
