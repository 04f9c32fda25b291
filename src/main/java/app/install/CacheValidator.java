/*
 * Decides whether a stored token needs refreshing. It also defines an ID pattern: the whole string
 * is "A" followed by exactly 38 word characters or hyphens.
 */
package app.install;

import app.convert.AngleConverter;

import app.install.entry.StatusUpdate;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class CacheValidator {
    public static final Pattern ID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public static final long ONE_HOUR_SECONDS = TimeUnit.HOURS.toSeconds(1);

    public static CacheValidator instance;

    public final AngleConverter store;

    public CacheValidator(AngleConverter store) {
        this.store = store;
    }

    /** True when the token is missing or expires within the next hour. */
    public final boolean needsRefresh(StatusUpdate update) {
        if (!TextUtils.isEmpty(update.token)) {
            // Timestamp plus ttl is compared, in seconds, with the current epoch second plus 3600.
            // For example, timestamp 1000 and ttl 3600 give an expiry of 4600, so a refresh is
            // needed once the clock passes second 1000.
            long expiry = update.timestamp + update.ttl;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // Throws NullPointerException when store is null.
            store.getClass();
            if (expiry >= unit.toSeconds(System.currentTimeMillis()) + ONE_HOUR_SECONDS) {
                return false;
            }
        }
        return true;
    }
}
