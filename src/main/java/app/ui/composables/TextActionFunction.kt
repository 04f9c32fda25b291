/*
 * Packs several small lambdas into one function object selected by kind. Each lambda combines the
 * captured string argument with the single parameter: it builds a markdown link from a regex
 * match, sets a content description, prefixes text, builds content refs, compares a surface id or
 * wraps a database.
 */
package app.ui.composables

import app.observation3.OutputSurface
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.HubArticleContentRef
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.WhatsNewContent

internal class TextActionFunction(
  private val argument: String,
  private val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? =
    when (kind) {
      0 -> {
        // Group 1 holds the id, which is trimmed before the URI is built, and group 2 holds the
        // label.
        val match = p1 as MatchResult
        val label = match.groupValues[2]
        val id = InlineContentParser.buildUri(argument, match.groupValues[1].trim().toString())
        "[$label]($id)"
      }
      1 -> {
        val sem = p1 as SemanticsPropertyReceiver
        sem.contentDescription = argument
        Unit
      }
      2 -> {
        val sem = p1 as SemanticsPropertyReceiver
        sem.contentDescription = argument
        Unit
      }
      3 -> {
        p1 as String
        when {
          // Blank text at least as long as the argument is returned as is, and shorter blank text
          // becomes the argument.
          p1.isBlank() -> if (p1.length >= argument.length) p1 else argument
          else -> argument + p1
        }
      }
      4 -> WhatsNewContent(argument, p1 as String)
      5 -> HubArticleContentRef(argument, p1 as String)
      6 -> (p1 as OutputSurface).id == argument
      7 -> (p1 as OutputSurface).id == argument
      8 -> (p1 as OutputSurface).id == argument
      else -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.C(argument, p1 as SupportSQLiteDatabase)
    }
}
