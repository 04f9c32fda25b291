package app.evrero;

public final class PostListCoroutine extends la.i implements ta.m {
    
    public final QuaratorViewModel source;
    /**
     * Kept by reference and posted as-is, so later changes to this list by its owner reach the
     * posted value.
     */
    public final java.util.ArrayList items;

    public PostListCoroutine(QuaratorViewModel source, java.util.ArrayList items, ja.d_2 continuation) {
    
        super(2, continuation);
        this.source = source;
        this.items = items;
    }

    @Override
    public final ja.d_2 create(Object obj, ja.d_2 continuation) {
    
        // The new instance shares the same view model and the same list object.
        return new PostListCoroutine(source, items, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
    
        PostListCoroutine coroutine = (PostListCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (ja.d_2) obj2);
        app2.G_2 unit = app2.G_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
    
        app.ui.scaffold.EvUtils.throwIfFailure(obj);
        source.pendingState.postValue(items);
        return app2.G_2.a;
    }
}
