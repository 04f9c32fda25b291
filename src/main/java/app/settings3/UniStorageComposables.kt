/*
 * Shows a settings screen that lists stored observations and lets the user filter, sort, select,
 * delete and upload them. storageScreen keeps all of its UI state in remembered Compose state. It
 * fills the list from caller-supplied initialObservations or from one loadObservations callback,
 * derives a filtered and sorted view, and renders that view as pending and uploaded sections built
 * from sectionHeader and observationRow. The rows, the bottom action bar and two sheets share one
 * snapshot list of selected items. Deletion passes through deleteConfirmationSheet before calling
 * deleteObservations, while upload reads stored credentials and hands the selection to an injected
 * WifiUploader; both paths end by clearing the selection and leaving selection mode.
 */
@file:JvmName("UniStorageComposables")

package app.settings3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.R
import app.discovery.AnalyticsScreen
import app.analytics.TrackScreen
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import app.ui.border.rememberScrollHandoff as rememberSheetScrollConnection
import app.ui.layout.UniCircularProgress as AppCircularProgress
import app.upload.WifiUploader
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import ui.components.UniAdaptiveSheet as AdaptiveSheet
import ui.components.UniTopBar as AppTopBar
import ui.components.CheckMarkSelection
import ui.components.SheetDragIndicator

/**
 * Bottom sheet asking to confirm deletion of the selected observations.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun deleteConfirmationSheet(
    count: Int,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Plurals are chosen by hand: only a count of exactly 1 gets the singular wording, so 0 or 3
    // give "Delete 0 observations" or "Delete 3 observations", with the number inserted into the
    // text.
    val title = if (count == 1) "Delete observation" else "Delete $count observations"
    val message = if (count == 1) {
        "This will permanently delete this storage observation."
    } else {
        "This will permanently delete $count storage observations."
    }

    // skipPartiallyExpanded makes the sheet open fully expanded. Swiping it away or tapping the
    // scrim calls onDismiss, the same callback as Cancel, so the caller must hide the sheet in
    // both cases.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = AppColors.background
    ) {
        // navigationBarsPadding keeps the buttons above the system navigation bar.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .navigationBarsPadding()
        ) {
            Text(
                title,
                style = AppTypography.textStyle(TextRole.BodyPrimary),
                color = AppColors.textPrimary
            )
            Text(
                message,
                style = AppTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.textSecondary
            )
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Both buttons take weight 1f, so they split the width left after the 12dp spacer
                // equally. RoundedCornerShape(50) is a percentage, which gives each button a pill
                // shape.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.iconBackground, contentColor = AppColors.textPrimary),
                    shape = RoundedCornerShape(50)
                ) { Text(stringResource(R.string.uni_cancel)) }
                Spacer(Modifier.width(12.dp))
                // onConfirm does not close the sheet itself; the caller decides when to hide it.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = AppColors.surface, contentColor = Color.White),
                    shape = RoundedCornerShape(50)
                ) { Text(stringResource(R.string.uni_delete)) }
            }
        }
    }
}

// ── Observation row ───────────────────────────────────────────────────────────

@Composable
fun observationRow(
    item: StorageObservation,
    selectionMode: Boolean,
    isSelected: Boolean,
    onTap: () -> Unit
) {
    // clip comes before background so the background and ripple get rounded corners. padding comes
    // after clickable so the whole padded area takes taps. Taps are only handled in selection
    // mode; otherwise the row ignores them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(AppColors.background)
            .clickable(enabled = selectionMode, onClick = onTap)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The check mark appears only in selection mode and pushes the icon and text to the right.
        if (selectionMode) {
            CheckMarkSelection(modifier = Modifier.size(24.dp), selected = isSelected)
        }
        // Uploaded icon
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(AppColors.iconBackground, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The leading cloud icon is chosen from isUploaded, while the trailing indicator below
            // reads uploadProgress, a separate field.
            Icon(
                painter = painterResource(
                    if (item.isUploaded) R.drawable.ic_filled_cloud_done
                    else R.drawable.ic_filled_cloud_off
                ),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AppColors.textPrimary
            )
        }
        // weight(1f) gives the text column the remaining width, so long names and details are cut
        // off with an ellipsis instead of pushing the trailing indicator out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                item.name,
                style = AppTypography.textStyle(TextRole.BodyPrimary),
                color = AppColors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                item.details,
                style = AppTypography.textStyle(TextRole.BodyCaption),
                color = AppColors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // Upload status indicator
        if (item.uploadProgress >= 1f) {
            // A progress of 1 or more shows a check mark. A value strictly between 0 and 1 shows a
            // determinate ring, for example 0.4 gives a ring 40% filled. A value of 0 or less
            // shows nothing.
            Icon(
                painter = painterResource(R.drawable.ic_check),
                contentDescription = "Uploaded",
                modifier = Modifier.size(20.dp),
                tint = AppColors.accent
            )
        } else if (item.uploadProgress > 0f) {
            // Progress is passed as a lambda, so the value is read when the ring is drawn.
            CircularProgressIndicator(
                progress = { item.uploadProgress },
                modifier = Modifier.size(20.dp),
                color = AppColors.accent,
                strokeWidth = 2.5.dp,
                trackColor = AppColors.progressTrack
            )
        }
    }
}

// ── Section header ────────────────────────────────────────────────────────────

@Composable
fun sectionHeader(
    leadingIcon: Int,
    title: String
) {
    // Wraps sectionHeaderRow and supplies a 16dp icon from the drawable resource id in
    // leadingIcon.
    sectionHeaderRow(title) {
        Icon(
            painter = painterResource(leadingIcon),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = AppColors.textSecondary
        )
    }
}

/**
 * A header row with any leading composable. The title is upper-cased with Kotlin's
 * locale-independent uppercase() and set in semibold caption style.
 */
