/*
 * Packs up to five captured values and a mode number into one no-argument function object, so a
 * single class can stand in for many different UI callbacks. invoke switches on mode and casts
 * each slot to the type that branch expects. It then updates Compose state, calls a view model,
 * store or helper, or launches a coroutine job on a captured scope. The caller must put the right
 * types in the right slots for the chosen mode, because a mismatch only fails as a
 * ClassCastException when the action runs. Every numbered branch returns Unit, and only the
 * fallback branch returns a Boolean.
 */
package app.catalog.components

import android.content.Context
import androidx.compose.material3.SheetState
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import app.catalog.ui.CatalogFilter
import app.tour2.ObservationViewModel
import app.ui.compose2.PartialExpandSheet
import app.settings.ui.DelayedCompletionLaunch
import app.valrevik.StatusViewModel
import app.valrevik.LoadDetailsJob
import app.observation3.ObservationStore
import observation.ui.components.AlertButton
import observation.ui.components.AlertItem
import app.catalog3.SkyObject
import app.firmwareupdate.EnvisionUpdateController
import ui.components.AlertSeverity
import app.storage3.UserPreferencesStore
import app.rentaria.ModuleContainer
import app.article.loader.NewsArticlesStore
import app.serial.LocalizedArticle
import app.debug2.EnvisionRecheck
import app.debug2.DebugMenuComponents
import app.debug2.OpenHubArticle
import app.debug2.ToastStyle
import app.astro.GalbeTec
import app.support.SupportManager
import app.assistance.BetaLogsSender
import app.assistance.TerrainDataClearer
import app.auth.AccountRepository
import app.auth.model.AccountState
import account.ui.ResendConfirmEmail
import app.browser.BrowserLauncher

/**
 * Runs one of several captured actions; [mode] selects which one and how the captured values are read.
 */
class DispatchingAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val mode: Int
) : Function0<Any> {

    /**
     * Reorders its arguments into the slots that mode 6 reads: onResult goes to first, scope to
     * second, the store to third, the article to fourth and the context to fifth.
     */
    constructor(
        scope: CoroutineScope,
        articlesStore: NewsArticlesStore,
        article: LocalizedArticle,
        onResult: Function1<Any?, Unit>,
        context: Context
    ) : this(onResult, scope, articlesStore, article, context, 6)

    /**
     * Any mode value without a branch here, such as 4 or a negative number, falls through to the
     * else branch, which casts all five slots to Boolean states.
     */
    override fun invoke(): Any {
        when (this.mode) {
            // Writes a copy of the current menu state with only selectedFilter replaced through
            // the first function, then notifies the callbacks object, and runs the fifth function
            // last.
            0 -> {
                val filter = this.third as CatalogFilter
                (this.first as Function1<CatalogOptionsMenuState, Unit>).invoke(
                    (this.second as CatalogOptionsMenuState).copy(selectedFilter = filter)
                )
                (this.fourth as CatalogOptionsMenuCallbacks).onFilterSelected(filter)
                (this.fifth as Function0<Unit>).invoke()
            }
            // Sets all five captured flags to false, in slot order.
            1 -> {
                (this.first as MutableState<Boolean>).value = false
                (this.second as MutableState<Boolean>).value = false
                (this.third as MutableState<Boolean>).value = false
                (this.fourth as MutableState<Boolean>).value = false
                (this.fifth as MutableState<Boolean>).value = false
            }
            // Clears the fourth state before selecting the second value, which may be null, and
            // then launches the partial-expand job for the sheet on the third scope.
            2 -> {
                (this.fourth as MutableState<SkyObject?>).value = null
                (this.first as ObservationViewModel).selectObject(this.second as SkyObject?)
                (this.third as CoroutineScope).launch(
                    block = PartialExpandSheet(
                        this.fifth as SheetState,
                        null
                    )
                )
            }
            3 -> {
                val viewModel = this.first as StatusViewModel
                val details = viewModel.details
                // With details present, only the non-null file names are kept; for example, three
                // entries where one has a null name give a list of two. With no details, a load
                // job is launched on the default dispatcher instead.
                if (details.value.size > 0) {
                    val items = details.value
                    val fileNames = ArrayList<String>()
                    val iterator = items.iterator()
                    while (iterator.hasNext()) {
                        val name = iterator.next().fileName
                        if (name != null) {
                            fileNames.add(name)
                        }
                    }
                    val nextIds = fileNames.toMutableList()
                    // If every name was null, the list is empty and processNext is skipped
                    // entirely.
                    if (!nextIds.isEmpty()) {
                        StatusViewModel.processNext(nextIds, viewModel)
                    }
                } else {
                    viewModel.viewModelScope.launch(
                        Dispatchers.Default,
                        block = LoadDetailsJob(
                            viewModel,
                            null
                        )
                    )
                }
                (this.third as MutableState<Boolean>).value = false
                (this.fourth as MutableState<Boolean>).value = true
                // This step runs after either path above: the third flag has already been cleared
                // and the fourth set, and the delayed completion job receives both the scope and
                // the fifth callback.
                val scope = this.second as CoroutineScope
                scope.launch(
                    Dispatchers.Default,
                    block = DelayedCompletionLaunch(
                        scope,
                        this.fifth as Function0<Unit>,
                        null
                    )
                )
            }
            // The first flag is cleared even when there is no target. The goto, the clearing of
            // the target and the alert only happen when a target is set.
            5 -> {
                (this.first as MutableState<Boolean>).value = false
                val target = (this.second as MutableState<GalbeTec?>).value
                if (target != null) {
                    (this.third as ObservationStore).startGoto(target)
                    (this.second as MutableState<GalbeTec?>).value = null
                    val context = this.fourth as Context
                    (this.fifth as MutableState<AlertItem?>).value = AlertItem(
                        context.getString(2131888029),
                        AlertSeverity.Valid,
                        null,
                        AlertButton(
                            context.getString(2131887366),
                            androidx.compose.animation.core.m(27)
                        ),
                        8.0
                    )
                }
            }
            // Slot order matches the secondary constructor, so first holds the result callback and
            // fifth holds the context.
            6 -> {
                (this.second as CoroutineScope).launch(
                    block = OpenHubArticle(
                        this.third as NewsArticlesStore,
                        this.fourth as LocalizedArticle,
                        this.first as Function1<Any?, Unit>,
                        this.fifth as Context,
                        null
                    )
                )
            }
            // The first scope both launches the recheck job and is passed into it, so the job can
            // start further work on that same scope.
            7 -> {
                (this.first as CoroutineScope).launch(
                    block = EnvisionRecheck(
                        this.second as EnvisionUpdateController,
                        this.first as CoroutineScope,
                        this.third as MutableState<String?>,
                        this.fourth as MutableState<String?>,
                        this.fifth as MutableState<Boolean>,
                        null
                    )
                )
            }
            // Copies the location summary to the clipboard with the label "Location", then shows a
            // success toast through the three toast state slots.
            8 -> {
                val message = DebugMenuComponents.locationSummary()
                DebugMenuComponents.copyToClipboard(
                    this.first as Context,
                    "Location",
                    message
                )
                DebugMenuComponents.showToast(
                    this.second as CoroutineScope,
                    this.third as MutableState<String?>,
                    this.fourth as MutableState<Boolean>,
                    this.fifth as MutableState<Int?>,
                    "Location copied",
                    ToastStyle.Success
                )
            }
            9 -> {
                // The third value wins when it is non-null; for example, with third null and
                // fourth "abc", the clipboard gets "abc" under the label held in second.
                val value = (this.third as String?) ?: (this.fourth as String)
                DebugMenuComponents.copyToClipboard(
                    this.first as Context,
                    this.second as String,
                    value
                )
                (this.fifth as Function0<Unit>).invoke()
            }
            10 -> {
                // Any account state other than Authenticated or WaitingConfirmation sets the fifth
                // flag instead of opening the URL.
                if ((this.fourth as State<AccountState>).value != AccountState.Authenticated &&
                    (this.fourth as State<AccountState>).value != AccountState.WaitingConfirmation
                ) {
                    (this.fifth as MutableState<Boolean>).value = true
                } else {
                    BrowserLauncher.openUrl(
                        this.first as Context,
                        this.second as String,
                        (this.third as UserPreferencesStore).getBrowserPreference()
                    )
                }
            }
            11 -> {
                val latitude = (this.third as State<Double?>).value
                // Both coordinates must be non-null. If either is missing, focus is not cleared,
                // the callback is not called and the flag keeps its value.
                if (latitude != null) {
                    val longitude = (this.fourth as State<Double?>).value
                    if (longitude != null) {
                        (this.first as FocusManager).clearFocus()
                        (this.second as Function2<Double, Double, Unit>).invoke(latitude, longitude)
                        (this.fifth as MutableState<Boolean>).value = false
                    }
                }
            }
            12 -> {
                val position = (this.first as MutableState<LatLng?>).value
                if (position != null) {
                    // The name falls back from the third state to the fourth, then to the fixed
                    // fifth string; for example, third "" and fourth "Home" give "Home". Only an
                    // empty string falls through, so a string of spaces is kept.
                    var name = (this.third as MutableState<String>).value
                    if (name.length == 0) {
                        name = (this.fourth as MutableState<String>).value
                        if (name.length == 0) {
                            name = this.fifth as String
                        }
                    }
                    (this.second as Function3<Double, Double, String, Unit>).invoke(
                        position.latitude,
                        position.longitude,
                        name
                    )
                }
            }
            13 -> {
                // Devices whose default language is French get one string resource as the URL, and
                // all other devices get the other one.
                val isFrenchDevice = Locale.getDefault().language == "fr"
                val context = this.first as Context
                val url = if (isFrenchDevice) {
                    context.getString(2131886261)
                } else {
                    context.getString(2131886260)
                } ?: return Unit
                BrowserLauncher.openUrl(
                    context,
                    url,
                    (this.second as UserPreferencesStore).getBrowserPreference()
                )
                // The upload runs at most once while the fourth flag stays true. The flag is set
                // before the user check, so with no signed-in user the flag still becomes true and
                // nothing is sent. Anonymous users share one fixed path, while others get a path
                // ending in their uid.
                if (!(this.fourth as MutableState<Boolean>).value) {
                    (this.fourth as MutableState<Boolean>).value = true
                    val user = FirebaseAuth.getInstance().currentUser ?: return Unit
                    val path = if (user.isAnonymous) {
                        "support_logs/anonymous"
                    } else {
                        "support_logs/" + user.uid
                    }
                    (this.third as CoroutineScope).launch(
                        block = BetaLogsSender(
                            this.fifth as SupportManager,
                            path,
                            null
                        )
                    )
                }
            }
            // The second flag is cleared and the third set before the job starts; the job receives
            // that same third state along with the long state.
            14 -> {
                (this.second as MutableState<Boolean>).value = false
                (this.third as MutableState<Boolean>).value = true
                (this.first as CoroutineScope).launch(
                    block = TerrainDataClearer(
                        this.fourth as ModuleContainer,
                        this.fifth as MutableLongState,
                        this.third as MutableState<Boolean>,
                        null
                    )
                )
            }
            // Launches the resend job on the first scope and hands it the repository and three
            // states; the branch's Job result is not returned, since invoke returns Unit after the
            // when.
            15 -> (this.first as CoroutineScope).launch(
                block = ResendConfirmEmail(
                    this.second as AccountRepository,
                    this.third as MutableState<String?>,
                    this.fourth as MutableState<Boolean>,
                    this.fifth as MutableState<String?>,
                    null
                )
            )
            else -> {
                // Returns true only when all five states are true. The && chain stops at the first
                // false state, so later slots are not read after that.
                return (this.first as State<Boolean>).value &&
                    (this.second as State<Boolean>).value &&
                    (this.third as State<Boolean>).value &&
                    (this.fourth as State<Boolean>).value &&
                    (this.fifth as State<Boolean>).value
            }
        }
        return Unit
    }
}
