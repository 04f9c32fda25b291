/*
 * Connects a Google Map to marker clustering and handles camera-idle, marker-click and
 * info-window-click events. The constructor builds a device repository for the map with two caches
 * over it, a renderer, and a clustering algorithm holding a clusterer, and it initializes the
 * renderer last. When the camera settles at a new zoom level, rescheduleUpdate cancels the
 * background update task that is running and starts a new one for the current zoom, while holding
 * a write lock. Marker and info-window clicks go straight to the repository.
 */
package app.clusters;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import app.compose.callbacks.ViewListener;
import cluster.ClusterManager;
import cluster.ClusterReset;
import cluster.ClusterStore;
import markers.DeviceCache;
import markers.DeviceRepository;
import renderers.ClusterRenderer;
import renderers.MapMarkerRenderer;
import tasks.ClusterUpdateTask;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ClusterController implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    /**
     * Held for writing while updateTask is cancelled, replaced and started, so concurrent
     * reschedules carry out those three steps one at a time.
     */
    public final ReentrantReadWriteLock lock;
    public final GoogleMap projection;
    /**
     * The current background clustering pass. Each rescheduleUpdate cancels it and puts a new task
     * in its place.
     */
    public ClusterUpdateTask updateTask;
    public final ClusterReset clusterAlgorithm;
    public ClusterRenderer renderer;
    public final DeviceRepository clusterStore;
    public final DeviceCache cacheA;
    public final DeviceCache cacheB;
    /**
     * The camera position at the last reclustering. It is null until the first idle event, so that
     * first event always starts an update.
     */
    public CameraPosition lastCameraPosition;
    public ViewListener clickListener = null;
    public ViewListener dragListener = null;
    public ViewListener markerListener = null;
    public ViewListener cameraListener = null;

    public ClusterController(Context context, GoogleMap map) {
        this.lock = new ReentrantReadWriteLock();
        this.projection = map;
        this.clusterStore = new DeviceRepository(map);
        this.cacheA = new DeviceCache(this.clusterStore);
        this.cacheB = new DeviceCache(this.clusterStore);
        ClusterStore markerManager = new ClusterStore();
        this.renderer = new MapMarkerRenderer(context, this.projection, this);
        ClusterManager clusterManager = new ClusterManager(markerManager);
        this.clusterAlgorithm = new ClusterReset(10);
        this.clusterAlgorithm.clusterer = clusterManager;
        // This first task is created but not started. The first idle event cancels it and starts a
        // new one.
        this.updateTask = new ClusterUpdateTask(this);
        ((MapMarkerRenderer) this.renderer).initialize();
    }

    @Override
    public final void onCameraIdle() {
        // The renderer gets the idle event first, if it listens for it, whether or not the zoom
        // has changed.
        if (this.renderer instanceof GoogleMap.OnCameraIdleListener) {
            ((GoogleMap.OnCameraIdleListener) this.renderer).onCameraIdle();
        }
        this.projection.getCameraPosition();
        // Only recluster when the zoom level has changed
        if (this.lastCameraPosition == null || this.lastCameraPosition.zoom != this.projection.getCameraPosition().zoom) {
            // Example: panning at zoom 12 leaves the stored position as it is and starts nothing,
            // while zooming to 13 stores the new position and starts a task with 13.0.
            this.lastCameraPosition = this.projection.getCameraPosition();
            rescheduleUpdate();
        }
    }

    public final void rescheduleUpdate() {
        this.lock.writeLock().lock();
        try {
            // cancel(true) may interrupt the running task's thread. An AsyncTask can be executed
            // only once, so a new instance is built each time.
            this.updateTask.cancel(true);
            this.updateTask = new ClusterUpdateTask(this);
            // THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of waiting in
            // the default serial queue. The zoom is passed boxed as the task's only parameter.
            this.updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Float.valueOf(this.projection.getCameraPosition().zoom));
        } finally {
            // Unlocking in finally keeps the lock from staying held if cancel or execute throws.
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // The repository's answer is returned as is. A true result tells the map the click was
        // consumed, so the map skips its default marker handling.
        return this.clusterStore.onMarkerClick(marker);
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        this.clusterStore.onInfoWindowClick(marker);
    }
}
