package app.observation;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.media.PictureFileInfo;
import app.onboarding2.OneShot;
import kotlin.Unit;
import app.collection.CollectionUtils;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Posts the captured bitmap to the ViewModel.
 *
 * Uses the picture info taken from the list for the image ID, or posts a
 * picture failure when the list is empty.
 *
 * @property bitmaps List of picture file info
 * @property viewModel LiveData update target
 * @property bitmap Captured bitmap
 */
public final class ResultPostCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * List of picture file info.
     */
    public final ArrayList bitmaps;
    /**
     * The ViewModel to update.
     */
    public final PhotoViewModel viewModel;
    public final Bitmap bitmap;

    /**
     * Creates the coroutine.
     *
     * @param bitmaps list of picture file info
     * @param viewModel LiveData update target
     * @param bitmap the captured bitmap
     * @param completion Continuation completion callback
     */
    public ResultPostCoroutine(
            ArrayList bitmaps,
            PhotoViewModel viewModel,
            Bitmap bitmap,
            Continuation completion) {
        super(2, completion);
        this.bitmaps = bitmaps;
        this.viewModel = viewModel;
        this.bitmap = bitmap;
    }

    /**
     * Creates a new coroutine instance.
     *
     * @param value coroutine value
     * @param continuation call-back
     * @return new coroutine instance
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The list reference, not a copy, is handed to the new instance, so later changes to the
        // list show up when it runs.
        Bitmap bitmap = this.bitmap;
        return new ResultPostCoroutine(this.bitmaps, this.viewModel, bitmap, continuation);
    }

    /**
     * Runs the operation.
     *
     * @param data coroutine value
     * @param continuation call-back
     * @return result
     */
    @Override
    public final Object invoke(Object data, Object continuation) {
        // The copy runs invokeSuspend immediately with Unit.INSTANCE, and its return value is
        // discarded.
        ResultPostCoroutine coroutine = (ResultPostCoroutine) create((CoroutineScope) data, (Continuation) continuation);
        Unit unitValue = Unit.INSTANCE;

        coroutine.invokeSuspend(unitValue);

        return unitValue;
    }

    /**
     * Executes bitmap posting to ViewModel.
     *
     * @param data coroutine value
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invokeSuspend(Object data) {
        kotlin.ResultKt.throwOnFailure(data);

        // An empty list is the failure case: TakePictureFailure is posted and the bitmap is not
        // sent anywhere.
        if (this.bitmaps.isEmpty()) {
            this.viewModel.errorEvent.postValue(new OneShot(WarningKind.TakePictureFailure));
        } else {
            // Which element is picked is left to CollectionUtils. A null element posts neither a
            // result nor an error, though isSaving is still cleared below.
            PictureFileInfo pictureFileInfo = (PictureFileInfo) CollectionUtils.elementOrNull(this.bitmaps);

            if (pictureFileInfo != null)
                this.viewModel.resultEvent.postValue(new OneShot(new SavedImage(pictureFileInfo.getId(), this.bitmap)));
        }
        // Once throwOnFailure passes, isSaving is cleared on every path, the empty list included.
        this.viewModel.isSaving.postValue(false);

        return Unit.INSTANCE;
    }
}
