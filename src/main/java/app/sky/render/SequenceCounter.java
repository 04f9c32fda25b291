/*
 * Holds one process-wide AtomicLong, starting at 0, from which each built packet takes its
 * sequence number.
 */
package app.sky.render;

import java.util.concurrent.atomic.AtomicLong;

public abstract class SequenceCounter {
   public static final AtomicLong counter = new AtomicLong(0L);
}
