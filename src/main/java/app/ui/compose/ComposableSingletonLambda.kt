/*
 * Implements a three-argument function whose behaviour is picked by the integer kind. Most kinds
 * are composable bodies that take a receiver scope, the current Composer and an Int of changed
 * flags, and emit text, an icon box, a spacer or a nested component into the caller's composition.
 * Kind 18 is instead a measure block: it receives a MeasureScope, a Measurable and Constraints and
 * returns a layout result. Each composable kind either asks the Composer whether it must execute
 * and otherwise calls skipToGroupEnd, or always runs, and each wraps its work in an optional trace
 * section. Kinds 4 and 6 build a box layout node step by step: they create or reuse the node, set
 * its measure policy, locals and modifier, compose one child, and then close the node. An instance
 * holds no state besides kind, and callers must pass arguments of the types that each kind casts
 * to.
 */
package app.ui.compose

import androidx.collection.a_2
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.SnackbarData
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentCompositeKeyHashCode
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.constellation.UniStreamView
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui.callbacks.ComposableOneArgLambda
import app.ui.compose2.LayoutDp
import app.ui.compose2.LayoutLambda2
import app.ui.theme.AppTypography
import app.ui.theme.UniTheme
import app.ui3.NavRoute
import app.ui3.SkyWindowSheetContainer
import app.util.ModifierExtensions
import kotlin.jvm.functions.Function0

/**
 * Composable lambda bodies shared by several screens; [kind] selects which one runs.
 */
