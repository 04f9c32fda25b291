/*
 * Process-wide state for the floating overlay. StateFlows hold a list of open window ids, a
 * height, a visibility flag and a float value. A registry keeps one overlay ComposeView per root
 * view. attach and detach must come in pairs per root, because the count in each ComposeViewHolder
 * decides when the view and its id are removed.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionContext;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.collections.EmptyList;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class OverlayState {
    /**
     * Source of window ids. incrementAndGet from 0 makes the first id 1, and each new window takes
     * the next one.
     */
    public static final AtomicInteger counter = new AtomicInteger(0);
    /**
     * Each change copies the list and sets a new one, so the stored list is not edited in place.
     */
    public static final MutableStateFlow<List<Integer>> state = StateFlowKt.MutableStateFlow((List<Integer>) (List) EmptyList.INSTANCE);
    public static final StateFlow<List<Integer>> stateFlow = FlowKt.asStateFlow(OverlayState.state);
    public static final MutableStateFlow<Float> overlayValue = StateFlowKt.MutableStateFlow(null);
    public static final MutableStateFlow visibleFlag = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public static final MutableStateFlow heightDp = StateFlowKt.MutableStateFlow(null);
    /**
     * Keyed by root view group, with insertion order kept.
     */
    public static final LinkedHashMap<ViewGroup, ComposeViewHolder> registry = new LinkedHashMap<>();

    /**
     * A read-only view of the window id list.
     */
    public static StateFlow getGetInformation() {
        return stateFlow;
    }

    /**
     * Adds one floating-button window (a ComposeView drawing WindowFloatingOverlay) over the root of
     * [anchor], shared by every caller on that root and counted; the newest window's id goes last.
     */
    public static void attach(View anchor, CompositionContext context) {
        // A root that is not a ViewGroup gets no window and no count, so a later detach on it does
        // nothing.
        if (!(anchor.getRootView() instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) anchor.getRootView();
        ComposeViewHolder holder = registry.get(group);
        if (holder == null) {
            int windowId = counter.incrementAndGet();
            List<Integer> ids = new ArrayList<>(state.getValue());
            ids.add(windowId);
            state.setValue(ids);
            AppLogger.instance.logDebug("[FloatingOverlay] Window " + windowId + " allows the floating button (" + ids.size() + " open)", LogCategory.AppPresentation);
            ComposeView view = new ComposeView(anchor.getContext());
            view.setParentCompositionContext(context);
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow.INSTANCE);
            view.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(-1483295883, true, (Function2<Composer, Integer, Unit>) (composer, changed) -> {
                FloatingOverlayKt.WindowFloatingOverlay(windowId, composer, 0);
                return Unit.INSTANCE;
            }));
            // -1 is MATCH_PARENT for both sides, so the overlay covers the whole root.
            group.addView(view, new ViewGroup.LayoutParams(-1, -1));
            holder = new ComposeViewHolder(view, windowId);
            registry.put(group, holder);
        }
        // New and existing holders are counted alike, so two attaches on one root give one window
        // with a count of 2.
        holder.count++;
    }

    /** Drops one caller of the window over the root of [anchor]; the last one removes it. */
    public static void detach(View anchor) {
        View root = anchor.getRootView();
        ComposeViewHolder holder = registry.get(root);
        // With a count of 2, the first detach leaves 1 and returns, and the second reaches 0 and
        // removes the window. A root that was never attached returns at once.
        if (holder == null || --holder.count > 0) return;
        registry.remove(root);
        List<Integer> ids = new ArrayList<>(state.getValue());
        ids.remove(Integer.valueOf(holder.index));
        state.setValue(ids);
        AppLogger.instance.logDebug("[FloatingOverlay] Window " + holder.index + " gone (" + ids.size() + " open)", LogCategory.AppPresentation);
        // The view is removed only if it still sits directly in the root.
        if (holder.view.getParent() == root) ((ViewGroup) root).removeView(holder.view);
    }
}
