/*
 * Delivers one stored event to a listener. The constructor pairs a SafeParcelable with an integer
 * kind, and notifyListener switches on that kind to cast both the parcel and the callbacks object
 * to matching types. Kinds 0 to 2 go to ConnectionCallbacks, kind 5 goes to
 * CallbackSink.onEndpointLost, and the default goes to PayloadCallback. Endpoint-found events in
 * kind 4 are sent as string maps through ConnectionsBridge.eventSink instead of a callback method.
 * The kind and the parcel type must agree, or the cast throws ClassCastException.
 */
package app.nearby.parcel;

import android.util.Log;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.measurement.ConnectionInfo;

import plugin.ConnectionsBridge;
import plugin.DiscoveryHandler;
import common.ConnectionResult;
import app.nearby.parcel.Wire.CallbackSink;
import app.nearby.parcel.Wire.ConnectionCallbacks;
import app.nearby.parcel.Wire.PayloadCallback;

import java.util.HashMap;

public final class ListenerNotifier extends Notifier {
    /**
     * The kind is fixed at construction and selects both the expected parcel class and the
     * callback interface used in notifyListener.
     */
    public final int kind;
    public final AbstractSafeParcelable parcelable;

    public ListenerNotifier(AbstractSafeParcelable abstractSafeParcelable, int kind) {
        this.kind = kind;
        this.parcelable = abstractSafeParcelable;
    }

    /**
     * callbacks must implement the interface that the kind expects; on a mismatch the cast fails
     * with ClassCastException before any listener method runs.
     */
    @Override
    public final void notifyListener(Object callbacks) {
        // Kinds 0–5 are handled explicitly; any other value falls to default and must carry a
        // PayloadTransferParams for PayloadCallback.
        switch (this.kind) {
            case 0: {
                ConnectionInfoParcel parcel = (ConnectionInfoParcel) this.parcelable;
                ConnectionCallbacks callback = (ConnectionCallbacks) callbacks;
                String endpointId = parcel.endpointId;
                // Only the name, service id and urgent flag go into the ConnectionInfo; the endpoint id is
                // passed separately.
                callback.onInitiated(new ConnectionInfo(parcel.endpointName, parcel.serviceId, parcel.urgent), endpointId);
                return;
            }
            case 1: {
                EndpointRecordParcel parcel = (EndpointRecordParcel) this.parcelable;
                ((ConnectionCallbacks) callbacks).onDisconnected(parcel.endpointId);
                return;
            }
            case 2: {
                // Only the endpoint id is taken from the parcel, and the result is always built
                // from the fixed code 24, whatever the parcel's other fields hold.
                ConnectionOptionsParcel parcel = (ConnectionOptionsParcel) this.parcelable;
                ((ConnectionCallbacks) callbacks).onConnectionResult(parcel.endpointId, new ConnectionResult(24));
                return;
            }
            case 3: {
                CallbackSink callbackSink = (CallbackSink) callbacks;
                ConnectionParamsParcel parcel = (ConnectionParamsParcel) this.parcelable;
                parcel.getClass();
                parcel.getClass();
                parcel.getClass();
                break;
            }
            case 4: {
                BluetoothEndpointInfo parcel = (BluetoothEndpointInfo) this.parcelable;
                CallbackSink callbackSink = (CallbackSink) callbacks;
                // Three paths follow. With no Bluetooth device, the parcel's own id and name are
                // reported. A device with a null or placeholder id is reported under the
                // placeholder. Any other device is reported with its own id and name.
                if (parcel.bluetoothDevice == null) {
                    String endpointId = parcel.endpointId;
                    String endpointName = parcel.endpointName;
                    String serviceId = parcel.serviceId;
                    ((DiscoveryHandler) callbackSink).getClass();
                    Log.d("nearby_connections", "onEndpointFound");
                    // The event sink receives this map, and its "method" entry names the event for
                    // the receiving side. A null id or name is stored as a null value, which
                    // HashMap allows.
                    HashMap<String, String> endpointInfo = new HashMap<>();
                    endpointInfo.put("endpointId", endpointId);
                    endpointInfo.put("endpointName", endpointName);
                    endpointInfo.put("serviceId", serviceId);
                    endpointInfo.put("method", "dis.onEndpointFound");
                    // eventSink is a static field that is dereferenced without a null check, so it
                    // must be set before any endpoint is found.
                    ConnectionsBridge.eventSink.success(endpointInfo);
                    return;
                }
                String foundId = parcel.endpointId;
                // A Bluetooth device without a usable endpoint id is reported under a placeholder id and name
                if (foundId == null || "__UNRECOGNIZED_BLUETOOTH_DEVICE__".equals(foundId)) {
                    String serviceId = parcel.serviceId;
                    "__UNRECOGNIZED_BLUETOOTH_DEVICE__".getBytes();
                    ((DiscoveryHandler) callbackSink).getClass();
                    Log.d("nearby_connections", "onEndpointFound");
                    HashMap<String, String> unrecognizedInfo = new HashMap<>();
                    unrecognizedInfo.put("endpointId", "__UNRECOGNIZED_BLUETOOTH_DEVICE__");
                    unrecognizedInfo.put("endpointName", "__UNRECOGNIZED_BLUETOOTH_DEVICE__");
                    unrecognizedInfo.put("serviceId", serviceId);
                    unrecognizedInfo.put("method", "dis.onEndpointFound");
                    ConnectionsBridge.eventSink.success(unrecognizedInfo);
                    return;
                }
                // A device with a real endpoint id is reported exactly as in the no-device case.
                String endpointId = parcel.endpointId;
                String endpointName = parcel.endpointName;
                String serviceId = parcel.serviceId;
                ((DiscoveryHandler) callbackSink).getClass();
                Log.d("nearby_connections", "onEndpointFound");
                HashMap<String, String> endpointInfo = new HashMap<>();
                endpointInfo.put("endpointId", endpointId);
                endpointInfo.put("endpointName", endpointName);
                endpointInfo.put("serviceId", serviceId);
                endpointInfo.put("method", "dis.onEndpointFound");
                ConnectionsBridge.eventSink.success(endpointInfo);
                return;
            }
            case 5: {
                // Only the endpoint id is passed on; the rest of the EndpointInfo is not used.
                EndpointInfo event = (EndpointInfo) this.parcelable;
                ((CallbackSink) callbacks).onEndpointLost(event.endpointId);
                return;
            }
            default: {
                // The payload details object is handed to the callback as is, together with its
                // endpoint id.
                PayloadTransferParams event = (PayloadTransferParams) this.parcelable;
                ((PayloadCallback) callbacks).onPayloadReceived(event.endpointId, event.payloadDetails);
            }
        }
    }
}
