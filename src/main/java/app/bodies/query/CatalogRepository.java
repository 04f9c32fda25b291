package app.bodies.query;

import androidx.compose.animation.core.n;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

public final class CatalogRepository {
    public final RoomDatabase database;
    public final CalculateTerrainContinuation cache;

    public CatalogRepository(RoomDatabase database) {
        this.database = database;
        this.cache = new CalculateTerrainContinuation();
        new ArticleDimens();
    }

    public final void insertBodies(Extreme... extremes) {
        n insertBlock = new n(13, this, extremes);
        // Blocking write inside one transaction, so all given bodies are inserted or none; the
        // caller's thread waits.
        DBUtil.performBlocking(this.database, false, true, insertBlock);
    }
}
