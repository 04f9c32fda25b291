/*
 * A request whose variant number chooses its query parameters. Every variant uses the GET method.
 */
package app.request;

import logging.Logger2;
import scaffold.RequestOptions;

import java.util.Collections;
import java.util.Map;

public final class MediaRequest extends BootloaderMigrationStep {
    public final int variant;

    public MediaRequest(Logger2 logger, RequestOptions options, int variant) {
        super(logger, options);
        this.variant = variant;
    }

    @Override
    public final String getMethod() {
        switch (variant) {
            case 0:
                return "GET";
            default:
                return "GET";
        }
    }

    @Override
    public Map getQueryParams() {
        switch (variant) {
            case 1:
                // Variant 1 sends alt=media in an immutable single-entry map. Every other variant
                // keeps the parent's parameters.
                return Collections.singletonMap("alt", "media");
            default:
                return super.getQueryParams();
        }
    }
}
