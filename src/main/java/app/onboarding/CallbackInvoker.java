/*
 * Click callback that runs a wrapped action. A variant number chosen at construction decides what
 * extra work surrounds the action and whether a null action is tolerated. Three variants touch app
 * state: 27 opens the home sheet for adding a device after the action, 2 cancels the observation
 * tour before it, and 28 clears the coordinator's primary device and current target before it. All
 * other variants only run the action.
 */
package app.onboarding;

import app.actions.ActiveSheet;
import app.actions.AppPresentationCoordinator;
import app.tour.EndReason;
import app.tour2.ObservationViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import mivelor.AppContext;

public final class CallbackInvoker implements Function0 {
    public final int variant;
    public final Function0 action;

    /**
     * The variant selects a branch in invoke; any value not listed there takes the default branch.
     */
    public CallbackInvoker(Function0 function0, int i) {
        this.variant = i;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // The action runs first, and only then does AppPresentationCoordinator present the
            // home sheet with ActiveSheet.AddDevice.
            case 27: 
                this.action.invoke();
                AppPresentationCoordinator.presentHomeSheet(ActiveSheet.AddDevice);
                return Unit.INSTANCE;
            // Looks up the ObservationViewModel through AppContext and ends its tour with
            // EndReason.ObservationScreen, so the action runs with the tour already cancelled.
            case 2: 
                ((ObservationViewModel)AppContext.get(ObservationViewModel.class)).cancelTour(EndReason.ObservationScreen);
                this.action.invoke();
                return Unit.INSTANCE;
            // Clears both static coordinator fields before the action, so the action and any later
            // reader see null for the device and the target.
            case 28: 
                AppPresentationCoordinator.primaryDevice = null;
                AppPresentationCoordinator.currentTarget = null;
                this.action.invoke();
                return Unit.INSTANCE;
            // Variants 0 and 1 call the action directly, so they need a non-null action or invoke
            // throws NullPointerException.
            case 0: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 1: 
                this.action.invoke();
                return Unit.INSTANCE;
            // Variants 3 to 8, 12 to 14 and 16 to 18 check for null and do nothing when no action
            // was given; they still return Unit.
            case 3: 
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            case 4: 
                Function0 function02 = this.action;
                if (function02 != null) {
                    function02.invoke();
                }
                return Unit.INSTANCE;
            case 5: 
                Function0 function03 = this.action;
                if (function03 != null) {
                    function03.invoke();
                }
                return Unit.INSTANCE;
            case 6: 
                Function0 function04 = this.action;
                if (function04 != null) {
                    function04.invoke();
                }
                return Unit.INSTANCE;
            case 7: 
                Function0 function05 = this.action;
                if (function05 != null) {
                    function05.invoke();
                }
                return Unit.INSTANCE;
            case 8: 
                Function0 function06 = this.action;
                if (function06 != null) {
                    function06.invoke();
                }
                return Unit.INSTANCE;
            // Variants 9 to 11, 15 and 19 to 26 call the action without a null check.
            case 9: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 10: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 11: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 12: 
                Function0 function07 = this.action;
                if (function07 != null) {
                    function07.invoke();
                }
                return Unit.INSTANCE;
            case 13: 
                Function0 function08 = this.action;
                if (function08 != null) {
                    function08.invoke();
                }
                return Unit.INSTANCE;
            case 14: 
                Function0 function09 = this.action;
                if (function09 != null) {
                    function09.invoke();
                }
                return Unit.INSTANCE;
            case 15: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 16: 
                Function0 function010 = this.action;
                if (function010 != null) {
                    function010.invoke();
                }
                return Unit.INSTANCE;
            case 17: 
                Function0 function011 = this.action;
                if (function011 != null) {
                    function011.invoke();
                }
                return Unit.INSTANCE;
            case 18: 
                Function0 function012 = this.action;
                if (function012 != null) {
                    function012.invoke();
                }
                return Unit.INSTANCE;
            case 19: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 20: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 21: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 22: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 23: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 24: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 25: 
                this.action.invoke();
                return Unit.INSTANCE;
            case 26: 
                this.action.invoke();
                return Unit.INSTANCE;
            // Any other variant value, including negative ones, also invokes the action directly
            // and needs it to be non-null.
            default: 
                this.action.invoke();
                return Unit.INSTANCE;
            }
    }
}
