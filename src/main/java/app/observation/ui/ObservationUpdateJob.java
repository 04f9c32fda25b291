/*
 * Reacts to the latest saved image. When its id differs from the one remembered in lastValue, it
 * records the new id, stores the image's bitmap only if none is kept yet, and fires the
 * FirstObservation article trigger for the observation sheet. A null image or a repeated id does
 * nothing.
 */
package app.observation.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.observation.SavedImage;
import app.tour2.ContextualArticleStore;
import app.uni.models.ContextualArticle;
import app.uni.models.HomeSheetKind;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * On a new saved image: remembers its id, keeps the first bitmap and fires
 * the first observation article trigger.
 */
public final class ObservationUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState hasBitmap;
    public final MutableState bitmap;
    public final State state;
    public final ContextualArticleStore observer;
    public final MutableState lastValue;

    public ObservationUpdateJob(State state, ContextualArticleStore observer, MutableState lastValue, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.observer = observer;
        this.lastValue = lastValue;
        this.hasBitmap = mutableState;
        this.bitmap = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create keeps the constructor order of state, observer, lastValue, hasBitmap and bitmap,
        // so the mutable states do not swap roles.
        return new ObservationUpdateJob(this.state, this.observer, this.lastValue, this.hasBitmap, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((ObservationUpdateJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        float f = ObservationScreenKt.NavBarHeight;
        SavedImage savedImage = (SavedImage) this.state.getValue();
        if (savedImage != null) {
            // lastValue must hold a Number, and its long value is compared with imageId.
            long longValue = ((Number) this.lastValue.getValue()).longValue();
            long j = savedImage.imageId;
            // For example, lastValue 0 and imageId 5 take this branch and store 5. A later run
            // that still sees 5 skips it, so the trigger fires once per new id.
            if (j != longValue) {
                this.lastValue.setValue(new Long(j));
                // hasBitmap keeps the first bitmap: once it is true, later images update the id
                // and fire the trigger but leave the bitmap alone.
                if (!((Boolean) this.hasBitmap.getValue()).booleanValue()) {
                    this.bitmap.setValue(savedImage.bitmap);
                    this.hasBitmap.setValue(Boolean.TRUE);
                }
                this.observer.handleTrigger(ContextualArticle.FirstObservation, HomeSheetKind.Observation);
            }
        }
        return Unit.INSTANCE;
    }
}
