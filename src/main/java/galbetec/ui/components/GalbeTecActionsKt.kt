/*
 * Builds a horizontal row of action buttons from one shared button composable. GalbeTecActions
 * decides which buttons appear and what each one shows. It then passes icons, labels, callbacks
 * and flags to GalbeTecActionButton, which turns the selected, enabled, loading and warning flags
 * into colors, clickability and one of three contents. While loading, a button shows either a
 * spinner or, when a badge icon is given, BumpedAssetIcon, which animates its scale once on entry.
 * The buttons share no state, and a tap only invokes the callback handed in by the caller.
 */
@file:JvmName("GalbeTecActionsKt")
package galbetec.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole

@Composable
public fun BumpedAssetIcon(contentDescription: String, tint: Color, iconRes: Int) {
   // Starts at half size and springs to full size once the icon enters composition.
   val mutableState = remember { mutableStateOf(false) };
   // The scale target follows the flag, so flipping it once gives a single animated change from
   // 0.5 to 1. A damping ratio below 1 lets the spring overshoot past full size before it settles.
   val animated = animateFloatAsState(
      targetValue = if (mutableState.value) 1.0F else 0.5F,
      animationSpec = spring(dampingRatio = 0.55F, stiffness = 322.0F),
      label = "bumpedIconScale"
   );
   // Keyed on Unit, the effect runs once each time the icon enters composition, so recomposition
   // does not replay the bump, but removing and re-adding the icon does.
   LaunchedEffect(Unit) { mutableState.value = true };
   Icon(
      painterResource(iconRes), contentDescription,
      Modifier.size(24.dp).graphicsLayer {
         // Scale is applied in the graphics layer, so the 24 dp layout size stays fixed while the
         // drawn icon grows, and neighbors do not shift during the bounce.
         scaleX = animated.value
         scaleY = animated.value
      },
      tint
   );
}

@Composable
public fun GalbeTecActionButton(
   iconRes: Int,
   label: String,
   onClick: () -> Unit,
   modifier: Modifier,
   selected: Boolean,
   hideLabel: Boolean = false,
   tint: Color? = null,
   enabled: Boolean = true,
   loading: Boolean = false,
   labelOverride: String? = null,
   badgeIconRes: Int? = null,
   contentDescription: String? = null,
   showWarning: Boolean = false,
   unselectedBackground: Boolean,
) {
   // Selection decides the fill: a selected button uses the highlight, at half alpha when
   // disabled, and an unselected button uses the plain button background whether or not it is
   // enabled.
   val containerColor = if (selected && enabled) AppColors.highlight else if (selected && !enabled) AppColors.highlight.copy(alpha = 0.5F) else AppColors.buttonBackground;
   val backgroundColor = if (!selected && unselectedBackground) Color.White.copy(alpha = 0.2F) else Color.Transparent;
   // The caller's tint applies only to an enabled button. A disabled selected button gets
   // half-alpha content color, and a disabled unselected one gets the disabled color, so tint =
   // highlight with enabled = false and selected = false yields disabledContent.
   val contentColor = if (!enabled && selected) AppColors.content.copy(alpha = 0.5F) else if (enabled) tint ?: AppColors.content else AppColors.disabledContent;
   // Follows the same rules as the icon color, except that the tint never reaches the label.
   val textColor = if (!enabled && selected) AppColors.content.copy(alpha = 0.5F) else if (enabled) AppColors.content else AppColors.disabledContent;
   // Loading always blocks taps. Otherwise a warning keeps the button tappable, so enabled = false
   // with showWarning = true still fires onClick.
   val clickEnabled = if (loading) false else enabled || showWarning;
   // The outline is only drawn when a non-transparent outline color applies.
   val modifier2 = modifier
      .height(56.dp)
      .clip(RoundedCornerShape(8.dp))
      .background(containerColor)
      .border(
         if (backgroundColor != Color.Transparent) 1.dp else 0.dp,
         backgroundColor,
         RoundedCornerShape(8.dp)
      );
   // Remembered so the same interaction source survives recompositions; with indication set to
   // null, presses draw no ripple or other feedback.
   val interactionSource = remember { MutableInteractionSource() };
   Column(
      modifier = modifier2.clickable(
         interactionSource = interactionSource,
         indication = null,
         enabled = clickEnabled,
         onClick = onClick
      ),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
   ) {
      if (!loading) {
         // The warning icon replaces the supplied icon but keeps the normal label, and it shows
         // only when not loading, because loading takes the other branch.
         if (showWarning) {
            Icon(Icons.Filled.Warning, "Warning", Modifier.size(24.dp), tint = contentColor);
            if (!hideLabel) {
               Text(
                  text = label,
                  color = textColor,
                  textAlign = TextAlign.Center,
                  maxLines = 1,
                  style = AppTypography.textStyle(TextRole.BodyCaption)
               );
            }
         } else {
            // The accessibility description falls back to the label when none is given.
            Icon(
               painterResource(iconRes), contentDescription ?: label,
               Modifier.size(24.dp), tint = contentColor
            );
            if (!hideLabel) {
               Text(
                  text = label,
                  color = textColor,
                  textAlign = TextAlign.Center,
                  maxLines = 1,
                  style = AppTypography.textStyle(TextRole.BodyCaption)
               );
            }
         }
      } else {
         // The 24 dp box reserves the same space as the normal icon, so the smaller 16 dp spinner
         // does not change the column's layout.
         Box(Modifier.size(24.dp), contentAlignment = Alignment.Center) {
            if (badgeIconRes != null) {
               BumpedAssetIcon(labelOverride ?: label, contentColor, badgeIconRes);
            } else {
               CircularProgressIndicator(
                  modifier = Modifier.size(16.dp),
                  color = AppColors.content,
                  strokeWidth = 1.5.dp
               );
            }
         }

         // While loading, the override text replaces the label, and label is used when no override
         // is passed.
         if (!hideLabel) {
            Text(
               text = labelOverride ?: label,
               color = textColor,
               textAlign = TextAlign.Center,
               maxLines = 1,
               style = AppTypography.textStyle(TextRole.BodyCaption)
            );
         }
      }
   }

}

