/*
 * Singleton route whose path is always "news_articles/index". equals accepts any NewsArticlesIndex
 * instance, and hashCode returns one fixed constant, so every instance compares and hashes the
 * same way.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes;

public final class NewsArticlesIndex extends Route {
    public static final NewsArticlesIndex INSTANCE = new NewsArticlesIndex();

    @Override
    public final String path() {
        String id = "news_articles";
        // Joining the two segments with '/' gives "news_articles/index" on every call.
        StringBuilder builder = new StringBuilder();
        builder.append(id);
        builder.append('/');
        builder.append("index");
        return builder.toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            return !(o instanceof NewsArticlesIndex) ? false : true;
        }
    }

    @Override
    public final int hashCode() {
        return 175613209;
    }

    @Override
    public final String toString() {
        return "NewsArticlesIndex";
    }
}
