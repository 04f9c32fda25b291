/*
 * Maps an integer index to one of many unrelated bodies behind a single two-argument function
 * type, with the index fixed at construction so every call on one instance takes the same branch.
 * Factory branches read first as an AppContext scope and build an object from
 * ScopeContext.contextOf(scope), instances fetched from the scope by Kotlin class, or both.
 * Composable branches, the largest group, treat first as the current Composer and second as the
 * Int change flags and run their body through runContent. Two branches forward to
 * SerializersCacheKt lookups, and one returns a list entry's id.
 */
package app.actions

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.bottomsheets.LayoutSpacing
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import kotlinx.serialization.SerializersCacheKt

/**
 * Two-argument function whose body is chosen by [index]: composable contents,
 * dependency definitions and serializer cache lookups.
 */
class LambdaDispatcher(val index: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Nothing checks the arguments up front: each branch casts first and second to the types it
     * needs, so a mismatched pair throws ClassCastException inside that branch.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun invoke(first: Any?, second: Any?): Any? = when (index) {
        // Each dependency is fetched by its Kotlin class with a null qualifier, and the results
        // are passed in constructor order; a null or differently typed result makes the as cast
        // throw.
        28 -> {
            val scope = first as mivelor.AppContext
            val params = second as reflect.Member2
            app.reconnect.AutoReconnectManager(
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.storage3.DevicesPersistanceStore::class.java), null) as app.storage3.DevicesPersistanceStore,
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.devices.DevicesStateStore::class.java), null) as app.devices.DevicesStateStore
            )
        }
        // Mixes both sources: the Android-side context comes from ScopeContext.contextOf(scope),
        // and ProductModels comes from the scope lookup.
        27 -> {
            val scope = first as mivelor.AppContext
            val params = second as reflect.Member2
            app.telescope.WifiScanner(
                app.eventbus.ScopeContext.contextOf(scope),
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.location3.ProductModels::class.java), null) as app.location3.ProductModels
            )
        }
        26 -> {
            val scope = first as mivelor.AppContext
            val params = second as reflect.Member2
            app.telescope.TelescopeConnection(app.eventbus.ScopeContext.contextOf(scope))
        }
        // Ten dependencies are resolved in sequence after the context, giving eleven constructor
        // arguments. Because each cast names a distinct type, swapping two lines would fail to
        // compile rather than pass the wrong store.
        25 -> {
            val scope = first as mivelor.AppContext
            val params = second as reflect.Member2
            app.lifecycle.LifecycleRefreshManager(
                app.eventbus.ScopeContext.contextOf(scope),
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.location3.LifecycleStore::class.java), null) as app.location3.LifecycleStore,
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.catalog.CatalogStore::class.java), null) as app.catalog.CatalogStore,
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.location3.UserContextStore::class.java), null) as app.location3.UserContextStore,
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.location3.LocationStore::class.java), null) as app.location3.LocationStore,
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.location3.QuaratorStore::class.java), null) as app.location3.QuaratorStore,
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.location3.LocationCoordinator::class.java), null) as app.location3.LocationCoordinator,
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.location3.AppStateStore::class.java), null) as app.location3.AppStateStore,
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.navigation.SceneCoordinator::class.java), null) as app.navigation.SceneCoordinator,
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.notifications.StackedNotificationManager::class.java), null) as app.notifications.StackedNotificationManager,
                scope.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(app.storage3.UserPreferencesStore::class.java), null) as app.storage3.UserPreferencesStore
            )
        }
        // Built with no dependencies, so this branch never touches the scope.
        24 -> {
            val scope = first as mivelor.AppContext
            val params = second as reflect.Member2
            app.startup.UniStartupManager()
        }
        23 -> {
            val scope = first as mivelor.AppContext
            val params = second as reflect.Member2
            app.status.StateManagerHolder(app.eventbus.ScopeContext.contextOf(scope))
        }
        22 -> {
            val scope = first as mivelor.AppContext
            val params = second as reflect.Member2
            app.location3.AppStateStore()
        }
        // In the composable branches, runContent invokes the body with the caller's Composer and
        // change flags, so the UI is emitted into the caller's composition and the call returns
        // Unit.
        21 -> runContent(first, second) {
            Text(stringResource(R.string.cancel))
        }
        20 -> runContent(first, second) {
            Text(stringResource(R.string.password_enter_digit))
        }
        // The icon is tinted white whatever the theme, and its size comes from
        // LayoutSpacing.Large, unlike the fixed 20.dp of index 18.
        19 -> runContent(first, second) {
            Icon(painter = painterResource(id = R.drawable.lock), contentDescription = "Lock", modifier = Modifier.size(LayoutSpacing.Large), tint = Color.White)
        }
        18 -> runContent(first, second) {
            Icon(imageVector = Icons.Outlined.Tune, contentDescription = "Picker", modifier = Modifier.size(20.dp), tint = AppColors.secondaryText)
        }
        // Indices 17 and 16 differ only in which cache function they call. The second argument is
        // cast to a raw List, so its element types are not checked here.
        17 -> SerializersCacheKt.f(first as app.reflection.ClassReference, second as List<*>)
        16 -> SerializersCacheKt.e(first as app.reflection.ClassReference, second as List<*>)
        // Indices 15 and 14 have identical bodies and both emit the default bottom sheet drag
        // handle.
        15 -> runContent(first, second) {
            BottomSheetDefaults.DragHandle()
        }
        14 -> runContent(first, second) {
            BottomSheetDefaults.DragHandle()
        }
        // aspectRatio(1f) after fillMaxHeight makes the box square on the available height. With
        // 48.dp of height the box is 48 by 48, and the image inside is 32 by 32 after 8.dp padding
        // on each side, drawn over a 60% translucent circle.
        13 -> runContent(first, second) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1f)
                    .background(AppColors.overlayBackground.copy(alpha = 0.6f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(2131231222),
                    contentDescription = "Refresh",
                    modifier = Modifier.fillMaxSize().padding(8.dp),
                    colorFilter = ColorFilter.tint(AppColors.primaryText)
                )
            }
        }
        // Fixed 20.dp icon tinted white, independent of the theme colours used in index 13.
        12 -> runContent(first, second) {
            Icon(painter = painterResource(2131231222), contentDescription = "Close", modifier = Modifier.size(20.dp), tint = Color.White)
        }
        // The first argument must be an Int or the cast throws, and the result is the entry's id.
        // Two entries with the same id produce the same value.
        11 -> {
            first as Int
            (second as app.list.ListEntry).id
        }
        // The style comes from UniTypography for the TitleSubtitle role, while the colour is
        // passed separately. Compose's Text gives an explicit colour priority over the style's
        // colour.
        10 -> runContent(first, second) {
            val text = stringResource(2131888798)
            val style = UniTypography.style(TextRole.TitleSubtitle)
            Text(text, color = AppColors.primaryText, style = style)
        }
        // Indices 9, 3 and 2 run runContent with an empty body and emit nothing.
        9 -> runContent(first, second) {}
        // Indices 8 to 5 and 1 to 0 show literal strings rather than string resources, so changing
        // them here affects every locale.
        8 -> runContent(first, second) {
            Text("Enter WiFi password")
        }
        7 -> runContent(first, second) {
            Text("Password (optional)")
        }
        6 -> runContent(first, second) {
            Text("Enter WiFi network name")
        }
        5 -> runContent(first, second) {
            Text("Network name (SSID)")
        }
        // Uses the material Text rather than material3, so its default typography and colour
        // follow the material theme instead of the material3 one.
        4 -> runContent(first, second) {
            androidx.compose.material.Text(stringResource(2131888429))
        }
        3 -> runContent(first, second) {}
        2 -> runContent(first, second) {}
        1 -> runContent(first, second) {
            Text("Download an IxraNix firmware first \u2014 Force Update installs the firmware selected in the library.")
        }
        0 -> runContent(first, second) {
            Text("No firmware downloaded")
        }
        else -> {
            // Any index outside 0 to 28, including negatives, ends here and builds an
            // ObservationStore from the scope's context.
            val scope = first as mivelor.AppContext
            val params = second as reflect.Member2
            app.observation3.ObservationStore(app.eventbus.ScopeContext.contextOf(scope))
        }
    }

    // Runs a composable body with the caller's composer and change flags.
    @Suppress("UNCHECKED_CAST")
    private fun runContent(composer: Any?, changed: Any?, content: @Composable () -> Unit): Unit =
        (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
}
