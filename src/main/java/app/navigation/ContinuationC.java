/*
 * Keeps the state of a suspended SceneCoordinator.loadScene call, holding a terrain listener and a
 * terrain result between suspensions. Unlike the static-call state objects, it keeps the scene
 * itself and calls loadScene on that instance after it records the result and sets the label's
 * high bit.
 */
package app.navigation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import terrain.TerrainListener;
import terrain.TerrainResult;

public final class ContinuationC extends ContinuationImpl {
    public TerrainListener terrainListener;
    public TerrainResult terrainResult;
    public Object result;
    public int label;
    public final SceneCoordinator scene;

    public ContinuationC(SceneCoordinator request, ContinuationImpl completion) {
        super(completion);
        this.scene = request;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.scene.loadScene(this);
    }
}
