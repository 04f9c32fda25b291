/*
 * Builds a lookup table once at class load, sized to the number of onboarding actions.
 */
package app.onboarding5;

import content.OnboardingAction;

// Maps onboarding action ordinals to switch case labels.
public abstract class OpenCalibrationSwitchMap {
    public static final int[] $SwitchMap$content$OnboardingAction;

    static {
        int[] map = new int[OnboardingAction.values().length];
        try {
            OnboardingAction action = OnboardingAction.OpenCalibration;
            // Slot 0 gets label 1. If reading OpenCalibration throws NoSuchFieldError at run time,
            // the write is skipped and the slot stays 0.
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$content$OnboardingAction = map;
    }
}
