// Stand-in for the renamed library package `blobs`: bytes as app.parcel.MultiParcelCreator builds them
// for any kind outside 0 to 28.
package blobs;

public final class RawBlob {
	public final byte[] data;

	public RawBlob(byte[] data) { this.data = data; }
}
