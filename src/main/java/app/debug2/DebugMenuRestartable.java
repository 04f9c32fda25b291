/*
 * Holds one full set of arguments for DebugMenuComponents.renderDebugMenu: 88 values followed by
 * ten changed masks. When invoked with a Composer, it replays that call. invoke ignores its second
 * argument and runs every mask through RecomposeScopeImplKt.updateChangedFlags, setting bit 0 on
 * the first. It then passes the stored values, the given composer and the adjusted masks to
 * renderDebugMenu in declaration order. Nothing is mutated, so repeated calls render from the same
 * captured values.
 */
package app.debug2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.firmware.state.ArtifactSource;
import app.firmware.state.FirmwareReleaseConfig;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Function2 of Composer and int returning Unit is the shape Compose uses for restartable group
 * bodies. The int argument is never read here, because the masks come from the fields.
 */
public final class DebugMenuRestartable implements Function2 {
    /**
     * Fields from isDark through badgeText mirror renderDebugMenu's parameters one for one, and
     * invoke reads them back in exactly this order.
     */
    public final boolean isDark;
    public final Function0 onPrimaryAction;
    /**
     * Booleans are copies taken at construction. Calling a paired Function1 such as
     * onCheckedChange leaves isChecked as it was, so a new value reaches the menu only through a
     * new instance.
     */
    public final boolean isChecked;
    public final List items;
    public final String title;
    public final String version;
    public final Function1 onCheckedChange;
    public final String hint;
    public final String detailText;
    public final boolean isSelected;
    public final Function1 onSelectedChange;
    public final String panelLabel;
    public final boolean isLoading;
    public final Function0 onCancel;
    public final boolean isExpanded;
    public final Function1 onExpandedChange;
    public final boolean isLocked;
    public final Function1 onLockedChange;
    public final boolean isEnabled;
    public final Function1 onEnabledChange;
    /**
     * releaseConfig and artifactSource are forwarded without being inspected. Whatever they hold
     * at invoke time is what the render sees.
     */
    public final FirmwareReleaseConfig releaseConfig;
    public final boolean isFailed;
    public final boolean isPinned;
    public final Function1 onPinnedChange;
    public final ArtifactSource artifactSource;
    public final String busyText;
    public final boolean isBusy;
    public final Function1 onBusyChange;
    public final boolean isOffline;
    public final Function1 onOfflineChange;
    public final Function1 onSortChange;
    public final Function1 onVisibilityChange;
    public final boolean isVisible;
    public final Function1 onLoadingChange;
    public final Function1 onFailedChange;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final boolean isSuccess;
    public final Function1 onSuccessChange;
    public final boolean isCompact;
    public final Function1 onCompactChange;
    public final boolean isTimeShown;
    public final Function1 onTimeShownChange;
    /**
     * onSelect through onLock are 30 Function0 fields in a row, the longest run of one type. Their
     * order here, in the constructor and in the call in invoke must stay identical.
     */
    public final Function0 onSelect;
    public final Function0 onToggle;
    public final Function0 onFilter;
    public final Function0 onExpand;
    public final Function0 onCollapse;
    public final Function0 onAdd;
    public final Function0 onEdit;
    public final Function0 onShare;
    public final Function0 onRemove;
    public final Function0 onHide;
    public final Function0 onRefresh;
    public final Function0 onCopy;
    public final Function0 onClose;
    public final Function0 onSave;
    public final Function0 onDelete;
    public final Function0 onShow;
    public final Function0 onRetry;
    public final Function0 onNext;
    public final Function0 onPrevious;
    public final Function0 onDropdownClick;
    public final Function0 onHelp;
    public final Function0 onSettings;
    public final Function0 onInfo;
    public final Function0 onLink;
    public final Function0 onResult;
    public final Function0 onReset;
    public final Function0 onOpen;
    public final Function0 onSearch;
    public final Function0 onSend;
    public final Function0 onLock;
    public final boolean isShareEnabled;
    public final Function1 onShareEnabledChange;
    public final boolean isUnlocked;
    public final Function0 onUnlock;
    public final Function0 onDiscard;
    public final Function0 onBack;
    public final String label;
    /**
     * This is the only long among the arguments. It separates label from the seven Strings after
     * it, so a swap across it fails to compile, while swaps among commitHash to badgeText do not.
     */
    public final long timestamp;
    public final String commitHash;
    public final String bodyText;
    public final String footerText;
    public final String linkUrl;
    public final String imageUrl;
    public final String buildTag;
    public final String badgeText;
    /**
     * The first changed mask. invoke ORs 1 into it before normalising; bit 0 is the bit that
     * content lambdas pass to shouldExecute as n & 0x1.
     */
    public final int changed;
    /**
     * The remaining nine masks are normalised without that extra bit. Each keeps its position, so
     * changed1 becomes the second mask argument of renderDebugMenu, and so on.
     */
    public final int changed1;
    public final int changed2;
    public final int changed3;
    public final int changed4;
    public final int changed5;
    public final int changed6;
    public final int changed7;
    public final int changed8;
    public final int changed9;

