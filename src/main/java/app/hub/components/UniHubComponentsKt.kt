/*
 * Loads hub articles and shows them either full screen in a dialog or in an adaptive sheet, with a
 * loading indicator or an error view with retry until an article is available.
 * UniHubCollectionArticle builds a loader from the repository of an entry's collection and passes
 * it to UniHubArticleSheet. UniHubArticleSheet holds the article, the loading flag, a retry
 * counter and a stack of entries opened from within the article, and renders HubArticleBody inside
 * a Dialog or a UniAdaptiveSheet. HubArticleBody decides between content, spinner and error view,
 * and routes closing: back through the stack, through a confirmation, or by stopping the tour and
 * dismissing. Each composable injects the tour session through Koin and calls stopTour when an
 * entry is opened, when going back, when closing, and when the sheet leaves composition, but only
 * if stopTourOnLeave is set.
 */
package app.hub.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.R
import app.article.loader.ArticleRepository
import app.guided.GuidedTourBackdrop
import app.ui.composables.navigationBarHeight as articleBarHeight
import app.ui.composables.articleNavigationBar
import app.ui.composables.closeBar
import app.serial.TourType
import app.serial.UniHubCollectionEntry
import app.tour2.HubArticleEvents
import app.tour2.GuidedTourSession as ObservationViewModel
import app.ui.compose2.LocalIsDark
import app.ui.compose2.UniTourCloseConfirmation as TourCloseConfirmation
import app.uni.models.UniWhatsNewArticle
import org.koin.compose.koinInject
import org.koin.core.context.GlobalContext
import ui.components.DefaultStyle
import ui.components.showEmptyView
import ui.components.UniAdaptiveSheet

/**
 * Body of a hub article: the article content once it is loaded, otherwise a loading indicator
 * or an error view with retry, always with a bar to close the article.
 */
@Composable
fun HubArticleBody(
    isLoading: Boolean,
    article: UniWhatsNewArticle?,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    fullScreen: Boolean = false,
    onStartGuidedTour: (() -> Unit)?,
    isGuidedFullscreen: Boolean,
    onSheetVisibilityChanged: ((Boolean) -> Unit)?,
    onTourSessionReady: ((Any?) -> Unit)?,
    confirmClose: Boolean,
    deviceOptions: List<Any>,
    collectionType: TourType?,
    showHeader: Boolean,
    stopTourOnLeave: Boolean,
    onOpenEntry: (UniHubCollectionEntry) -> Unit,
    onBack: (() -> Unit)?,
    showActions: Boolean,
) {
    val sharedViewModel: ObservationViewModel = koinInject()
    // While true, the close confirmation is shown; its cancel callback resets the flag, and its
    // confirm path receives onDismiss directly.
    var pendingTourClose by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Goes back in the entry stack if possible, otherwise asks before closing or closes directly
    val closeArticle: () -> Unit = remember(stopTourOnLeave, onBack, confirmClose, onDismiss, sharedViewModel) {
        {
            // onBack is non-null only while UniHubArticleSheet has an entry on its stack, so going
            // back takes priority over both confirming and closing.
            if (onBack != null) {
                onBack()
            } else if (confirmClose) {
                // Nothing is dismissed here; the confirmation appears on the next recomposition.
                pendingTourClose = true
            } else {
                if (stopTourOnLeave) {
                    sharedViewModel.stopTour()
                }
                onDismiss()
            }
        }
    }

    if (pendingTourClose) {
        TourCloseConfirmation({ pendingTourClose = false }, onDismiss, scope)
    }

    // The content is shown only when an article exists and no load is running. A reload sets
    // isLoading to true, so the spinner replaces the previous article. Any non-null collection
    // type makes LocalIsDark true for the content.
    if (article != null && !isLoading) {
        CompositionLocalProvider(LocalIsDark provides (collectionType != null)) {
            HubArticleBodyContent(
                article,
                showHeader,
                onSheetVisibilityChanged,
                onDismiss,
                onStartGuidedTour,
                onTourSessionReady,
                fullScreen,
                isGuidedFullscreen,
                confirmClose,
                deviceOptions,
                collectionType,
                stopTourOnLeave,
                onOpenEntry,
                onBack,
                showActions
            )
        }
        // The early return skips the backdrop, spinner, error view and close bar below; the
        // content draws its own.
        return
    }

    // The backdrop is placed behind the Box in both the loading state and the error state.
    if (isGuidedFullscreen) {
        GuidedTourBackdrop()
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // If the load has finished but the article is null (for example, load returned null), the
        // error view is shown and retry is offered instead.
        if (isLoading) {
            var barPadding: Modifier = Modifier
            if (fullScreen) {
                // Keep the indicator below the status bar and the navigation bar
                barPadding = Modifier
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(top = articleBarHeight)
            }
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.TopCenter).then(barPadding).padding(top = 40.dp),
                color = Color.White
            )
        } else {
            val loadingDescription = stringResource(R.string.cd_loading)
            val emptyText = stringResource(R.string.text_error_loading_article)
            showEmptyView(
                R.drawable.ic_knowledge,
                loadingDescription,
                "",
                Modifier.align(Alignment.Center).padding(horizontal = 32.dp),
                emptyText,
                onRetry,
                false
            )
        }
        // The bar is drawn last in the Box, so it sits on top of the spinner or the error view.
        if (fullScreen) {
            articleNavigationBar(closeArticle)
        } else {
            closeBar(closeArticle)
        }
    }
}

