/*
 * Bundles the arguments of one deferred call into a single Function2 object and runs that call
 * when invoked. Each constructor fills the untyped slots p0 to p5 plus the Int p6 and fixes id,
 * and invoke switches on id, casts each slot back to the type its target expects and forwards it.
 * For most ids the first invoke argument is the Composer, p6 becomes the changed flags, and the
 * result is Unit. Ids 3 to 6 instead forward the second argument as an Int and return whatever the
 * callee returns. Id 13 treats its arguments as a SubcomposeMeasureScope and Constraints and
 * returns a row layout.
 */
package app.catalog.components

import androidx.compose.material3.BottomSheetScaffoldKt
import androidx.compose.material3.ModalWideNavigationRailProperties
import androidx.compose.material3.RailPredictiveBackState
import androidx.compose.material3.SheetState
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TimePickerKt
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.WideNavigationRail_androidKt
import androidx.compose.material3.m0_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.room.a_2
import app.catalog3.SkyObject
import app.compose.content.SearchViewKt
import app.compose.sort.SearchUiState
import app.debug2.IxraNixListViewKt
import app.observation.ScopeViewModel
import app.observation.ui2.ObservationOrientationKt
import app.observation.ui2.ScrollAwarePositionProvider
import app.layers.BearingResult
import app.layers.DayNightToggleLayersKt
import app.onboarding2.UniWindowSize
import app.onboarding5.OnboardingStepViewKt
import app.poimap.DispatchAction
import app.search.QuaratorSearchComponents
import app.ui.location.LocationScreenKt
import envision.calibration.content.TipsContent
import location.LocationState
import kotlin.jvm.internal.Ref
import settings.SettingsSections
import ui.components.AlertSeverity
import galbetec.ui.components.GalbeTecDetailSheetKt

/**
 * Holds the captured arguments of a composable call or measure policy and runs the one selected by [id].
 */