@Composable
fun sectionHeaderRow(
    title: String,
    leadingContent: @Composable () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The leading content goes first, spaced 8dp from the title.
        leadingContent()
        Text(
            title.uppercase(),
            style = AppTypography.textStyle(TextRole.BodyCaption).copy(fontWeight = FontWeight.SemiBold),
            color = AppColors.textSecondary
        )
    }
}

// ── Storage screen ────────────────────────────────────────────────────────────

@Composable
fun storageScreen(
    loadObservations: ((List<StorageObservation>) -> Unit) -> Unit,
    onObservationsDeleted: (List<StorageObservation>) -> Unit,
    deleteObservations: (List<StorageObservation>) -> Unit,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    initialObservations: ArrayList<StorageObservation>?,
    initialLoading: Boolean?,
    isPreview: Boolean
) {
    // This scope is tied to storageScreen, so the deletion coroutine launched from it is cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // When initialLoading is null, the screen starts in the loading state and shows the spinner
    // until a result arrives.
    var isLoading by remember { mutableStateOf(initialLoading ?: true) }
    // Starts empty and is filled either from initialObservations or by the loadObservations
    // callback.
    var observations by remember { mutableStateOf<List<StorageObservation>>(emptyList()) }
    var filter by remember { mutableStateOf(StorageFilter.All) }
    var sortOrder by remember { mutableStateOf(SortOrder.Newest) }
    var selectionMode by remember { mutableStateOf(false) }
    // A snapshot state list, so the rows, action bar and sheets recompose when it changes.
    // Membership checks and removal use equals.
    val selected = remember { mutableStateListOf<StorageObservation>() }
    var showDeleteConfirmation by remember { mutableStateOf(false) }
    var showUploadSheet by remember { mutableStateOf(false) }

    // Observations handed in by the caller replace the loaded ones
    if (initialObservations != null) {
        // This runs during composition on every recomposition, not only the first. Whenever
        // initialObservations is non-null, observations and isLoading are reassigned from the
        // caller's values, and isLoading falls back to false.
        observations = initialObservations
        isLoading = initialLoading ?: false
    }

    // Keyed on Unit, so it runs once each time the screen enters composition. It loads only when
    // no initial list was given. The callback may fire at any later time; it replaces the list and
    // ends loading.
    LaunchedEffect(Unit) {
        if (initialObservations == null) {
            loadObservations { result ->
                observations = result
                isLoading = false
            }
        }
    }

    // Recomputed only when observations, filter or sortOrder change. The list is filtered first
    // and then sorted with a stable sort, so equal keys keep their incoming order.
    val visibleObservations = remember(observations, filter, sortOrder) {
        val filtered = when (filter) {
            StorageFilter.All -> observations
            StorageFilter.Uploaded -> observations.filter { it.isUploaded }
            StorageFilter.NotUploaded -> observations.filter { !it.isUploaded }
        }
        when (sortOrder) {
            // For timestamps 5, 9 and 7, Newest gives 9, 7, 5 and Oldest gives 5, 7, 9. Name uses
            // natural String order, which is case-sensitive.
            SortOrder.Newest -> filtered.sortedWith(compareByDescending { it.timestamp })
            SortOrder.Oldest -> filtered.sortedWith(compareBy { it.timestamp })
            SortOrder.Name -> filtered.sortedWith(compareBy { it.name })
        }
    }

    // Counts over all observations, not just the visible ones, and uses uploadProgress rather than
    // isUploaded. With 2 of 5 at full progress, the title ends in " (2/5)".
    val uploadedCount = observations.count { it.uploadProgress >= 1f }

    TrackScreen(AnalyticsScreen.SettingsStorage)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
    ) {
        // The drag indicator sits above the top bar.
        SheetDragIndicator()
        // The filter and sort buttons each cycle through their enum entries in declaration order
        // and wrap using the modulo. With three filters, ordinal 2 becomes (2 + 1) % 3 = 0, which
        // returns to the first filter.
        AppTopBar(
            title = stringResource(R.string.settings_storage) + " (" + uploadedCount + "/" + observations.size + ")",
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(
                        painter = painterResource(R.drawable.ic_back),
                        contentDescription = null,
                        tint = AppColors.textPrimary
                    )
                }
            },
            actions = {
                IconButton(onClick = {
                    filter = StorageFilter.entries[(filter.ordinal + 1) % StorageFilter.entries.size]
                }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_filter),
                        contentDescription = null,
                        tint = AppColors.textPrimary
                    )
                }
                IconButton(onClick = {
                    sortOrder = SortOrder.entries[(sortOrder.ordinal + 1) % SortOrder.entries.size]
                }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_sort),
                        contentDescription = null,
                        tint = AppColors.textPrimary
                    )
                }
                IconButton(onClick = {
                    selectionMode = !selectionMode
                    if (!selectionMode) selected.clear()
                }) {
                    // The enclosing button toggles selection mode. Turning it off clears the
                    // selection, so no stale items are still selected when the mode is turned on
                    // again.
                    Icon(
                        painter = painterResource(R.drawable.ic_select),
                        contentDescription = null,
                        tint = AppColors.textPrimary
                    )
                }
                IconButton(onClick = {
                    isLoading = true
                    onRefresh()
                }) {
                    // The enclosing button sets isLoading before calling onRefresh. In this
                    // function, loading is cleared only by the loadObservations callback or by the
                    // initialObservations branch on a later recomposition.
                    Icon(
                        painter = painterResource(R.drawable.ic_refresh),
                        contentDescription = null,
                        tint = AppColors.textPrimary
                    )
                }
            }
        )

        // Only one of three states is shown: the spinner while loading, even if observations
        // exist, then an empty-state card, then the list.
        if (isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                AppCircularProgress(modifier = Modifier.size(32.dp))
            }
        } else if (visibleObservations.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppColors.surface)
                        .padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // With the All filter an empty view means nothing is stored and uses the
                    // resource strings. With any other filter it uses the hard-coded "No results"
                    // texts.
                    Text(
                        if (filter == StorageFilter.All) stringResource(R.string.storage_empty_title) else "No results",
                        style = AppTypography.textStyle(TextRole.BodyPrimary).copy(fontSize = 22.sp, fontWeight = FontWeight.Medium),
                        color = AppColors.textTitle,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        if (filter == StorageFilter.All) {
                            stringResource(R.string.storage_empty_message)
                        } else {
                            "No observations match the selected filter."
                        },
                        style = AppTypography.textStyle(TextRole.BodyCaption),
                        color = AppColors.textMuted,
                        textAlign = TextAlign.Center
                    )
                }
            }
        } else {
            // The visible list is split on isUploaded. Each section keeps the chosen sort order.
            val pending = visibleObservations.filter { !it.isUploaded }
            val uploaded = visibleObservations.filter { it.isUploaded }
            // This state is remembered inside the list branch, so the scroll position is lost
            // whenever the branch leaves composition, for example while loading.
            val listState = rememberLazyListState()
            // weight(1f) makes the list fill the space between the top bar and the action bar. The
            // nested scroll connection receives this list's state.
            LazyColumn(
                modifier = Modifier
                    .nestedScroll(rememberSheetScrollConnection(listState))
                    .weight(1f),
                state = listState,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // An empty section is left out entirely, header included.
                if (pending.isNotEmpty()) {
                    item {
                        sectionHeader(R.drawable.ic_filled_cloud_off, stringResource(R.string.storage_section_pending))
                    }
                    // A tap toggles the item's selection through the shared selected list, and
                    // isSelected is recomputed from membership on each recomposition.
                    items(pending) { observation ->
                        observationRow(observation, selectionMode, observation in selected) {
                            // remove returns false when the item is absent, and only then is it
                            // added, so two taps return the row to its original state.
                            if (!selected.remove(observation)) selected.add(observation)
                        }
                    }
                }
                if (uploaded.isNotEmpty()) {
                    item {
                        sectionHeader(R.drawable.ic_filled_cloud_done, stringResource(R.string.storage_section_uploaded))
                    }
                    items(uploaded) { observation ->
                        observationRow(observation, selectionMode, observation in selected) {
                            // The same toggle as the pending section, so one selection can cover
                            // items from both sections.
                            if (!selected.remove(observation)) selected.add(observation)
                        }
                    }
                }
            }
        }

        // Selection action bar
        if (selectionMode) {
            // The action bar appears only in selection mode and sits below the list, because the
            // list's weight leaves it the bottom space.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.surface)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Controls the enabled state, alpha and colors of both the Upload and Delete
                // buttons.
                val hasSelection = selected.isNotEmpty()
                // Opens the upload sheet. With nothing selected it is dimmed and ignores taps.
                Text(
                    stringResource(R.string.storage_upload),
                    modifier = Modifier
                        .widthIn(max = 120.dp)
                        .alpha(if (hasSelection) 1f else 0.4f)
                        .clip(RoundedCornerShape(50))
                        .background(AppColors.textMuted.copy(alpha = if (hasSelection) 0.2f else 0.1f))
                        .clickable(enabled = hasSelection) { showUploadSheet = true }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = if (hasSelection) AppColors.primary else AppColors.textMuted,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = AppTypography.textStyle(TextRole.BodySecondary)
                )
                // Tapping the count area clears the selection but stays in selection mode.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp)
                        .clickable { selected.clear() },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // For example, 0 selected gives the none-selected text, 1 gives the singular
                    // text, and 4 is passed as the format argument of the count string.
                    val countText = when (selected.size) {
                        0 -> stringResource(R.string.storage_none_selected)
                        1 -> stringResource(R.string.storage_one_selected)
                        else -> stringResource(R.string.storage_selected_count, selected.size)
                    }
                    Text(
                        countText,
                        color = AppColors.textEmphasis,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = AppTypography.textStyle(TextRole.BodySecondary)
                    )
                    // The hint shows only while something is selected.
                    if (selected.isNotEmpty()) {
                        Text(
                            stringResource(R.string.storage_selection_hint),
                            color = AppColors.textMuted,
                            textAlign = TextAlign.Center,
                            style = AppTypography.textStyle(TextRole.BodyCaption)
                        )
                    }
                }
                // Opens the delete confirmation instead of deleting directly. It is disabled when
                // nothing is selected.
                Text(
                    stringResource(R.string.storage_delete),
                    modifier = Modifier
                        .widthIn(max = 120.dp)
                        .alpha(if (hasSelection) 1f else 0.4f)
                        .clip(RoundedCornerShape(50))
                        .background(
                            if (hasSelection) Color.Red.copy(alpha = 0.15f)
                            else AppColors.textMuted.copy(alpha = 0.1f)
                        )
                        .clickable(enabled = hasSelection) { showDeleteConfirmation = true }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = if (hasSelection) Color.Red else AppColors.textMuted,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = AppTypography.textStyle(TextRole.BodySecondary)
                )
            }
        }
    }

    // The sheet stays up while the flag is set, and its count follows the live selection size.
    if (showDeleteConfirmation) {
        deleteConfirmationSheet(
            count = selected.size,
            onConfirm = {
                val toDelete = selected.toList()
                scope.launch {
                    // toDelete is a copy taken before the launch, so later changes to the
                    // selection do not affect it. The steps after deleteObservations run only if
                    // it returns normally, and the sheet closes only at that point.
                    deleteObservations(toDelete)
                    // Removes the deleted items from the local list by equals, so the screen
                    // updates without reloading.
                    observations = observations.filterNot { it in toDelete }
                    selected.clear()
                    selectionMode = false
                    showDeleteConfirmation = false
                    // The caller is notified last, after the local state has been reset, and
                    // receives the same list that was deleted.
                    onObservationsDeleted(toDelete)
                }
            },
            onDismiss = { showDeleteConfirmation = false }
        )
    }

    if (showUploadSheet) {
        // Resolves the uploader from Koin during composition, and only while the upload sheet is
        // shown.
        val uploader = koinInject<WifiUploader>()
        val context = LocalContext.current
        // Stored Wi-Fi upload credentials (ssid, password), empty when unavailable
        val credentials = remember {
            // Remembered without keys, so the credentials are read once per showing of the sheet
            // and read again after it closes and reopens. Any exception, or a missing key, results
            // in empty strings.
            try {
                // The key scheme and the preference file name must stay the same, or values stored
                // earlier cannot be decrypted and read.
                val masterKey = MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()
                val preferences = EncryptedSharedPreferences.create(
                    context,
                    "secret_shared_prefs",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
                // Each lookup defaults to and is null-coalesced to "", so both parts of the pair
                // are non-null.
                Pair(
                    preferences.getString("wifi_upload_ssid", "") ?: "",
                    preferences.getString("wifi_upload_pwd", "") ?: ""
                )
            } catch (e: Exception) {
                Pair("", "")
            }
        }
        // Dismissing only hides the sheet; the selection and selection mode stay as they were.
        AdaptiveSheet(
            onDismissRequest = { showUploadSheet = false },
            containerColor = AppColors.background
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text(
                    stringResource(R.string.storage_upload),
                    style = AppTypography.textStyle(TextRole.BodyPrimary),
                    color = AppColors.textPrimary
                )
                // The uploader gets a copy of the selection taken before it is cleared, plus the
                // stored credentials. The button then closes the sheet, leaves selection mode and
                // empties the selection.
                Button(
                    onClick = {
                        uploader.upload(context, selected.toList(), credentials.first, credentials.second)
                        showUploadSheet = false
                        selectionMode = false
                        selected.clear()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(50)
                ) { Text(stringResource(R.string.storage_upload)) }
            }
        }
    }
}
