/*
 * Immutable row model that carries a download progress value and is compared and hashed by that
 * value alone.
 */
package app.compose.components;

public final class DownloadingState extends FirmwareRowModel {
    public final float progress;

    public DownloadingState(float f) {
        this.progress = f;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadingState)) {
            return false;
        }
        DownloadingState downloadingState = (DownloadingState) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // and hashCode uses Float.hashCode so it agrees with this.
        return Float.compare(this.progress, downloadingState.progress) == 0;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Float.hashCode(this.progress);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Downloading(progress=" + this.progress + ")";
    }
}
