/*
 * Looks up the first address at a captured position and joins its parts into one place name.
 * create and invoke copy the context and position into a new instance and run it straight through,
 * with no suspension, so the blocking Geocoder call runs on the calling thread. Null is returned
 * when no address is found, when no part is present, or when anything in the lookup throws.
 */
package app.ui.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;


import kotlin.collections.CollectionsKt;

import app.maps.util.MapUtils;

import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

/** Reverse-geocodes a position into a comma-separated place name; the result is null when nothing is found. */
public final class ReverseGeocodeTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;

    public final LatLng location;

    public ReverseGeocodeTask(Context context, LatLng location, Continuation continuation2) {
        super(2, continuation2);
        this.context = context;
        this.location = location;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ReverseGeocodeTask(this.context, this.location, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReverseGeocodeTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String result;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            Geocoder geocoder = new Geocoder(this.context, Locale.getDefault());
            // Asks for a single address only.
            List<Address> addresses = geocoder.getFromLocation(this.location.latitude, this.location.longitude, 1);
            // A null list or an empty one leaves address null, which leads to the null result.
            Address address = addresses != null ? (Address) CollectionsKt.firstOrNull(addresses) : null;
            if (address != null) {
                java.util.List parts = CollectionsKt.createListBuilder();
                String fname = address.getFeatureName();
                if (fname != null) {
                    parts.add(fname);
                }
                String locality = address.getLocality();
                // The locality is skipped when it equals the feature name. For example, feature
                // name Town, locality Town and country Land give Town, Land instead of Town, Town,
                // Land.
                if (locality != null && !parts.contains(locality)) {
                    parts.add(locality);
                }
                String country = address.getCountryName();
                // The country is added without a duplicate check.
                if (country != null) {
                    parts.add(country);
                }
                // Parts are joined with a comma and a space. The limit of -1 means no truncation,
                // so the ellipsis argument never takes effect.
                result = CollectionsKt.joinToString(CollectionsKt.build(parts), ", ", "", "", -1, "...", null);
                // An address with no feature name, locality or country produces an empty string,
                // which becomes null below.
                if (result.length() != 0) {
                    return result;
                }
            }
        }
        catch (Exception unused) {
            // geocoder failures yield a null result
        }
        // Shared exit for every failure case, so callers must treat null as no place name.
        return null;
    }
}
