/*
 * Rebuilds one of thirty object types from an Android Parcel, with the type chosen by the integer
 * `kind` fixed when the creator is built. Most kinds use the SafeParcel layout.
 * `validateObjectHeader` returns the end position of the object, and a loop reads each field
 * header and dispatches on its field id. Unknown ids are skipped, and `ensureAtEnd` checks that
 * reading stopped exactly at that end. Fields missing from the parcel keep the defaults declared
 * before the loop. A few kinds read plain Parcel values in a fixed order or hand the parcel to
 * another constructor or creator, and `newArray` uses the same kind numbers, so the two switches
 * must stay in step.
 */
package app.parcel;

import location.BinderUpdateRequest;
import location.CallerIdentity;
import location.LocationRequestWrapper;
import location.LocationUpdateRequest;
import location.StatusResult;

import intents.PendingIntentState;

import credential.BooleanExtension;
import credential.ByteArrayResponse;
import credential.BytePairExtension;
import credential.CodeMessageResponse;
import credential.CodedValue;
import credential.CredentialRecord;
import credential.EntryListExtension;
import credential.ExtensionSet;
import credential.FlaggedBytesExtension;
import credential.LabeledByteArrayResponse;
import credential.ShortPairEntry;
import credential.UnsupportedCodeException;

import values.CodedName;
import items.ParcelItem;
import entries.EntryDetail;
import entries.EntryRecord;
import records.RecordBody;
import records.RecordHeader;
import blobs.DataBlob;
import blobs.PayloadBlob;
import blobs.RawBlob;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class MultiParcelCreator implements Parcelable.Creator {
	/**
	 * Values 0 to 28 each select one type. Any other value, including negatives, falls to the
	 * `RawBlob` default in both switches.
	 */
	public final int kind;

	/**
	 * The value is not checked here. An out-of-range kind silently behaves as the `RawBlob` kind
	 * rather than failing.
	 */
	public MultiParcelCreator(int kind) { this.kind = kind; }

	@Override
	public final Object createFromParcel(Parcel parcel) {
		switch (kind) {
			case 0: return new ParcelEntry(parcel);
			case 1: return new ParcelPayload(parcel);
			// Field ids 1 to 8 map in order onto the constructor arguments. Nested responses and
			// the extension set are decoded through their own `CREATOR` within the field's bounds.
			case 2: { // CredentialRecord
				// The returned int is the absolute end position of this object's data, not a
				// header value. The loop below compares the parcel position against it.
				int header = SafeParcelReader.validateObjectHeader(parcel);
				String text = null, label = null;
				byte[] bytes = null;
				LabeledByteArrayResponse labeledResponse = null;
				ByteArrayResponse byteResponse = null;
				CodeMessageResponse codeResponse = null;
				ExtensionSet extensions = null;
				String note = null;
				// If an id appears twice, the later read overwrites the earlier one. For example,
				// fields 1, 1, 3 leave `text` holding the second string and `bytes` set.
				while (parcel.dataPosition() < header) {
					// `pos` packs the field id together with the field's size and type
					// information. `getFieldId` pulls out only the id used by the switch.
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 1: text = SafeParcelReader.createString(parcel, pos); break;
						case 2: label = SafeParcelReader.createString(parcel, pos); break;
						case 3: bytes = SafeParcelReader.createByteArray(parcel, pos); break;
						case 4: labeledResponse = SafeParcelReader.createParcelable(parcel, pos, LabeledByteArrayResponse.CREATOR); break;
						case 5: byteResponse = SafeParcelReader.createParcelable(parcel, pos, ByteArrayResponse.CREATOR); break;
						case 6: codeResponse = SafeParcelReader.createParcelable(parcel, pos, CodeMessageResponse.CREATOR); break;
						case 7: extensions = SafeParcelReader.createParcelable(parcel, pos, ExtensionSet.CREATOR); break;
						case 8: note = SafeParcelReader.createString(parcel, pos); break;
						// Skipping by the recorded size lets parcels that carry extra, newer field
						// ids still decode, with those fields ignored.
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				// Throws if the last field read ran past the end position, so a malformed object
				// fails here instead of corrupting the next read.
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new CredentialRecord(text, label, bytes, labeledResponse, byteResponse, codeResponse, extensions, note);
			}
			// Only field id 1 carries data, a typed list. Every other id is skipped, and `entries`
			// stays null when id 1 is absent.
			case 3: { // EntryListExtension
				int header = SafeParcelReader.validateObjectHeader(parcel);
				ArrayList<ShortPairEntry> entries = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					if (SafeParcelReader.getFieldId(pos) != 1) {
						SafeParcelReader.skipUnknownField(parcel, pos);
						continue;
					}
					entries = SafeParcelReader.createTypedList(parcel, pos, ShortPairEntry.CREATOR);
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new EntryListExtension(entries);
			}
			// Missing fields default to zero. A parcel with only field 2 yields value 0, first set
			// from the parcel, and second 0.
			case 4: { // ShortPairEntry
				int header = SafeParcelReader.validateObjectHeader(parcel);
				int value = 0;
				short first = 0, second = 0;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 1: value = SafeParcelReader.readInt(parcel, pos); break;
						case 2: first = SafeParcelReader.readShort(parcel, pos); break;
						case 3: second = SafeParcelReader.readShort(parcel, pos); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new ShortPairEntry(value, first, second);
			}
			// Each of the four ids decodes a different extension type. Any subset may be present,
			// and absent ones are passed to the constructor as null.
			case 5: { // ExtensionSet
				int header = SafeParcelReader.validateObjectHeader(parcel);
				EntryListExtension entries = null;
				BytePairExtension bytePair = null;
				BooleanExtension flag = null;
				FlaggedBytesExtension flaggedBytes = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 1: entries = SafeParcelReader.createParcelable(parcel, pos, EntryListExtension.CREATOR); break;
						case 2: bytePair = SafeParcelReader.createParcelable(parcel, pos, BytePairExtension.CREATOR); break;
						case 3: flag = SafeParcelReader.createParcelable(parcel, pos, BooleanExtension.CREATOR); break;
						case 4: flaggedBytes = SafeParcelReader.createParcelable(parcel, pos, FlaggedBytesExtension.CREATOR); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new ExtensionSet(entries, bytePair, flag, flaggedBytes);
			}
			// A parcel without field 1 yields a disabled extension, because `enabled` starts
			// false.
			case 6: { // BooleanExtension
				int header = SafeParcelReader.validateObjectHeader(parcel);
				boolean enabled = false;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					if (SafeParcelReader.getFieldId(pos) != 1) {
						SafeParcelReader.skipUnknownField(parcel, pos);
						continue;
					}
					enabled = SafeParcelReader.readBoolean(parcel, pos);
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new BooleanExtension(enabled);
			}
			// Both arrays stay null unless their ids appear, so the constructor must accept null
			// for either one.
			case 7: { // BytePairExtension
				int header = SafeParcelReader.validateObjectHeader(parcel);
				byte[] first = null, second = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 1: first = SafeParcelReader.createByteArray(parcel, pos); break;
						case 2: second = SafeParcelReader.createByteArray(parcel, pos); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new BytePairExtension(first, second);
			}
			// The wire order puts the flag at id 1 and the bytes at id 2, while the constructor
			// takes bytes first. Keep this mapping when editing either side.
			case 8: { // FlaggedBytesExtension
				int header = SafeParcelReader.validateObjectHeader(parcel);
				byte[] bytes = null;
				boolean flag = false;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 1: flag = SafeParcelReader.readBoolean(parcel, pos); break;
						case 2: bytes = SafeParcelReader.createByteArray(parcel, pos); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new FlaggedBytesExtension(bytes, flag);
			}
			// Ids start at 2. Id 1 has no case and is skipped like any unknown field, and ids 2 to
			// 6 fill the five arrays in order.
			case 9: { // ByteArrayResponse
				int header = SafeParcelReader.validateObjectHeader(parcel);
				byte[] first = null, second = null, third = null, fourth = null, fifth = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 2: first = SafeParcelReader.createByteArray(parcel, pos); break;
						case 3: second = SafeParcelReader.createByteArray(parcel, pos); break;
						case 4: third = SafeParcelReader.createByteArray(parcel, pos); break;
						case 5: fourth = SafeParcelReader.createByteArray(parcel, pos); break;
						case 6: fifth = SafeParcelReader.createByteArray(parcel, pos); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new ByteArrayResponse(first, second, third, fourth, fifth);
			}
			// Ids 2 to 4 are byte arrays and id 5 is a string array. Id 1 is skipped, as in the
			// previous kind.
			case 10: { // LabeledByteArrayResponse
				int header = SafeParcelReader.validateObjectHeader(parcel);
				byte[] first = null, second = null, third = null;
				String[] labels = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 2: first = SafeParcelReader.createByteArray(parcel, pos); break;
						case 3: second = SafeParcelReader.createByteArray(parcel, pos); break;
						case 4: third = SafeParcelReader.createByteArray(parcel, pos); break;
						case 5: labels = SafeParcelReader.createStringArray(parcel, pos); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new LabeledByteArrayResponse(first, second, third, labels);
			}
			// Both ints default to 0, and the constructor order code, message, detail matches the
			// field ids 2, 3, 4.
			case 11: { // CodeMessageResponse
				int header = SafeParcelReader.validateObjectHeader(parcel);
				int code = 0, detail = 0;
				String message = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 2: code = SafeParcelReader.readInt(parcel, pos); break;
						case 3: message = SafeParcelReader.createString(parcel, pos); break;
						case 4: detail = SafeParcelReader.readInt(parcel, pos); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new CodeMessageResponse(code, message, detail);
			}
			// This kind has no SafeParcel header and reads a single raw int. `Parcelable.Creator`
			// cannot declare checked exceptions, so an unknown code is rethrown as an unchecked
			// `IllegalArgumentException`.
			case 12: {
				try {
					return CodedValue.fromCode(parcel.readInt());
				} catch (UnsupportedCodeException e) {
					throw new IllegalArgumentException(e);
				}
			}
			// Ids 2 to 16 are strings except id 14, which is a boolean. The object is built with
			// no arguments and its fields are filled afterwards.
			case 13: { // UserAddress
				int header = SafeParcelReader.validateObjectHeader(parcel);
				String textX = null, textY = null, textZ = null, textA = null, textB = null, textC = null,
					textD = null, textE = null, textF = null, textG = null, textH = null, textI = null,
					textK = null, textL = null;
				boolean flagJ = false;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 2: textX = SafeParcelReader.createString(parcel, pos); break;
						case 3: textY = SafeParcelReader.createString(parcel, pos); break;
						case 4: textZ = SafeParcelReader.createString(parcel, pos); break;
						case 5: textA = SafeParcelReader.createString(parcel, pos); break;
						case 6: textB = SafeParcelReader.createString(parcel, pos); break;
						case 7: textC = SafeParcelReader.createString(parcel, pos); break;
						case 8: textD = SafeParcelReader.createString(parcel, pos); break;
						case 9: textE = SafeParcelReader.createString(parcel, pos); break;
						case 10: textF = SafeParcelReader.createString(parcel, pos); break;
						case 11: textG = SafeParcelReader.createString(parcel, pos); break;
						case 12: textH = SafeParcelReader.createString(parcel, pos); break;
						case 13: textI = SafeParcelReader.createString(parcel, pos); break;
						case 14: flagJ = SafeParcelReader.readBoolean(parcel, pos); break;
						case 15: textK = SafeParcelReader.createString(parcel, pos); break;
						case 16: textL = SafeParcelReader.createString(parcel, pos); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				// Fields are assigned only after `ensureAtEnd` has passed, so a malformed parcel
				// throws before any object exists. The mapping runs id 2 to `x`, id 3 to `y`, id 4
				// to `z`, ids 5 to 13 to `A` through `I`, id 14 to `J`, and ids 15 and 16 to `K`
				// and `L`.
				UserAddress user = new UserAddress();
				user.x = textX;
				user.y = textY;
				user.z = textZ;
				user.A = textA;
				user.B = textB;
				user.C = textC;
				user.D = textD;
				user.E = textE;
				user.F = textF;
				user.G = textG;
				user.H = textH;
				user.I = textI;
				user.J = flagJ;
				user.K = textK;
				user.L = textL;
				return user;
			}
			// The whole object, header included, is left to the versioned-parcelable creator, so
			// this class does no field parsing for kind 14.
			case 14: return ParcelImpl.CREATOR.createFromParcel(parcel);
			// `version` defaults to 0 when id 1 is absent. Id 5 has no case and is skipped, and
			// the package name comes from id 6.
			case 15: { // BinderUpdateRequest
				int header = SafeParcelReader.validateObjectHeader(parcel);
				IBinder binder = null, secondBinder = null;
				PendingIntent pendingIntent = null;
				int version = 0;
				String packageName = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 1: version = SafeParcelReader.readInt(parcel, pos); break;
						case 2: binder = SafeParcelReader.readIBinder(parcel, pos); break;
						case 3: secondBinder = SafeParcelReader.readIBinder(parcel, pos); break;
						case 4: pendingIntent = SafeParcelReader.createParcelable(parcel, pos, PendingIntent.CREATOR); break;
						case 6: packageName = SafeParcelReader.createString(parcel, pos); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new BinderUpdateRequest(version, binder, secondBinder, pendingIntent, packageName);
			}
			case 16: { // LocationRequestWrapper
				int header = SafeParcelReader.validateObjectHeader(parcel);
				boolean firstFlag = false, secondFlag = false, thirdFlag = false, fourthFlag = false;
				LocationRequest request = null;
				// When field 14 is absent, the long value is `Long.MAX_VALUE` rather than 0,
				// unlike the other numeric defaults here.
				long longValue = Long.MAX_VALUE;
				ArrayList<ClientIdentity> clients = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						// The request is decoded through `LocationRequest.CREATOR` inside this
						// field's bounds. `clients` stays null unless id 5 is present.
						case 1: request = SafeParcelReader.createParcelable(parcel, pos, LocationRequest.CREATOR); break;
						case 5: clients = SafeParcelReader.createTypedList(parcel, pos, ClientIdentity.CREATOR); break;
						case 8: firstFlag = SafeParcelReader.readBoolean(parcel, pos); break;
						case 9: secondFlag = SafeParcelReader.readBoolean(parcel, pos); break;
						case 11: thirdFlag = SafeParcelReader.readBoolean(parcel, pos); break;
						case 12: fourthFlag = SafeParcelReader.readBoolean(parcel, pos); break;
						// field 13 is read and discarded
						case 13: SafeParcelReader.createString(parcel, pos); break;
						case 14: longValue = SafeParcelReader.readLong(parcel, pos); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				// The four flags come from ids 8, 9, 11 and 12 and are passed in that order after
				// the request and client list.
				return new LocationRequestWrapper(request, clients, firstFlag, secondFlag, thirdFlag, fourthFlag, longValue);
			}
			// `version` defaults to 1 here, not 0 as in kind 15. Id 7 has no case and is skipped.
			case 17: { // LocationUpdateRequest
				int header = SafeParcelReader.validateObjectHeader(parcel);
				int version = 1;
				LocationRequestWrapper request = null;
				IBinder binder = null, secondBinder = null, thirdBinder = null;
				PendingIntent pendingIntent = null;
				String packageName = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 1: version = SafeParcelReader.readInt(parcel, pos); break;
						// The nested wrapper is decoded through `LocationRequestWrapper.CREATOR`,
						// which has its own header, its own field loop and its own end check.
						case 2: request = SafeParcelReader.createParcelable(parcel, pos, LocationRequestWrapper.CREATOR); break;
						case 3: binder = SafeParcelReader.readIBinder(parcel, pos); break;
						case 4: pendingIntent = SafeParcelReader.createParcelable(parcel, pos, PendingIntent.CREATOR); break;
						case 5: secondBinder = SafeParcelReader.readIBinder(parcel, pos); break;
						case 6: thirdBinder = SafeParcelReader.readIBinder(parcel, pos); break;
						case 8: packageName = SafeParcelReader.createString(parcel, pos); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				// The constructor order differs from the id order. `pendingIntent` (id 4) comes
				// after `secondBinder` (id 5), and `thirdBinder` (id 6) comes after
				// `pendingIntent`.
				return new LocationUpdateRequest(version, request, binder, secondBinder, pendingIntent, thirdBinder, packageName);
			}
			// Ids 2 and 5 have no case and are skipped. The constructor takes `features` (id 8)
			// before `inner` (id 7).
			case 18: { // CallerIdentity
				int header = SafeParcelReader.validateObjectHeader(parcel);
				int version = 0;
				String text = null, secondText = null, email = null;
				ArrayList<Feature> features = null;
				CallerIdentity inner = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					switch (SafeParcelReader.getFieldId(pos)) {
						case 1: version = SafeParcelReader.readInt(parcel, pos); break;
						case 3: text = SafeParcelReader.createString(parcel, pos); break;
						case 4: secondText = SafeParcelReader.createString(parcel, pos); break;
						case 6: email = SafeParcelReader.createString(parcel, pos); break;
						// This field holds another object of the same type, decoded through
						// `CallerIdentity.CREATOR`, so identities can nest as deep as the parcel
						// contains.
						case 7: inner = SafeParcelReader.createParcelable(parcel, pos, CallerIdentity.CREATOR); break;
						case 8: features = SafeParcelReader.createTypedList(parcel, pos, Feature.CREATOR); break;
						default: SafeParcelReader.skipUnknownField(parcel, pos);
					}
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new CallerIdentity(version, text, secondText, email, features, inner);
			}
			// A single `Status` at id 1 is wrapped. With id 1 absent, the wrapper holds null.
			case 19: { // StatusResult
				int header = SafeParcelReader.validateObjectHeader(parcel);
				Status status = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					if (SafeParcelReader.getFieldId(pos) != 1) {
						SafeParcelReader.skipUnknownField(parcel, pos);
						continue;
					}
					status = SafeParcelReader.createParcelable(parcel, pos, Status.CREATOR);
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new StatusResult(status);
			}
			// This plain layout has no header or field ids. The `PendingIntent` comes first, then
			// an int in which any nonzero value means completed, so the writer must use the same
			// order.
			case 20: {
				// The class loader is taken from `PendingIntentState`'s class and is used to
				// resolve the parcelable's class by name.
				PendingIntent pendingIntent = parcel.readParcelable(PendingIntentState.class.getClassLoader());
				boolean isCompleted = parcel.readInt() != 0;
				return new PendingIntentState(pendingIntent, isCompleted);
			}
			// The string is read before the int, but the constructor takes the int first. The read
			// order must match the writer's order, not the argument order.
			case 21: {
				String name = parcel.readString();
				int value = parcel.readInt();
				return new CodedName(value, name);
			}
			// Kinds 0, 1 and 22 to 26 pass the parcel to the type's own Parcel constructor, which
			// defines and reads its own layout.
			case 22: return new ParcelItem(parcel);
			case 23: return new EntryRecord(parcel);
			case 24: return new EntryDetail(parcel);
			case 25: return new RecordHeader(parcel);
			case 26: return new RecordBody(parcel);
			// The data is taken only from field id 2. Every other id, including 1, is skipped, and
			// `data` stays null if id 2 is missing.
			case 27: { // DataBlob
				int header = SafeParcelReader.validateObjectHeader(parcel);
				byte[] data = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					if (SafeParcelReader.getFieldId(pos) != 2) {
						SafeParcelReader.skipUnknownField(parcel, pos);
						continue;
					}
					data = SafeParcelReader.createByteArray(parcel, pos);
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new DataBlob(data);
			}
			// The layout matches the previous kind, with data at field id 2, but the result is a
			// `PayloadBlob`.
			case 28: { // PayloadBlob
				int header = SafeParcelReader.validateObjectHeader(parcel);
				byte[] data = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					if (SafeParcelReader.getFieldId(pos) != 2) {
						SafeParcelReader.skipUnknownField(parcel, pos);
						continue;
					}
					data = SafeParcelReader.createByteArray(parcel, pos);
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new PayloadBlob(data);
			}
			// The data here is at field id 1, not 2. This branch also handles every kind outside 0
			// to 28.
			default: { // RawBlob
				int header = SafeParcelReader.validateObjectHeader(parcel);
				byte[] data = null;
				while (parcel.dataPosition() < header) {
					int pos = SafeParcelReader.readHeader(parcel);
					if (SafeParcelReader.getFieldId(pos) != 1) {
						SafeParcelReader.skipUnknownField(parcel, pos);
						continue;
					}
					data = SafeParcelReader.createByteArray(parcel, pos);
				}
				SafeParcelReader.ensureAtEnd(parcel, header);
				return new RawBlob(data);
			}
		}
	}

	/**
	 * The arrays are allocated with the same kind numbering as `createFromParcel`, with `n`
	 * elements all null. A negative `n` makes Java throw `NegativeArraySizeException`.
	 */
	@Override
	public final Object[] newArray(int n) {
		switch (kind) {
			case 0: return new ParcelEntry[n];
			case 1: return new ParcelPayload[n];
			case 2: return new CredentialRecord[n];
			case 3: return new EntryListExtension[n];
			case 4: return new ShortPairEntry[n];
			case 5: return new ExtensionSet[n];
			case 6: return new BooleanExtension[n];
			case 7: return new BytePairExtension[n];
			case 8: return new FlaggedBytesExtension[n];
			case 9: return new ByteArrayResponse[n];
			case 10: return new LabeledByteArrayResponse[n];
			case 11: return new CodeMessageResponse[n];
			case 12: return new CodedValue[n];
			case 13: return new UserAddress[n];
			case 14: return new ParcelImpl[n];
			case 15: return new BinderUpdateRequest[n];
			case 16: return new LocationRequestWrapper[n];
			case 17: return new LocationUpdateRequest[n];
			case 18: return new CallerIdentity[n];
			case 19: return new StatusResult[n];
			case 20: return new PendingIntentState[n];
			case 21: return new CodedName[n];
			case 22: return new ParcelItem[n];
			case 23: return new EntryRecord[n];
			case 24: return new EntryDetail[n];
			case 25: return new RecordHeader[n];
			case 26: return new RecordBody[n];
			case 27: return new DataBlob[n];
			case 28: return new PayloadBlob[n];
			// This matches the default branch of `createFromParcel`, so an unlisted kind decodes
			// and allocates arrays as `RawBlob` in both methods.
			default: return new RawBlob[n];
		}
	}
}
