/*
 * Click handler for a map location chooser that first hides the chooser. It then either opens the
 * position in the named maps app, falling back to a browser when that app cannot handle the
 * intent, or shares a web map address as plain text. $action picks the branch: 0 opens the
 * location, and any other value shares it.
 */
package app.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import app.util.Strings;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MapOpenAction implements Function0 {
    public final int $action;
    public final double $latitude;
    public final double $longitude;
    public final MutableState $showChooser$delegate;
    public final Context $context;

    public MapOpenAction(Context context, double latitude, double longitude, MutableState mutableState, int action) {
        this.$action = action;
        this.$context = context;
        this.$latitude = latitude;
        this.$longitude = longitude;
        this.$showChooser$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.$action) {
            default:
                this.$showChooser$delegate.setValue(false);
                // Coordinates are joined using Java's double formatting, so 48.85 and 2.35 become
                // 48.85,2.35 ahead of the ,14z zoom suffix. Very small values such as 0.0001 print
                // in exponent form as 1.0E-4.
                String url = "https://www.google.com/maps/@" + this.$latitude + "," + this.$longitude + ",14z";
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", url);
                // Passing a null title leaves the system chooser with its default heading.
                Intent chooser = Intent.createChooser(intent, null);
                this.$context.startActivity(chooser);
                return Unit.INSTANCE;
            case 0:
                this.$showChooser$delegate.setValue(false);
                double d3 = this.$latitude;
                double d4 = this.$longitude;
                // The geo URI asks for zoom 14, which matches the 14z used in the web addresses.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("geo:" + d3 + "," + d4 + "?z=14"));
                intent2.setPackage("com.google.android.apps.maps");
                Context context = this.$context;
                // resolveActivity returns null when no installed activity in that package accepts
                // the intent, and that selects the browser fallback.
                if (intent2.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent2);
                } else {
                    // Builds the same web address as the share branch by appending the longitude
                    // and the zoom to what coordinatePrefix returns for the prefix, the latitude
                    // and a comma.
                    String url2 = Strings.coordinatePrefix("https://www.google.com/maps/@", d3, ",").append(d4).append(",14z").toString();
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url2)));
                }
                return Unit.INSTANCE;
        }
    }
}
