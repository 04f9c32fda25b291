/*
 * A Google API client tied to a "DynamicLinks.API" descriptor. A static initializer builds that
 * descriptor once, from a new client key and a client builder, before any instance exists. The
 * constructor passes all of its arguments to GoogleApi unchanged.
 */
package app.links;

import builders.ApiClientBuilder;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

public final class DynamicLinksClient extends GoogleApi {
    public static final Api DYNAMIC_LINKS_API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        ApiClientBuilder clientBuilder = new ApiClientBuilder(8);
        DYNAMIC_LINKS_API = new Api("DynamicLinks.API", clientBuilder, clientKey);
    }

    public DynamicLinksClient(Context context, Activity activity, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        super(context, activity, api, options, settings);
    }
}
