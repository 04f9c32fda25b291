/*
 * Clears the selected time offset, then either returns the debug clock to the current time or
 * shifts it by a fixed amount, depending on kind. Kind 0 restores automatic day mode and saves the
 * settings. It then clears the override flag, sets the time flow to now, and refreshes and
 * publishes the daylight state. Kinds 1 and 2 and any other value call shiftTime with -60, 60 and
 * 3600 respectively.
 */
package app.debug2;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.quarator.DayMode;
import app.quarator.DaylightController;
import app.settings.SettingsManager;
import kotlin.Unit;

import time.Instant;
import time.TimeSource;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Resets the debug time to now (auto day mode) or shifts it by a fixed amount.
 */
public final class TimeOffsetAction implements Function0 {
   public final int kind;
   public final MutableIntState offsetState;
   public final MutableState visibleState;

   public TimeOffsetAction(final MutableIntState offsetState, final MutableState visibleState, final int kind) {
      this.kind = kind;
      this.offsetState = offsetState;
      this.visibleState = visibleState;
   }

   @Override
   public final Object invoke() {
      // Every branch first clears the offset selection through resetSelection before touching
      // time.
      Unit unit = Unit.INSTANCE;
      MutableState visibleState = this.visibleState;
      MutableIntState offsetState = this.offsetState;
      switch (this.kind) {
         case 0: {
            TimeDebugControls.resetSelection(offsetState, visibleState);
            DaylightController controller = DaylightController.INSTANCE;
            DayMode autoMode = DayMode.AUTO;
            MutableStateFlow dayModeFlow = DaylightController.dayModeFlow;
            dayModeFlow.setValue(autoMode);
            SettingsManager settings = SettingsManager.INSTANCE;
            // Reads the flow back rather than assuming the constant; right after the set above it
            // holds AUTO, so autoDayMode becomes true.
            SettingsManager.autoDayMode = dayModeFlow.getValue() == autoMode;
            // Saved after the flag is updated so the stored setting includes the new value.
            SettingsManager.save();
            DaylightController.timeOverridden = false;
            Instant now = TimeSource.INSTANCE.now();
            DaylightController.timeFlow.setValue(now);
            // refresh and publish run last, after the override flag is cleared and the time flow
            // holds now.
            controller.refresh();
            DaylightController.publish();
            return unit;
         }
         case 1:
            TimeDebugControls.resetSelection(offsetState, visibleState);
            TimeDebugControls.shiftTime(-60L);
            return unit;
         case 2:
            TimeDebugControls.resetSelection(offsetState, visibleState);
            TimeDebugControls.shiftTime(60L);
            return unit;
         // Handles kind 3 and any other value not matched above.
         default:
            TimeDebugControls.resetSelection(offsetState, visibleState);
            TimeDebugControls.shiftTime(3600L);
            return unit;
      }
   }
}
