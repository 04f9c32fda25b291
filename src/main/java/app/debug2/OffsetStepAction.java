/*
 * Moves the selected time offset index held in offsetState and applies it through
 * TimeDebugControls, in one of three ways chosen by kind: step back, toggle, or step forward. The
 * step moves call selectStep with the shared visibleState and options list. The toggle also calls
 * selectStep, except when it clears the offset.
 */
package app.debug2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Steps backward or forward through the time offset options, or toggles the first one.
 */
public final class OffsetStepAction implements Function0 {
   public final int kind;
   public final List options;
   public final MutableState visibleState;
   public final MutableIntState offsetState;

   public OffsetStepAction(final MutableIntState offsetState, final MutableState visibleState, final List options, final int kind) {
      this.kind = kind;
      this.offsetState = offsetState;
      this.visibleState = visibleState;
      this.options = options;
   }

   /**
    * This constructor always makes the forward-step variant, kind 2.
    */
   public OffsetStepAction(final List options, final MutableIntState offsetState, final MutableState visibleState) {
      this.kind = 2;
      this.options = options;
      this.offsetState = offsetState;
      this.visibleState = visibleState;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0: {
            MutableIntState offsetState = this.offsetState;
            // There is no lower bound here: from index 0 this passes -1 to selectStep.
            int index = offsetState.getIntValue() - 1;
            TimeDebugControls.selectStep(offsetState, this.visibleState, this.options, index);
            return Unit.INSTANCE;
         }
         case 1: {
            MutableIntState offsetState = this.offsetState;
            int index = offsetState.getIntValue();
            MutableState visibleState = this.visibleState;
            // Example: at index 0 it selects index 1; at any other index, say 3, it sets the index
            // to 0 and clears the offset without calling selectStep.
            if (index == 0) {
               TimeDebugControls.selectStep(offsetState, visibleState, this.options, 1);
            } else {
               offsetState.setIntValue(0);
               TimeDebugControls.clearOffset(visibleState);
            }
            return Unit.INSTANCE;
         }
         default: {
            List options = this.options;
            int lastIndex = options.size() - 1;
            MutableIntState offsetState = this.offsetState;
            // Clamped to the last option: with 5 options at index 4, min(5, 4) stays 4. An empty
            // list gives lastIndex -1, so -1 is passed on.
            int index = Math.min(offsetState.getIntValue() + 1, lastIndex);
            TimeDebugControls.selectStep(offsetState, this.visibleState, options, index);
            return Unit.INSTANCE;
         }
      }
   }
}
