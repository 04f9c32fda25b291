/*
 * Holds one query result: the document list, the ids of changed and removed documents, and whether
 * the data came from cache. Equality and hashing cover all four fields.
 */
package app.firestore;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class FirestoreQuerySnapshot {

    /**
     * These are insertion-ordered sets, so iteration and toString follow the order in which ids
     * were added.
     */
    public final LinkedHashSet changedIds;
    public final ArrayList documents;
    public final LinkedHashSet removedIds;
    public final boolean isFromCache;

    /**
     * The collections are stored as given, not copied, so later changes to them show through this
     * snapshot and its hash.
     */
    public FirestoreQuerySnapshot(ArrayList documents, LinkedHashSet changedIds, LinkedHashSet removedIds, boolean isFromCache) {
        this.documents = documents;
        this.changedIds = changedIds;
        this.removedIds = removedIds;
        this.isFromCache = isFromCache;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof FirestoreQuerySnapshot)) {
                return false;
            }
            FirestoreQuerySnapshot firestoreQuerySnapshot = (FirestoreQuerySnapshot) obj;
            if (this.documents.equals(firestoreQuerySnapshot.documents) && this.changedIds.equals(firestoreQuerySnapshot.changedIds) && this.removedIds.equals(firestoreQuerySnapshot.removedIds) && this.isFromCache == firestoreQuerySnapshot.isFromCache) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * This is a 31-multiplier fold over documents, changedIds, removedIds and then isFromCache,
     * the same fields equals compares.
     */
    public final int hashCode() {
        int hashCode = this.documents.hashCode();
        int i = (hashCode * 31) + this.changedIds.hashCode();
        int i2 = (i * 31) + this.removedIds.hashCode();
        return Boolean.hashCode(this.isFromCache) + (i2 * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("UniFirestoreQuerySnapshot(documents=");
        sb.append(this.documents);
        sb.append(", changedIds=");
        sb.append(this.changedIds);
        sb.append(", removedIds=");
        sb.append(this.removedIds);
        sb.append(", isFromCache=");
        sb.append(this.isFromCache);
        sb.append(")");
        return sb.toString();
    }
}
