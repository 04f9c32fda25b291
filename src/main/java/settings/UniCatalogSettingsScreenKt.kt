/*
 * Renders a catalog settings screen that asks a release store for a newer dictionary version, lets
 * the user download it, and shows the outcome. One remembered toolbarState drives the whole
 * screen. A check moves it from CheckingState to UpToDateState, UpdateAvailableState or
 * ErrorState, and a download moves it through ProgressState to DownloadedState or ErrorState. The
 * store's progress and loading flows feed into that state through LaunchedEffect blocks.
 * versionInfoCard, statusMessage and actionButton hold no state of their own and draw only the
 * values settingsScreen passes them.
 */
package settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material.icons.outlined.CloudDownload
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import app.catalog2.CatalogReleaseStore
import ui.components.AlertSeverity
import ui.components.SheetDragIndicator
import ui.components.StatusBadge
import ui.components.UniTopBar
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

@Composable
fun settingsScreen(onBack: () -> Unit) {
    // The store resolved through Koin serves every action on this screen: the check, the download,
    // the installed version string and the two flows collected below.
    val store = koinInject<CatalogReleaseStore>()
    // Coroutines launched from this scope belong to this composition and are cancelled when the
    // screen leaves it, so a pending check or download await ends with the screen.
    val coroutineScope = rememberCoroutineScope()
    // This starts in CheckingState so the first frame already shows the checking spinner and pulse,
    // which matches the check launched on first composition below.
    var toolbarState by remember { mutableStateOf<ToolbarState>(CheckingState) }
    // This is remembered, so it survives recomposition but starts again as false whenever the
    // screen is composed anew.
    var actionCompleted by remember { mutableStateOf(false) }
    
    // Collect flows from the store
    val progress by store.progressFlow.collectAsState()
    // collectAsState without an initial value is the StateFlow overload, so both flows already
    // hold a current value on the first frame.
    val isLoading by store.loadingFlow.collectAsState()
    
    // Sync progress to state
    LaunchedEffect(progress) {
        // Progress is copied in only while already downloading. Without this guard, a late
        // emission would overwrite a result state such as DownloadedState or ErrorState.
        if (toolbarState is ProgressState) {
            // For example, if the state is ProgressState(0.0) and progress emits 0.25, the state
            // becomes ProgressState(0.25). Keying the effect on progress restarts it for each
            // distinct value.
            toolbarState = ProgressState(progress)
        }
    }
    
    // Sync loading state
    LaunchedEffect(isLoading) {
        // If the store already reports loading on first composition, this swaps the initial
        // CheckingState for a zero-progress bar. The guard stops a repeated true emission from
        // resetting a running bar to zero. A false value changes nothing here.
        if (isLoading && toolbarState !is ProgressState) {
            toolbarState = ProgressState(0.0)
        }
    }
    
    // This sets CheckingState before suspending so the spinner shows while the check runs. A null
    // remote version maps to UpToDateState, and a non-null one maps to UpdateAvailableState carrying
    // that version.
    fun checkForUpdates() {
        // Each call launches its own coroutine. The try expression assigns its result only after
        // checkForUpdate returns or throws.
        coroutineScope.launch {
            toolbarState = CheckingState
            toolbarState = try {
                val remoteVersion = store.checkForUpdate()
                if (remoteVersion != null) UpdateAvailableState(remoteVersion) else UpToDateState
            } catch (e: Exception) {
                // A null exception message becomes an empty string, so the error row then shows
                // the warning icon beside blank text.
                ErrorState(e.message.orEmpty())
            }
        }
    }
    
    // Check for updates on first composition
    LaunchedEffect(Unit) {
        // checkForUpdates launches into the remembered scope rather than this effect's scope, so
        // the effect finishes at once while the check keeps running. It runs again only when the
        // screen re-enters composition.
        checkForUpdates()
    }
    
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetDragIndicator()
        
        // Top bar
        UniTopBar.topBar(
            title = stringResource(R.string.settings_catalog_title),
            leadingContent = {
                IconButton(onClick = onBack) {
                    // The back arrow only calls onBack. It does not touch toolbarState or the
                    // store.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = AppColors.textSecondary
                    )
                }
            }
        )
        
        // Main content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp)
                .padding(top = 32.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Status badge
            StatusBadge(
                size = 80.dp,
                severity = when (toolbarState) {
                    is CheckingState -> AlertSeverity.Normal
                    is UpToDateState -> AlertSeverity.Valid
                    is UpdateAvailableState -> AlertSeverity.Update
                    is ProgressState -> AlertSeverity.Normal
                    is DownloadedState -> AlertSeverity.Valid
                    is IdleState -> AlertSeverity.Warning
                    is ErrorState -> AlertSeverity.Error
                },
                glow = toolbarState is CheckingState || toolbarState is ProgressState
            ) {
                // The icon is the same in every state, and only severity and glow follow
                // toolbarState, with glow on while checking or downloading. The severity when is
                // an expression without else, so a new ToolbarState subtype will not compile until
                // it gets a mapping there.
                Icon(
                    imageVector = Icons.Default.CloudDownload,
                    contentDescription = null
                )
            }
            
            // Title
            Text(
                text = stringResource(R.string.settings_catalog_section_dictionary),
                style = UniTypography.textStyle(TextRole.TitleH2),
                color = AppColors.textPrimary
            )
            
            // Version info card
            val remoteVersion = if (toolbarState is UpdateAvailableState) {
                (toolbarState as UpdateAvailableState).remoteVersion
            } else null
            
            // The remote version exists only in UpdateAvailableState, so the available row
            // disappears once a download starts or finishes.
            versionInfoCard(
                localVersion = store.dictionaryVersion,
                remoteVersion = remoteVersion
            )
            
            // Status message
            statusMessage(toolbarState = toolbarState)
            
            // Progress indicator
            if (toolbarState is ProgressState) {
                // toolbarState is a delegated local var, so Kotlin cannot smart-cast it. The
                // explicit cast is held in a val so that the progress lambda and the percent text
                // read the same state object.
                val downloadingState = toolbarState as ProgressState
                Column(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Passing progress as a lambda lets the indicator read it when it draws. The
                    // Double is narrowed to the Float the indicator takes.
                    LinearProgressIndicator(
                        progress = { downloadingState.progress.toFloat() },
                        modifier = Modifier.fillMaxWidth(),
                        color = AppColors.accent,
                        trackColor = AppColors.surface
                    )
                    // The percentage is truncated, not rounded: progress 0.456 gives 45.6, which
                    // toInt turns into 45%, and 0.999 shows as 99%.
                    Text(
                        text = "${(downloadingState.progress * 100).toInt()}%",
                        style = UniTypography.textStyle(TextRole.BodyCaption),
                        color = AppColors.textSecondary
                    )
                }
            }
            
            // Action buttons
            when (toolbarState) {
                is UpdateAvailableState -> {
                    // Only UpdateAvailableState offers a download, so this button disappears as
                    // soon as the download sets ProgressState.
                    actionButton(
                        icon = Icons.Outlined.CloudDownload,
                        text = stringResource(R.string.settings_catalog_check_updates),
                        onClick = {
                            coroutineScope.launch {
                                // Setting ProgressState first opens the guard in the progress
                                // effect, so the store's progress emissions during downloadUpdate
                                // reach the bar.
                                toolbarState = ProgressState(0.0)
                                toolbarState = try {
                                    // The return value is not used. Success means only that
                                    // downloadUpdate returned without throwing.
                                    store.downloadUpdate()
                                    // This is set before DownloadedState is returned. A failed
                                    // download leaves actionCompleted unchanged.
                                    actionCompleted = true
                                    // In DownloadedState the action when falls through to else, so
                                    // no button is offered after a successful download.
                                    DownloadedState
                                } catch (e: Exception) {
                                    // A null message is handled the same way as in the check.
                                    // ErrorState then shows the retry button, which runs
                                    // checkForUpdates.
                                    ErrorState(e.message.orEmpty())
                                }
                            }
                        }
                    )
                }
                is IdleState, is ErrorState -> {
                    // Both IdleState and ErrorState retry with a full version check rather than
                    // repeating a download.
                    actionButton(
                        icon = Icons.Default.Refresh,
                        text = stringResource(R.string.settings_catalog_retry),
                        onClick = { checkForUpdates() }
                    )
                }
                else -> {}
            }
            
            // Note card (after an update)
            if (toolbarState is DownloadedState || actionCompleted) {
                // The note shows in DownloadedState, or after any download completed while this
                // screen stayed composed.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppColors.surface)
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The info icon is sized to 16dp and tinted like the caption beside it.
                    Icon(
                        imageVector = Icons.Outlined.Info,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = AppColors.textSecondary
                    )
                    Text(
                        text = stringResource(R.string.settings_catalog_web_note),
                        style = UniTypography.textStyle(TextRole.BodyCaption),
                        color = AppColors.textSecondary
                    )
                }
            }
            
            Spacer(modifier = Modifier.weight(1f))
            
            // Bottom footer
            Text(
                text = stringResource(R.string.settings_catalog_description),
                style = UniTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 48.dp)
            )
        }
    }
}

