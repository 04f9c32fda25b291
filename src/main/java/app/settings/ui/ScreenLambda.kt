/*
 * Draws one of six screen bodies chosen by an integer, and wires two callbacks into each body's
 * buttons or rows. The caller passes an argument, a Composer and change flags to invoke, which
 * hands all three on to the composable Content. Content branches on the integer. Types 0, 2 and
 * the fallback read the argument as a ScreenConfiguration, while types 1, 3 and 4 ignore it. The
 * integer and both callbacks are fixed when the object is built, so an instance always draws the
 * same branch.
 */
package app.settings.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Upgrade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.components.CloseIconButton
import app.components.TopBarScaffold
import app.widgets.UniButtons
import app.debug.components.ActionRow
import app.debug.components.RowDivider
import app.onboarding2.ScreenConfiguration
import app.observation.components.ObservationActions
import app.settings.cgu.CguContent
import app.settings.components.CellDivider
import app.settings.components.UniSettingsCell
import app.ui.theme.AppTypography
import app.theme.LocalAppColors
import app.update.components.UpdateBody
import app.update.components.UpdateFooter
import app.update.components.UpdateTopBar
import com.fentavel.valrevik.ValreVikApplication

/**
 * tmp0 and tmp1 are passed on as click or dismiss handlers, and type selects the branch in
 * Content.
 */
