/*
 * Feeds flow values into a ClusterController, and classId chooses how each value is read. Id 0
 * takes Booleans and calls onCameraChanged only on false. Any other id takes a List, replaces the
 * clustering algorithm's items with it, and then asks the controller for a rescheduled update.
 * emit finishes its work before returning Unit and never suspends.
 */
package app.compose.callbacks;

import app.clusters.ClusterController;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import cluster.LockingAlgorithm;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlinx.coroutines.flow.FlowCollector;

public final class ListUpdateCollector implements FlowCollector {
    public final int classId;
    public final ClusterController owner;

    public ListUpdateCollector(ClusterController clusterController, int classId) {
        this.classId = classId;
        this.owner = clusterController;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                // A true value is ignored, and a null one fails the unboxing with
                // NullPointerException.
                if ((Boolean) obj) {
                } else {
                    this.owner.onCameraChanged();
                }
                return Unit.INSTANCE;
            default:
                List newItems = (List) obj;
                ClusterController clusterController = this.owner;
                // Clear and refill the algorithm's items, each step under its write lock.
                LockingAlgorithm algorithm = clusterController.clusterAlgorithm;
                ((ReentrantReadWriteLock) algorithm.lock).writeLock().lock();
                try {
                    algorithm.clearItems();
                } finally {
                    algorithm.unlock();
                }
                // The clear and the add are separate lock sections, so the write lock is released
                // between them.
                Collection items = (Collection) newItems;
                LockingAlgorithm algorithm2 = clusterController.clusterAlgorithm;
                ((ReentrantReadWriteLock) algorithm2.lock).writeLock().lock();
                try {
                    algorithm2.delegate.addItems(items);
                } finally {
                    algorithm2.unlock();
                }
                // Runs only after both lock sections have ended.
                clusterController.rescheduleUpdate();
                return Unit.INSTANCE;
        }
    }
}
