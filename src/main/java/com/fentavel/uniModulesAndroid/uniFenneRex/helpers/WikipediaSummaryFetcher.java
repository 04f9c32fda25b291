/*
 * Fetches a page summary for one title in one language as a coroutine body. create copies the
 * captured language and title into a new instance for a given continuation, and invoke runs that
 * copy's invokeSuspend. invokeSuspend does the whole request in one pass without suspending: it
 * builds a REST summary URL, sends a blocking GET through WikipediaClient's shared client, and
 * either returns parseSummary of the body or throws a WikipediaSummaryError subtype. Each outcome
 * is logged under LogCategory.FenneRexSdk.
 */
package com.fentavel.uniModulesAndroid.uniFenneRex.helpers;

import kotlin.text.StringsKt;

import app.filelog.AppLogger;
import app.filelog.LogCategory;

import app.logging.MapHelpers;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

    public final class WikipediaSummaryFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
        public final String $language;
        public final String $title;

        public WikipediaSummaryFetcher(String $language, String $title, Continuation $completion) {
            super(2, $completion);
            this.$language = $language;
            this.$title = $title;
        }

        @Override
        public final Continuation create(Object value, Continuation $completion) {
            return new WikipediaSummaryFetcher(this.$language, this.$title, $completion);
        }

        @Override
        public final Object invoke(Object p1, Object p2) {
            return ((WikipediaSummaryFetcher) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            try {
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure($result);
                // Spaces become underscores before encoding, so URLEncoder never turns them into
                // plus signs; for example "C++ (language)" becomes "C++_(language)" and then
                // "C%2B%2B_%28language%29".
                String underscoredTitle = StringsKt.replace(this.$title, " ", "_", false);
                String encodedTitle = URLEncoder.encode(underscoredTitle, "UTF-8");
                String urlString = WikipediaClient.INSTANCE.baseUrl(this.$language) + "/api/rest_v1/page/summary/" + encodedTitle;
                MapHelpers.logInfo(AppLogger.instance, "📖 [Wikipedia] Fetching: " + urlString, LogCategory.FenneRexSdk);
                Request.Builder builder = new Request.Builder();
                builder.url(urlString);
                CacheControl.Builder cacheControl = new CacheControl.Builder();
                // The request accepts a cached response up to 10 seconds old instead of always
                // going to the network.
                cacheControl.maxAge(10, TimeUnit.SECONDS);
                builder.cacheControl(cacheControl.build());
                builder.method("GET", null);
                final Request request = builder.build();
                try {
                    final Response response = WikipediaClient.INSTANCE.getClient().newCall(request).execute();
                    if (response.isSuccessful()) {
                        // Any 2xx status reaches this branch; the body text is handed to
                        // parseSummary and its result is the coroutine's result.
                        String responseBody = response.body().string();
                        MapHelpers.logInfo(AppLogger.instance, "📖 [Wikipedia] Success: " + urlString, LogCategory.FenneRexSdk);
                        return WikipediaClient.INSTANCE.parseSummary(responseBody);
                    } else if (response.code() == 404) {
                        MapHelpers.logInfo(AppLogger.instance, "📖 [Wikipedia] 404 for " + this.$language, LogCategory.FenneRexSdk);
                        response.close();
                        throw new WikipediaSummaryError.ArticleNotFound();
                    } else {
                        // Every other non-2xx status, such as 500, is logged with the full URL and
                        // becomes InvalidResponse.
                        int responseCode = response.code();
                        MapHelpers.logErrorMessage("📖 [Wikipedia] HTTP " + responseCode + " for: " + urlString, LogCategory.FenneRexSdk);
                        response.close();
                        throw new WikipediaSummaryError.InvalidResponse();
                    }
                } catch (WikipediaSummaryError error) {
                    throw error;
                } catch (Exception e2) {
                    MapHelpers.logErrorMessage("📖 [Wikipedia] Network error: " + e2.getMessage(), LogCategory.FenneRexSdk);
                    throw new WikipediaSummaryError.NetworkError(e2);
                }
            } catch (Throwable thrown) {
                // sneakyThrow throws the same Throwable, so callers see the original error type;
                // its declared RuntimeException return only lets this throw statement compile.
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
