// Stand-in for the renamed library package `values`: a name with its int value, as
// app.parcel.MultiParcelCreator kind 21 builds it.
package values;

public final class CodedName {
	public final int value;
	public final String name;

	public CodedName(int value, String name) {
		this.value = value;
		this.name = name;
	}
}