/**
 * Shows the installed version and, below a divider, the available version only when remoteVersion
 * is non-null. settingsScreen passes null in every state except UpdateAvailableState. localVersion
 * is read from store.dictionaryVersion each time settingsScreen recomposes, so the card shows
 * whatever the store holds at that moment.
 */
@Composable
fun versionInfoCard(
    localVersion: String,
    remoteVersion: String?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppColors.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Current version row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.settings_catalog_installed),
                style = UniTypography.textStyle(TextRole.BodySecondary),
                color = AppColors.textSecondary
            )
            Text(
                text = localVersion,
                style = UniTypography.textStyle(TextRole.BodyPrimary),
                color = AppColors.textPrimary
            )
        }
        
        // Remote version row (if available)
        if (remoteVersion != null) {
            // The divider is drawn only together with the second row, so a card with one row has
            // no trailing divider.
            HorizontalDivider(color = AppColors.dividerColor)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.settings_catalog_available),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.textSecondary
                )
                // The remote version uses the info colour, which matches the icon and text of the
                // update-available status row.
                Text(
                    text = remoteVersion,
                    style = UniTypography.textStyle(TextRole.BodyPrimary),
                    color = AppColors.info
                )
            }
        }
    }
}

/**
 * Picks one status row for each ToolbarState. It shows a small spinner while checking and an icon
 * with resource text for the result states. While downloading it shows only text, because
 * settingsScreen draws the bar and percentage. For ErrorState it shows the exception message
 * itself.
 */
