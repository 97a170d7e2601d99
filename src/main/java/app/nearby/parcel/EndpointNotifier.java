package app.nearby.parcel;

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
    // Kind 0 reports a connection result with a fixed status, kind 1 a disconnect, and any other
    // kind an endpoint event. The listener must match that kind.
    switch (kind) {
      case 0:
        Wire.ConnectionCallbacks cl = (Wire.ConnectionCallbacks) listener;
        common.DrawResult result = new common.DrawResult(ResourceStrings.statusFor(13), 12);
        cl.onConnectionResult(endpointId, result);
        return;

      case 1:
        ((Wire.ConnectionCallbacks) listener).onDisconnected(endpointId);
        return;

      default:
        ((Wire.CallbackSink) listener).onEndpointLost(endpointId);

    }
  }
}
