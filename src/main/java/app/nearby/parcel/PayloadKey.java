/*
 * Immutable key that pairs an endpoint ID with a payload ID. equals and hashCode use both, which
 * lets PayloadListener key its pending updates by it.
 */
package app.nearby.parcel;

import com.google.android.gms.common.internal.Objects;

/**
 * A key identifying a payload by its endpoint ID and payload ID.
 */
public final class PayloadKey {
  public final long payloadId;
  public final String endpointId;

  public PayloadKey(String endpointId, long payloadId) {
    this.endpointId = endpointId;
    this.payloadId = payloadId;
  }

  @Override
  public boolean equals(Object object) {
    if (object == null) { return false; }
    if (this == object) { return true; }
    if (object instanceof PayloadKey ) {
      PayloadKey otherId = (PayloadKey) object;
      // Keys stay distinct for the same payload ID on different endpoints, for example ("A", 7)
      // and ("B", 7).
      return Objects.equal(this.endpointId, otherId.endpointId)
          && Objects.equal(this.payloadId, otherId.payloadId);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(
        endpointId,
        payloadId);
  }
}
