// Stand-in for the renamed library package `blobs`: bytes as app.parcel.MultiParcelCreator kind 28
// builds them.
package blobs;

public final class PayloadBlob {
	public final byte[] data;

	public PayloadBlob(byte[] data) { this.data = data; }
}
