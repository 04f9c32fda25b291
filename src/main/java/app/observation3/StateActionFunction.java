/*
 * Maps a fixed index to either a read of an observation view model value or a call on that model.
 * Indexes 0 to 4 return the current value of a state, cast to Boolean or List; every other index
 * runs one action and returns Unit. Several indexes share an action, such as 6 and 12 both
 * toggling the menu.
 */
package app.observation3;

import app.observation.ActionKind;
import app.observation.AlignmentMode;
import app.observation.ObservationViewModel;
import app.observation.SwitchMapHolder;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Reads an observation state value or runs an observation action, chosen by index.
 */
public final class StateActionFunction implements Function0 {
    public final ObservationViewModel state;
    public final int index;
    
    public StateActionFunction(ObservationViewModel state, int index) {
        this.index = index;
        this.state = state;
    }
    
    @Override
    public Object invoke() {
        // The index is final, so each instance always takes the same branch.
        switch (index) {
            case 0:
                // A value that is not a Boolean makes the cast throw ClassCastException.
                return (Boolean)this.state.menuExpanded.getValue();
            case 1:
                return (Boolean)this.state.hintVisible.getValue();
            case 2:
                return (Boolean)this.state.alignBlocked.getValue();
            case 3:
                // The list is returned as is, cast to a raw List.
                return (List)this.state.compassState.getValue();
            case 4:
                return (Boolean)this.state.helpVisible.getValue();
            case 5:
                AlignmentMode it = this.state.alignmentState;
                if (it != null) {
                    // The mode's ordinal is translated through SwitchMapHolder's table: 1 requests
                    // alignment, 2 or 3 check the pending request, and any other value, as well as
                    // a null mode, does nothing.
                    switch (SwitchMapHolder.$EnumSwitchMapping$0[it.ordinal()]) {
                        case 1:
                            this.state.requestAlignment();
                            break;
                        case 2:
                        case 3:
                            this.state.checkAlignmentRequest();
                            break;
                    }
                }
                break;
            case 6:
                this.state.toggleMenu();
                break;
            case 7:
                this.state.requestAlignment();
                break;
            case 8:
                this.state.checkAlignmentRequest();
                break;
            case 9:
                // Indexes 9 and 14 post the same Move event, and 10 and 16 the same Observation
                // event.
                ObservationViewModel $this$postModeEvent = this.state;
                ActionKind kind = ActionKind.Move;
                $this$postModeEvent.postModeEvent(kind);
                break;
            case 10:
                ObservationViewModel $this$postModeEvent2 = this.state;
                ActionKind kind2 = ActionKind.Observation;
                $this$postModeEvent2.postModeEvent(kind2);
                break;
            case 11:
                this.state.refreshOverlayState();
                break;
            case 12:
                this.state.toggleMenu();
                break;
            case 13:
                this.state.refreshFrameState();
                break;
            case 14:
                ObservationViewModel $this$postModeEvent3 = this.state;
                ActionKind kind3 = ActionKind.Move;
                $this$postModeEvent3.postModeEvent(kind3);
                break;
            case 15:
                ObservationViewModel $this$postModeEvent4 = this.state;
                ActionKind kind4 = ActionKind.Tune;
                $this$postModeEvent4.postModeEvent(kind4);
                break;
            case 16:
                ObservationViewModel $this$postModeEvent5 = this.state;
                ActionKind kind5 = ActionKind.Observation;
                $this$postModeEvent5.postModeEvent(kind5);
                break;
            // Index 17 and above, and any negative index, post a Manual event.
            default:
                ObservationViewModel $this$postModeEvent6 = this.state;
                ActionKind kind6 = ActionKind.Manual;
                $this$postModeEvent6.postModeEvent(kind6);
                break;
        }
        // Action branches return Unit; only the read branches return a value.
        return Unit.INSTANCE;
    }
}
