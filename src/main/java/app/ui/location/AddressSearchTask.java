/*
 * Runs a forward geocoding lookup for the text held in a Compose state and turns the matches into
 * MapSearchResult rows. create and invoke only copy the captured context and state into a new
 * instance and run its invokeSuspend once. That body has no suspension point, so the blocking
 * Geocoder call runs on whatever thread executes the coroutine. A null address list or any thrown
 * exception yields an empty list rather than an error.
 */
package app.ui.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;


import kotlin.collections.CollectionsKt;

import kotlin.collections.EmptyList;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.ResultKt;

/** Looks up to five addresses matching the query and maps them to search results. */
public final class AddressSearchTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    /**
     * Read once per run, when invokeSuspend starts. Its value is cast to String inside the try, so
     * a non-String value makes the result empty.
     */
    public final MutableState query;

    public AddressSearchTask(Context context, MutableState mutableState, Continuation continuation2) {
        super(2, continuation2);
        this.context = context;
        this.query = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        // Builds a fresh instance that shares the same context and query state; the scope argument
        // is not kept.
        return new AddressSearchTask(this.context, this.query, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a new instance and runs it with Unit as the resume value. The list
        // comes back directly because nothing suspends.
        return ((AddressSearchTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List emptyList = EmptyList.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure; on a normal start the value is
        // Unit and nothing happens.
        ResultKt.throwOnFailure(obj);
        try {
            Geocoder geocoder = new Geocoder(this.context, Locale.getDefault());
            String query = (String) this.query.getValue();
            // Asks for at most 5 matches.
            List<Address> addresses = geocoder.getFromLocationName(query, 5);
            if (addresses != null) {
                Iterable<Address> addressesIterable = addresses;
                // Sized to the address count, since a List is a Collection; 10 is only the
                // fallback for iterables that are not collections.
                List<MapSearchResult> destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(addressesIterable, 10));
                Iterator<Address> iterator = addressesIterable.iterator();
                while (iterator.hasNext()) {
                    Address address = iterator.next();
                    String name = address.getFeatureName();
                    // The title falls back in order from feature name to locality, to the first
                    // address line, to an empty string. For example, an address with no feature
                    // name but a locality gets the locality as its title.
                    if (name == null) {
                        name = address.getLocality();
                        if (name == null) {
                            name = address.getAddressLine(0);
                            if (name == null) name = "";
                        }
                    }
                    // The subtitle is the first address line or empty, so it can repeat the title
                    // when the title fell back to that same line.
                    String addressLine = address.getAddressLine(0);
                    String subtitle = addressLine != null ? addressLine : "";
                    destination.add(new MapSearchResult(address.getLatitude(), address.getLongitude(), name, subtitle));
                }
                // An empty address list also ends here and returns an empty ArrayList, not the
                // shared empty list.
                return destination;
            }
        }
        catch (Exception unused) {
            // geocoder failures fall through to an empty result
        }
        // Reached when the geocoder returns null or anything in the try block throws.
        return emptyList;
    }
}