@Composable
public fun GalbeTecActions(
   isFavorite: Boolean,
   onFavoriteTapped: () -> Unit,
   onShowInSkyTapped: () -> Unit,
   onObserveTapped: () -> Unit,
   modifier: Modifier,
   observeEnabled: Boolean,
   observeLoading: Boolean,
   observeLabel: String?,
   observeBadgeIconRes: Int?,
   observeContentDescription: String?,
   observeShowWarning: Boolean,
   showSkyButton: Boolean,
   unselectedBackground: Boolean,
   compact: Boolean,
   extraChecked: Boolean,
   onExtraTapped: () -> Unit
) {
   Row(
      modifier = modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(4.dp),
      verticalAlignment = Alignment.Top
   ) {
      // Both the icon and the label resource switch on isFavorite, and only the favorite state
      // gets a highlight tint; null lets the button use its default content color.
      val favIcon = if (isFavorite) 2131231414 else 2131231413;
      val favLabel = stringResource(if (isFavorite) 2131887707 else 2131887706);
      val favTint = if (isFavorite) AppColors.highlight else null;
      // Compact mode pins this button to 56 dp and hides its label, while the other buttons share
      // the remaining width through equal weights.
      GalbeTecActionButton(
         favIcon,
         favLabel, onFavoriteTapped, if (compact) Modifier.width(56.dp) else Modifier.weight(1.0F),
         false, compact, favTint, unselectedBackground = unselectedBackground
      );
      if (showSkyButton) {
         GalbeTecActionButton(
            2131231218,
            stringResource(2131887711),
            onShowInSkyTapped,
            Modifier.weight(1.0F),
            false,
            unselectedBackground = unselectedBackground
         );
      }
      val observeResId = stringResource(2131887708);
      // This button is always passed as selected, so its fill comes from the highlight and its
      // enabled flag only changes the alpha. The label given here shows when idle, and
      // labelOverride, which falls back to a separate string resource, shows while loading.
      GalbeTecActionButton(
         2131231374, observeResId, onObserveTapped, Modifier.weight(1.0F),
         true,
         enabled = observeEnabled,
         loading = observeLoading,
         labelOverride = if (observeLabel != null) observeLabel else stringResource(2131887709),
         badgeIconRes = observeBadgeIconRes,
         contentDescription = observeContentDescription,
         showWarning = observeShowWarning,
         unselectedBackground = unselectedBackground
      );
      // The extra toggle is added only in compact mode, after the observe button.
      if (compact) {
         val extraIconRes = if (extraChecked) 2131231414 else 2131231413;
         val extraLabel = if (extraChecked) stringResource(2131888875) else stringResource(
            2131888874
         )
         val extraColor = if (extraChecked) AppColors.highlight else null;
         GalbeTecActionButton(
            extraIconRes, extraLabel, { onExtraTapped() }, Modifier.weight(1.0F),
            false, tint = extraColor, unselectedBackground = unselectedBackground
         );
      }
   }
}
