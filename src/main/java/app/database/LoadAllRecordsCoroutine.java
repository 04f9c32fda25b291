/*
 * Suspend lambda that reads every picture row from the catalog through a blocking Room call. It
 * keeps only the rows whose isLocked is true and converts each into a PictureEntity with the same
 * id, file id, file name, quality note and lock flag. It runs start to end without suspending, so
 * the calling thread is held for the whole query. The result is a new list in query order.
 */
package app.database;

import androidx.room.util.DBUtil;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.bodies.query.CatalogRepository;

import app.bodies.query.ObjectPicture;

import app.bodies.query.SkyDatabaseManager;

import app.debug2.LambdaDispatcher;

import app.ui.scaffold.EvUtils;

import java.util.ArrayList;

import java.util.Iterator;

import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import pictures.PictureEntity;
import kotlin.ResultKt;

public final class LoadAllRecordsCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final SkyDatabaseManager database;
    public final PictureRepository repository;

    public LoadAllRecordsCoroutine(SkyDatabaseManager skyDatabaseManager, PictureRepository pictureRepository, Continuation continuation) {
        super(2, continuation);
        database = skyDatabaseManager;
        repository = pictureRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadAllRecordsCoroutine(database, repository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadAllRecordsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CatalogRepository catalog = database.getPictureDatabase().catalogRepository();
        // Throws NullPointerException here if catalogRepository returned null, before any query is
        // made.
        catalog.getClass();
        // performBlocking runs the LambdaDispatcher block against the catalog's database on the
        // current thread and returns its list of rows.
        List<ObjectPicture> list = (List) DBUtil.performBlocking(catalog.database, true, false, new LambdaDispatcher(3));
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : list) {
            if (((ObjectPicture) obj2).isLocked) {
                arrayList.add(obj2);
            }
        }
        // The capacity equals the filtered size because arrayList is a Collection. Example: 5 rows
        // with 2 locked give a 2-entry result.
        ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ObjectPicture objectPicture = (ObjectPicture) it.next();
            arrayList2.add(new PictureEntity(objectPicture.pictureId, objectPicture.fileID, objectPicture.fileName, objectPicture.qualityNote, objectPicture.isLocked));
        }
        return arrayList2;
    }
}
