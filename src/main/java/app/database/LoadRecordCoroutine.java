/*
 * Suspend lambda that looks up one picture by id in the catalog and returns it as a PictureEntity,
 * or null. It uses the shared SkyDatabaseManager instance rather than anything held by the
 * repository. It runs a blocking Room query and finishes without suspending.
 */
package app.database;

import androidx.room.util.DBUtil;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.bodies.query.CatalogRepository;

import app.bodies.query.ObjectPicture;

import app.bodies.query.SkyDatabaseManager;

import app.ui.scaffold.EvUtils;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import pictures.PictureEntity;

import queries.IdQueryBlock;
import kotlin.ResultKt;

public final class LoadRecordCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final PictureRepository dao;
    public final long recordId;

    public LoadRecordCoroutine(PictureRepository pictureRepository, long j, Continuation continuation) {
        super(2, continuation);
        dao = pictureRepository;
        recordId = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadRecordCoroutine(dao, recordId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadRecordCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PictureRepository pictureRepository = dao;
        // Throws NullPointerException if the repository is null, even though it is not used
        // further.
        pictureRepository.getClass();
        SkyDatabaseManager skyDatabaseManager = (SkyDatabaseManager) SkyDatabaseManager.sharedLock.instance;
        // If no shared database manager is set yet, the lookup is skipped and the result is null.
        if (skyDatabaseManager != null) {
            long j = recordId;
            CatalogRepository catalog = skyDatabaseManager.getPictureDatabase().catalogRepository();
            catalog.getClass();
            // Builds the query block for recordId; its second argument 7 is passed as is.
            IdQueryBlock idQueryBlock = new IdQueryBlock(j, 7);
            ObjectPicture picture = (ObjectPicture) DBUtil.performBlocking(catalog.database, true, false, idQueryBlock);
            // A missing row gives null; a found row is copied field for field into a new
            // PictureEntity.
            if (picture != null) {
                return new PictureEntity(picture.pictureId, picture.fileID, picture.fileName, picture.qualityNote, picture.isLocked);
            }
        }
        return null;
    }
}
