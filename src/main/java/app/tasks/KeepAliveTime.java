/*
 * Holds a positive keep-alive interval in nanoseconds inside an atomic long, so the dispatcher's
 * task 13 can raise it with compare-and-set; zero or negative values are rejected when it is
 * constructed.
 */
package app.tasks;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

public final class KeepAliveTime {
  public static final Logger logger = Logger.getLogger(KeepAliveTime.class.getName());

  public final String description;
  public final AtomicLong nanos = new AtomicLong();

  public KeepAliveTime(long keepAliveTimeNanos) {
    com.google.common.base.Preconditions.checkArgument(
        keepAliveTimeNanos > 0L,
        "value must be positive");
    this.description = "keepalive time nanos";
    this.nanos.set(keepAliveTimeNanos);
  }
}
