/*
 * Runs one of two offline-data actions, chosen by which constructor built it and recorded in kind.
 * The kind 1 action, when the manager is enabled, starts installing the selected offline data and
 * marks progress in the manager's state flow. It then passes a kind 0 action, wrapped in a
 * MapController, to the CDN downloader's start. The kind 0 action logs a failure, refreshes the
 * manager and writes a new copy of the state back to mutableState.
 */
package app.offline;

import app.bridge.NativeBridge;
import app.fentavel.SessionHolder;
import app.download3.CdnDownloader;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.handlers.IndexedHandler;
import app.holder.MapController;
import app.logging.MapHelpers;
import app.observation.ActionHolder;
import app.rentaria.ModuleContainer;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class OfflineDownloadAction implements Function0 {
    // 0: handles a failed download, 1: starts downloading the selected data
    public final int kind;
    public final OfflineDataManager manager;

    public OfflineDownloadAction(OfflineDataManager manager) {
        this.kind = 1;
        this.manager = manager;
    }

    public OfflineDownloadAction(OfflineDataManager manager, IndexedHandler handler) {
        this.kind = 0;
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        OfflineDataManager offlineDataManager = this.manager;
        switch (i) {
            case 0:
                MapHelpers.logInfo(AppLogger.instance, "[UniOfflineDataManager] download tasks FAILED", LogCategory.FenneRexSdk);
                // The manager is refreshed first, so the copy below starts from the flow's value
                // as it stands after refreshState returns.
                offlineDataManager.refreshState();
                MutableStateFlow mutableStateFlow = offlineDataManager.mutableState;
                mutableStateFlow.setValue(OfflineDataState.copy((OfflineDataState) mutableStateFlow.getValue(), null, null, null, null, 0L, 0L, 0L, false, false, false, 511));
                return Unit.INSTANCE;
            default:
                IndexedHandler handler = new IndexedHandler(22);
                // When the manager is disabled, nothing is installed or started and the state is
                // left unchanged.
                if (offlineDataManager.enabled) {
                    MapHelpers.logInfo(AppLogger.instance, "[UniOfflineDataManager] applying selections (download starting)", LogCategory.FenneRexSdk);
                    ModuleContainer moduleContainer = offlineDataManager.moduleContainer;
                    ActionHolder mapHelper = moduleContainer.getMapHelper();
                    if (mapHelper != null) {
                        ((NativeBridge) mapHelper.payload).offlineControllerInstallSelectedData();
                    }
                    // The watchdog idle counter restarts at zero for each new download, and the
                    // state is updated before the downloader is looked up.
                    offlineDataManager.watchdogIdleCount = 0;
                    MutableStateFlow mutableStateFlow2 = offlineDataManager.mutableState;
                    mutableStateFlow2.setValue(OfflineDataState.copy((OfflineDataState) mutableStateFlow2.getValue(), null, null, null, null, 0L, 0L, 0L, false, true, true, 255));
                    OfflineDownloadAction offlineDownloadAction = new OfflineDownloadAction(offlineDataManager, handler);
                    SessionHolder sessionHolder = moduleContainer.moduleLoader.getLoader().sessionHolder;
                    CdnDownloader session;
                    // A missing session holder or a missing downloader skips starting the
                    // download. In that case the kind 0 action built above is never handed over,
                    // although the state has already been changed.
                    if (sessionHolder != null) {
                        session = sessionHolder.getDownloader();
                    } else {
                        session = null;
                    }
                    if (session != null) {
                        session.start(new MapController(offlineDownloadAction, 22));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
