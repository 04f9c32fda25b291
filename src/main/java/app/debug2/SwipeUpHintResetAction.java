/*
 * Rewrites the swipe-up hint counters in the store returned by QuaratorHintState.getHintCounters,
 * clears QuaratorHintState.hintDismissed and logs the change. It then refreshes hintState from
 * this.preferences and shows a Success-level message. Kind 0 sets fixed starting values, and any
 * other kind adjusts the current ones so the reminder becomes due. When getHintCounters returns
 * null, the counter writes, the flag and the log are skipped, but the refresh and the message
 * still happen.
 */
package app.debug2;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.home.QuaratorHintState;
import app.logging.MapHelpers;
import app.storage3.SettingKey;
import app.storage3.UserPreferencesStore;
import androidx.compose.foundation.text.contextmenu.internal.k_2;
import androidx.collection.a_2;
import kotlin.Unit;

public final class SwipeUpHintResetAction implements Function0 {
    // 0 resets the swipe-up hint, any other value makes the reminder due
    public final int kind;
    public final MutableState hintState;
    public final MutableState logState;
    public final MutableState messageState;
    public final UserPreferencesStore preferences;
    public final CoroutineScope scope;
    public final MutableState toastState;

    /**
     * The fourth and fifth arguments are stored as toastState and logState, and invoke passes them
     * to showDebugMessage in that same order.
     */
    public SwipeUpHintResetAction(UserPreferencesStore userPreferencesStore, MutableState mutableState, CoroutineScope coroutineScope, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int i) {
        this.kind = i;
        this.preferences = userPreferencesStore;
        this.hintState = mutableState;
        this.scope = coroutineScope;
        this.toastState = mutableState2;
        this.logState = mutableState3;
        this.messageState = mutableState4;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        MutableState mutableState = this.messageState;
        MutableState mutableState2 = this.logState;
        MutableState mutableState3 = this.toastState;
        CoroutineScope coroutineScope = this.scope;
        MutableState mutableState4 = this.hintState;
        UserPreferencesStore userPreferencesStore = this.preferences;
        switch (i) {
            case 0:
                // A null store skips every write in this block but none of the steps after it.
                UserPreferencesStore hintCounters = QuaratorHintState.getHintCounters();
                if (hintCounters != null) {
                    // This sets launch count 2 and zeroes the hub-open count, the hint end launch
                    // and the reminder count, matching the logged text.
                    hintCounters.putInt(SettingKey.AppLaunchCount, 2);
                    hintCounters.putInt(SettingKey.HomeHubOpenCount, 0);
                    hintCounters.putInt(SettingKey.HomeSwipeUpHintEndLaunch, 0);
                    hintCounters.putInt(SettingKey.HomeSwipeUpReminderCount, 0);
                    // The flag is cleared in both branches, so the hint can play again even after
                    // it was dismissed.
                    QuaratorHintState.hintDismissed = false;
                    MapHelpers.logInfo(AppLogger.instance, "[SwipeUpHint] reset (debug): launch 2, hub opened 0 time(s)", LogCategory.AppUi);
                }
                // The display is read from this.preferences rather than the counters store, and it
                // is refreshed even when that store was null.
                mutableState4.setValue(k_2.i(userPreferencesStore.readInt(SettingKey.AppLaunchCount), userPreferencesStore.readInt(SettingKey.HomeHubOpenCount), "launch ", " · hub opened "));
                DebugMenuComponents.showDebugMessage(coroutineScope, mutableState3, mutableState2, mutableState, "Swipe-up hint reset — plays when Home is back at rest", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            default:
                UserPreferencesStore hintCounters2 = QuaratorHintState.getHintCounters();
                if (hintCounters2 != null) {
                    SettingKey settingKey = SettingKey.HomeHubOpenCount;
                    // The hub-open count is raised to at least 3, so 1 becomes 3 and 5 stays 5.
                    hintCounters2.putInt(settingKey, Math.max(hintCounters2.readInt(settingKey), 3));
                    SettingKey settingKey2 = SettingKey.AppLaunchCount;
                    // The end launch is the current launch count minus 3, floored at 1. It must be
                    // written before the launch count changes, because it reads the old count.
                    hintCounters2.putInt(SettingKey.HomeSwipeUpHintEndLaunch, Math.max(1, hintCounters2.readInt(settingKey2) - 3));
                    // The launch count becomes the end launch plus 3. An old count of 4 or more is
                    // therefore unchanged, while a lower one rises: an old count of 2 gives end
                    // launch 1 and a new count of 4.
                    hintCounters2.putInt(settingKey2, hintCounters2.readInt(SettingKey.HomeSwipeUpHintEndLaunch) + 3);
                    SettingKey settingKey3 = SettingKey.HomeSwipeUpReminderCount;
                    // The reminder count is capped at 4, so 6 becomes 4 and 2 stays 2.
                    hintCounters2.putInt(settingKey3, Math.min(hintCounters2.readInt(settingKey3), 4));
                    QuaratorHintState.hintDismissed = false;
                    AppLogger appLogger = AppLogger.instance;
                    // The values are read again after the writes so the log shows what was stored.
                    // For example, an old launch count of 10 and reminder count of 6 log launch
                    // 10, hint over at 7, and 4 played.
                    int iReadInt = hintCounters2.readInt(settingKey2);
                    int iReadInt2 = hintCounters2.readInt(SettingKey.HomeSwipeUpHintEndLaunch);
                    int iReadInt3 = hintCounters2.readInt(settingKey3);
                    MapHelpers.logInfo(appLogger, k_2.q(a_2.r("[SwipeUpHint] reminder made due (debug): launch ", iReadInt, ", hint over at ", ", ", iReadInt2), iReadInt3, " played"), LogCategory.AppUi);
                }
                // This refresh repeats the kind 0 refresh and is likewise read from
                // this.preferences.
                mutableState4.setValue(k_2.i(userPreferencesStore.readInt(SettingKey.AppLaunchCount), userPreferencesStore.readInt(SettingKey.HomeHubOpenCount), "launch ", " · hub opened "));
                DebugMenuComponents.showDebugMessage(coroutineScope, mutableState3, mutableState2, mutableState, "Swipe-up reminder due — plays when Home is back at rest", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
        }
    }
}
