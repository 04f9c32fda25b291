package prompts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.ActiveSheet
import app.actions.AppPresentationCoordinator
import app.devices.DevicesStateStore
import app.catalog.CatalogStore
import app.envision.control.EnvisionControlStore
import app.location3.UserContextStore
import app.tour.UniTourLaunchCheck
import app.tour.UniTourLaunchCheckSheet
import app.ui.composables.DismissLaunchCheckRef
import app.ui.composables.startTelescopeTour
import app.ui.composables.startTourIfIdle
import app.ui.composables.startTourPlayer
import app.tour2.ContextualArticleStore
import app.tour2.GuidedTourSession
import app.tour2.TourPhase
import app.tour2.WhatsNewStore
import app.ui.composables.InlineContentParser
import app.ui.compose2.BodyDao
import app.ui.compose2.ObserverDevice
import app.ui.compose2.StartTour
import app.ui.compose2.StartTourCard
import app.ui.compose2.TextItem
import app.uni.models.UniWhatsNewArticle
import device.DeviceType
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.catalog.ui.MutableStateSetter
import app.sync.DeviceSyncService
import app.ui.compose2.showCalibrationPromptSheet
import app.ui.composables.SheetContent
import app.uni.models.ItemWrapper
import app.uni.models.MultiItem
import app.uni.models.Offer
import device.UniDevice
import devicetype.isCalibrated
import java.util.UUID
import kotlin.uuid.toJavaUuid
import org.koin.core.context.GlobalContext

/** The What's New article that [store] presents, with a close button. */
@Composable
fun ReviewPromptContent(store: WhatsNewStore, onClose: () -> Unit) {
    ArticleContent(store.currentArticle.collectAsState().value, onClose)
}

/** The contextual article that [store] shows, with a close button. */
@Composable
fun PlanetPromptContent(store: ContextualArticleStore, onClose: () -> Unit) {
    ArticleContent(store.currentArticleFlow.collectAsState().value, onClose)
}

@Composable
fun ArticleContent(article: UniWhatsNewArticle?, onClose: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp)) {
        if (article != null) {
            Text(article.content.title)
            article.content.subtitle?.let { Text(it) }
            // The body's text, and a start card for each {{start-tour:<device>}} tag.
            for (item in InlineContentParser.parseInlineTags(article.content.content)) when (item) {
                is TextItem -> Text(item.markdown)
                is StartTour -> TourStartBlock(article, item.device, onClose)
            }
        }
        TextButton(onClick = onClose) { Text("Close") }
    }
}

/**
 * The start card of the article's tour with [device]: Connect while no such device is connected,
 * Start when one is, Stop on the card of the running tour's device (other cards are disabled). Start
 * makes the article's object tags the tour's stops, checks which of them can be seen now (the launch
 * check, whose sheet asks the user when some can't) and closes the article for the tour player.
 */
