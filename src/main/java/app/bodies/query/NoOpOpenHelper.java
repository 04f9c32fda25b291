/*
 * Gives SupportSQLiteOpenHelper a shell with no database behind it: closing and logging changes do
 * nothing, and no name is reported.
 */
package app.bodies.query;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.NotImplementedError;

public final class NoOpOpenHelper implements SupportSQLiteOpenHelper {
    public final void close() {
    }

    public final String getDatabaseName() {
        return null;
    }

    public final SupportSQLiteDatabase getReadableDatabase() {
        // Any request for a database fails with NotImplementedError, for both readable and
        // writable access.
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    public final SupportSQLiteDatabase getWritableDatabase() {
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    public final void setWriteAheadLoggingEnabled(boolean z) {
    }
}
