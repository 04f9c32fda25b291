/*
 * Shows a full-screen status view for getting the user's location, built from the single
 * LocationState passed in. Separate exhaustive when blocks over the five states choose a badge
 * severity, a title, a description and the action buttons, so every one of them must be updated
 * when a state is added. Taps are not handled here but forwarded to the caller's callbacks. The
 * two button composables at the end give every action the same full width, 48dp height and shared
 * rounded shape.
 */
package app.catalog.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.AppColors
import app.theme.UniTypography
import app.theme.TextRole
import ui.components.AlertSeverity
import ui.components.statusBadge
import app.compose.lambda.renderVideosCard
import app.catalog.components.LocationState

/**
 * The caller's modifier is applied only to the outer Box. onSearch is run by the give-permission
 * button in the PermissionDenied state. onOpenAppSettings and onOpenLocationSettings each serve
 * one error state, and onRetry backs the secondary button in all three error states.
 */
@Composable
fun UniCatalogLocationStateView(
    state: LocationState,
    modifier: Modifier = Modifier.Companion,
    onSearch: () -> Unit,
    onOpenAppSettings: () -> Unit,
    onRetry: () -> Unit,
    onOpenLocationSettings: () -> Unit,
) {
    // One shape instance shared by all action buttons
    val shape = remember { RoundedCornerShape(24.dp) }
    // The caller's modifier comes first and fillMaxSize is added after it, so the view takes all
    // the space it is given and keeps its content centred in both directions.
    Box(
        modifier = modifier.fillMaxSize()
            .background(AppColors.background),
        contentAlignment = Alignment.Companion.Center
    ) {
        // The 24dp spacing separates the badge, the text block and the button block, and a block
        // that emits nothing adds no gap.
        Column(horizontalAlignment = Alignment.Companion.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(24.dp)) {
            // Loading maps to Normal, PermissionDenied to Warning, PermissionDeniedForever and
            // ApiDisabled both to Error, and Ready to Valid.
            val severity = when (state) {
                LocationState.Loading -> AlertSeverity.Normal
                LocationState.PermissionDenied -> AlertSeverity.Warning
                LocationState.PermissionDeniedForever -> AlertSeverity.Error
                LocationState.ApiDisabled -> AlertSeverity.Error
                LocationState.Ready -> AlertSeverity.Valid
            }
            // active is true in every state except Ready, and loading is true only in Loading. For
            // example, ApiDisabled gives an 80dp badge with Error severity, active = true and
            // loading = false. The badge content is built from the same state.
            ui.components.statusBadge(
                size = 80.dp,
                severity = severity,
                active = state != LocationState.Ready,
                loading = state == LocationState.Loading
            ) { renderVideosCard(state) }
            // The title and description are grouped in their own column so they sit 8dp apart,
            // closer than the 24dp spacing of the outer column.
            Column(horizontalAlignment = Alignment.Companion.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The resource text is looked up first and then uppercased, so the casing in the
                // string resources does not affect the title. Kotlin's uppercase() does not depend
                // on the device locale.
                Text(
                    text = when(state){
                        LocationState.PermissionDeniedForever -> stringResource(R.string.location_permission_denied_2nd_time_title)
                        LocationState.PermissionDenied -> stringResource(R.string.location_permission_not_yet_given_title)
                        LocationState.ApiDisabled -> stringResource(R.string.location_api_disabled_title)
                        LocationState.Loading -> stringResource(R.string.getting_your_location)
                        LocationState.Ready -> stringResource(R.string.searching)
                    }.uppercase(),
                    color = AppColors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Companion.Medium,
                    textAlign = TextAlign.Companion.Center
                )

                // The description gets 32dp of horizontal padding so longer text wraps inside the
                // title's width. The explicit colour is combined with the BodyCaption style.
                Text(
                    text = when(state){
                        LocationState.PermissionDeniedForever -> stringResource(R.string.location_permission_denied_2nd_time_description)
                        LocationState.PermissionDenied -> stringResource(R.string.location_permission_not_yet_given_description)
                        LocationState.ApiDisabled -> stringResource(R.string.location_api_disabled_description)
                        LocationState.Loading -> stringResource(R.string.loading_description)
                        LocationState.Ready -> stringResource(R.string.wait_to_load_desc_when_search_location_enable)
                    },
                    modifier = Modifier.Companion.padding(horizontal = 32.dp),
                    color = AppColors.textSecondary,
                    textAlign = TextAlign.Companion.Center,
                    style = UniTypography.textStyle(TextRole.BodyCaption)
                )
            }

            // Only the three error states show buttons. Each branch uses the same column layout
            // and differs only in the primary label and callback, while the secondary Retry button
            // always calls onRetry.
            when (state) {
                // While permission has not been granted, the primary action calls onSearch.
                LocationState.PermissionDenied -> {
                    Column(
                        modifier = Modifier.Companion.padding(horizontal = 24.dp).padding(top = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        LocationPrimaryButton(
                            text = stringResource(R.string.location_give_permission),
                            shape = shape,
                            onClick = onSearch
                        )

                        LocationSecondaryButton(
                            text = stringResource(R.string.retry),
                            shape = shape,
                            onClick = onRetry
                        )
                    }
                }

                // Once permission is permanently denied, the primary action sends the user to the
                // app's settings through onOpenAppSettings.
                LocationState.PermissionDeniedForever -> {
                    Column(
                        modifier = Modifier.Companion.padding(horizontal = 24.dp).padding(top = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        LocationPrimaryButton(
                            text = stringResource(R.string.location_open_app_settings),
                            shape = shape,
                            onClick = onOpenAppSettings
                        )

                        LocationSecondaryButton(
                            text = stringResource(R.string.retry),
                            shape = shape,
                            onClick = onRetry
                        )
                    }
                }

                // When the location service is disabled, the primary action calls
                // onOpenLocationSettings.
                LocationState.ApiDisabled -> {
                    Column(
                        modifier = Modifier.Companion.padding(horizontal = 24.dp).padding(top = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        LocationPrimaryButton(
                            text = stringResource(R.string.location_open_location_settings),
                            shape = shape,
                            onClick = onOpenLocationSettings
                        )

                        LocationSecondaryButton(
                            text = stringResource(R.string.retry),
                            shape = shape,
                            onClick = onRetry
                        )
                    }
                }

                // Loading and Ready have empty branches, which keeps the when exhaustive, so no
                // button block is drawn below the text.
                LocationState.Loading -> {}
                LocationState.Ready -> {
                }
            }
        }
    }
}

/**
 * Filled button with the accent container colour and white text, stretched to the parent's full
 * width at a fixed 48dp height.
 */
@Composable
fun LocationPrimaryButton(
    text: String,
    shape: RoundedCornerShape,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = Modifier.Companion.fillMaxWidth().height(48.dp),
        shape = shape,
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent, contentColor = Color.Companion.White)
    ) { Text(text) }
}

/**
 * Outlined counterpart of the primary button with a transparent background, accent-coloured text
 * and a 1.5dp accent border, at the same width and height so the pair lines up.
 */
@Composable
fun LocationSecondaryButton(
    text: String,
    shape: RoundedCornerShape,
    onClick: () -> Unit
) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.Companion.fillMaxWidth().height(48.dp),
        shape = shape,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Companion.Transparent, contentColor = AppColors.accent),
        border = BorderStroke(1.5.dp, AppColors.accent)
    ) {
        Text(text)
    }
}
