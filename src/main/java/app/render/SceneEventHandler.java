/*
 * One Function2 type serves two SceneCoordinator callbacks chosen by kind: kind 0 takes a ready
 * flag and a stage number and updates the coordinator's render-loop state, and any other kind
 * hit-tests a screen point.
 */
package app.render;

import kotlin.jvm.functions.Function2;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.navigation.SceneCoordinator;
import app.quarator.util.AppUtils;
import kotlin.Unit;

public final class SceneEventHandler implements Function2 {

    public final int kind;

    public final SceneCoordinator coordinator;

    public SceneEventHandler(SceneCoordinator sceneCoordinator, int i) {
        this.kind = i;
        this.coordinator = sceneCoordinator;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        SceneCoordinator sceneCoordinator = this.coordinator;
        switch (this.kind) {
            case 0:
                boolean ready = ((Boolean) p0).booleanValue();
                int stage = ((Integer) p1).intValue();
                // A set loaded flag is cleared together with paused on the next call, and the
                // release is logged as a warning.
                if (sceneCoordinator.loaded) {
                    sceneCoordinator.loaded = false;
                    sceneCoordinator.paused = false;
                    AppLogger appLogger = AppLogger.instance;
                    MapHelpers.logWarning("[SceneCoordinator] Debug fault recovered — arbitration released", LogCategory.AppQuaratorRenderer);
                }
                boolean readyChanged = sceneCoordinator.engineReady != ready;
                boolean stageChanged = sceneCoordinator.bootStage != stage;
                boolean wasWakeRequested = sceneCoordinator.wakeRequested;
                sceneCoordinator.engineReady = ready;
                sceneCoordinator.bootStage = stage;
                sceneCoordinator.wakeRequested = false;
                // updateRenderLoop runs only when readiness or stage changed or a wake was
                // pending; wakeRequested is cleared either way.
                if (readyChanged || stageChanged || wasWakeRequested) {
                    sceneCoordinator.updateRenderLoop();
                }
                return Unit.INSTANCE;
            default:
                // Returns true when findObjectAtScreenPoint finds an object at the point (p0, p1),
                // read as floats.
                return Boolean.valueOf(AppUtils.findObjectAtScreenPoint(sceneCoordinator, ((Float) p0).floatValue(), ((Float) p1).floatValue()) != null);
        }
    }
}
