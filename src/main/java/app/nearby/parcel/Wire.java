/*
 * Groups the nearby-connections data types and callback interfaces under one holder that cannot be
 * instantiated. PayloadTransferUpdate is the only type here with its own reader and writer: its
 * CREATOR rebuilds it field by field from a safe parcel, and writeToParcel emits the same four
 * ids, so a round trip keeps every value. ConnectionOptions is read only to be skipped, and
 * PayloadData and PayloadFile are plain immutable holders that the callback interfaces pass along.
 */
package app.nearby.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.measurement.ConnectionInfo;

import common.ConnectionResult;

/**
 * The values and callback roles the parcels and notifiers of this package hand around.
 */
public final class Wire {
    private Wire() {
    }

    /**
     * Options nested as the last field of most parcels; the app reads none of its fields.
     */
    public static final class ConnectionOptions extends OpaqueParcel {
        /**
         * SkippingCreator gets a constructor reference for the object and an array factory for
         * newArray, so ConnectionOptions needs no reading code of its own.
         */
        public static final Parcelable.Creator<ConnectionOptions> CREATOR = new SkippingCreator<>(ConnectionOptions::new, ConnectionOptions[]::new);
    }

    /**
     * Progress of one payload: ids 1 payloadId, 2 status, 3 totalBytes, 4 bytesTransferred.
     */
    public static final class PayloadTransferUpdate extends AbstractSafeParcelable {
        public static final Parcelable.Creator<PayloadTransferUpdate> CREATOR = new Parcelable.Creator<PayloadTransferUpdate>() {
            @Override
            public PayloadTransferUpdate createFromParcel(Parcel parcel) {
                // validateObjectHeader returns the position where this object ends, and the loop
                // below reads field headers until it reaches that position.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                PayloadTransferUpdate update = new PayloadTransferUpdate();
                while (parcel.dataPosition() < end) {
                    // Each header carries a field id and the field's size, so SafeParcelReader can
                    // read or skip exactly that field.
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            update.payloadId = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 2:
                            update.status = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            update.totalBytes = SafeParcelReader.readLong(parcel, header);
                            break;
                        case 4:
                            update.bytesTransferred = SafeParcelReader.readLong(parcel, header);
                            break;
                        // Unknown ids are skipped by their size, so a parcel that carries extra
                        // fields still parses; an id that appears twice keeps its last value.
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // ensureAtEnd throws when the loop did not land exactly on end, which catches a
                // declared size that disagrees with the fields read.
                SafeParcelReader.ensureAtEnd(parcel, end);
                return update;
            }

            @Override
            public PayloadTransferUpdate[] newArray(int size) {
                return new PayloadTransferUpdate[size];
            }
        };

        /**
         * Ids absent from a parcel keep their defaults: a parcel carrying only ids 1 and 4 yields
         * status 0 and totalBytes 0.
         */
        public long payloadId;
        public int status;
        public long totalBytes;
        public long bytesTransferred;

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof PayloadTransferUpdate)) {
                return false;
            }
            PayloadTransferUpdate other = (PayloadTransferUpdate) obj;
            return payloadId == other.payloadId && status == other.status && totalBytes == other.totalBytes && bytesTransferred == other.bytesTransferred;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(payloadId, status, totalBytes, bytesTransferred);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Writes the ids in the same order and with the same types that createFromParcel
            // reads, so each written update reads back equal to itself.
            int objectHeader = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeLong(parcel, 1, payloadId);
            SafeParcelWriter.writeInt(parcel, 2, status);
            SafeParcelWriter.writeLong(parcel, 3, totalBytes);
            SafeParcelWriter.writeLong(parcel, 4, bytesTransferred);
            SafeParcelWriter.finishObjectHeader(parcel, objectHeader);
        }
    }

    /** Connection lifecycle events of one endpoint. */
    public interface ConnectionCallbacks {
        void onInitiated(ConnectionInfo info, String endpointId);

        void onConnectionResult(String endpointId, ConnectionResult result);

        void onDisconnected(String endpointId);
    }

    /** Discovery events. */
    public interface CallbackSink {
        void onEndpointLost(String endpointId);
    }

    /** Payloads received from an endpoint and their progress. */
    public interface PayloadCallback {
        void onPayloadReceived(String endpointId, PayloadDetails payload);

        void onPayloadTransferUpdate(String endpointId, PayloadTransferUpdate update);
    }

    /** A received payload: type 1 carries bytes, type 2 a file. */
    public static final class PayloadData {
        public final long id;
        public final int type;
        public final byte[] bytes;
        public final PayloadFile file;

        public PayloadData(long id, int type, byte[] bytes, PayloadFile file) {
            this.id = id;
            this.type = type;
            this.bytes = bytes;
            this.file = file;
        }
    }

    /** Where a file payload was stored. */
    public static final class PayloadFile {
        public final Uri uri;

        public PayloadFile(Uri uri) {
            this.uri = uri;
        }
    }
}
