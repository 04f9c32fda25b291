/*
 * Reads and writes object-picture rows through blocking Room calls. Writes go through a single
 * insert adapter that is created once per repository, and lookups go through ObjectRenderAction.
 */
package app.bodies.query;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import app.ui.imageformat.ObjectRenderAction;
import kotlin.Unit;

public final class CatalogRepository {
    public final RoomDatabase database;
    public final ObjectPictureInsertAdapter insertAdapter;

    public CatalogRepository(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new ObjectPictureInsertAdapter();
        new ObjectPictureDeleteAdapter();
    }

    public final void insertBodies(ObjectPicture... extremes) {
        // In Room's performBlocking, the flags false and true mean a writable connection inside a
        // transaction. All the given pictures are inserted in that one transaction.
        DBUtil.performBlocking(this.database, false, true, (SQLiteConnection connection) -> {
            insertAdapter.insert(connection, extremes);
            return Unit.INSTANCE;
        });
    }

    /** The picture row of an object, or null; a blocking read (the query is ObjectRenderAction's mode 7). */
    public final ObjectPicture lookup(long fentavelID) {
        return (ObjectPicture) DBUtil.performBlocking(this.database, true, false, new ObjectRenderAction(fentavelID, 7));
    }
}
