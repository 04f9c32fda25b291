package app.ui.theme

import app.marker.Constraints
import markdown.block.BlockParserState
import position.Position

/**
 * Returns `true` as soon as one of the captured state's rules accepts the
 * given position and constraints, `false` if none does.
 */
internal class ThemeContentLambda(
  private val content: BlockParserState,
) : (Position, Constraints) -> Boolean {
  override fun invoke(position: Position, constraints: Constraints): Boolean {
    // Rules are tried in parserChain order and the first match wins. An empty chain returns false.
    for (rule in content.parserChain) {
      if (rule.matches(position, constraints)) {
        return true
      }
    }
    return false
  }
}
