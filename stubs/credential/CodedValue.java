// Stand-in for the renamed library package `credential` (credential records and their parts, read by
// app.parcel.MultiParcelCreator): the values a bare int code stands for (kind 12). The codes are the
// legacy codes of the Web IDL DOMException names a credential request fails with.
package credential;

public enum CodedValue {
	NOT_SUPPORTED(9),
	INVALID_STATE(11),
	SECURITY(18),
	NETWORK(19),
	ABORT(20),
	TIMEOUT(23);

	public final int code;

	CodedValue(int code) { this.code = code; }

	/** The value with this code; a code no value has is unsupported. */
	public static CodedValue fromCode(int code) throws UnsupportedCodeException {
		for (CodedValue value : values()) {
			if (value.code == code) return value;
		}
		throw new UnsupportedCodeException(code);
	}
}
