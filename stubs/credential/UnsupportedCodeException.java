// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): thrown by CodedValue.fromCode for a code no value has.
package credential;

public final class UnsupportedCodeException extends Exception {
	public UnsupportedCodeException(int code) { super("Code " + code + " is not supported"); }
}
