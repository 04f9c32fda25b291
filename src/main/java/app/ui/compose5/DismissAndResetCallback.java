/*
 * Callback that first sets blurTriggered to false and then calls
 * GalbeTecScreenKt.onObserveRequested with every other captured value. The MutableState fields are
 * the holders themselves, not copies of their values, so writes made here or inside
 * onObserveRequested land in the same state objects the creator passed in. Both kind branches do
 * the same work, so kind has no effect on behaviour. Fields are final and set once in the
 * constructor, so every call works with the same holders and the same provider value.
 */
package app.ui.compose5;

import app.devices.DevicesStateStore;
import app.envision.control.EnvisionControlStore;
import app.objectstore.ObserveActionManager;
import observation.ObservationViewModel;
import app.catalog3.SkyObject;
import app.tour.Navigator2;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class DismissAndResetCallback implements Function0 {
    public final int kind;
    /**
     * This is the only state the class writes directly; every other field is just forwarded.
     */
    public final MutableState $blurTriggered;
    public final MutableState $completionDismissed;
    public final MutableState $confirmationDateDismissed;
    public final MutableState $confirmationTimeDismissed;
    public final CoroutineScope $coroutineScope;
    public final app2.A_2 $dialog;
    public final Navigator2 $helper;
    public final MutableState $hasAutoAdded;
    public final MutableState $isConfirmShown;
    public final ObservationViewModel $location;
    public final EnvisionControlStore $locator;
    public final ObserveActionManager $scope;
    public final MutableState $showTooltip;
    public final MutableState $slideValue;
    public final MutableState $sliderPosition;
    /**
     * config, includeSurroundings, onStatusChanged and provider lack the $ prefix, but they are
     * captured and forwarded like the rest.
     */
    public final DevicesStateStore config;
    public final kotlin.jvm.functions.Function1 includeSurroundings;
    public final SkyObject $skyObject;
    public final Function0 onStatusChanged;
    /**
     * A boxed Double, so it may be null; it is forwarded unchanged.
     */
    public final Double provider;

    /**
     * Parameter order differs from field order: blurTriggered comes first and kind last, and
     * blurTriggered is not passed on to onObserveRequested.
     */
    public DismissAndResetCallback(MutableState blurTriggered, DevicesStateStore config, MutableState sliderPosition, Double provider, app2.A_2 dialog, Navigator2 helper, SkyObject skyObject, ObservationViewModel location, Function0 onStatusChanged, ObserveActionManager scope, MutableState confirmationDateDismissed, MutableState isConfirmShown, MutableState showTooltip, MutableState completionDismissed, CoroutineScope coroutineScope, kotlin.jvm.functions.Function1 includeSurroundings, MutableState slideValue, MutableState hasAutoAdded, EnvisionControlStore locator, MutableState confirmationTimeDismissed, int kind) {
        this.kind = kind;
        this.$blurTriggered = blurTriggered;
        this.config = config;
        this.$sliderPosition = sliderPosition;
        this.provider = provider;
        this.$dialog = dialog;
        this.$helper = helper;
        this.$skyObject = skyObject;
        this.$location = location;
        this.onStatusChanged = onStatusChanged;
        this.$scope = scope;
        this.$confirmationDateDismissed = confirmationDateDismissed;
        this.$isConfirmShown = isConfirmShown;
        this.$showTooltip = showTooltip;
        this.$completionDismissed = completionDismissed;
        this.$coroutineScope = coroutineScope;
        this.includeSurroundings = includeSurroundings;
        this.$slideValue = slideValue;
        this.$hasAutoAdded = hasAutoAdded;
        this.$locator = locator;
        this.$confirmationTimeDismissed = confirmationTimeDismissed;
    }

    @Override
    public final Object invoke() {
        // Both branches are identical, so any kind value, including ones not listed, runs the same
        // steps.
        switch (this.kind) {
            case 0:
                // The reset happens before the call, so anything onObserveRequested reads from
                // $blurTriggered already sees false.
                this.$blurTriggered.setValue(Boolean.FALSE);
                // Many arguments are MutableState, so swapping two of them still compiles but
                // passes the wrong state; keep this order in step with onObserveRequested's
                // parameters.
                GalbeTecScreenKt.onObserveRequested(this.config, this.$sliderPosition, this.provider, this.$dialog, this.$helper, this.$skyObject, this.$location, this.onStatusChanged, this.$scope, this.$confirmationDateDismissed, this.$isConfirmShown, this.$showTooltip, this.$completionDismissed, this.$coroutineScope, this.includeSurroundings, this.$slideValue, this.$hasAutoAdded, this.$locator, this.$confirmationTimeDismissed);
                return kotlin.Unit.INSTANCE;
            default:
                this.$blurTriggered.setValue(Boolean.FALSE);
                GalbeTecScreenKt.onObserveRequested(this.config, this.$sliderPosition, this.provider, this.$dialog, this.$helper, this.$skyObject, this.$location, this.onStatusChanged, this.$scope, this.$confirmationDateDismissed, this.$isConfirmShown, this.$showTooltip, this.$completionDismissed, this.$coroutineScope, this.includeSurroundings, this.$slideValue, this.$hasAutoAdded, this.$locator, this.$confirmationTimeDismissed);
                return kotlin.Unit.INSTANCE;
        }
    }
}
