/*
 * Gathers the pieces of a download session (native bridge, config, headers, mirror paths,
 * handlers, ticker and listener) in public fields. getSession builds a CdnDownloader from them on
 * first use.
 */
package app.fentavel;

import android.os.Handler;

import app.config.SessionConfig;
import app.download3.CdnDownloader;
import app.observation.ActionHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class SessionHolder {
  public FentavelBridge jni;
  public SessionConfig config;
  public Map<String, String> options;
  public String[] paths;
  public CdnDownloader session;
  public Handler mainHandler;
  public Handler workerHandler;
  public SessionTicker repository;
  public ActionHolder listener;

  public long timestamp;
  public static boolean debug;

  // Builds the downloader from the current settings on first use and caches it.
  public final CdnDownloader getSession() {
    CdnDownloader downloader = this.session;
    // The first call copies the current references into a new downloader and caches it.
    // Reassigning jni, config, paths or options afterwards does not reach the cached instance,
    // because later calls return it unchanged.
    if (downloader == null) {
      downloader = new CdnDownloader();
      downloader.httpClient = null;
      downloader.clientPool = Collections.synchronizedList(new ArrayList<>());
      downloader.jni = jni;
      downloader.callback = this.config;
      String[] mirrors = this.paths;
      downloader.mirrors = mirrors;
      Map headers = this.options;
      // A null options map is replaced by an empty immutable map, so the downloader's headers are
      // never null.
      if (headers == null) {
         headers = Collections.emptyMap();
      }
      downloader.headers = headers;
      this.session = downloader;
      return downloader;
    }
   return downloader;
  }

}
