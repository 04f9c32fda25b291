package app.tour

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.ui.bottomsheets.UniBottomSheetWithIconRes
import app.ui.compose2.ObserverDevice
import app.uni.models.UniTourStop
import ui.components.AlertSeverity

/**
 * Sheet shown before a tour starts: it lists what may limit the tour and offers to start,
 * adjust the sky selection or cancel.
 */
@Composable
fun UniTourLaunchCheckSheet(
    check: UniTourLaunchCheck,
    onStart: (List<UniTourStop>, ChoiceOutcome) -> Unit,
    onTurnOffSkyWindow: () -> Unit,
    onIncludeBelowHorizon: () -> Unit,
    onCancel: () -> Unit,
) {
    AppLogger.log("UniTourLaunchCheckSheet: recomposition", LogCategory.AppComposeRender)
    val context = LocalContext.current
    val nothingObservable = check.observableStops.isEmpty()
    val isSkyTour = check.device == ObserverDevice.Binocular
    val title = stringResource(if (nothingObservable) 2131888804 else 2131888810)
    val detailLines = buildList<String> {
        if (check.countOutsideSky > 0) add(
            context.getString(
                2131888808,
                check.countOutsideSky,
                check.stops.size
            )
        )
        // Stops below the horizon; the line is shown only when this is positive.
        val belowHorizonCount = check.stops.size - check.aboveHorizonStops.size
        if (belowHorizonCount > 0) add(
            context.getString(
                2131888800,
                belowHorizonCount,
                check.stops.size
            )
        )
        // Whole minutes, as the check logs them.
        if (nothingObservable) check.firstVisibleInMs?.let { ms ->
            add(context.getString(2131888805, "${ms / 60_000} min"))
        }
        if (isSkyTour) {
            if (nothingObservable) add(context.getString(2131888803))
        } else if (nothingObservable && (!check.isSkyWindowEnabled || check.countOutsideSky <= 0)) {
            add(context.getString(2131888802))
        }
    }.joinToString(separator = "\n")

    // A sky tour starts with every stop (the tour passes those below the horizon), any other with
    // the observable ones.
    val startAnywayAction = stringResource(2131888809) to {
        onStart(if (isSkyTour) check.stops else check.observableStops, ChoiceOutcome.StartedWithout)
    }
    val horizonAction = stringResource(2131888806) to {
        // The horizon setting is applied before the tour starts, so onStart sees it.
        onIncludeBelowHorizon()
        onStart(check.stops, ChoiceOutcome.BelowHorizonIncluded)
    }

    // Sky tours start below the horizon when nothing is observable. Otherwise turning the sky
    // window off is offered when it is on and hides something. With nothing observable and none of
    // those cases, there is no primary action.
    val primaryAction: Pair<String, () -> Unit>? = if (isSkyTour) {
        if (nothingObservable) horizonAction else startAnywayAction
    } else if (check.isSkyWindowEnabled && check.countOutsideSky > 0) {
        stringResource(2131888801) to {
            onTurnOffSkyWindow()
            onStart(check.aboveHorizonStops, ChoiceOutcome.SkyWindowOff)
        }
    } else if (nothingObservable) {
        null
    } else {
        startAnywayAction
    }

    val secondaryAction = if (isSkyTour && !nothingObservable) horizonAction
    else if (check.isSkyWindowEnabled && check.countOutsideSky > 0 && !nothingObservable)
        startAnywayAction
    else stringResource(2131886183) to onCancel

    if (primaryAction != null) {
        UniBottomSheetWithIconRes(
            title = title,
            message = detailLines,
            iconRes = 2131231444,
            primaryButtonTitle = primaryAction.first,
            onPrimaryButtonClick = primaryAction.second,
            alertSeverity = AlertSeverity.Warning,
            secondaryButtonTitle = secondaryAction.first,
            onSecondaryButtonClick = secondaryAction.second,
        )
    } else {
        // Without a primary action the sheet shows a single button, and that button cancels.
        UniBottomSheetWithIconRes(
            title = title,
            message = detailLines,
            iconRes = 2131231444,
            primaryButtonTitle = stringResource(2131887296),
            onPrimaryButtonClick = onCancel,
            alertSeverity = AlertSeverity.Warning,
        )
    }
}