class `ScreenLambda`(
    private val tmp0: () -> Unit,
    private val tmp1: () -> Unit,
    private val `type`: Int,
) : Function3<Any?, Any?, Any?, Any?> {
  /**
   * Content is held as a composable lambda so that invoke can call it with the extra composer
   * arguments.
   */
  private val content: @Composable (Any?) -> Unit = { arg -> Content(arg) }

  /**
   * composer must be a Composer and changed an Int, or the casts throw ClassCastException. The
   * result is always Unit.
   */
  public override fun `invoke`(
    arg: Any?,
    composer: Any?,
    changed: Any?,
  ): Any? {
    // A compiled composable lambda takes the Composer and the changed flags as extra arguments.
    @Suppress("UNCHECKED_CAST")
    (content as (Any?, Composer, Int) -> Unit)(arg, composer as Composer, changed as Int)
    return Unit
  }

  @Composable
  private fun Content(arg: Any?) {
    // Any value other than 0 to 4, including negatives, falls through to the update layout in
    // else.
    when (type) {
      0 -> {
        // The argument must be a ScreenConfiguration here, or the cast throws.
        val configuration = arg as ScreenConfiguration
        TopBarScaffold(
          title = stringResource(2131888557),
          navigationIcon = { CloseIconButton(onClick = tmp0) },
          actions = {},
          content = { CguContent(configuration = configuration, onAccept = tmp1) },
        )
      }
      1 -> {
        // The first handler runs tmp0 and then tmp1, in that order, while the second handler is
        // tmp0 alone.
        ObservationActions({
          tmp0()
          tmp1()
        }, tmp0)
      }
      2 -> {
        val configuration = arg as ScreenConfiguration
        val scrollModifier = Modifier.verticalScroll(rememberScrollState())
        Column(
          modifier = if (configuration.isLandscape) {
            scrollModifier.widthIn(max = configuration.landscapeMaxWidth)
          } else {
            scrollModifier.padding(horizontal = 16.dp)
          },
          horizontalAlignment = Alignment.Start,
        ) {
          Spacer(modifier = Modifier.height(64.dp))
          // 1.33333336f is 4:3, so a 300 dp wide box is 225 dp tall. The second image is drawn
          // over the first.
          Box(
            modifier = Modifier.aspectRatio(1.33333336f),
            contentAlignment = Alignment.TopStart,
          ) {
            Image(
              painter = painterResource(2131231495),
              contentDescription = "",
              modifier = Modifier.fillMaxWidth().fillMaxHeight(),
            )
            Image(
              painter = painterResource(2131231500),
              contentDescription = "",
              modifier = Modifier.align(Alignment.Center).fillMaxWidth().fillMaxHeight(),
            )
          }
          Spacer(modifier = Modifier.height(16.dp))
          Text(
            text = stringResource(2131886456),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            color = LocalAppColors.current.text,
            style = AppTypography.title,
          )
          Spacer(modifier = Modifier.height(8.dp))
          Text(
            text = stringResource(2131886433),
            color = LocalAppColors.current.text,
            style = AppTypography.body,
          )
          Spacer(modifier = Modifier.height(24.dp))
          UniButtons.Default(
            text = stringResource(2131886437),
            modifier = Modifier.fillMaxWidth(),
            onClick = tmp0,
          )
          Spacer(modifier = Modifier.height(8.dp))
          UniButtons.Facultative(
            text = stringResource(2131886440),
            modifier = Modifier.fillMaxWidth(),
            onClick = tmp1,
          )
          Spacer(modifier = Modifier.height(88.dp))
        }
      }
      3 -> {
        // The rows are emitted with no container of their own, so the caller's layout arranges
        // them, with a divider between each pair.
        UniSettingsCell(title = stringResource(2131888558), onClick = tmp0)
        CellDivider()
        UniSettingsCell(title = stringResource(2131888554), onClick = tmp1)
        CellDivider()
        // The click on this row does nothing, and its value text is fixed.
        UniSettingsCell(title = stringResource(2131888539), onClick = fun() {}, value = "5.1.0 (730)")
      }
      4 -> {
        // Each row wraps its callback in a new lambda rather than passing the callback itself.
        ActionRow(
          icon = Icons.Default.Upgrade,
          title = "Open Envision FW Sheet",
          subtitle = "Update screen wired to the store",
          onClick = { tmp0() },
        )
        RowDivider()
        ActionRow(
          icon = Icons.Default.Bolt,
          title = "Open Recovery Sheet",
          subtitle = "Rescue-mode screen wired to the store",
          onClick = { tmp1() },
        )
      }
      else -> {
        val configuration = arg as ScreenConfiguration
        val isLandscape = configuration.isLandscape
        val boxModifier = Modifier.fillMaxSize()
        // Landscape adds 16 dp of vertical padding before the system bar insets are applied.
        Box(
          modifier = (if (isLandscape) boxModifier.padding(vertical = 16.dp) else boxModifier)
            .systemBarsPadding(),
          contentAlignment = Alignment.TopStart,
        ) {
          val imageModifier = Modifier.align(Alignment.Center)
          Image(
            painter = painterResource(2131231499),
            contentDescription = "",
            modifier = (if (isLandscape) {
              imageModifier.fillMaxSize()
            } else {
              imageModifier.fillMaxWidth().aspectRatio(1f)
            }).padding(16.dp),
            contentScale = ContentScale.Crop,
          )
          // This flag is read from the application's resources rather than through Compose, and
          // together with isLandscape it picks one of three layouts.
          val showSideBySide = ValreVikApplication.instance.resources.getBoolean(2131034117)
          val maxWidth = configuration.landscapeMaxWidth
          // Here the top bar is pinned to the top, while the body and footer share one scrolling
          // column capped at maxWidth, with 32 dp between them.
          if (showSideBySide && isLandscape) {
            UpdateTopBar(Modifier.align(Alignment.TopCenter), tmp0, tmp1)
            Column(
              modifier = Modifier.verticalScroll(rememberScrollState())
                .fillMaxHeight()
                .widthIn(max = maxWidth)
                .align(Alignment.Center),
            ) {
              UpdateBody(Modifier.fillMaxWidth())
              Spacer(modifier = Modifier.height(32.dp))
              UpdateFooter(Modifier.fillMaxWidth())
            }
          } else if (isLandscape) {
            Column(modifier = Modifier.fillMaxWidth()) {
              UpdateTopBar(onBack = tmp0, onClose = tmp1)
              UpdateBody(Modifier.align(Alignment.CenterHorizontally).widthIn(max = maxWidth))
            }
            UpdateFooter(Modifier.align(Alignment.BottomCenter).widthIn(max = maxWidth))
          } else {
            UpdateTopBar(Modifier.align(Alignment.TopCenter), tmp0, tmp1)
            UpdateBody(Modifier.align(Alignment.Center).fillMaxWidth())
            UpdateFooter(Modifier.align(Alignment.BottomCenter).fillMaxWidth())
          }
        }
      }
    }
  }
}
