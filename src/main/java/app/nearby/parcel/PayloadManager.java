/*
 * Owns a pool of six threads and three maps keyed by payload ID, which hold streams, file streams
 * and session details. releasePayload closes and drops everything stored for one ID, and
 * deliverStatus writes a one-byte success flag to a stream. The stopped flag is volatile, so a
 * write to it on one thread is seen by the others.
 */
package app.nearby.parcel;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.android.gms.common.util.IOUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the streams of payloads and releases them.
 */
public final class PayloadManager  {

  public final ExecutorService executor;

  public final collection.LongSparseMap payloadStreams;
  public volatile boolean stopped;
  public final collection.LongSparseMap fileStreams;
  public final collection.LongSparseMap payloadSessions;

  public PayloadManager() {
    ThreadFactory threadFactory = Executors.defaultThreadFactory();
    ThreadPoolExecutor   threadPoolExecutor = new ThreadPoolExecutor(6, 6, 60L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(), threadFactory);
    // Lets even the core threads exit after 60 seconds idle, so an unused manager holds no
    // threads. Because the queue is unbounded, no more than six ever run.
    threadPoolExecutor.allowCoreThreadTimeOut(true);
    // Wrapping hides the ThreadPoolExecutor, so callers cannot change its settings.
    executor = Executors.unconfigurableExecutorService(threadPoolExecutor);
    payloadStreams = new collection.LongSparseMap(0);
    stopped = false;
    fileStreams = new collection.LongSparseMap(0);
    payloadSessions = new collection.LongSparseMap(0);
  }

  /**
   * Writes the status of a payload as a single byte to the stream and closes the stream.
   */
  public static void deliverStatus(
      ParcelFileDescriptor.AutoCloseOutputStream stream, boolean success, long payloadId) {
    try {
      byte[] status = new byte[1];
      status[0] = (byte) (success ? 1 : 0);
      stream.write(status[0]);
    } catch (IOException ex) {
      Log.w(
          "NearbyConnections", String.format("Unable to deliver status for Payload %d", payloadId), ex);
    } finally {
      // Runs whether or not the write failed, so the stream is closed in every case and the caller
      // must not use it afterwards.
      IOUtils.closeQuietly(stream);
    }
  }

  public synchronized void releasePayload(long payloadId)  {
    IOUtils.closeQuietly((Closeable) payloadStreams.get(payloadId));
    payloadStreams.remove(payloadId);
    IOUtils.closeQuietly((Closeable) fileStreams.get(payloadId));
    fileStreams.remove(payloadId);
    // Only a payload with a session entry has file descriptors to close; for any other ID the
    // removal returns null and this step is skipped.
    PayloadDetails payloadInfo = (PayloadDetails) payloadSessions.remove(payloadId);
    if (payloadInfo != null) {
      IOUtils.closeQuietly(payloadInfo.fileDescriptor);
      IOUtils.closeQuietly(payloadInfo.secondFileDescriptor);
    }
  }
}