public class ComposableSingletonLambda(
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Body for kind 27. It composes one full-width Text whose string comes from a resource id,
     * styled with AppTypography.messageStyle and coloured from the color scheme read through
     * composer.consume. Unlike most kinds it never calls shouldExecute or skipToGroupEnd, so every
     * invocation recomposes the text, and changed is only forwarded to the trace call. It returns
     * Unit typed as Any to match the Function3 result.
     */
    private fun deleteAccountMessage(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any {
        // The cast only checks the receiver's type; the scope is not used afterwards. A caller
        // passing any other type, or null, gets an exception here before anything is composed.
        p1 as AnimatedVisibilityScope
        val composer = p2 as Composer
        val changed = p3 as Int
        // Trace start and trace end are each guarded separately by isTraceInProgress. They must
        // stay paired on the same path, so no early return may be placed between them.
        if (isTraceInProgress()) {
            traceEventStart(
                284311298,
                changed,
                -1,
                "com.fentavel.valrevik.ui.settings.view.ComposableSingletons\$SettingsMyAccountDeleteAccountKt.lambda\$284311298.<anonymous> (SettingsMyAccountDeleteAccount.kt:169)",
            )
        }
        val modifier = Modifier.fillMaxWidth()
        // The id is passed to stringResource, which resolves it through the current composition,
        // and 6 is the changed value for that call. Changing the id changes which string appears.
        val text = stringResource(2131887485, composer, 6)
        val style = AppTypography.messageStyle
        // This is a positional call: text, modifier, colour and style are real values, and the
        // nulls and zeros fill the other slots. The trailing Ints are the changed flags and a mask
        // that tells Text which positional arguments to replace with its own defaults, so
        // supplying a new argument means keeping that mask in step.
        Text(
            text, modifier, composer.consume(UniTheme.currentColorScheme).messageColor(), null, 0L, null, null,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 48, 0, 131064,
        )
        // Closes the trace section opened above; it is reached only when tracing is active, which
        // mirrors the start condition.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }

    /**
     * Dispatches on kind to one body per case. Kind 18 treats p1 to p3 as measure inputs and
     * returns a MeasureResult. Every other kind treats p2 as the Composer and p3 as an Int of
     * changed flags, and returns Unit. Any kind outside 0 to 28, negatives included, falls to the
     * else branch. Argument types are checked only by the casts inside each branch, so a
     * mismatched call fails at its first cast.
     */
    override operator fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        // The cases are independent of one another. A new case needs an unused number, because any
        // unmatched value is already taken by the else branch.
        when (kind) {
            0 -> {
                // The RowScope receiver is cast but not used; the Text is emitted into whatever
                // row the caller is composing.
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // shouldExecute receives two facts derived from changed: whether (changed and
                // 0x11) differs from 16, and the low bit. For example, changed = 16 gives 16 and
                // 0x11 = 16, so the first argument is false and the composer may skip. changed =
                // 17 gives 17, which differs from 16, so the body runs. The same test guards every
                // row body below.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1997562895,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniFavorites.ui.screens.ComposableSingletons\$UniFavoritesListScreenKt.lambda\$-1997562895.<anonymous> (UniFavoritesListScreen.kt:366)",
                        )
                    }
                    // The colour is a fixed literal Color value rather than a theme colour, so
                    // this label does not follow theme changes. No style is passed, so Text uses
                    // its default style here.
                    Text(
                        stringResource(2131887050, composer, 6), null,
                        Color(0xFFFF4444), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, 384, 0, 262138,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When execution is declined, skipToGroupEnd keeps the previously composed
                    // Text without reading the string resource again. Leaving this call out would
                    // break the group structure that the composer expects.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1442864943,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniFavorites.ui.screens.ComposableSingletons\$UniFavoritesListScreenKt.lambda\$1442864943.<anonymous> (UniFavoritesListScreen.kt:374)",
                        )
                    }
                    // Same shape as kind 0, but with a different string resource and
                    // AppColors.buttonText as the colour.
                    Text(
                        stringResource(2131886279, composer, 6), null,
                        AppColors.buttonText, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 384, 0, 262138,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping here, as in every row body, relies on shouldExecute having returned
                    // false for the current changed flags.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1918485646,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.onBoarding.view.ComposableSingletons\$OnBoardingCGUKt.lambda\$1918485646.<anonymous> (OnBoardingCGU.kt:184)",
                        )
                    }
                    // Between the trace markers this branch composes nothing, so running it and
                    // skipping it both leave the row without added content.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -2078060411,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniWatchLater.ui.ComposableSingletons\$WatchLaterSheetKt.lambda\$-2078060411.<anonymous> (WatchLaterSheet.kt:112)",
                        )
                    }
                    // The string is read before the style and before the call, and both values are
                    // passed positionally below.
                    val text = stringResource(2131887296, composer, 6)
                    // The style is looked up on each execution through UniTypography.style with
                    // the ButtonSecondary role, and it occupies the style slot of Text.
                    val style = UniTypography.style(TextRole.ButtonSecondary)
                    // Colour comes from AppColors.contentPrimary, and 384 is the changed value
                    // passed to Text.
                    Text(
                        text, null, AppColors.contentPrimary, null, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, style, composer, 384, 0, 131066,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Same skip path as the other row bodies.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            4 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            858450992,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniWatchLater.ui.ComposableSingletons\$WatchLaterSheetKt.lambda\$858450992.<anonymous> (WatchLaterSheet.kt:248)",
                        )
                    }
                    // The box fills the available space, paints AppColors.destructive, and insets
                    // its content by 20dp on both horizontal sides. Because background comes
                    // before padding in the chain, the colour also covers the padded strip, and
                    // only the icon is inset.
                    val modifier = Modifier.fillMaxSize()
                        .background(AppColors.destructive)
                        .padding(horizontal = 20.dp)
                    // CenterEnd places the icon at the vertical middle of the trailing edge.
                    // propagateMinConstraints is false, so the icon is measured with loose
                    // constraints and keeps its own size instead of being stretched to the box's
                    // minimum.
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.CenterEnd, false)
                    // The composite key hash of this position is reduced to an Int with
                    // hashCode(). It is compared below with the remembered slot value, so the hash
                    // is written only when needed.
                    val hashCode = currentCompositeKeyHashCode(composer, 0).hashCode()
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    // materializeModifier resolves the modifier chain against this composer before
                    // the chain is stored on the node.
                    val modifier1 = composer.materializeModifier(modifier)
                    val companion = ComposeUiNode.Companion
                    val constructor = companion.Constructor
                    // A node can be emitted only while an applier is present; invalidApplier
                    // handles the case where there is none instead of continuing.
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    // startReusableNode must be matched by endNode further down. Everything
                    // composed in between, here the Icon, becomes a child of this node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        // On first insertion a new node is built with the companion's constructor;
                        // on recomposition useNode picks up the node that already exists at this
                        // position.
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // The updater writes properties onto the current node; it is used below for
                    // the modifier.
                    val updater = Updater<ComposeUiNode>(composer)
                    // a_2.s receives the companion, the composer, the measure policy and the
                    // locals map. Its result is used only as the first argument of the a_2.w call
                    // below.
                    val setCompositeKeyHash = a_2.s(companion, composer, policy, composer, currentCompositionLocalMap)
                    // The a_2.w call runs only on insertion or when the remembered slot value
                    // differs from hashCode. On an ordinary recomposition at the same position the
                    // two are equal and the call is skipped.
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        a_2.w(setCompositeKeyHash, hashCode, composer, hashCode)
                    }
                    // The materialized modifier is set after the node exists, so each execution
                    // hands the current chain to the node.
                    updater.set(modifier1, companion.SetModifier)
                    // The content description is the literal "Delete", so it is the same word in
                    // every locale. The icon is tinted with AppColors.contentPrimary and drawn
                    // from a painter resource id.
                    Icon(
                        painterResource(2131231432, composer, 6),
                        "Delete", null, AppColors.contentPrimary, composer, 3120, 4,
                    )
                    // endNode closes the node opened by startReusableNode. Without it, later
                    // siblings would be attached inside this box.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            5 -> {
                // Here p1 is a Modifier supplied by the caller. Unlike the row receivers, this
                // parameter takes part in the skip decision.
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                var changed = p3 as Int
                // When neither bit of mask 6 is set, the caller has not said whether the modifier
                // changed. The body then asks composer.changed and records 4 if the modifier
                // changed or 2 if it did not.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(modifier)) 4 else 2
                }
                // The first argument is false only when (changed and 0x13) equals 18, which needs
                // the 16 bit and the unchanged marker 2. Example: changed = 16 on entry has no
                // bits of mask 6, an unchanged modifier turns it into 18, and 18 and 0x13 = 18, so
                // skipping is allowed. A changed modifier gives 20 instead, and 20 and 0x13 = 16,
                // which is not 18, so the body runs.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -435330702,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.science.view.ComposableSingletons\$ScienceMissionViewKt.lambda\$-435330702.<anonymous> (ScienceMissionView.kt:312)",
                        )
                    }
                    // Two remember slots are read in a fixed order: the first holds the
                    // two-argument callback and the second holds the one-argument one. Swapping
                    // the reads, or placing another remembered value between them, would make the
                    // casts below read the wrong object on recomposition.
                    var rememberedTwoArg = composer.rememberedValue()
                    // Composer.Empty marks a slot that has not been filled yet, which is the case
                    // on first composition. The created lambda is stored, so later executions pass
                    // the same instance to UniStreamView.
                    if (rememberedTwoArg === Composer.Empty) {
                        rememberedTwoArg = ComposableTwoArgLambda(12)
                        composer.updateRememberedValue(rememberedTwoArg)
                    }
                    // The cast holds only because this slot was filled just above with a
                    // ComposableTwoArgLambda.
                    val twoArgCallback = rememberedTwoArg as Function2<Any?, Any?, Any?>
                    var rememberedOneArg = composer.rememberedValue()
                    if (rememberedOneArg === Composer.Empty) {
                        // ComposableOneArgLambda(23) is built only once, when its slot is empty,
                        // like the two-argument callback.
                        rememberedOneArg = ComposableOneArgLambda(23)
                        composer.updateRememberedValue(rememberedOneArg)
                    }
                    // UniStreamView receives the incoming modifier, the two remembered callbacks,
                    // and the fixed values 1.0f, false and false. The changed value it gets keeps
                    // only the bits of changed under mask 0xe, which carry the modifier's state,
                    // and ORs in a constant. For changed = 18 that gives 18 and 0xe = 2, and 2 or
                    // 0x30d80 = 0x30d82.
                    UniStreamView(
                        modifier,
                        null,
                        twoArgCallback,
                        rememberedOneArg as Function1<Any?, Any?>,
                        null,
                        1.0f,
                        false,
                        false,
                        composer,
                        (changed and 0xe) or 0x30d80,
                        210,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping here keeps the existing UniStreamView, together with the callbacks
                    // it received earlier.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            6 -> {
                // The snackbar data supplies the text. This branch has no shouldExecute check, so
                // it runs every time it is invoked, and changed feeds only the trace call.
                val data = p1 as SnackbarData
                val composer = p2 as Composer
                val changed = p3 as Int
                if (isTraceInProgress()) {
                    traceEventStart(
                        -174790989,
                        changed,
                        -1,
                        "com.fentavel.valrevik.ui.science.view.ComposableSingletons\$ScienceMissionViewKt.lambda\$-174790989.<anonymous> (ScienceMissionView.kt:503)",
                    )
                }
                // roundedBackground receives 8, Modifier.Companion and the theme's snackbar
                // background colour. Padding is chained after it, so the 16dp inset lies inside
                // whatever that modifier draws.
                val modifier = ModifierExtensions.roundedBackground(
                    8,
                    Modifier.Companion,
                    UniTheme.colors(composer).snackbarBackground(),
                ).padding(16.dp)
                // Same node-building sequence as kind 4, but aligned to TopStart, with loose child
                // constraints and the message Text as the only child.
                val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val hashCode = currentCompositeKeyHashCode(composer, 0).hashCode()
                val currentCompositionLocalMap = composer.currentCompositionLocalMap
                val modifier1 = composer.materializeModifier(modifier)
                val companion = ComposeUiNode.Companion
                val constructor = companion.Constructor
                // As in kind 4, node creation requires an applier.
                if (composer.applier == null) {
                    invalidApplier()
                }
                // Must be matched by the endNode call after the Text.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val updater = Updater<ComposeUiNode>(composer)
                val setCompositeKeyHash = a_2.s(companion, composer, policy, composer, currentCompositionLocalMap)
                // The hash is written only on insertion or when it differs from the remembered
                // slot value.
                if (composer.inserting || composer.rememberedValue() != hashCode) {
                    a_2.w(setCompositeKeyHash, hashCode, composer, hashCode)
                }
                updater.set(modifier1, companion.SetModifier)
                // data.message is shown as given. The style comes from
                // AppTypography.snackbarStyle, and the colour from UniTheme.colors, which is read
                // on each invocation.
                val message = data.message
                val style = AppTypography.snackbarStyle
                Text(
                    message, null, UniTheme.colors(composer).snackbarText(), null, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, style, composer, 0, 0, 131066,
                )
                // The node is closed before the trace ends, so node and trace are closed in the
                // reverse order of opening.
                composer.endNode()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                return Unit
            }

            7 -> {
                // p1 is only checked to be a Function0; it is never called here.
                p1 as Function0<*>
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -600531101,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniCatalog.screens.UniCatalogScreen.<anonymous>.<anonymous>.<anonymous> (UniCatalogScreen.kt:1503)",
                        )
                    }
                    // A second trace section opens inside the first, with its own key and a
                    // changed value of 0. The two ends below close them innermost first.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            978510824,
                            0,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniCatalog.screens.UniCatalogScreen.SkyWindowPickerSheet (UniCatalogScreen.kt:483)",
                        )
                    }
                    // Renders the sheet container for NavRoute.Catalog, with 0.0f and nulls in the
                    // other positional slots. 6 and 510 are the trailing flag values passed with
                    // this call.
                    SkyWindowSheetContainer.Content(
                        NavRoute.Catalog, null, 0.0f, null, null, null, null, null, null, composer, 6, 510,
                    )
                    // Ends the inner section first; reversing the two ends would mismatch the
                    // nesting.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            8 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1961869878,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniScience.ui.screens.ComposableSingletons\$UniScienceFlowScreenKt.lambda\$1961869878.<anonymous> (UniScienceFlowScreen.kt:255)",
                        )
                    }
                    // Same shape as kind 1, except that the colour is AppColors.buttonAccent and
                    // the string resource differs.
                    Text(
                        stringResource(2131888392, composer, 6), null,
                        AppColors.buttonAccent, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 384, 0, 262138,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            9 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1175871988,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniScience.ui.screens.ComposableSingletons\$UniScienceFlowScreenKt.lambda\$1175871988.<anonymous> (UniScienceFlowScreen.kt:263)",
                        )
                    }
                    // No colour or style is chosen here: colour is 0L, style is null, and the
                    // changed value is 0 rather than 384.
                    Text(
                        stringResource(2131888390, composer, 6), null, 0L,
                        null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                        0, 262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            10 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1769121965,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniScience.ui.screens.ComposableSingletons\$UniScienceFlowScreenKt.lambda\$1769121965.<anonymous> (UniScienceFlowScreen.kt:292)",
                        )
                    }
                    // The label is the literal "OK" rather than a resource, so it is not
                    // localized. Colour and style are left as in kind 9.
                    Text(
                        "OK", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, 6, 0, 262142,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            11 -> {
                // The receiver is a LazyItemScope, so this body is the content of a lazy list
                // item. It emits only a Spacer 16dp tall, which adds vertical gap between
                // neighbouring items.
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -739295194,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.search.view.ComposableSingletons\$SearchViewKt.lambda\$-739295194.<anonymous> (SearchView.kt:160)",
                        )
                    }
                    Spacer(Modifier.height(16.dp), composer, 6)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            12 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1031361951,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.ComposableSingletons\$UniHomeTourSheetContentKt.lambda\$1031361951.<anonymous> (UniHomeTourSheetContent.kt:203)",
                        )
                    }
                    // Kinds 12 and 16 use the same string resource, the same style role and
                    // AppColors.destructive, so each must be edited separately if they are to stay
                    // alike.
                    val text = stringResource(2131888818, composer, 6)
                    val style = UniTypography.style(TextRole.ButtonSecondary)
                    Text(
                        text, null, AppColors.destructive, null, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, style, composer, 384, 0, 131066,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            13 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -693480287,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.ComposableSingletons\$UniHomeTourSheetContentKt.lambda\$-693480287.<anonymous> (UniHomeTourSheetContent.kt:208)",
                        )
                    }
                    // Same pattern as kind 3, with a different string resource; kind 14 reads this
                    // same resource id.
                    val text = stringResource(2131886405, composer, 6)
                    val style = UniTypography.style(TextRole.ButtonSecondary)
                    Text(
                        text, null, AppColors.contentPrimary, null, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, style, composer, 384, 0, 131066,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            14 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -239695793,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.ComposableSingletons\$UniOfflineArticleButtonKt.lambda\$-239695793.<anonymous> (UniOfflineArticleButton.kt:243)",
                        )
                    }
                    // Shares its string resource with kind 13, but uses AppColors.buttonText and
                    // no explicit style.
                    Text(
                        stringResource(2131886405, composer, 6), null,
                        AppColors.buttonText, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 384, 0, 262138,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            15 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1856793994,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.ComposableSingletons\$UniTourCloseConfirmationKt.lambda\$-1856793994.<anonymous> (UniTourCloseConfirmation.kt:90)",
                        )
                    }
                    // Same ButtonSecondary pattern as kinds 3 and 13, with
                    // AppColors.contentPrimary and a string resource of its own.
                    val text = stringResource(2131888795, composer, 6)
                    val style = UniTypography.style(TextRole.ButtonSecondary)
                    Text(
                        text, null, AppColors.contentPrimary, null, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, style, composer, 384, 0, 131066,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            16 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1854773797,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.ComposableSingletons\$UniTourCloseConfirmationKt.lambda\$-1854773797.<anonymous> (UniTourCloseConfirmation.kt:99)",
                        )
                    }
                    // Identical in text, style and colour to kind 12.
                    val text = stringResource(2131888818, composer, 6)
                    val style = UniTypography.style(TextRole.ButtonSecondary)
                    Text(
                        text, null, AppColors.destructive, null, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, style, composer, 384, 0, 131066,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            17 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1744674478,
                            changed,
                            -1,
                            "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.ComposableSingletons\$UniTourCloseConfirmationKt.lambda\$-1744674478.<anonymous> (UniTourCloseConfirmation.kt:102)",
                        )
                    }
                    // Same shape as kind 15, with a different string resource.
                    val text = stringResource(2131886183, composer, 6)
                    val style = UniTypography.style(TextRole.ButtonSecondary)
                    Text(
                        text, null, AppColors.contentPrimary, null, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, style, composer, 384, 0, 131066,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            18 -> {
                // Kind 18 is not composable. The three arguments are the measure scope, the single
                // child and the incoming constraints, and the result is a MeasureResult rather
                // than Unit.
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                // LayoutDp's fixed dimensions are converted from dp to whole pixels with the
                // scope's density, so the same dp values give more pixels on a denser screen.
                val width = scope.roundToPx(LayoutDp.fixedWidth)
                val height = scope.roundToPx(LayoutDp.fixedHeight)
                // Constraints.fixed forces the child to exactly width by height pixels, whatever
                // the incoming constraints allow.
                val placeable = measurable.measure(Constraints.fixed(width, height))
                // The layout reports the incoming maxima as its own size, independent of the
                // child's fixed size. Placement is handed to LayoutLambda2, which receives the
                // placeable, the constraints and both pixel sizes.
                return scope.layout(
                    constraints.maxWidth,
                    constraints.maxHeight,
                    placementBlock = LayoutLambda2(placeable, constraints, width, height),
                )
            }

            19 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1626172721,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.ComposableSingletons\$FocusHelperActivityKt.lambda\$-1626172721.<anonymous> (FocusHelperActivity.kt:121)",
                        )
                    }
                    // Between the trace markers this branch composes nothing. Kinds 19 to 26, kind
                    // 28 and the else branch have this same empty shape and differ only in their
                    // trace key and label.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            20 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1529479112,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.ComposableSingletons\$SettingsCGUKt.lambda\$1529479112.<anonymous> (SettingsCGU.kt:48)",
                        )
                    }
                    // Empty body, as in kind 19.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            21 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1635526922,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.ComposableSingletons\$SettingsCGUKt.lambda\$-1635526922.<anonymous> (SettingsCGU.kt:94)",
                        )
                    }
                    // Empty body, as in kind 19.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            22 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -190613299,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.ComposableSingletons\$SettingsCGUKt.lambda\$-190613299.<anonymous> (SettingsCGU.kt:125)",
                        )
                    }
                    // Empty body, as in kind 19.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            23 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -464595717,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.ComposableSingletons\$SettingsDarkframeKt.lambda\$-464595717.<anonymous> (SettingsDarkframe.kt:73)",
                        )
                    }
                    // Empty body, as in kind 19.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            24 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -649597205,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.ComposableSingletons\$SettingsLicencesKt.lambda\$-649597205.<anonymous> (SettingsLicences.kt:57)",
                        )
                    }
                    // Empty body, as in kind 19.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            25 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -2002958862,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.ComposableSingletons\$SettingsMyAccountConfirmEmailKt.lambda\$-2002958862.<anonymous> (SettingsMyAccountConfirmEmail.kt:86)",
                        )
                    }
                    // Empty body, as in kind 19.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            26 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            672638617,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.ComposableSingletons\$SettingsMyAccountDeleteAccountKt.lambda\$672638617.<anonymous> (SettingsMyAccountDeleteAccount.kt:74)",
                        )
                    }
                    // Empty body, as in kind 19.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            27 -> {
                // Kind 27 is delegated to deleteAccountMessage, which takes an
                // AnimatedVisibilityScope receiver instead of RowScope and has no skip path.
                return deleteAccountMessage(p1, p2, p3)
            }

            28 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -594589847,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.ComposableSingletons\$SettingsMyAccountEMailNotificationKt.lambda\$-594589847.<anonymous> (SettingsMyAccountEMailNotification.kt:74)",
                        )
                    }
                    // Empty body, as in kind 19.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // Every kind not matched above, including negative values and values above 28,
                // lands here and is cast to RowScope. A wrong kind called with non-row arguments
                // therefore fails at this cast.
                p1 as RowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -750463505,
                            changed,
                            -1,
                            "com.fentavel.valrevik.ui.settings.view.ComposableSingletons\$SettingsMyAccountKt.lambda\$-750463505.<anonymous> (SettingsMyAccount.kt:91)",
                        )
                    }
                    // Empty body, as in kind 19; only the trace markers surround it.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
