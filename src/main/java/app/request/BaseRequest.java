/*
 * An abstract request base that adds nothing and passes the logger and options straight to
 * BootloaderMigrationStep.
 */
package app.request;

import logging.Logger2;
import scaffold.RequestOptions;

public abstract class BaseRequest extends BootloaderMigrationStep {
    public BaseRequest(Logger2 logger, RequestOptions options) {
        super(logger, options);
    }
}
