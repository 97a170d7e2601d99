// Stand-in for the renamed library package `blobs`: bytes as app.parcel.MultiParcelCreator kind 27
// builds them.
package blobs;

public final class DataBlob {
	public final byte[] data;

	public DataBlob(byte[] data) { this.data = data; }
}
