/*
 * Renders two different settings screens through one Function3 class whose mode field, set by the
 * chosen constructor, picks the layout. Both constructors store their arguments in untyped fields,
 * and invoke casts them back to the types that layout needs, so each field's meaning depends on
 * mode. Mode 0 builds a scaffold whose toolbar and content read from StatusViewModel and State
 * objects. Mode 1 builds a filter scaffold with a shared static toolbar and content fed by ranges,
 * floats and callbacks.
 */
package app.settings.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import app.catalog.ui2.CatalogSkyWindowPreviews
import app.valrevik.StatusViewModel
import app.explore.VisibilityFilter
import app.onboarding2.ScreenConfiguration
import app.settings.toolbar.ToolBarConfiguration
import app.ui.compose.ClickLambda
import galbetec.ui.components.ComposeLambdaWrapper
import app.viewmodel.AzRange
import app.viewmodel.FilterRange
import app.widgets.TopBarScaffold

class ObservationViewModel : Function3<Any?, Any?, Any?, Any?> {

    /**
     * 0 selects the layout built from StatusViewModel and State values, and 1 selects the one
     * built from FilterRange and plain values; it is never changed after construction.
     */
    private val mode: Int
    private val onBack: () -> Unit
    private val onNavigate: () -> Unit
    private val onAction: () -> Unit
    /**
     * These fields are typed Any? so both constructors can share them; the casts in invoke match
     * only the types stored by the constructor that set mode.
     */
    private val viewModel: Any?
    private val state1: Any?
    private val state2: Any?
    private val state3: Any?
    private val state4: Any?
    private val state5: Any?
    private val state6: Any?
    private val state7: Any?

    constructor(
        onBack: () -> Unit,
        viewModel: StatusViewModel,
        state1: State<*>,
        state2: State<*>,
        state3: State<*>,
        state4: State<*>,
        state5: State<*>,
        observationDetails: () -> Unit,
        navigateToVisible: () -> Unit,
        visibilityFilter: State<*>,
        state6: State<*>
    ) {
        this.mode = 0;
        this.onBack = onBack;
        this.viewModel = viewModel;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        // Parameter names and fields do not line up: observationDetails goes to onNavigate,
        // navigateToVisible to onAction, visibilityFilter to state6, and the parameter state6 to
        // state7.
        this.onNavigate = observationDetails;
        this.onAction = navigateToVisible;
        this.state6 = visibilityFilter;
        this.state7 = state6;
    }

    constructor(
        onBack: () -> Unit,
        onNavigate: () -> Unit,
        viewModel: FilterRange,
        state1: Float,
        state2: Function2<*, *, *>,
        state3: AzRange,
        state4: Float,
        state5: Function2<*, *, *>,
        onAction: () -> Unit,
        state6: VisibilityFilter,
        state7: Function1<Any?, Any?>
    ) {
        // The filter layout stores plain values. The else branch casts them back to FilterRange,
        // Float, AzRange, Function2, VisibilityFilter and Function1.
        this.mode = 1;
        this.onBack = onBack;
        this.onNavigate = onNavigate;
        this.viewModel = viewModel;
        // The Float arguments are boxed when stored in Any? fields and unboxed again by the Float
        // casts in invoke.
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        this.onAction = onAction;
        this.state6 = state6;
        this.state7 = state7;
    }


    @Suppress("FunctionName")
    @Composable
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Only p1 is read and p2 and p3 are ignored; any mode other than 0 falls to the filter
        // layout.
        when (this.mode) {

            0 -> {
                // The configuration is forwarded to the content lambda, and a p1 that is not a
                // ScreenConfiguration makes this cast throw.
                val configuration = p1 as ScreenConfiguration
                val t = stringResource(Res.string.visible_standard)
                // state1, state2 and state3 feed both the toolbar and the content, while state4
                // and state5 reach only the content.
                TopBarScaffold(
                    null,
                    t,
                    ClickLambda(
                        this.onBack,
                        20
                    ),
                    ToolBarConfiguration(
                        p1 = this.viewModel as StatusViewModel,
                        p2 = this.state1 as State<*>,
                        p3 = this.state2 as State<*>,
                        p4 = this.state3 as State<*>,
                        p5 = 5
                    ),
                    ContentLambda(
                        p1 = this.state1 as State<*>,
                        p2 = this.state4 as State<*>,
                        p3 = this.state2 as State<*>,
                        p4 = this.state3 as State<*>,
                        p5 = this.state5 as State<*>,
                        p6 = this.viewModel as StatusViewModel,
                        p7 = configuration,
                        p8 = this.onNavigate,
                        p9 = this.onAction,
                        p10 = this.state6 as State<*>,
                        p11 = this.state7 as State<*>
                    )
                )
                return Unit
            }

            else -> {
                val configuration = p1 as ScreenConfiguration
                val t = stringResource(Res.string.filter_title)
                val onBackLambda = ComposeLambdaWrapper(
                    this.onBack, 12
                )
                // The toolbar here is a fixed shared value, not one built from this instance's
                // fields, so only the title, back action and content vary.
                TopBarScaffold(
                    null,
                    t,
                    onBackLambda,
                    CatalogSkyWindowPreviews.toolbar,
                    ContentLambda(
                        p1 = configuration,
                        p2 = this.onNavigate,
                        p3 = this.viewModel as FilterRange,
                        p4 = this.state1 as Float,
                        p5 = this.state2 as Function2<*, *, *>,
                        p6 = this.state3 as AzRange,
                        p7 = this.state4 as Float,
                        p8 = this.state5 as Function2<*, *, *>,
                        p9 = this.onAction,
                        p10 = this.state6 as VisibilityFilter,
                        p11 = this.state7 as Function1<Any?, Any?>
                    )
                )

                return Unit
            }
        }
    }
}
