package app.fentavel;

import android.os.Handler;

/**
 * The terrain SDK session's tick, moved out of the R8-merged app.tasks.RunnableDispatcher (its
 * kind 17): every 100 ms it hands the SDK's queued messages to SdkMessageTask on the worker
 * handler and advances the engine by the time since the last tick.
 */
public final class SessionTicker implements Runnable {
  public final SessionHolder payload;

  public SessionTicker(SessionHolder holder) {
    this.payload = holder;
  }

  @Override
  public void run() {
      long now = System.nanoTime();
      SessionHolder holder = payload;
      // Seconds since the last tick, e.g. 150,000,000 ns gives 0.15.
      double delta = (double) (now - holder.timestamp) / 1000000000.0;
      holder.timestamp = now;
      // Queued commands are handed to the worker handler one by one before update() runs.
      while (!holder.jni.commandQueueIsEmpty()) {
        String command = holder.jni.commandQueueDequeue();
        SdkMessageTask enqueue = new SdkMessageTask();
        enqueue.secondArg = holder;
        enqueue.firstArg = command;
        Handler workerHandler = holder.workerHandler;
        workerHandler.post(enqueue);
      }
      holder.jni.update(delta);
      Handler mainHandler = holder.mainHandler;
      // Reposts itself on the main handler, so the loop repeats every 100 ms.
      mainHandler.postDelayed(this, 100L);
  }
}
