package tasks;

/**
 * The base that the clustering classes (ClusterStore, ClusterManager, ClusterReset) share. Each
 * passes the number that it was made with; nothing reads it back.
 */
public abstract class ErrorComposable {
    protected ErrorComposable(int kind) {
    }
}
