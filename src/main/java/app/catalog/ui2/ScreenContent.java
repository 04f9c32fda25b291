/*
 * Re-runs CatalogObjectPagePreviewable with a fixed set of arguments. The constructor stores every
 * value of one call, and invoke replays them in the same order with a new composer. The three int
 * fields are that call's change-flag words. GridItemContent spaces its per-argument bits three
 * apart (masks 6 and 48); at that spacing ten arguments fill one word, so the page's 26 value
 * arguments take three words.
 */
package app.catalog.ui2;

import android.net.Uri;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.bodies.query.ObjectType;
import app.constellation.ChartData;
import app.constellation.Coordinate;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ScreenContent implements Function2<Composer, Integer, Unit> {
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final boolean collapsed;
    public final ObjectType contentType;
    public final String description;
    public final ChartData environmentalStatus;
    public final boolean expanded;
    public final Coordinate imageAspectRatio;
    public final String imageDescription;
    public final Uri imageUri;
    public final String location;
    /**
     * The lists are kept by reference, not copied, so changes made to them after construction show
     * up in the next replay.
     */
    public final ArrayList<String> metadata;
    public final Function0<Unit> onCollapse;
    public final Function0<Unit> onExpand;
    public final String status;
    public final long templateId;
    public final String title;
    public final ArrayList<String> tag;
    public final ScrollState topBarScrollState;
    public final String uiType;
    public final Modifier uiVersion;
    public final String volumeDates;
    public final String watchIcon;
    public final String watchMenuPosition;
    public final String version;
    public final boolean isActive;
    public final Function0<Unit> onConfirm;
    public final Function0<Unit> onDismiss;

    /**
     * The parameter order matches the argument order used in invoke. Reordering one without the
     * other passes values into the wrong slots, and only a type mismatch would reveal it.
     */
    public ScreenContent(Modifier uiVersion, long templateId, String title, ObjectType contentType, String description, Uri imageUri, String imageDescription, String watchMenuPosition, String watchIcon, String location, ArrayList<String> tag, ChartData environmentalStatus, String status, Coordinate imageAspectRatio, boolean collapsed, ArrayList<String> metadata, String volumeDates, String uiType, String version, boolean isActive, Function0<Unit> onConfirm, Function0<Unit> onDismiss, ScrollState topBarScrollState, boolean expanded, Function0<Unit> onExpand, Function0<Unit> onCollapse, int changed, int changed1, int changed2) {
        this.uiVersion = uiVersion;
        this.templateId = templateId;
        this.title = title;
        this.contentType = contentType;
        this.description = description;
        this.imageUri = imageUri;
        this.imageDescription = imageDescription;
        this.watchMenuPosition = watchMenuPosition;
        this.watchIcon = watchIcon;
        this.location = location;
        this.tag = tag;
        this.environmentalStatus = environmentalStatus;
        this.status = status;
        this.imageAspectRatio = imageAspectRatio;
        this.collapsed = collapsed;
        this.metadata = metadata;
        this.volumeDates = volumeDates;
        this.uiType = uiType;
        this.version = version;
        this.isActive = isActive;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.topBarScrollState = topBarScrollState;
        this.expanded = expanded;
        this.onExpand = onExpand;
        this.onCollapse = onCollapse;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Unit invoke(Composer composer, Integer changedFlags) {
        // Bit 0 is set on the first flag word only; this is the bit GridItemContent passes to
        // shouldExecute as its second argument. The other two words pass through
        // updateChangedFlags as stored. The changedFlags argument of invoke feeds none of the
        // three words.
        CatalogObjectPageViewKt.CatalogObjectPagePreviewable(this.uiVersion, this.templateId, this.title, this.contentType, this.description, this.imageUri, this.imageDescription, this.watchMenuPosition, this.watchIcon, this.location, this.tag, this.environmentalStatus, this.status, this.imageAspectRatio, this.collapsed, this.metadata, this.volumeDates, this.uiType, this.version, this.isActive, this.onConfirm, this.onDismiss, this.topBarScrollState, this.expanded, this.onExpand, this.onCollapse, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1), RecomposeScopeImplKt.updateChangedFlags(this.changed2));
        return Unit.INSTANCE;
    }
}