/**
 * Loads the article for [key] and shows it in a full-screen dialog or in an adaptive sheet.
 * Entries opened from the article are stacked on top and can be left again with back.
 */
@Composable
fun UniHubArticleSheet(
    key: String,
    load: suspend () -> UniWhatsNewArticle?,
    onDismiss: () -> Unit,
    fullScreen: Boolean = false,
    onStartGuidedTour: (() -> Unit)? = null,
    isGuidedFullscreen: Boolean = false,
    onSheetVisibilityChanged: ((Boolean) -> Unit)? = null,
    onTourSessionReady: ((Any?) -> Unit)? = null,
    confirmClose: Boolean = false,
    deviceOptions: List<Any> = emptyList(),
    collectionType: TourType? = null,
    showHeader: Boolean = true,
    stopTourOnLeave: Boolean = true,
    showActions: Boolean = true,
) {
    var sheetArticle by remember { mutableStateOf<UniWhatsNewArticle?>(null) }
    var isSheetLoading by remember { mutableStateOf(true) }
    // Its only role is to act as an effect key: each retry increments it, which restarts the load
    // effect below.
    var sheetNonce by remember { mutableStateOf(0) }
    // The last element is the entry currently shown. An empty list means the root article from
    // load is shown.
    var entryStack by remember { mutableStateOf(emptyList<UniHubCollectionEntry>()) }
    val target = entryStack.lastOrNull()
    val sharedViewModel: ObservationViewModel = koinInject()

    // Restarts when the key changes, when retry bumps sheetNonce, or when the top of the entry
    // stack changes; a restart cancels a load still running. Stacked entries show their own
    // article (through their collection's repository), and load is only called for the root.
    LaunchedEffect(key, sheetNonce, target) {
        isSheetLoading = true
        // The repository is resolved from the global Koin context, using the entry collection's
        // qualifier. The slug is used if present, otherwise the id.
        sheetArticle = if (target != null) {
            GlobalContext.get().get<ArticleRepository>(target.collection.qualifier()).loadOfflineArticle(target.slug ?: target.id)
        } else load()
        isSheetLoading = false
    }

    val articleEvents: HubArticleEvents = koinInject()
    // Every article emitted by articleEvents replaces the shown one, whatever the stack holds. The
    // collection keeps running while the sheet stays composed.
    LaunchedEffect(articleEvents) {
        articleEvents.articles.collect { sheetArticle = it }
    }

    // entryStack is read through its state delegate when the lambda is called, so the remembered
    // lambda always appends to the current stack.
    val openEntry: (UniHubCollectionEntry) -> Unit = remember(stopTourOnLeave, sharedViewModel) {
        { next ->
            if (stopTourOnLeave) {
                sharedViewModel.stopTour()
            }
            // Clearing the article stops the previous entry from being shown once the stack has
            // changed.
            sheetArticle = null
            entryStack = entryStack + next
        }
    }

    // A null goBack makes HubArticleBody close or confirm instead of going back. For example, the
    // stack [A] drops to [], target becomes null, and the effect calls load for the root again.
    val goBack: (() -> Unit)? = if (entryStack.isEmpty()) {
        null
    } else {
        remember(stopTourOnLeave, sharedViewModel) {
            {
                if (stopTourOnLeave) {
                    sharedViewModel.stopTour()
                }
                sheetArticle = null
                entryStack = entryStack.dropLast(1)
            }
        }
    }

    // Stops the tour when the sheet leaves composition, if stopTourOnLeave is set.
    val stopOnLeave by rememberUpdatedState(stopTourOnLeave)
    // The Unit key makes this effect run once. rememberUpdatedState lets onDispose read the latest
    // stopTourOnLeave rather than the value from the first composition.
    DisposableEffect(Unit) {
        onDispose {
            if (stopOnLeave) {
                sharedViewModel.stopTour()
            }
        }
    }

    // The top entry's collection takes over from the given collectionType, so a stacked entry
    // drives LocalIsDark with its own collection.
    val type = target?.collection ?: collectionType

    // With decorFitsSystemWindows false, the dialog does not inset its content; HubArticleBody
    // pads for the status bar itself while loading.
    if (fullScreen) {
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            HubArticleBody(
                isLoading = isSheetLoading,
                article = sheetArticle,
                onDismiss = onDismiss,
                onRetry = { sheetNonce++ },
                fullScreen = true,
                onStartGuidedTour = onStartGuidedTour,
                isGuidedFullscreen = isGuidedFullscreen,
                onSheetVisibilityChanged = onSheetVisibilityChanged,
                onTourSessionReady = onTourSessionReady,
                confirmClose = confirmClose,
                deviceOptions = deviceOptions,
                collectionType = type,
                showHeader = showHeader,
                stopTourOnLeave = stopTourOnLeave,
                onOpenEntry = openEntry,
                onBack = goBack,
                showActions = showActions
            )
        }
        // The return keeps the sheet from also being shown in full-screen mode.
        return
    }

    // The sheet opens at the article's detent (its imageSize).
    UniAdaptiveSheet(
        onDismiss,
        style = sheetArticle?.imageSize ?: DefaultStyle,
    ) {
        // fullScreen keeps its default of false here, so HubArticleBody uses closeBar instead of
        // the article navigation bar.
        HubArticleBody(
            isLoading = isSheetLoading,
            article = sheetArticle,
            onDismiss = onDismiss,
            onRetry = { sheetNonce++ },
            onStartGuidedTour = onStartGuidedTour,
            isGuidedFullscreen = isGuidedFullscreen,
            onSheetVisibilityChanged = onSheetVisibilityChanged,
            onTourSessionReady = onTourSessionReady,
            confirmClose = confirmClose,
            deviceOptions = deviceOptions,
            collectionType = type,
            showHeader = showHeader,
            stopTourOnLeave = stopTourOnLeave,
            onOpenEntry = openEntry,
            onBack = goBack,
            showActions = showActions
        )
    }
}

