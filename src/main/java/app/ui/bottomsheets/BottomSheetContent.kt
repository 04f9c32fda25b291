/*
 * Builds a centered, full-width bottom sheet body from the values stored in BottomSheetContent.
 * Content() stacks its items top to bottom in one Column: a status badge or a spacer, then the
 * title, the subtitle, an optional icon, the primary button, and an underlined link or a spacer.
 * Null checks on the stored properties decide which optional pieces appear. Spacers stand in for a
 * missing badge or link so the sheet still has space at the top and bottom.
 */
package app.ui.bottomsheets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import ui.components.AlertSeverity as BadgeColors
import ui.components.StatusBadge
import app.theme.AppColors
import app.ui.theme.AppTypography
import app.theme.TextRole
import ui.buttons.ButtonDefault

/**
 * Данные для универсального content-модуля bottom sheet.
 *
 * Содержит опциональный бейдж, заголовок, описание,
 * опциональную иконку над кнопкой,
 * primary-кнопку и опциональный text-link.
 *
 * @property topContent содержимое бейджа над заголовком (опционально)
 * @property elevation параметр бейджа
 * @property sheetColors цвета бейджа
 * @property title заголовок (`TitleH2`)
 * @property leadingIcon иконка над кнопкой (опционально)
 * @property subtitle описание (`BodyPrimary`)
 * @property buttonText текст primary-кнопки
 * @property onButtonClick обработчик клика по кнопке
 * @property linkText текст ссылки (опционально)
 * @property onLinkClick обработчик клика по ссылке (опционально)
 */
internal class BottomSheetContent(
    val topContent: (@Composable () -> Unit)?,
    val elevation: Float,
    val sheetColors: BadgeColors,
    val title: String,
    val leadingIcon: (@Composable () -> Unit)?,
    val subtitle: String,
    val buttonText: String,
    val onButtonClick: () -> Unit,
    val linkText: String?,
    val onLinkClick: (() -> Unit)?,
) {

    /**
     * Отрисовывает содержимое универсального bottom sheet.
     */
    @Composable
    fun Content() {
        // Full width with centered alignment places every child narrower than the sheet, such as
        // the button, in the middle.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The badge appears only when topContent is set. elevation becomes the badge size in
            // dp, so 48f gives 48.dp, and sheetColors becomes its severity.
            if (topContent != null) {
                StatusBadge(
                    modifier = Modifier
                        .padding(top = SheetDimens.badgeTopPadding)
                        .padding(bottom = SheetDimens.badgeBottomPadding),
                    size = elevation.dp,
                    severity = sheetColors,
                    content = topContent,
                )
            } else {
                // With no badge, this spacer keeps the title off the top edge of the sheet.
                Spacer(modifier = Modifier.height(SheetDimens.topSpacerHeight))
            }

            Text(
                text = title,
                modifier = Modifier
                    .padding(horizontal = SheetDimens.horizontalPadding)
                    .padding(bottom = SheetDimens.titleBottomPadding),
                color = AppColors.textTitle,
                textAlign = TextAlign.Center,
                style = AppTypography.textStyle(TextRole.TitleH2),
            )

            // With no icon, the subtitle takes contentBottomPadding itself. With an icon, it takes
            // subtitleBottomPaddingWithIcon and the icon box takes contentBottomPadding, so the
            // gap above the button is contentBottomPadding either way.
            Text(
                text = subtitle,
                modifier = Modifier
                    .padding(horizontal = SheetDimens.horizontalPadding)
                    .padding(
                        bottom = if (leadingIcon == null) SheetDimens.contentBottomPadding else SheetDimens.subtitleBottomPaddingWithIcon,
                    ),
                color = AppColors.textBody,
                textAlign = TextAlign.Center,
                style = AppTypography.textStyle(TextRole.BodyPrimary),
            )

            // The icon sits between the subtitle and the button, drawn inside a Box aligned to the
            // top-start corner.
            if (leadingIcon != null) {
                Box(
                    modifier = Modifier
                        .padding(bottom = SheetDimens.contentBottomPadding),
                    contentAlignment = Alignment.TopStart,
                ) {
                    leadingIcon()
                }
            }

            // The button has only horizontal padding, so the space around it comes from the item
            // above and the link or spacer below.
            ButtonDefault(
                text = buttonText,
                onClick = onButtonClick,
                modifier = Modifier.padding(horizontal = SheetDimens.horizontalPadding),
            )

            // The link needs both linkText and onLinkClick to be non-null. If only one is set, the
            // bottom spacer is drawn instead.
            if (linkText != null && onLinkClick != null) {
                // A remembered interaction source with a null indication makes the text clickable
                // with no ripple. Because clickable comes before padding, taps on the padding
                // above and below the text also fire onLinkClick.
                Text(
                    text = linkText,
                    modifier = Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onLinkClick,
                        )
                        .padding(top = SheetDimens.linkTopPadding)
                        .padding(bottom = SheetDimens.linkBottomPadding),
                    color = AppColors.textBody,
                    textDecoration = TextDecoration.Underline,
                    style = AppTypography.textStyle(TextRole.BodyPrimary),
                )
            } else {
                // This spacer gives the sheet its bottom space when no link is shown.
                Spacer(modifier = Modifier.height(SheetDimens.bottomSpacerHeight))
            }
        }
    }
}
