/*
 * Counts increment calls atomically in a long starting at zero; the constructor's int argument is
 * ignored.
 */
package app.tasks;

import java.util.concurrent.atomic.AtomicLong;

public final class AtomicCounter implements HomeSheetDefault {
  public final AtomicLong counter;

  public AtomicCounter(int unused) {
    counter = new AtomicLong();
  }

  @Override
  public void increment() {
    counter.getAndAdd(1);
  }
}
