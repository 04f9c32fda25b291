/*
 * Keeps the state of a suspended WikipediaClient.fetchMediaList call across suspension points: its
 * Set, strings and int counter, plus the step reached in label.
 */
package app.http;

import java.util.Set;

import com.fentavel.uniModulesAndroid.uniFenneRex.helpers.WikipediaClient;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WikiSummaryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WikipediaClient owner;
    public Set pending;
    public String summary;
    public String language;
    public String title;
    public int count;

    public WikiSummaryContinuation(WikipediaClient wikipediaClient, Continuation continuation2) {
        super(continuation2);
        this.owner = wikipediaClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells fetchMediaList that it is being resumed with this frame
        // instead of being called fresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchMediaList(null, null, 0, this);
    }
}