@Composable
fun statusMessage(toolbarState: ToolbarState) {
    when (toolbarState) {
        is CheckingState -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    color = AppColors.textSecondary,
                    modifier = Modifier.size(16.dp),
                    strokeWidth = 2.dp
                )
                Text(
                    text = stringResource(R.string.settings_catalog_checking),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.textSecondary
                )
            }
        }
        is UpToDateState -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = null,
                    tint = AppColors.success,
                    modifier = Modifier.size(18.dp)
                )
                Text(
                    text = stringResource(R.string.settings_catalog_offline_ready),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.success
                )
            }
        }
        is UpdateAvailableState -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.CloudDownload,
                    contentDescription = null,
                    tint = AppColors.info,
                    modifier = Modifier.size(18.dp)
                )
                Text(
                    text = stringResource(R.string.settings_catalog_ready_update),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.info
                )
            }
        }
        is ProgressState -> {
            // ProgressState has no icon here, and the bar and percentage beneath this text come
            // from settingsScreen.
            Text(
                text = stringResource(R.string.settings_catalog_downloading),
                style = UniTypography.textStyle(TextRole.BodySecondary),
                color = AppColors.textSecondary
            )
        }
        is DownloadedState -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // UpToDateState and DownloadedState share this success icon and colour and differ
                // only in their text resource.
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = null,
                    tint = AppColors.success,
                    modifier = Modifier.size(18.dp)
                )
                Text(
                    text = stringResource(R.string.settings_catalog_update_success),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.success
                )
            }
        }
        is IdleState -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // IdleState uses the warning colour for both icon and text, and settingsScreen
                // offers the same retry button for it as for ErrorState.
                Icon(
                    imageVector = Icons.Default.WifiOff,
                    contentDescription = null,
                    tint = AppColors.warning,
                    modifier = Modifier.size(18.dp)
                )
                Text(
                    text = stringResource(R.string.settings_catalog_no_internet),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.warning
                )
            }
        }
        is ErrorState -> {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    tint = AppColors.error,
                    modifier = Modifier.size(18.dp)
                )
                // Here toolbarState is a function parameter, so the is-check smart-casts it and
                // message is read without the explicit cast settingsScreen needs.
                Text(
                    text = toolbarState.message,
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    color = AppColors.error
                )
            }
        }
    }
}

/**
 * Draws a full-width, accent-coloured button from a Row holding a white icon and label centred
 * together with 8dp between them.
 */
@Composable
fun actionButton(
    icon: ImageVector,
    text: String,
    onClick: () -> Unit
) {
    // Modifier order matters here. clip comes before clickable so the press ripple stays inside
    // the rounded corners. padding comes after clickable so the 14dp vertical padding counts as
    // part of the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AppColors.accent)
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the label beside it names the action.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(20.dp)
        )
        // The label uses a fixed TextStyle instead of UniTypography.textStyle, so it does not
        // follow the typography roles used by the other texts in this file.
        Text(
            text = text,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            ),
            color = Color.White)
        }
}