    /**
     * Arguments are stored without checks, and the list is held by reference. The order must match
     * renderDebugMenu exactly. Many neighbouring parameters share a type: runs of Function0,
     * boolean and Function1 pairs, and the Strings at the end. A swap still compiles but
     * wires a handler or text to the wrong control.
     */
    public DebugMenuRestartable(
        final boolean isDark,
        final Function0 onPrimaryAction,
        final boolean isChecked,
        final List items,
        final String title,
        final String version,
        final Function1 onCheckedChange,
        final String hint,
        final String detailText,
        final boolean isSelected,
        final Function1 onSelectedChange,
        final String panelLabel,
        final boolean isLoading,
        final Function0 onCancel,
        final boolean isExpanded,
        final Function1 onExpandedChange,
        final boolean isLocked,
        final Function1 onLockedChange,
        final boolean isEnabled,
        final Function1 onEnabledChange,
        final FirmwareReleaseConfig releaseConfig,
        final boolean isFailed,
        final boolean isPinned,
        final Function1 onPinnedChange,
        final ArtifactSource artifactSource,
        final String busyText,
        final boolean isBusy,
        final Function1 onBusyChange,
        final boolean isOffline,
        final Function1 onOfflineChange,
        final Function1 onSortChange,
        final Function1 onVisibilityChange,
        final boolean isVisible,
        final Function1 onLoadingChange,
        final Function1 onFailedChange,
        final Function0 onConfirm,
        final Function0 onDismiss,
        final boolean isSuccess,
        final Function1 onSuccessChange,
        final boolean isCompact,
        final Function1 onCompactChange,
        final boolean isTimeShown,
        final Function1 onTimeShownChange,
        final Function0 onSelect,
        final Function0 onToggle,
        final Function0 onFilter,
        final Function0 onExpand,
        final Function0 onCollapse,
        final Function0 onAdd,
        final Function0 onEdit,
        final Function0 onShare,
        final Function0 onRemove,
        final Function0 onHide,
        final Function0 onRefresh,
        final Function0 onCopy,
        final Function0 onClose,
        final Function0 onSave,
        final Function0 onDelete,
        final Function0 onShow,
        final Function0 onRetry,
        final Function0 onNext,
        final Function0 onPrevious,
        final Function0 onDropdownClick,
        final Function0 onHelp,
        final Function0 onSettings,
        final Function0 onInfo,
        final Function0 onLink,
        final Function0 onResult,
        final Function0 onReset,
        final Function0 onOpen,
        final Function0 onSearch,
        final Function0 onSend,
        final Function0 onLock,
        final boolean isShareEnabled,
        final Function1 onShareEnabledChange,
        final boolean isUnlocked,
        final Function0 onUnlock,
        final Function0 onDiscard,
        final Function0 onBack,
        final String label,
        final long timestamp,
        final String commitHash,
        final String bodyText,
        final String footerText,
        final String linkUrl,
        final String imageUrl,
        final String buildTag,
        final String badgeText,
        final int changed,
        final int changed1,
        final int changed2,
        final int changed3,
        final int changed4,
        final int changed5,
        final int changed6,
        final int changed7,
        final int changed8,
        final int changed9
    ) {
        // Every final field must be definitely assigned exactly once in this constructor or the
        // class does not compile. Following the parameter order makes a skipped or doubled line
        // easy to spot.
        this.isDark = isDark;
        this.onPrimaryAction = onPrimaryAction;
        this.isChecked = isChecked;
        this.items = items;
        this.title = title;
        this.version = version;
        this.onCheckedChange = onCheckedChange;
        this.hint = hint;
        this.detailText = detailText;
        this.isSelected = isSelected;
        this.onSelectedChange = onSelectedChange;
        this.panelLabel = panelLabel;
        this.isLoading = isLoading;
        this.onCancel = onCancel;
        this.isExpanded = isExpanded;
        this.onExpandedChange = onExpandedChange;
        this.isLocked = isLocked;
        this.onLockedChange = onLockedChange;
        this.isEnabled = isEnabled;
        this.onEnabledChange = onEnabledChange;
        this.releaseConfig = releaseConfig;
        this.isFailed = isFailed;
        this.isPinned = isPinned;
        this.onPinnedChange = onPinnedChange;
        this.artifactSource = artifactSource;
        this.busyText = busyText;
        this.isBusy = isBusy;
        this.onBusyChange = onBusyChange;
        this.isOffline = isOffline;
        this.onOfflineChange = onOfflineChange;
        this.onSortChange = onSortChange;
        this.onVisibilityChange = onVisibilityChange;
        this.isVisible = isVisible;
        this.onLoadingChange = onLoadingChange;
        this.onFailedChange = onFailedChange;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.isSuccess = isSuccess;
        this.onSuccessChange = onSuccessChange;
        this.isCompact = isCompact;
        this.onCompactChange = onCompactChange;
        this.isTimeShown = isTimeShown;
        this.onTimeShownChange = onTimeShownChange;
        this.onSelect = onSelect;
        this.onToggle = onToggle;
        this.onFilter = onFilter;
        this.onExpand = onExpand;
        this.onCollapse = onCollapse;
        this.onAdd = onAdd;
        this.onEdit = onEdit;
        this.onShare = onShare;
        this.onRemove = onRemove;
        this.onHide = onHide;
        this.onRefresh = onRefresh;
        this.onCopy = onCopy;
        this.onClose = onClose;
        this.onSave = onSave;
        this.onDelete = onDelete;
        this.onShow = onShow;
        this.onRetry = onRetry;
        this.onNext = onNext;
        this.onPrevious = onPrevious;
        this.onDropdownClick = onDropdownClick;
        this.onHelp = onHelp;
        this.onSettings = onSettings;
        this.onInfo = onInfo;
        this.onLink = onLink;
        this.onResult = onResult;
        this.onReset = onReset;
        this.onOpen = onOpen;
        this.onSearch = onSearch;
        this.onSend = onSend;
        this.onLock = onLock;
        this.isShareEnabled = isShareEnabled;
        this.onShareEnabledChange = onShareEnabledChange;
        this.isUnlocked = isUnlocked;
        this.onUnlock = onUnlock;
        this.onDiscard = onDiscard;
        this.onBack = onBack;
        this.label = label;
        this.timestamp = timestamp;
        this.commitHash = commitHash;
        this.bodyText = bodyText;
        this.footerText = footerText;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.buildTag = buildTag;
        this.badgeText = badgeText;
        // Masks are stored raw and normalised only in invoke, which reads them fresh each time.
        // Calling invoke twice therefore applies updateChangedFlags to the same inputs, never to
        // an earlier result.
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
        this.changed5 = changed5;
        this.changed6 = changed6;
        this.changed7 = changed7;
        this.changed8 = changed8;
        this.changed9 = changed9;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        // The OR runs before normalisation. For example, a stored mask of 0 reaches
        // updateChangedFlags as 1, so the value handed over always has bit 0 set.
        final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        // Masks two to ten go through unchanged before normalisation. Each result stays in its own
        // local, matching the order of the arguments below.
        final int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        final int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        final int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed3);
        final int changedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changed4);
        final int changedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changed5);
        final int changedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.changed6);
        final int changedFlags8 = RecomposeScopeImplKt.updateChangedFlags(this.changed7);
        final int changedFlags9 = RecomposeScopeImplKt.updateChangedFlags(this.changed8);
        final int changedFlags10 = RecomposeScopeImplKt.updateChangedFlags(this.changed9);
        // Unqualified names read this instance's fields. The composer sits between badgeText and
        // the first mask, and the ten normalised masks follow in stored order.
        DebugMenuComponents.renderDebugMenu(
            isDark,
            onPrimaryAction,
            isChecked,
            items,
            title,
            version,
            onCheckedChange,
            hint,
            detailText,
            isSelected,
            onSelectedChange,
            panelLabel,
            isLoading,
            onCancel,
            isExpanded,
            onExpandedChange,
            isLocked,
            onLockedChange,
            isEnabled,
            onEnabledChange,
            releaseConfig,
            isFailed,
            isPinned,
            onPinnedChange,
            artifactSource,
            busyText,
            isBusy,
            onBusyChange,
            isOffline,
            onOfflineChange,
            onSortChange,
            onVisibilityChange,
            isVisible,
            onLoadingChange,
            onFailedChange,
            onConfirm,
            onDismiss,
            isSuccess,
            onSuccessChange,
            isCompact,
            onCompactChange,
            isTimeShown,
            onTimeShownChange,
            onSelect,
            onToggle,
            onFilter,
            onExpand,
            onCollapse,
            onAdd,
            onEdit,
            onShare,
            onRemove,
            onHide,
            onRefresh,
            onCopy,
            onClose,
            onSave,
            onDelete,
            onShow,
            onRetry,
            onNext,
            onPrevious,
            onDropdownClick,
            onHelp,
            onSettings,
            onInfo,
            onLink,
            onResult,
            onReset,
            onOpen,
            onSearch,
            onSend,
            onLock,
            isShareEnabled,
            onShareEnabledChange,
            isUnlocked,
            onUnlock,
            onDiscard,
            onBack,
            label,
            timestamp,
            commitHash,
            bodyText,
            footerText,
            linkUrl,
            imageUrl,
            buildTag,
            badgeText,
            composer,
            changedFlags,
            changedFlags2,
            changedFlags3,
            changedFlags4,
            changedFlags5,
            changedFlags6,
            changedFlags7,
            changedFlags8,
            changedFlags9,
            changedFlags10
        );
        // Unit is returned because Function2.invoke must yield an Object; the render leaves no
        // result to keep.
        return Unit.INSTANCE;
    }
}
