/*
 * Click handler with two behaviours chosen by kind. Kind 0 reads the current mission category from
 * the shared state, maps its ordinal to a fixed web address and opens it with an ACTION_VIEW
 * intent. Every other kind sets that same state to false, writes an info log entry and opens the
 * system Wi-Fi settings panel. The single MutableState field therefore holds a MissionCategory for
 * kind 0 and a Boolean for the other kinds.
 */
package app.science.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.compose.runtime.MutableState;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import kotlin.Unit;
import app.logging.MapHelpers;
import app.science.mission.MissionCategory;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;

/**
 * Click action that either opens the web page of the selected mission category, or
 * closes the device picker and opens the system Wi-Fi settings panel.
 */
public final class OpenExternalAction implements Function0 {
    public final int kind;
    public final Context context;
    /**
     * Read on each invoke rather than captured at construction, so the page that opens follows the
     * category selected at click time.
     */
    public final MutableState missionCategory$delegate;

    public OpenExternalAction(Context context, MutableState captivePortalDialog$delegate, int kind) {
        this.kind = kind;
        this.context = context;
        this.missionCategory$delegate = captivePortalDialog$delegate;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                String url;
                // Web page per mission category, chosen by its ordinal
                switch (((MissionCategory) this.missionCategory$delegate.getValue()).ordinal()) {
                    case 0:
                        url = "https://vendor.example/citizen-science/asteroid-occultations/predictions/";
                        break;
                    case 1:
                        url = "https://vendor.example/citizen-science/exoplanets/missions/";
                        break;
                    case 2:
                        url = "https://vendor.example/citizen-science/planetary-defense/missions/";
                        break;
                    case 3:
                        url = "https://vendor.example/citizen-science/comets/missions/";
                        break;
                    case 4:
                        url = "https://alerts.observatory-feed.example/transient/events.html";
                        break;
                    case 5:
                        url = "https://science.vendor.example/scientific-events-prediction/";
                        break;
                    // Any ordinal above 5 has no page mapped to it, so it throws
                    // NoWhenBranchMatchedException instead of starting an activity.
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                this.context.startActivity(i);
                return Unit.INSTANCE;
            }

            default: {
                // The state is set to false before the settings activity starts, so the flag is
                // already cleared when the user comes back to the app.
                this.missionCategory$delegate.setValue(false);
                MapHelpers.logInfo(AppLogger.INSTANCE, "[AddDeviceScreen] Opening system WiFi settings from picker", LogCategory.General);
                // Settings.Panel.ACTION_WIFI shows a floating settings panel over the app and is
                // available from Android 10 (API 29).
                Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
                this.context.startActivity(intent);
                return Unit.INSTANCE;
            }
        }
    }
}
