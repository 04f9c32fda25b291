/*
 * Shows a rating pop-up sheet in Compose that switches between two screens depending on the mode
 * the RatingViewModel publishes. RatingPopUpSheet observes ratingMode and renders either the
 * star-rating screen or the follow-up screen, and it passes both the same view model and
 * completion callback. Both screens only forward taps to view-model methods and then call
 * onFlowFinished. The star screen also reads previousRating and ratingSubmitted to decide which
 * stars are filled and whether Submit is enabled.
 */
package app.ui.navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.objectinfo.RatingAction
import app.objectinfo.RatingViewModel
import app.ui.scaffold.EvUtils
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.widgets.UniButtons
import kotlinx.coroutines.ExperimentalCoroutinesApi

@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun RatingPopUpSheet(
    modifier: Modifier,
    viewModel: RatingViewModel = viewModel(),
    onFlowFinished: () -> Unit,
){
    // The initial value RatingAction.Rating means the star screen is drawn until the LiveData
    // emits its first value. A later emission of the other mode recomposes this function and swaps
    // the screen in place.
    val ratingMode = viewModel.ratingMode.observeAsState(RatingAction.Rating)
    EvUtils.ConfigurationReader(content = {
        when (ratingMode.value) {
            // All three arguments are forwarded unchanged, so the child screens share this view
            // model instance and this completion callback.
            RatingAction.Rating -> RatingView(modifier, viewModel, onFlowFinished)
            RatingAction.ShareOnAmazonFeedback -> ShareOnAmazonView(
                modifier,
                viewModel,
                onFlowFinished
            )
        }
    })
}

@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun RatingView(modifier: Modifier, viewModel: RatingViewModel, onFlowFinished: () -> Unit){
    // The initial value -1 is below every star threshold, so all five stars show as outlines until
    // the view model emits a rating.
    val previousRating: Int by viewModel.previousRating.observeAsState(-1)
    // Submit stays disabled until this LiveData emits true.
    val ratingSubmitted: Boolean by viewModel.ratingSubmitted.observeAsState(false)

    // The vertical scroll lets the title, description, stars and buttons stay reachable when the
    // sheet is shorter than its content.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
        // Title
        Text(
            text = stringResource(id = R.string.rating_dialog_title),
            color = UniTheme.currentColorScheme.primaryColor(),
            style = AppTypography.titleStyle,
        )

        Spacer(modifier = Modifier.height(14.dp))

        // Description
        Text(
            text = stringResource(id = R.string.rating_dialog_description),
            color = UniTheme.currentColorScheme.accentColor(),
            style = AppTypography.bodyStyle,
        )
        Spacer(modifier = Modifier.height(8.dp))

        // StarIcons
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Star n is filled when previousRating >= n. For example, a previousRating of 3 fills
            // stars 1–3 and leaves 4 and 5 as outlines. With five 40dp icons and four 8dp spacers,
            // the row is 232dp wide.
            Icon(
                painter = painterResource(
                    id = if (previousRating >= 1) R.drawable.star_filled else R.drawable.star
                ),
                contentDescription = if (previousRating >= 1) "star icon for rating selected" else "star icon for rating",
                modifier = Modifier
                    .size(40.dp)
                    .padding(8.dp)
                    .clickable {
                        // The tap only reports the chosen value to the view model. The stars
                        // re-render only when previousRating emits again.
                        viewModel.ratingAction(1)
                    },
                tint = UniTheme.currentColorScheme.accentColor(),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(
                    id = if (previousRating >= 2) R.drawable.star_filled else R.drawable.star
                ),
                contentDescription = if (previousRating >= 2) "star icon for rating selected" else "star icon for rating",
                modifier = Modifier
                    .size(40.dp)
                    .padding(8.dp)
                    .clickable {
                        // Same pattern as star 1, with the threshold and reported value both set
                        // to 2.
                        viewModel.ratingAction(2)
                    },
                tint = UniTheme.currentColorScheme.accentColor(),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(
                    id = if (previousRating >= 3) R.drawable.star_filled else R.drawable.star
                ),
                contentDescription = if (previousRating >= 3) "star icon for rating selected" else "star icon for rating",
                modifier = Modifier
                    .size(40.dp)
                    .padding(8.dp)
                    .clickable {
                        // Same pattern, with the threshold and reported value both set to 3.
                        viewModel.ratingAction(3)
                    },
                tint = UniTheme.currentColorScheme.accentColor(),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(
                    id = if (previousRating >= 4) R.drawable.star_filled else R.drawable.star
                ),
                contentDescription = if (previousRating >= 4) "star icon for rating selected" else "star icon for rating",
                modifier = Modifier
                    .size(40.dp)
                    .padding(8.dp)
                    .clickable {
                        // Same pattern, with the threshold and reported value both set to 4.
                        viewModel.ratingAction(4)
                    },
                tint = UniTheme.currentColorScheme.accentColor(),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = painterResource(
                    id = if (previousRating >= 5) R.drawable.star_filled else R.drawable.star
                ),
                contentDescription = if (previousRating >= 5) "star icon for rating selected" else "star icon for rating",
                modifier = Modifier
                    .size(40.dp)
                    .padding(8.dp)
                    .clickable {
                        // Same pattern, with the threshold and reported value both set to 5.
                        viewModel.ratingAction(5)
                    },
                tint = UniTheme.currentColorScheme.accentColor(),
            )
        }

        Spacer(modifier = Modifier.height(14.dp))

        // BottomActions
        Row(modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // This button calls only onFlowFinished. This code sends nothing to the view model
            // from it.
            UniButtons.Facultative(name = stringResource(id = R.string.don_t_ask_again), action = onFlowFinished)
            // The block passes the most recently observed previousRating to submitRating and then
            // ends the flow. The submit call comes first, so it is issued before the caller reacts
            // to completion.
            UniButtons.Primary(
                name = stringResource(id = R.string.action_submit),
                block = { viewModel.submitRating(previousRating)
                    onFlowFinished.invoke()
                },
                enable = ratingSubmitted
            )
        }
    }
}

@OptIn(ExperimentalCoroutinesApi::class)
@Composable
fun ShareOnAmazonView(modifier: Modifier, viewModel: RatingViewModel, onFlowFinished: () -> Unit){

    // This screen uses the same padding and scroll layout as the star screen, but it reads no
    // view-model state.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start)
    {
        // Title
        Text(
            text = stringResource(id = R.string.rating_feedback_title),
            color = UniTheme.currentColorScheme.primaryColor(),
            style = AppTypography.titleStyle,
        )

        Spacer(modifier = Modifier.height(14.dp))

        // Description
        Text(
            text = stringResource(id = R.string.rating_feedback_description),
            color = UniTheme.currentColorScheme.accentColor(),
            style = AppTypography.bodyStyle,
        )

        Spacer(modifier = Modifier.height(14.dp))

        // BottomActions
        Row(modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The secondary action routes to navigateToFeedback and then finishes the flow. Both
            // buttons on this screen therefore close the sheet after their navigation call.
            UniButtons.Facultative(name = stringResource(id = R.string.not_now), action = {
                viewModel.navigateToFeedback()
                onFlowFinished.invoke()
            })
            // The button label is a literal string rather than a string resource, so it does not
            // change with localisation. The tap calls navigateToShareOnAmazon and then
            // onFlowFinished.
            UniButtons.Primary(
                name = "Amazon",
                block = {
                    viewModel.navigateToShareOnAmazon()
                    onFlowFinished.invoke()
                },
            )
        }
    }
}