class ContentLambda : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke and so decides how every slot below is read.
     */
    val id: Int
    /**
     * Which slot holds which argument is fixed per id by the matching branch in invoke, not by
     * declaration order, so the same slot can hold a Modifier under one id and a SkyObject under
     * another.
     */
    val p0: Any?
    val p3: Any?
    val p4: Any?
    val p5: Any?
    val p2: Any?
    val p1: Any?
    val p6: Int

    /**
     * Each typed constructor lists its slots in the order its branch in invoke passes them on;
     * this one feeds id 8.
     */
    constructor(
        p0: SearchUiState?, p3: List<*>?, p4: Function1<Any?, Any?>?, p5: Function1<Any?, Any?>?,
        p2: Function0<*>?, p1: Modifier.Companion?, p6: Int
    ) {
        id = 8
        this.p0 = p0
        this.p3 = p3
        this.p4 = p4
        this.p5 = p5
        this.p2 = p2
        this.p1 = p1
        this.p6 = p6
    }

    /**
     * Id 2: p5 is the trailing ComposableLambda handed on to the detail sheet.
     */
    constructor(
        p0: SkyObject?, p2: DispatchAction?, p3: a_2?, p4: Function1<Any?, Any?>?,
        p1: Modifier.Companion?, p5: ComposableLambda?, p6: Int
    ) {
        id = 2
        this.p0 = p0
        this.p2 = p2
        this.p3 = p3
        this.p4 = p4
        this.p1 = p1
        this.p5 = p5
        this.p6 = p6
    }

    /**
     * Id 13: p0 is the row content to subcompose, p6 is a padding in dp rather than changed flags,
     * and p5 is an IntRef handed on to the placement block.
     */
    constructor(
        p0: ComposableLambda?, p6: Int, p1: ScrollAwarePositionProvider?, p5: Ref.IntRef?,
        p2: Function0<*>?, p3: Function0<*>?, p4: Function0<*>?
    ) {
        id = 13
        this.p0 = p0
        this.p6 = p6
        this.p1 = p1
        this.p5 = p5
        this.p2 = p2
        this.p3 = p3
        this.p4 = p4
    }

    constructor(
        p0: Modifier?, p1: UniWindowSize?, p5: ScopeViewModel?, p2: Function0<*>?,
        p3: Function0<*>?, p4: Function0<*>?, p6: Int
    ) {
        id = 14
        this.p0 = p0
        this.p1 = p1
        this.p5 = p5
        this.p2 = p2
        this.p3 = p3
        this.p4 = p4
        this.p6 = p6
    }

    /**
     * Id 1: p1 is the query text and p5 the FocusRequester for the top bar.
     */
    constructor(
        p0: Modifier?, p1: String?, p4: Function1<Any?, Any?>?, p2: Function0<*>?,
        p3: Function0<*>?, p5: FocusRequester?, p6: Int
    ) {
        id = 1
        this.p0 = p0
        this.p1 = p1
        this.p4 = p4
        this.p2 = p2
        this.p3 = p3
        this.p5 = p5
        this.p6 = p6
    }

    /**
     * Id 9: p3 may be null, since invoke casts it to Boolean?.
     */
    constructor(
        p0: TipsContent?, p2: Function0<*>?, p1: Modifier?, p3: Boolean?,
        p4: Function1<Any?, Any?>?, p5: Function1<Any?, Any?>?, p6: Int
    ) {
        id = 9
        this.p0 = p0
        this.p2 = p2
        this.p1 = p1
        this.p3 = p3
        this.p4 = p4
        this.p5 = p5
        this.p6 = p6
    }

    /**
     * Ids 0, 4, 6, 7, 10 and 11 have no typed constructor, so they are built here or by the next
     * constructor. The caller must supply values that pass that branch's casts.
     */
    constructor(p0: Any?, p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Int, id: Int) {
        this.id = id
        this.p0 = p0
        this.p1 = p1
        this.p2 = p2
        this.p3 = p3
        this.p4 = p4
        this.p5 = p5
        this.p6 = p6
    }

    /**
     * Same as the generic form, but p3 is typed as String and p2 as Function0, which fits the
     * casts in ids 7 and 11.
     */
    constructor(p0: Any?, p1: Any?, p3: String?, p4: Any?, p5: Any?, p2: Function0<*>?, p6: Int, id: Int) {
        this.id = id
        this.p0 = p0
        this.p1 = p1
        this.p3 = p3
        this.p4 = p4
        this.p5 = p5
        this.p2 = p2
        this.p6 = p6
    }

    /**
     * Id 5: p5 is the rail content and p4 the predictive back state.
     */
    constructor(
        p2: Function0<*>?, p0: ModalWideNavigationRailProperties?, p1: Function1<Any?, Any?>?, p3: Function0<*>?,
        p4: RailPredictiveBackState?, p5: Function2<Any?, Any?, Any?>?, p6: Int
    ) {
        id = 5
        this.p2 = p2
        this.p0 = p0
        this.p1 = p1
        this.p3 = p3
        this.p4 = p4
        this.p5 = p5
        this.p6 = p6
    }

    /**
     * Id 12: all six slots hold Function0 callbacks, stored in the order observationSection takes
     * them.
     */
    constructor(
        p2: Function0<*>?, p3: Function0<*>?, p4: Function0<*>?, p5: Function0<*>?,
        p0: Function0<*>?, p1: Function0<*>?, p6: Int
    ) {
        id = 12
        this.p2 = p2
        this.p3 = p3
        this.p4 = p4
        this.p5 = p5
        this.p0 = p0
        this.p1 = p1
        this.p6 = p6
    }

    /**
     * Id 3: four Function2 slots plus the sheet state; p6 is later passed through unchanged.
     */
    constructor(
        p0: Function2<Any?, Any?, Any?>?, p1: Function2<Any?, Any?, Any?>?, p3: Function2<Any?, Any?, Any?>?, p4: Function2<Any?, Any?, Any?>?,
        p2: Function0<*>?, p5: SheetState?, p6: Int
    ) {
        id = 3
        this.p0 = p0
        this.p1 = p1
        this.p3 = p3
        this.p4 = p4
        this.p2 = p2
        this.p5 = p5
        this.p6 = p6
    }

    /**
     * The id must match how the slots were filled: every slot is cast to a fixed non-null type
     * except p3 under id 9, so a mismatched or null value throws at the cast. Any id not listed,
     * as well as 14, reaches the last branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when(this.id) {
            0 -> {
                // The lowest bit of the stored flags is always set before they go through
                // updateChangedFlags, so a stored p6 of 0 arrives as updateChangedFlags(1); the
                // second invoke argument is ignored in this and every other Unit branch.
                ComposeCallback.LocationPanel(
                    this.p0 as LocationState,
                    this.p1 as Modifier.Companion,
                    this.p2 as Function0<Unit>,
                    this.p3 as Function0<Unit>,
                    this.p4 as Function0<Unit>,
                    this.p5 as Function0<Unit>,
                    p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(this.p6 or 1)
                )
                return Unit
            }

            1 -> {
                SearchViewKt.SearchTopBar(
                    this.p0 as Modifier, this.p1 as String, this.p4 as Function1<Any?, Any?>,
                    this.p2 as Function0<Unit>, this.p3 as Function0<Unit>, this.p5 as FocusRequester,
                    p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(this.p6 or 1)
                )
                return Unit
            }

            2 -> {
                GalbeTecDetailSheetKt.GalbeTecDetailSheet(
                    this.p0 as SkyObject, this.p2 as DispatchAction, this.p3 as a_2,
                    this.p4 as Function1<Any?, Any?>, this.p1 as Modifier.Companion, this.p5 as ComposableLambda,
                    p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(this.p6 or 1))
                return Unit
            }

            3 -> {
                // Unlike the Unit branches, p6 goes to f unchanged, the caller's p2 is forwarded
                // as an Int, and the callee's result is returned as is.
                return BottomSheetScaffoldKt.f(
                    this.p0 as Function2<Any?, Any?, Any?>, this.p1 as Function2<Any?, Any?, Any?>, this.p3 as Function2<Any?, Any?, Any?>,
                    this.p4 as Function2<Any?, Any?, Any?>, this.p2 as Function0<Unit>, this.p5 as SheetState, this.p6,
                    p1 as Composer, p2 as Int
                )
            }

            4 -> {
                // Same pass-through shape as id 3: p6 unchanged, p2 forwarded, result returned.
                return TimePickerKt.h(
                    this.p0 as Modifier, this.p1 as TimePickerState, this.p2 as TimePickerColors,
                    this.p3 as MeasurePolicy, this.p4 as Shape, this.p5 as Shape, this.p6,
                    p1 as Composer, p2 as Int
                )
            }

            5 -> {
                return WideNavigationRail_androidKt.a(
                    this.p2 as Function0<Unit>, this.p0 as ModalWideNavigationRailProperties,
                    this.p1 as Function1<Any?, Any?>, this.p3 as Function0<Unit>, this.p4 as RailPredictiveBackState,
                    this.p5 as Function2<Any?, Any?, Any?>, this.p6,
                    p1 as Composer, p2 as Int
                )
            }

            6 -> {
                // Only p0 is cast, so p1 to p5 may hold values of any type.
                return ComposableLambdaImpl.g(
                    this.p0 as ComposableLambdaImpl, this.p1, this.p2,
                    this.p3, this.p4, this.p5, this.p6,
                    p1 as Composer, p2 as Int
                )
            }

            7 -> {
                // p0 must be a List and p1, p3 Strings; p2 is the trailing Function0.
                IxraNixListViewKt.librarySection(
                    this.p0 as List<*>, this.p1 as String,
                    this.p3 as String, this.p4 as Function1<Any?, Any?>, this.p5 as Function1<Any?, Any?>,
                    this.p2 as Function0<Unit>,
                    p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(this.p6 or 1)
                )
                return Unit
            }

            8 -> {
                QuaratorSearchComponents.SearchResultsOverlay(
                    this.p0 as SearchUiState, this.p3 as List<*>,
                    this.p4 as Function1<Any?, Any?>, this.p5 as Function1<Any?, Any?>, this.p2 as Function0<Unit>,
                    this.p1 as Modifier.Companion,
                    p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(this.p6 or 1)
                )
                return Unit
            }

            9 -> {
                // The nullable cast lets a null p3 through, unlike every other slot here.
                OnboardingStepViewKt.TipsView(
                    this.p0 as TipsContent,
                    this.p2 as Function0<Unit>,
                    this.p1 as Modifier,
                    this.p3 as Boolean?,
                    this.p4 as Function1<Any?, Any?>,
                    this.p5 as Function1<Any?, Any?>,
                    p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(this.p6 or 1)
                )
                return Unit
            }

            10 -> {
                // p0 to p2 are all Strings and p5 is the Modifier, so the generic constructor must
                // place them in exactly these slots.
                DayNightToggleLayersKt.uniDayNightToggleButton(
                    this.p0 as String, this.p1 as String,
                    this.p2 as String, this.p3 as BearingResult, this.p4 as Function1<Any?, Any?>,
                    this.p5 as Modifier,
                    p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(this.p6 or 1)
                )
                return Unit
            }

            11 -> {
                LocationScreenKt.permissionCard(
                    this.p0 as AlertSeverity,
                    this.p1 as ImageVector,
                    this.p3 as String,
                    this.p4 as String,
                    this.p5 as String,
                    this.p2 as Function0<Unit>,
                    p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(this.p6 or 1)
                )
                return Unit
            }

            12 -> {
                // The six callbacks go out in slot order p2, p3, p4, p5, p0, p1.
                SettingsSections.observationSection(
                    this.p2 as Function0<Unit>,
                    this.p3 as Function0<Unit>,
                    this.p4 as Function0<Unit>,
                    this.p5 as Function0<Unit>,
                    this.p0 as Function0<Unit>,
                    this.p1 as Function0<Unit>,
                    p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(this.p6 or 1)
                )
                return Unit
            }

            13 -> {
                // Measures the items in a row; the width counts p6 / 2 dp of padding on each side
                val scope = p1 as SubcomposeMeasureScope
                // Here the invoke arguments are a measure scope and the parent constraints, not a
                // Composer, so this branch acts as a subcompose measure lambda and returns a
                // MeasureResult.
                val parentConstraints = p2 as Constraints
                // Only the minimum width changes and the parent's maximum width is kept.
                // Constraints rejects a minimum above the maximum, so the minimum is capped at
                // the parent's maximum width.
                val itemConstraints = parentConstraints.copy(
                    minWidth = minOf(with(scope) { 20.dp.roundToPx() }, parentConstraints.maxWidth)
                )

                // Slot key 0 is the same on every pass, so the existing subcomposition of p0 is
                // reused. Every item is measured with the same itemConstraints.
                val measuredCards =
                    scope.subcompose(0, this.p0 as @Composable () -> Unit).map {
                        it.measure(itemConstraints)
                    }

                // Integer division drops an odd unit: p6 = 25 gives 12 dp per side, 24 dp in
                // total.
                val currentPaddingPx = with(scope) { (p6 / 2).dp.roundToPx() }

                // Width is both paddings plus the sum of item widths, and height is the tallest
                // item. With 8 px padding and items 100×50 and 120×60 px the row is 8 + 8 + 100 +
                // 120 = 236 by 60; with no items it is 16 by 0.
                var totalWidth = currentPaddingPx + currentPaddingPx
                var totalHeight = 0

                measuredCards.forEach { placeable ->
                    totalWidth += placeable.width
                    totalHeight = maxOf(totalHeight, placeable.height)
                }

                // m0_2 receives the padding, the measured items, the position provider, the scope,
                // the IntRef and the callbacks from p2 to p4 as the placement block.
                return scope.layout(
                    totalWidth, totalHeight,
                    placementBlock = m0_2(
                        currentPaddingPx, measuredCards, this.p1 as ScrollAwarePositionProvider, scope,
                        this.p5 as Ref.IntRef, this.p2 as Function0<Unit>, this.p3 as Function0<Unit>,
                        this.p4 as Function0<Unit>
                    )
                )
            }

            else -> {
                // Reached for id 14 and for any id no other branch matches, so a stray id fails
                // here on the Modifier cast.
                ObservationOrientationKt.observationOrientation(
                    (this.p0 as Modifier), this.p1 as UniWindowSize,
                    this.p5 as ScopeViewModel, this.p2 as Function0<Unit>,
                    this.p3 as Function0<Unit>, this.p4 as Function0<Unit>,
                    p1 as Composer, RecomposeScopeImplKt.updateChangedFlags(this.p6 or 1))
                return Unit
            }
        }
    }
}
