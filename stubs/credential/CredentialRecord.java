// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): the record MultiParcelCreator kind 2 builds.
package credential;

public final class CredentialRecord {
	public final String text, label, note;
	public final byte[] bytes;
	public final LabeledByteArrayResponse labeledResponse;
	public final ByteArrayResponse byteResponse;
	public final CodeMessageResponse codeResponse;
	public final ExtensionSet extensions;

	public CredentialRecord(String text, String label, byte[] bytes, LabeledByteArrayResponse labeledResponse,
			ByteArrayResponse byteResponse, CodeMessageResponse codeResponse, ExtensionSet extensions, String note) {
		this.text = text;
		this.label = label;
		this.bytes = bytes;
		this.labeledResponse = labeledResponse;
		this.byteResponse = byteResponse;
		this.codeResponse = codeResponse;
		this.extensions = extensions;
		this.note = note;
	}
}
