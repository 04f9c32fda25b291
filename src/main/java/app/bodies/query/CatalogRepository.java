package app.bodies.query;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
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
        // Blocking write inside one transaction, so all given bodies are inserted or none; the
        // caller's thread waits.
        DBUtil.performBlocking(this.database, false, true, (SQLiteConnection connection) -> {
            insertAdapter.insert(connection, extremes);
            return Unit.INSTANCE;
        });
    }
}