@OptIn(ExperimentalMaterial3Api::class, kotlin.uuid.ExperimentalUuidApi::class)
@Composable
private fun TourStartBlock(article: UniWhatsNewArticle, device: ObserverDevice, onClose: () -> Unit) {
    val session: GuidedTourSession = koinInject()
    val devicesStore: DevicesStateStore = koinInject()
    val connected by devicesStore.connectedDevicesState.collectAsState()
    val phase by session.phaseFlow.collectAsState()
    val tourDevice by session.deviceFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val deviceType = if (device == ObserverDevice.Telescope) DeviceType.TELESCOPE else DeviceType.ENVISION
    val state = when (phase) {
        TourPhase.Idle -> if (connected.any { it.type == deviceType }) BodyDao.Start else BodyDao.Connect
        TourPhase.AwaitingStart, TourPhase.Running, TourPhase.Paused -> if (device == tourDevice) BodyDao.Stop else BodyDao.Disabled
        else -> BodyDao.Disabled
    }
    val catalogStore: CatalogStore = koinInject()
    val envisionStore: EnvisionControlStore = koinInject()
    val userContextStore: UserContextStore = koinInject()
    // The launch check that the start left open, shown until the user starts or cancels.
    val launchCheck = remember { mutableStateOf<UniTourLaunchCheck?>(null) }
    // The calibration prompt that the start left open, and the binoculars (peripheral id) being calibrated.
    val calibrationOffer = remember { mutableStateOf<ItemWrapper?>(null) }
    val calibrating = remember { mutableStateOf<UUID?>(null) }
    suspend fun start() {
        startTourPlayer(article, device, session, catalogStore, devicesStore, envisionStore, launchCheck)
        if (session.hasStops()) onClose()
    }
    StartTourCard(
        device,
        state,
        onStart = {
            scope.launch {
                // Binoculars that wait for their calibration are offered it before the tour.
                if (device == ObserverDevice.Binocular) {
                    calibrationOffer.value = calibrationOfferFor(connected.filter { it.type == DeviceType.ENVISION })
                    if (calibrationOffer.value != null) return@launch
                }
                start()
            }
        },
        onStop = { session.stopTour() },
        onConnect = { AppPresentationCoordinator.presentHomeSheet(ActiveSheet.AddDevice) },
        onClick = {},
    )
    calibrationOffer.value?.let { offer ->
        val startAnyway: () -> Unit = {
            calibrationOffer.value = null
            scope.launch { start() }
        }
        ModalBottomSheet(onDismissRequest = startAnyway) {
            showCalibrationPromptSheet(
                offer,
                onCalibrate = { chosen ->
                    calibrationOffer.value = null
                    calibrating.value = (chosen as Offer).pair.let { (it.bleUuid ?: it.id).toJavaUuid() }
                    Unit
                },
                onStart = startAnyway,
                onCancel = MutableStateSetter(22, calibrationOffer) as () -> Unit,
            )
        }
    }
    calibrating.value?.let { id ->
        // The What's New sheet's calibration: the flow on these binoculars, closed by its Done or close.
        Dialog({ calibrating.value = null }, DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)) {
            (rememberComposableLambda(-1314768139, true, SheetContent(id, calibrating, 0)) as @Composable () -> Unit)()
        }
    }
    launchCheck.value?.let { check ->
        val cancel = DismissLaunchCheckRef(article, launchCheck, 0)
        ModalBottomSheet(onDismissRequest = cancel) {
            UniTourLaunchCheckSheet(
                check,
                onStart = { stops, outcome ->
                    launchCheck.value = null
                    if (device == ObserverDevice.Binocular) startTourIfIdle(session, devicesStore, envisionStore, article, stops, outcome)
                    else startTelescopeTour(session, devicesStore, article, stops, outcome)
                    if (session.hasStops()) onClose()
                },
                onTurnOffSkyWindow = {
                    catalogStore.skyWindowEnabled.value = false
                    catalogStore.loadObjects(true)
                    userContextStore.setSkyWindowEnabled(false)
                },
                onIncludeBelowHorizon = { session.setGotoBelowHorizon(true) },
                onCancel = cancel,
            )
        }
    }
}

/**
 * The calibration prompt of a binocular tour: the connected [binoculars] read their calibration
 * again, and one that waits for its calibration is offered it, several are named; null when none waits.
 */
@OptIn(kotlin.uuid.ExperimentalUuidApi::class)
private suspend fun calibrationOfferFor(binoculars: List<UniDevice>): ItemWrapper? {
    val sync = GlobalContext.getOrNull()?.getOrNull<DeviceSyncService>() ?: return null
    binoculars.forEach { sync.refreshCalibration((it.bleUuid ?: it.id).toJavaUuid(), it.id.toString()) }
    val uncalibrated = binoculars.filter { !it.isCalibrated }
    return when (uncalibrated.size) {
        0 -> null
        1 -> Offer(uncalibrated.single())
        else -> MultiItem(uncalibrated)
    }
}
