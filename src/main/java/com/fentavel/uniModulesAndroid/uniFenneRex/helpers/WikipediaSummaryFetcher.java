package com.fentavel.uniModulesAndroid.uniFenneRex.helpers;

import Ib.u;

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

    /**
     * Two-argument coroutine body that fetches the Wikipedia summary for one title in one language
     * edition and returns the parsed result.
     */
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
            // Each run gets a fresh instance carrying its own completion; the scope argument is
            // not kept.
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
                String levievelSlugs = u.R(this.$title, " ", "_");
                // URLEncoder applies form encoding, so a space becomes '+' and '/' becomes %2F.
                // The title therefore stays a single path segment.
                String encodedTitle = URLEncoder.encode(levievelSlugs, "UTF-8");
                String urlString = "https://" + this.$language + ".wikipedia.org/api/rest_v1/page/summary/" + encodedTitle;
                MapHelpers.logInfo(AppLogger.instance, "📖 [Wikipedia] Fetching: " + urlString, LogCategory.FenneRexSdk);
                Request.Builder builder = new Request.Builder();
                builder.e(urlString);
                CacheControl.Builder cacheControl = new CacheControl.Builder();
                TimeUnit e = TimeUnit.SECONDS;
                cacheControl.b();
                CacheControl cacheControl2 = cacheControl.a();
                builder.b(cacheControl2);
                builder.d("GET", null);
                final Request request = new Request(builder);
                try {
                    final Response response = WikipediaClient.getClient().a(request).d();
                    // A success status returns the parsed body. A 404 and any other status each
                    // map to their own WikipediaSummaryError.
                    if (response.s) {
                        String responseBody = response.j.u();
                        MapHelpers.logInfo(AppLogger.instance, "📖 [Wikipedia] Success: " + urlString, LogCategory.FenneRexSdk);
                        return WikipediaClient.parseSummary(responseBody);
                    } else if (response.d == 404) {
                        MapHelpers.logInfo(AppLogger.instance, "📖 [Wikipedia] 404 for " + this.$language, LogCategory.FenneRexSdk);
                        throw new WikipediaSummaryError.ArticleNotFound();
                    } else {
                        int responseCode = response.d;
                        MapHelpers.logErrorMessage("📖 [Wikipedia] HTTP " + responseCode + " for: " + urlString, LogCategory.FenneRexSdk);
                        throw new WikipediaSummaryError.InvalidResponse();
                    }
                } catch (WikipediaSummaryError error) {
                    throw error;
                } catch (Exception e2) {
                    MapHelpers.logErrorMessage("📖 [Wikipedia] Network error: " + e2.getMessage(), LogCategory.FenneRexSdk);
                    throw new WikipediaSummaryError.NetworkError((Throwable) e2);
                }
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
