/*
 * Payload listener stub that collects transfer updates in a map keyed by PayloadKey. On
 * flushPending it sends each update to the listener holder and then empties the map. The context
 * and listener are required at construction, and the payload manager is kept as passed.
 */
package app.nearby.parcel;

import android.content.Context;

import collection.ArrayMap;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Map;

/**
 * Payload listener stub that buffers pending payload transfer updates until they are flushed.
 */
public final class PayloadListener extends PayloadStubBase implements Flushable {

  public final ArrayMap pendingPayloads = new ArrayMap(0);
  public final Context context;
  public final PayloadManagerHolder payloadManagerHolder = null;
  public final PayloadManager payloadManager;
  public final ListenerHolder listener;

  public PayloadListener(Context context, ListenerHolder listener, PayloadManager payloadManager) {
    super("com.google.android.gms.nearby.internal.connection.IPayloadListener",6);
    this.context = Preconditions.checkNotNull(context);
    this.listener = Preconditions.checkNotNull(listener);
    this.payloadManager = payloadManager;
  }

  @Override
  public final synchronized void flushPending() {
    for (Map.Entry pending : (Iterable<Map.Entry>) pendingPayloads.entrySet()) {
      String endpointId = ((PayloadKey) pending.getKey()).endpointId;
      Wire.PayloadTransferUpdate payload = (Wire.PayloadTransferUpdate) pending.getValue();

      // Kind 2 selects PayloadNotifier's default branch, which delivers a copy of the update with
      // its status set to 2.
      listener.notifyListener(new PayloadNotifier(endpointId, payload,2));
    }
    // The map is cleared only after every entry has been sent, and the synchronized method keeps
    // the send and the clear together.
    pendingPayloads.clear();
  }
}
