package app.tasks;

import app.util2.AppUtils;

/**
 * Holds a target and the generation it was created for. The Clock constructor leaves generation at
 * 0.
 */
public final class GuardedCallback {
  public final Object target;

  public long generation;

  public GuardedCallback(Object target, long generation) {
    this.target = target;
    this.generation = generation;
  }

  public GuardedCallback(time.Clock target2) {
    com.google.android.gms.common.internal.I_2.j(target2);
    this.target = target2;
  }

  // Runs the callback only while the stream is still in the generation this runner was created for.
  public void runIfCurrent(Runnable callback) {
    remote.ManagedStream stream = (remote.ManagedStream) this.target;
    stream.workerQueue.verifyIsCurrentThread();
    // A differing close count means the stream was closed since this guard was made.
    if (stream.closeCount != generation) {
      AppUtils.logFormatted(1, stream.getClass().getSimpleName(), "stream callback skipped by CloseGuardedRunner.");
    } else {
      callback.run();
    }
  }
}
