/*
 * Two UI helpers for the settings screens. treeElement adds one licence-tree entry as a lazy list
 * item, indented by its depth and topped with a thin divider. Directory entries call
 * treeState.toggle when clicked, and file entries show the text of the asset at their path.
 * DeleteConfirmationSheet is a stateless bottom sheet: it asks about deleting count targets and
 * reports the choice only through its two callbacks.
 */
package app.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.icons.StatusIcons
import app.licences.LicenceTreeState
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.ButtonDefault
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.valrevik.LicenceElement
import ui.components.AlertSeverity
import ui.components.StatusBadge
import java.io.InputStreamReader

/**
 * Adds one element of the licence tree to the list: a directory reacts to clicks,
 * a file shows the licence text read from the assets.
 */
fun LazyListScope.treeElement(
    element: LicenceElement,
    depth: Int,
    treeState: LicenceTreeState,
) {
    // Each call adds exactly one item with no key. The caller decides which elements and depths to
    // emit.
    item {
        // The start padding grows by 16dp per level, so depth 0 sits at 0dp and depth 2 at 32dp.
        // The end padding is always 16dp.
        Column(
            modifier = Modifier
                .animateItem()
                .padding(start = (16 * depth).dp, end = 16.dp)
                .then(
                    if (element.isDirectory) {
                        // Only directories get a click handler. Files keep a plain Modifier and
                        // ignore taps.
                        Modifier.clickable {
                            treeState.toggle(element)
                        }
                    } else {
                        Modifier
                    }
                )
        ) {
            // A 0.5dp line across the full width marks the top of every entry.
            Box(
                modifier = Modifier.height(0.5.dp).fillMaxWidth()
                    .background(UniTheme.currentColorScheme().textSecondary)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = element.name,
                color = UniTheme.currentColorScheme().textPrimary,
                style = AppTypography.itemTitle
            )
            // Only files show a body. It is the whole asset at element.path, read as UTF-8.
            if (!element.isDirectory) {
                Spacer(modifier = Modifier.height(8.dp))
                // The asset is opened and read during composition, again on every recomposition of
                // this item. use closes the reader after readText. If no asset exists at the path,
                // assets.open throws.
                Text(
                    text = InputStreamReader(
                        LocalContext.current.assets.open(element.path),
                        Charsets.UTF_8
                    ).use { it.readText() },
                    color = UniTheme.currentColorScheme().textSecondary,
                    style = AppTypography.body
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Confirmation sheet shown before deleting local targets.
 *
 * @param count number shown in the confirmation question
 * @param onDismiss dismiss callback
 * @param onConfirm confirm callback
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteConfirmationSheet(
    count: Int,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Swiping the sheet away or tapping outside it calls the same onDismiss as the cancel link
    // below.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 32.dp, bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            StatusBadge(
                size = 64.dp,
                severity = AlertSeverity.Error,
                icon = StatusIcons.Warning,
            )

            Spacer(Modifier.height(24.dp))

            // count is the format argument of delete_target_question; with count = 3 the resource
            // receives 3.
            Text(
                text = stringResource(id = R.string.delete_target_question, count),
                style = UniTypography.textStyle(TextRole.BodyPrimary).copy(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                ),
                color = AppColors.textPrimary,
            )

            Spacer(Modifier.height(8.dp))

            Text(
                text = stringResource(id = R.string.delete_is_local_only),
                style = UniTypography.textStyle(TextRole.BodySecondary),
                color = AppColors.textSecondary,
            )

            Spacer(Modifier.height(24.dp))

            // The sheet keeps no visible state of its own. After onConfirm it stays on screen
            // until the caller stops composing it.
            ButtonDefault(
                text = stringResource(id = R.string.our_delete),
                onClick = onConfirm,
            )

            Spacer(Modifier.height(16.dp))

            // The cancel action is underlined text made clickable, not a button. It calls
            // onDismiss like a sheet dismissal.
            Text(
                text = stringResource(id = R.string.a_cancel),
                style = UniTypography.textStyle(TextRole.BodySecondary).copy(
                    textDecoration = TextDecoration.Underline,
                ),
                color = AppColors.textSecondary,
                modifier = Modifier.clickable(onClick = onDismiss),
            )
        }
    }
}
