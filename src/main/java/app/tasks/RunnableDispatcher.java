/*
 * Bundles many unrelated background jobs into one Runnable: the taskId fixed at construction
 * selects which branch run() executes, and payload holds the object that branch casts and acts on.
 * The jobs cover stream deframing, channel and subchannel shutdown, retry draining, socket
 * teardown, keep-alive backoff, API client disconnects, metrics startup and backgrounding,
 * wake-lock timeouts and map listener wiring. The caller must pair each taskId with a payload of
 * the type its branch expects, or run() fails with a ClassCastException. Any taskId without its
 * own case, including negatives, falls through to the map-listener branch.
 */
package app.tasks;

import android.database.sqlite.SQLiteDatabase;

import app.holder.MapController;
import app.install.StateWorker;
import app.ui.vector.PathShapes;
import com.google.android.gms.tasks.TaskCompletionSource;
import devices.DeviceRepository;
import mivelor.MapDelegate;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class RunnableDispatcher implements Runnable {
  /**
   * Selects the branch of run(); it is final, so a dispatcher always runs the same job.
   */
  public final int taskId;
  /**
   * Left null by the single-argument constructor; since every branch dereferences it, it must be
   * assigned before run() is called.
   */
  public Object payload;

  public RunnableDispatcher(int taskId) {
    this.taskId = taskId;
  }

  public RunnableDispatcher(Object payload, int taskId) {
    this.taskId = taskId;
    this.payload = payload;
  }

  /**
   * Fixed to task 21, which starts upload processing; the boolean only distinguishes this overload
   * and is not stored.
   */
  public RunnableDispatcher(metrics.UploadScheduler taskHolder, boolean ignored) {
    this.taskId = 21;
    this.payload = taskHolder;
  }

  /**
   * Fixed to task 23, full upload controller startup; the token argument only selects this
   * overload and is not stored.
   */
  public RunnableDispatcher(metrics.UploadController controller, metrics.StartupToken ignored) {
    this.taskId = 23;
    this.payload = controller;
  }

  @Override
  public void run() {
    switch (taskId) {
    case 0:
      transport.TransportStreamState handler = (transport.TransportStreamState) payload;
      // Delivery runs inside a perf trace, and any Throwable from tracing or delivery ends up in
      // deframeFailed through the outer catch rather than escaping run().
      try {
        perf.PerfTracer.startTask();
        perf.TraceCloseable closeable;
        try {
          closeable = perf.PerfTracer.closeable;
          // getClass() serves as an explicit null check on the trace closeable.
          closeable.getClass();
          MessageReader reader = handler.deframer;
          if (!reader.isClosed()) {
            // Bumps the pending-delivery count before deliver(), and only while the reader is
            // still open.
            reader.pendingDeliveries += 1L;
            reader.deliver();
          }
        }
        catch (Throwable error) {
          // A failure while touching the trace is attached as suppressed, so the original error is
          // the one rethrown.
          try {
            perf.PerfTracer.closeable.getClass();
          }
          catch (Throwable suppressed) {
            error.addSuppressed(suppressed);
          }
          throw error;
        }
        closeable.getClass();
      }
      catch (Throwable failure) {
        handler.deframeFailed(failure);
      }
      break;
    case 1:
      ListenerHolder locationListener = (ListenerHolder) payload;
      locationListener.listener.onReady();
      break;
    case 2:
      // Forwards the timeout to the task's target, which must be a TimeoutTarget.
      TimeoutTask timeout = (TimeoutTask) payload;
      ((TimeoutTarget) timeout.target).onTimeout();
      break;
    case 3:
      AddressChangeTask changeListener = (AddressChangeTask) payload;
      Subchannel service = (Subchannel) changeListener.subchannel;
      // The active transport is read before both fields are cleared, so the shutdown notice still
      // reaches it while the subchannel no longer refers to any transport.
      TransportListener transportListener = service.activeTransport;
      service.pendingTransport = null;
      service.activeTransport = null;
      transportListener.onTransportShutdown(rpc.CallStatus.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
      break;
    // The payload is a RefHolder whose ref is the channel to bring out of idle mode.
    case 4:
      ((ChannelImpl) ((support.RefHolder) payload).ref).exitIdleMode();
      break;
    case 5:
      ChannelImpl channel = ((ChannelTask) payload).channel;
      // Must run on the channel's synchronization context; the delayed transport is shut down
      // immediately only if shutdown was already requested.
      channel.syncContext.checkInContext();
      if (channel.shutdownRequested) {
        channel.delayedTransport.shutdownNow();
      }
      break;
    case 6:
      SubchannelHolder keepAliveTask = (SubchannelHolder) payload;
      Subchannel keepAliveService = keepAliveTask.subchannel;
      rpc.CallStatus logEntry = ChannelImpl.SHUTDOWN_STATUS;
      keepAliveService.getClass();
      // Shutdown is not done inline: a SubchannelTask carrying the channel's shutdown status is
      // queued on the subchannel's own executor.
      SubchannelTask logTask = new SubchannelTask(keepAliveService, logEntry, 0);
      keepAliveService.executor.execute(logTask);
      break;
    case 7:
      IdleWatcher idleWatcher = (IdleWatcher) payload;
      // The pending future is cleared first because this run is that future firing; rescheduling
      // happens only while the state is still active.
      idleWatcher.pendingFuture = null;
      if (idleWatcher.state.isActive()) {
        idleWatcher.reschedule();
      }
      break;
    // Drains whatever the forwarding listener has buffered.
    case 8:
      ((rpc.ForwardingListener) ((ListenerRef) payload).listener).drainPending();
      break;
    case 9:
      RetryingStream helper = (RetryingStream) payload;
      // A cancelled stream gets no readiness notification.
      if (helper.cancelled) {
        // noop
      } else {
        helper.listener.notifyReady();
      }
      break;
    case 10:
      StreamTask retryTask = (StreamTask) payload;
      RetryingStream retryStream = (RetryingStream) retryTask.holder.stream;
      Substream substream = retryTask.substream;
      rpc.MetadataKey attemptsKey = RetryingStream.ATTEMPTS_KEY;
      // Drains the given substream through its owning retrying stream.
      retryStream.drain(substream);
      break;
    case 11:
      PendingUpdate settingsListener = (PendingUpdate) payload;
      settingsListener.apply();
      break;
    case 12:
      transport.SocketSink socketClosable = (transport.SocketSink) payload;
      transport.ClientTransportImpl callback = socketClosable.transport;
      // Teardown takes three steps, each in its own try so that a failure in one still lets the
      // later ones run: flush whatever is buffered, close the sink, then close the socket. Every
      // IOException goes to the transport's onException, so it may be called up to three times.
      try {
        buffers.DataSink stream = socketClosable.sink;
        if (stream != null) {
          buffers.DataBuffer buffer = socketClosable.buffer;
          long remaining = buffer.size;
          // Writes only when bytes remain; for example, a buffer of size 0 skips the write, but
          // the sink is still closed below.
          if (remaining > 0) {
            stream.write(remaining, buffer);
          }
        }
      }
      catch (IOException e) {
        callback.onException(e);
      }
      try {
        buffers.DataSink stream2 = socketClosable.sink;
        if (stream2 != null) {
          stream2.close();
        }
      }
      catch (IOException e) {
        callback.onException(e);
      }
      try {
        Socket socket = socketClosable.socket;
        if (socket != null) {
          socket.close();
        }
      }
      catch (IOException e) {
        callback.onException(e);
      }
      break;
    case 13:
      GuardedCallback guardedCallback = (GuardedCallback) payload;
      KeepAliveTime keepAliveTime = (KeepAliveTime) guardedCallback.target;
      // Here generation carries the keep-alive nanos this job was created with, not a stream
      // generation.
      long previous = guardedCallback.generation;
      // Doubles the interval, and if 2 * previous overflows to a negative long, max keeps previous
      // instead; for example, 10000000000 becomes 20000000000.
      long doubled = Math.max(2 * previous, previous);
      AtomicLong atomicLong = keepAliveTime.nanos;
      // The swap succeeds only if nobody changed the value since it was captured, so concurrent
      // increases don't compound; a failed swap changes nothing and logs nothing.
      if (atomicLong.compareAndSet(previous, doubled)) {
        Logger logger = KeepAliveTime.logger;
        // Produces, for example, "Increased keepalive time nanos to 20000000000" through the {0}
        // and {1} placeholders.
        logger.log(Level.WARNING, "Increased {0} to {1}", new Object[]{keepAliveTime.description, doubled});
      }
      break;
    case 14:
      transport.ClientTransportImpl pingThing = (transport.ClientTransportImpl) payload;
      pingThing.getClass();
      transport.ClientTransportImpl pinger = (transport.ClientTransportImpl) payload;
      // The frame handler is started on the serializing executor before the stream limit is
      // lifted.
      pinger.serializingExecutor.execute(pinger.frameHandler);
      int infiniteRetries = Integer.MAX_VALUE;
      // Under the transport lock, the concurrent-stream limit is raised to Integer.MAX_VALUE and
      // pending streams are started, so streams queued behind the limit can proceed.
      synchronized (((transport.ClientTransportImpl) payload).lock) {
        pinger = (transport.ClientTransportImpl) payload;
        pinger.maxConcurrentStreams = infiniteRetries;
        pinger.startPendingStreams();
      }
      ((transport.ClientTransportImpl) payload).getClass();
      break;
    case 15:
      remote.ManagedStream keepAliveStream = (remote.ManagedStream) payload;
      // Only an open stream is closed, moving it to the Initial state with an OK status.
      if (keepAliveStream.isOpen()) {
        remote.StreamState state = remote.StreamState.Initial;
        rpc.CallStatus idleTimeout = rpc.CallStatus.OK;
        keepAliveStream.close(state, idleTimeout);
      }
      break;
    case 16:
      // Fails the payload TaskCompletionSource with a TIMEOUT IOException; trySetException leaves
      // an already completed task unchanged.
      IOException timeoutException = new IOException("TIMEOUT");
      ((TaskCompletionSource) payload).trySetException(timeoutException);
      break;
    case 18:
      com.google.android.gms.common.api.internal.F_2 connection = (com.google.android.gms.common.api.internal.F_2) payload;
      connection.g();
      break;
    case 19:
      Object targetInstance = ((MapController) payload).target;
      com.google.android.gms.common.api.internal.F_2 controller2 = (com.google.android.gms.common.api.internal.F_2) targetInstance;
      com.google.android.gms.common.api.g_2 apiClient = controller2.b_2;
      Class reactCtxClass = apiClient.getClass();
      String className = reactCtxClass.getName();
      // The reason names the client's runtime class; a client of class X yields "X disconnecting
      // because it was signed out."
      String reason = className + " disconnecting because it was signed out.";
      apiClient.disconnect(reason);
      break;
    case 20:
      com.google.android.gms.common.api.internal.T_2 checker = (com.google.android.gms.common.api.internal.T_2) payload;
      support.ConnectionStatus availability = new support.ConnectionStatus(4);
      checker.n.l(availability);
      break;
    case 21:
      metrics.UploadScheduler scheduler = (metrics.UploadScheduler) payload;
      scheduler.owner.startProcessing();
      break;
    case 22:
      metrics.ActivityPausedTask pausedTask = (metrics.ActivityPausedTask) payload;
      // Everything below must run on the tracker's worker thread, which is checked first.
      StateWorker stateWorker = pausedTask.callbacks;
      ((metrics.LifecycleTracker) stateWorker.target).checkOnWorkerThread();
      metrics.LifecycleTracker tracker = (metrics.LifecycleTracker) stateWorker.target;
      tracker.log().verboseLog.log("Application going to the background");
      // The backgrounded flag is persisted before the in-memory inBackground field is set.
      tracker.prefs().backgroundedFlag.set(true);
      tracker.checkOnWorkerThread();
      tracker.inBackground = true;
      metrics.MetricsContext trackerContext = (metrics.MetricsContext) tracker.context;
      // Session handling is skipped entirely when metrics are disabled.
      if (!trackerContext.config.isDisabled()) {
        boolean sessionFirst = trackerContext.config.isEnabled(null, metrics.Flags.PAUSE_ORDER);
        long pausedAt = pausedTask.elapsedRealtime;
        metrics.SessionTracker sessionTracker = tracker.sessionTracker;
        // The PAUSE_ORDER flag picks the order: when it is on, the session is updated with the
        // pause time before its timer is cancelled; when it is off, the timer is cancelled first.
        if (sessionFirst) {
          sessionTracker.update(false, false, pausedAt);
          sessionTracker.timer.cancel();
        } else {
          sessionTracker.timer.cancel();
          sessionTracker.update(false, false, pausedAt);
        }
      }
      metrics.MetricsLog backgroundLog = tracker.log();
      Long timestamp = pausedTask.timestampMillis;
      backgroundLog.debugLog.logWithArg("Application backgrounded at: timestamp_millis", timestamp);
      metrics.MetricsConfig config = trackerContext.config;
      metrics.Flag backgroundSync = metrics.Flags.BACKGROUND_SYNC;
      // The background sync request needs BACKGROUND_SYNC enabled both in the tracker's config and
      // in the service client's context.
      if (config.isEnabled(null, backgroundSync)) {
        metrics.ServiceClient sessionHelper = tracker.services();
        sessionHelper.checkOnWorkerThread();
        sessionHelper.checkInitialized();
        metrics.MetricsContext serviceContext = (metrics.MetricsContext) sessionHelper.context;
        if (serviceContext.config.isEnabled(null, backgroundSync)) {
          metrics.ServiceConnector connector = PathShapes.buildAndFinish(serviceContext);
          // A request is sent when the connector does not use the remote service, or when the
          // remote service reports a version of at least 242600; older remote services get
          // nothing.
          if (!connector.usesRemoteService() || connector.utils().getServiceVersion() >= 242600) {
            metrics.ServiceConnector connector2 = PathShapes.buildAndFinish(serviceContext);
            metrics.RequestInfo request = connector2.buildRequest(true);
            connector2.submit(new metrics.ServiceTask(connector2, request, 2));
          }
        }
      }
      break;
    case 23:
      metrics.UploadController controller = (metrics.UploadController) payload;
      // Runs on the controller's worker thread. Each component is constructed with the controller,
      // initialized, and only then stored on it, so no field is ever set to an uninitialized
      // component.
      controller.worker().checkOnWorkerThread();
      controller.network = new metrics.NetworkMonitor(controller);
      metrics.MetricsDatabase database = new metrics.MetricsDatabase(controller);
      database.initialize();
      controller.database = database;
      metrics.MetricsConfig uploadConfig = controller.config();
      metrics.AppSource appId = controller.appSource;
      com.google.android.gms.common.internal.I_2.j(appId);
      uploadConfig.source = appId;
      metrics.SyncState syncState = new metrics.SyncState(controller);
      syncState.initialize();
      controller.syncState = syncState;
      metrics.BundleHelper bundleHelper = new metrics.BundleHelper(controller);
      bundleHelper.initialize();
      controller.bundleHelper = bundleHelper;
      metrics.SessionStore sessionStore = new metrics.SessionStore(controller);
      sessionStore.initialize();
      controller.sessionStore = sessionStore;
      metrics.EventFilter eventFilter = new metrics.EventFilter(controller);
      eventFilter.initialize();
      controller.eventFilter = eventFilter;
      controller.uploadScheduler = new metrics.UploadScheduler(controller);
      // A count mismatch is only logged with both counts; startup still proceeds and marks the
      // controller initialized.
      if (controller.registeredComponents != controller.initializedComponents) {
        metrics.MetricsLog uploadLog = controller.log();
        Integer registeredCount = controller.registeredComponents;
        Integer initializedCount = controller.initializedComponents;
        uploadLog.errorLog.logWithArgs("Not all upload components initialized", registeredCount, initializedCount);
      }
      // The controller is marked initialized before the stale-data pruning and trigger cleanup
      // that follow.
      controller.initialized = true;
      controller.worker().checkOnWorkerThread();
      metrics.MetricsDatabase storedDatabase = controller.database;
      metrics.UploadController.requireInitialized(storedDatabase);
      storedDatabase.pruneStale();
      metrics.MetricsDatabase checkedDatabase = controller.database;
      metrics.UploadController.requireInitialized(checkedDatabase);
      checkedDatabase.checkOnWorkerThread();
      checkedDatabase.checkInitialized();
      if (checkedDatabase.isDatabaseReady()) {
        metrics.Flag maxAge = metrics.Flags.TRIGGER_URI_MAX_AGE;
        // A max age of 0 disables trigger cleanup.
        if (((Long) maxAge.get(null)).longValue() != 0L) {
          SQLiteDatabase db = checkedDatabase.getDatabase();
          ((metrics.MetricsContext) checkedDatabase.context).clock.getClass();
          // Deletes trigger rows whose timestamp lies more than the max age away from now in
          // either direction; with now at 1000000 and a max age of 100000, rows stamped before
          // 900000 or after 1100000 are removed.
          int deleted = db.delete("trigger_uris",
              "abs(timestamp_millis - ?) > cast(? as integer)",
              new String[]{String.valueOf(System.currentTimeMillis()),
              String.valueOf(maxAge.get(null))});
          // Only a non-zero delete count is logged.
          if (deleted > 0) {
            metrics.MetricsLog databaseLog = checkedDatabase.log();
            Integer rowsDeleted = deleted;
            databaseLog.traceLog.logWithArg("Deleted stale trigger uris. rowsDeleted", rowsDeleted);
          }
        }
      }
      // The first-open time is recorded once, only while it is still 0, using the current
      // wall-clock time.
      if (controller.syncState.firstOpenTime.get() == 0L) {
        metrics.LongPref firstOpenTime = controller.syncState.firstOpenTime;
        ((time.Clock) controller.clock()).getClass();
        firstOpenTime.set(System.currentTimeMillis());
      }
      // Processing starts only after every component and cleanup step above has run.
      controller.startProcessing();
      break;
    case 24:
      metrics.MetricsContext info2 = (metrics.MetricsContext) payload;
      metrics.EligibilityChecker checker2 = info2.eligibility;
      // Eligibility is resolved on the worker thread, and only a result of exactly 1 registers a
      // trigger.
      metrics.MetricsContext.ensureEligibility(checker2);
      checker2.checkOnWorkerThread();
      if (checker2.triggerEligibility() == 1L) {
        metrics.ServiceClient serviceClient = info2.serviceClient;
        metrics.MetricsContext.ensureServiceClient(serviceClient);
        metrics.MetricsTask registerTask = new metrics.MetricsTask(3);
        registerTask.target = serviceClient;
        // Registration runs on a new thread as a MetricsTask of kind 3 aimed at the service
        // client; otherwise a warning is logged and nothing is registered.
        new Thread(registerTask).start();
      } else {
        metrics.MetricsLog eligibilityLog = info2.log;
        metrics.MetricsContext.ensureLog(eligibilityLog);
        eligibilityLog.warnLog.log("registerTrigger called but app not eligible");
      }
      break;
    case 25:
      power.TimedWakeLock wakeLock = (power.TimedWakeLock) payload;
      Object arbiter;
      arbiter = wakeLock.lock;
      // The wake lock's state is inspected and changed under its own lock, so a concurrent acquire
      // or release can't interleave.
      synchronized (arbiter) {
        if (wakeLock.isHeld()) {
          String message = String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **");
          // One release may not be enough for a lock acquired several times; if it is still held,
          // heldCount is forced to 1 and released again so the timeout fully drops it.
          wakeLock.releaseOnce();
          boolean rerun = wakeLock.isHeld();
          if (rerun) {
            wakeLock.heldCount = 1;
            wakeLock.release();
          }
        }
      }
      break;
    default:
      DeviceRepository repository = (DeviceRepository) payload;
      MapDelegate map = repository.map;
      // With no map attached nothing is registered; otherwise the repository becomes the map's
      // info-window, marker-click and marker-drag listener and its info-window adapter.
      if (map != null) {
        map.setOnInfoWindowClickListener(repository);
        map.setOnInfoWindowLongClickListener(repository);
        map.setOnMarkerClickListener(repository);
        map.setOnMarkerDragListener(repository);
        map.setInfoWindowAdapter(repository);
      }
      break;
    }
  }
}
