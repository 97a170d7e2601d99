/*
 * Delivers one endpoint event to a listener, chosen by kind: 0 reports a failed connection result,
 * 1 reports a disconnection, and any other value reports a lost endpoint.
 */
package app.nearby.parcel;

import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Notifier for connection lifecycle and endpoint events that are related to an endpoint ID.
 */
public final class EndpointNotifier extends Notifier {

  public final int kind;
  public final String endpointId;

  public EndpointNotifier(String endpointId, int kind) {
    this.kind = kind;
    this.endpointId = endpointId;
  }

  @Override
  public final void notifyListener(Object listener) {
    switch (kind) {
      case 0:
        // The listener's type must match the kind, because a listener of another type fails here
        // with a ClassCastException.
        Wire.ConnectionCallbacks callbacks = (Wire.ConnectionCallbacks) listener;
        callbacks.onConnectionResult(endpointId, new common.ConnectionResult(ResourceStrings.statusFor(CommonStatusCodes.ERROR), 12));
        return;

      case 1:
        ((Wire.ConnectionCallbacks) listener).onDisconnected(endpointId);
        return;

      default:
        ((Wire.CallbackSink) listener).onEndpointLost(endpointId);

    }
  }
}
