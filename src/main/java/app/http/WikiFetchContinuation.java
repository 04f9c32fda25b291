/*
 * Holds the state of a suspended WikipediaClient.fetchSummary call so that the call can resume
 * where it stopped. The Set and String fields keep its locals across suspension points, and label
 * records the step reached.
 */
package app.http;

import java.util.Set;

import com.fentavel.uniModulesAndroid.uniFenneRex.helpers.WikipediaClient;
import com.fentavel.uniModulesAndroid.uniFenneRex.helpers.WikipediaSummaryError;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WikiFetchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WikipediaClient owner;
    public Set pending;
    public String summary;
    public String language;
    public String title;

    public WikiFetchContinuation(WikipediaClient wikipediaClient, Continuation continuation2) {
        super(continuation2);
        this.owner = wikipediaClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this frame as being resumed, so fetchSummary
        // continues from the stored step rather than starting again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchSummary(null, null, this);
    }
}
