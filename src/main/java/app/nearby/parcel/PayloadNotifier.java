/*
 * Delivers one payload-related event chosen by kind, with target and data cast to the types that
 * kind expects. Kind 0 reports a connection result to connection callbacks. Kind 1 ignores the
 * listener and sends the received payload as a map to the plugin's event sink. Any other kind
 * passes a transfer update to a payload callback.
 */
package app.nearby.parcel;

import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;

/**
 * Notifier for connection results, received payloads and payload transfer updates, chosen by kind.
 */
public final class PayloadNotifier extends Notifier {

  public final int kind;
  public final Object target;
  public final Object data;

  public PayloadNotifier(Object target, Object data, int kind) {
    this.kind = kind;
    this.target = target;
    this.data = data;
  }

  @Override
  public final void notifyListener(Object listener) {
    switch (kind) {
      case 0:
        Wire.ConnectionCallbacks connectionCallbacks = (Wire.ConnectionCallbacks) listener;
        PayloadRecordParcel payloadResult = (PayloadRecordParcel) target;
        connectionCallbacks.onConnectionResult(payloadResult.endpointId, new common.ConnectionResult((Status) data, 12));
        return;

      case 1:
        String endpointId = ((PayloadTransferParams) target).endpointId;

        Wire.PayloadData payload = (Wire.PayloadData) data;

        // Forwards the received payload as an "onPayloadReceived" event.
        Log.d("nearby_connections", "onPayloadReceived");
        HashMap<String, Object> args = new HashMap<>();
        args.put("endpointId", endpointId);
        args.put("payloadId", payload.id);
        int type = payload.type;
        args.put("type", type);
        // Only type 1 adds bytes and only type 2 adds a file URI string; other types send just the
        // endpoint ID, payload ID, type and method name.
        if (type == 1) {
          args.put("bytes", payload.bytes);
        } else if (type == 2) {
          args.put("uri", payload.file.uri.toString());
        }
        args.put("method", "onPayloadReceived");
        plugin.ConnectionsBridge.eventSink.success(args);
        return;

      default:
        Wire.PayloadCallback payloadCallback = (Wire.PayloadCallback) listener;
        Wire.PayloadTransferUpdate payloadTransferUpdate = (Wire.PayloadTransferUpdate) data;

        // Sends a copy with its status forced to 2 and leaves the buffered original unchanged. For
        // example, an update of 500 of 1000 bytes with status 3 arrives as 500 of 1000 with status
        // 2.
        Wire.PayloadTransferUpdate copy = new Wire.PayloadTransferUpdate();
        copy.payloadId = payloadTransferUpdate.payloadId;
        copy.totalBytes = payloadTransferUpdate.totalBytes;
        copy.bytesTransferred = payloadTransferUpdate.bytesTransferred;
        copy.status = 2;

        payloadCallback.onPayloadTransferUpdate((String) target, copy);

    }
  }
}
