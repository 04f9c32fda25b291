/*
 * Resume state for PictureRepository.upsert. When resumed, it keeps the result, marks label with
 * the sign bit and calls upsert again with null and this continuation.
 */
package app.database;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import pictures.PictureEntity;

public final class LoadRecordContinuation extends ContinuationImpl {

    public PictureEntity entity;
    public Object result;
    public int label;
    public final PictureRepository dao;

    public LoadRecordContinuation(PictureRepository pictureRepository, ContinuationImpl continuation) {
        super(continuation);
        dao = pictureRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return dao.upsert(null, this);
    }
}