/**
 * Shows the article of a hub collection entry, loaded through the repository of the entry's
 * collection. Guided tours shown full screen get the guided backdrop while loading.
 */
@Composable
fun UniHubCollectionArticle(
    entry: UniHubCollectionEntry,
    onDismiss: () -> Unit,
    onStartGuidedTour: (() -> Unit)? = null,
    onSheetVisibilityChanged: ((Boolean) -> Unit)? = null,
    onTourSessionReady: ((Any?) -> Unit)? = null,
    confirmClose: Boolean = false,
    deviceOptions: List<Any> = emptyList(),
    showHeader: Boolean = true,
    stopTourOnLeave: Boolean = true,
) {
    val collection = entry.collection
    // Each collection has its own repository, selected by the collection's qualifier.
    val articleLoader: ArticleRepository = koinInject(qualifier = collection.qualifier())
    // This string is only used as the sheet's effect key; a different collection path or slug
    // starts a new load.
    val slug = "${collection.collectionPath}/${entry.slug}"
    // The load lambda is not an effect key, so a new loader runs only when the key or the retry
    // counter changes.
    val load: suspend () -> UniWhatsNewArticle? = remember(articleLoader, entry) {
        suspend { articleLoader.loadOfflineArticle(entry.slug ?: entry.id) }
    }

    UniHubArticleSheet(
        key = slug,
        load = load,
        onDismiss = onDismiss,
        fullScreen = entry.isFullscreen,
        onStartGuidedTour = onStartGuidedTour,
        isGuidedFullscreen = collection == TourType.GuidedTours && entry.isFullscreen,
        onSheetVisibilityChanged = onSheetVisibilityChanged,
        onTourSessionReady = onTourSessionReady,
        confirmClose = confirmClose,
        deviceOptions = deviceOptions,
        collectionType = entry.collection,
        showHeader = showHeader,
        stopTourOnLeave = stopTourOnLeave,
    )
}
