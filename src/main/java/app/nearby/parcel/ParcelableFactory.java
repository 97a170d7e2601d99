/*
 * Rebuilds nearby-connection message objects from Android Parcels written in the SafeParcel
 * layout. The integer type fixed at construction chooses which object to build. In
 * createFromParcel, each branch reads the object header to learn where the object ends, loops over
 * field headers and dispatches on field id, and skips ids it does not know. It then checks that
 * parsing stopped exactly at the end and hands the values to a constructor or sets them on a new
 * instance. Binder fields are wrapped into interfaces only after parsing, and newArray uses the
 * same type switch, with any code outside 0 to 28 mapping to EndpointDetails.
 */
package app.nearby.parcel;

import android.bluetooth.BluetoothDevice;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import app.nearby.parcel.Wire.ConnectionOptions;
import connection.ConnectionStrategy;
import app.nearby.parcel.Credentials;
import app.nearby.parcel.EndpointMetadata;
import app.nearby.parcel.LocationHint;
import app.nearby.parcel.SessionEntry;
import app.nearby.parcel.SessionHeader;
import app.nearby.parcel.SessionTrailer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A single class covers the 29 numbered layouts plus a default one; which layout a given instance
 * parses is decided only by type, which both methods consult and nothing else changes.
 */
public final class ParcelableFactory implements Parcelable.Creator {
    /**
     * Selects the branch in both createFromParcel and newArray: 0 to 28 pick a numbered layout,
     * and any other value, negatives included, falls to the default EndpointDetails layout. Being
     * final, it cannot change after construction, so an instance always parses the same layout.
     */
    public final int type;

    /**
     * No range check is done here, so an unlisted code is accepted and is later handled as the
     * default layout rather than rejected.
     */
    public ParcelableFactory(int type) {
        this.type = type;
    }

    /**
     * Reads exactly length bytes from in and returns them as a new array, copying through a
     * scratch buffer. A negative length is rejected up front with IOException, and zero returns an
     * empty array without touching the stream. For length 20000 with reads that fill each request,
     * the loop asks for 8192, 8192, then 3616 bytes. A read that returns fewer bytes than asked
     * just leaves more remaining for the next pass.
     */
    private static byte[] readBlock(DataInputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid block length: " + length);
        }
        // Scratch buffer reused on every pass; each chunk is copied into out before the next read,
        // so reuse never overwrites data already kept.
        byte[] buffer = new byte[8192];
        // Initial capacity is capped at the buffer size so a large declared length does not
        // reserve that much memory before any data has arrived; the output grows only as bytes are
        // written.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
        int remaining = length;
        while (remaining > 0) {
            // Each request is bounded by both the buffer size and the bytes still owed, so the
            // loop never consumes bytes past the end of the block.
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            // A negative count means the stream ended before the declared length was reached, for
            // example a prefix of 100 followed by only 60 bytes, which gives EOFException rather
            // than a short array.
            if (n < 0) {
                throw new EOFException("Block shorter than declared length " + length);
            }
            out.write(buffer, 0, n);
            // Subtracting the actual count, not the requested size, keeps remaining correct when
            // read returns a partial chunk.
            remaining -= n;
        }
        // On success the written byte count equals length, so the returned array has exactly the
        // declared size.
        return out.toByteArray();
    }

    /**
     * Parses one object from the parcel's current position and leaves the position just past it.
     * Every branch keeps the same contract: validateObjectHeader reads the object header and
     * returns the end position, the loop consumes field headers until that position, and
     * ensureAtEnd rejects a parcel whose position does not land exactly there. Fields absent from
     * the parcel keep the defaults set before the loop, and if an id appears twice the later value
     * overwrites the earlier one.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (type) {
            // Eight fields, three of them binders at ids 1, 2 and 5; these stay raw IBinder
            // objects and go to the constructor unwrapped, alongside a string, a byte array, an
            // int and two nested objects.
            case 0: {
                // The returned value is an absolute end offset in the parcel, not a size, which is
                // why each loop compares dataPosition against it directly.
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                IBinder firstBinder = null;
                IBinder secondBinder = null;
                String text = null;
                byte[] bytes = null;
                IBinder thirdBinder = null;
                EndpointDetails endpointDetails = null;
                ConnectionOptions connectionOptions = null;
                int number = 0;
                // Each pass reads one header, which packs the field id together with the payload
                // size. The readers and skipUnknownField use that size to advance, so an id this
                // code does not know is stepped over rather than misread.
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            firstBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            secondBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 3:
                            text = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 4:
                            bytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 5:
                            thirdBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 6:
                            number = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 7:
                            // The nested object is parsed by its own CREATOR from inside this
                            // field's bytes; createParcelable gives null when the field's size is
                            // zero.
                            endpointDetails = SafeParcelReader.createParcelable(parcel, readHeader, EndpointDetails.CREATOR);
                            break;
                        case 8:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                            break;
                        default:
                            // Unknown ids are skipped by their declared size instead of failing,
                            // so an object carrying extra fields still parses.
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                // Runs after the loop so that a field whose size ran past the object end is caught
                // here, instead of letting the next read start at a wrong offset.
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Constructor arguments follow field ids 1 to 8 in order, whatever order the
                // locals were declared in; adding a field means extending both the switch and this
                // call.
                return new ConnectionParams(firstBinder, secondBinder, text, bytes, thirdBinder, number, endpointDetails, connectionOptions);
            }
            // A binder at id 1 and a long at id 2. The binder is kept raw during the loop and
            // turned into a listener only after ensureAtEnd has accepted the whole object.
            case 1: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                long time = 0;
                ResultListener listener = null;
                IBinder binder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(readHeader);
                    // The chain tests id 1, then sends every id other than 2 to the skip branch,
                    // so the final else reads field 2 only.
                    if (fieldId == 1) {
                        binder = SafeParcelReader.readIBinder(parcel, readHeader);
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        time = SafeParcelReader.readLong(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // A missing binder leaves listener null. queryLocalInterface returns the
                // in-process object when this binder was attached locally under that descriptor;
                // otherwise it returns null and the binder is wrapped in ResultListenerProxy so
                // calls go across the binder.
                if (binder != null) {
                    IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.nearby.internal.connection.IResultListener");
                    // The instanceof test also sends a local object of some other type, registered
                    // under the same descriptor, to the proxy path instead of a failed cast.
                    listener = queryLocalInterface instanceof ResultListener ? (ResultListener) queryLocalInterface : new ResultListenerProxy(binder);
                }
                // Built with the no-argument constructor and filled by field assignment, unlike
                // the constructor-call branches around it; time stays 0 when id 2 is absent.
                TimedBinderParcel timedBinderParcel = new TimedBinderParcel();
                timedBinderParcel.listener = listener;
                timedBinderParcel.timestamp = time;
                return timedBinderParcel;
            }
            // No field ids are recognised: every header is skipped, so any content is accepted and
            // an EmptyParcel results, provided the sizes line up with the end offset.
            case 2: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    // The id is computed and discarded; skipping depends only on the header's
                    // size, so this result is not needed.
                    SafeParcelReader.getFieldId(readHeader);
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // The object carries no state from the parcel; only the position advance and the
                // end check matter.
                return new EmptyParcel();
            }
            // String at 1, int at 2, EndpointDetails at 3 and ConnectionOptions at 4; absent
            // fields stay null or 0.
            case 3: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                ConnectionOptions connectionOptions = null;
                int number = 0;
                EndpointDetails endpointDetails = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(readHeader);
                    if (fieldId == 1) {
                        text = SafeParcelReader.createString(parcel, readHeader);
                    } else if (fieldId == 2) {
                        number = SafeParcelReader.readInt(parcel, readHeader);
                    } else if (fieldId == 3) {
                        endpointDetails = SafeParcelReader.createParcelable(parcel, readHeader, EndpointDetails.CREATOR);
                    } else if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow ids 1 to 4.
                return new EndpointName(text, number, endpointDetails, connectionOptions);
            }
            // Three ints at ids 2, 3 and 4 default to 0 when absent, which cannot be told apart
            // from a written zero.
            case 4: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                EndpointDetails endpointDetails = null;
                ConnectionOptions connectionOptions = null;
                int firstNumber = 0;
                int secondNumber = 0;
                int thirdNumber = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            text = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            firstNumber = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 3:
                            secondNumber = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 4:
                            thirdNumber = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 5:
                            endpointDetails = SafeParcelReader.createParcelable(parcel, readHeader, EndpointDetails.CREATOR);
                            break;
                        case 6:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow ids 1 to 6, with the three ints in id order between the string
                // and the nested objects.
                return new ConnectionOptionsParcel(text, firstNumber, secondNumber, thirdNumber, endpointDetails, connectionOptions);
            }
            // Twelve fields: three strings, two booleans, three byte arrays, two ints and two
            // nested objects. Booleans default to false, ints to 0, and arrays, strings and
            // objects to null when their ids are absent.
            case 5: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                boolean firstFlag = false;
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                byte[] thirdBytes = null;
                boolean secondFlag = false;
                int firstNumber = 0;
                EndpointDetails endpointDetails = null;
                ConnectionOptions connectionOptions = null;
                int secondNumber = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            firstText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            secondText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 3:
                            thirdText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 4:
                            firstFlag = SafeParcelReader.readBoolean(parcel, readHeader);
                            break;
                        case 5:
                            firstBytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 6:
                            secondBytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 7:
                            thirdBytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 8:
                            secondFlag = SafeParcelReader.readBoolean(parcel, readHeader);
                            break;
                        case 9:
                            firstNumber = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 10:
                            endpointDetails = SafeParcelReader.createParcelable(parcel, readHeader, EndpointDetails.CREATOR);
                            break;
                        case 11:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                            break;
                        case 12:
                            secondNumber = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // All twelve values go to the constructor in field-id order 1 to 12.
                return new ConnectionInfoParcel(firstText, secondText, thirdText, firstFlag, firstBytes, secondBytes, thirdBytes, secondFlag, firstNumber, endpointDetails, connectionOptions, secondNumber);
            }
            // The ints at ids 2 and 4 sit between the string and the byte array; swapping their
            // cases would mix the two numbers without any parse error.
            case 6: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                byte[] bytes = null;
                EndpointDetails endpointDetails = null;
                ConnectionOptions connectionOptions = null;
                int firstNumber = 0;
                int secondNumber = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            text = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            firstNumber = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 3:
                            bytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 4:
                            secondNumber = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 5:
                            endpointDetails = SafeParcelReader.createParcelable(parcel, readHeader, EndpointDetails.CREATOR);
                            break;
                        case 6:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow ids 1 to 6.
                return new PayloadRecordParcel(text, firstNumber, bytes, secondNumber, endpointDetails, connectionOptions);
            }
            // Same field layout as case 3 (string, int, EndpointDetails and ConnectionOptions at
            // ids 1 to 4) but returns EndpointRecordParcel; the two branches are separate and must
            // be changed one by one.
            case 7: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                ConnectionOptions connectionOptions = null;
                int number = 0;
                EndpointDetails endpointDetails = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(readHeader);
                    if (fieldId == 1) {
                        text = SafeParcelReader.createString(parcel, readHeader);
                    } else if (fieldId == 2) {
                        number = SafeParcelReader.readInt(parcel, readHeader);
                    } else if (fieldId == 3) {
                        endpointDetails = SafeParcelReader.createParcelable(parcel, readHeader, EndpointDetails.CREATOR);
                    } else if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new EndpointRecordParcel(text, number, endpointDetails, connectionOptions);
            }
            // Field 3 is a ConnectionStrategy parsed by that type's CREATOR, where nearby layouts
            // hold EndpointDetails; ints sit at ids 2 and 4.
            case 8: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                ConnectionStrategy connectionStrategy = null;
                ConnectionOptions connectionOptions = null;
                int firstNumber = 0;
                int secondNumber = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(readHeader);
                    if (fieldId == 1) {
                        text = SafeParcelReader.createString(parcel, readHeader);
                    } else if (fieldId == 2) {
                        firstNumber = SafeParcelReader.readInt(parcel, readHeader);
                    } else if (fieldId == 3) {
                        connectionStrategy = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionStrategy.CREATOR);
                    } else if (fieldId == 4) {
                        secondNumber = SafeParcelReader.readInt(parcel, readHeader);
                    } else if (fieldId != 5) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow ids 1 to 5.
                return new ConnectionParamsParcel(text, firstNumber, connectionStrategy, secondNumber, connectionOptions);
            }
            // Seven fields with no EndpointDetails; id 4 is a BluetoothDevice rebuilt through the
            // platform's own CREATOR.
            case 9: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                BluetoothDevice bluetoothDevice = null;
                byte[] bytes = null;
                ConnectionOptions connectionOptions = null;
                int number = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            firstText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            secondText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 3:
                            thirdText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 4:
                            bluetoothDevice = SafeParcelReader.createParcelable(parcel, readHeader, BluetoothDevice.CREATOR);
                            break;
                        case 5:
                            bytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 6:
                            number = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 7:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow ids 1 to 7.
                return new BluetoothEndpointInfo(firstText, secondText, thirdText, bluetoothDevice, bytes, number, connectionOptions);
            }
            // Smallest of the ConnectionOptions layouts: string at 1, int at 2, options at 3; a
            // parcel with none of them yields null, 0 and null.
            case 10: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                int number = 0;
                ConnectionOptions connectionOptions = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(readHeader);
                    if (fieldId == 1) {
                        text = SafeParcelReader.createString(parcel, readHeader);
                    } else if (fieldId == 2) {
                        number = SafeParcelReader.readInt(parcel, readHeader);
                    } else if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new EndpointInfo(text, number, connectionOptions);
            }
            // Field 2 is a nested PayloadDetails, read before the boolean at id 3 and the int at
            // id 4.
            case 11: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                EndpointDetails endpointDetails = null;
                ConnectionOptions connectionOptions = null;
                PayloadDetails payloadDetails = null;
                int number = 0;
                boolean flag = false;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            text = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 2:
                            payloadDetails = SafeParcelReader.createParcelable(parcel, readHeader, PayloadDetails.CREATOR);
                            break;
                        case 3:
                            flag = SafeParcelReader.readBoolean(parcel, readHeader);
                            break;
                        case 4:
                            number = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 5:
                            endpointDetails = SafeParcelReader.createParcelable(parcel, readHeader, EndpointDetails.CREATOR);
                            break;
                        case 6:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow ids 1 to 6, with the nested PayloadDetails second.
                return new PayloadTransferParams(text, payloadDetails, flag, number, endpointDetails, connectionOptions);
            }
            // Absent fields stay null or 0, and the constructor receives them in id order.
            case 12: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                Wire.PayloadTransferUpdate update = null;
                EndpointDetails endpointDetails = null;
                ConnectionOptions connectionOptions = null;
                int number = 0;
                // Field 2 is a PayloadTransferUpdate rebuilt with its CREATOR. The != 5 test sends
                // every id outside 1 to 5 to the skip branch.
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(readHeader);
                    if (fieldId == 1) {
                        text = SafeParcelReader.createString(parcel, readHeader);
                    } else if (fieldId == 2) {
                        update = SafeParcelReader.createParcelable(parcel, readHeader, Wire.PayloadTransferUpdate.CREATOR);
                    } else if (fieldId == 3) {
                        number = SafeParcelReader.readInt(parcel, readHeader);
                    } else if (fieldId == 4) {
                        endpointDetails = SafeParcelReader.createParcelable(parcel, readHeader, EndpointDetails.CREATOR);
                    } else if (fieldId != 5) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new PayloadStatusInfo(text, update, number, endpointDetails, connectionOptions);
            }
            // The int comes first at id 1 and the string at id 2, the reverse of most layouts
            // here.
            case 13: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String endpointId = null;
                int number = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(readHeader);
                    if (fieldId == 1) {
                        number = SafeParcelReader.readInt(parcel, readHeader);
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        endpointId = SafeParcelReader.createString(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Filled by field assignment after the end check, so a malformed parcel throws
                // before any object is built.
                IdentifiedEndpoint identifiedEndpoint = new IdentifiedEndpoint();
                identifiedEndpoint.code = number;
                identifiedEndpoint.endpointId = endpointId;
                return identifiedEndpoint;
            }
            // A single int at id 1; every other id is skipped, so an object without it yields
            // count 0.
            case 14: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                int count = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        // If id 1 appears twice, the second value is the one kept.
                        count = SafeParcelReader.readInt(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                CountParcel countParcel = new CountParcel();
                countParcel.count = count;
                return countParcel;
            }
            // Field 1 is a ParcelFileDescriptor whose content, not the parcel, carries the payload
            // bytes; once parsing ends, the descriptor is read at once and in full within this
            // call.
            case 15: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                ParcelFileDescriptor fileDescriptor = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        fileDescriptor = SafeParcelReader.createParcelable(parcel, readHeader, ParcelFileDescriptor.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                FilePayload filePayload = new FilePayload();
                // Starts as an empty array so that a parcel without field 1 gives zero-length
                // bytes rather than null.
                filePayload.bytes = new byte[0];
                filePayload.fileDescriptor = fileDescriptor;
                if (fileDescriptor != null) {
                    // The descriptor carries a length-prefixed byte block
                    ParcelFileDescriptor.AutoCloseInputStream autoCloseInputStream = new ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor);
                    // DataInputStream supplies readInt, which takes the first four bytes as a
                    // big-endian signed length; a negative value is rejected by readBlock and
                    // fewer than four bytes throws EOFException.
                    DataInputStream dataInputStream = new DataInputStream(autoCloseInputStream);
                    try {
                        // The prefix is read before the block, so the stream must start at the
                        // prefix; for content 00 00 00 05 followed by five bytes, bytes becomes
                        // exactly those five.
                        byte[] bytes = readBlock(dataInputStream, dataInputStream.readInt());
                        filePayload.bytes = bytes;
                    } catch (IOException e) {
                        throw new IllegalStateException("Could not read from parcel file descriptor", e);
                    } finally {
                        // Runs on success and failure alike, so the stream opened over the
                        // descriptor is passed to closeQuietly on every path.
                        FilePayload.closeQuietly(dataInputStream);
                    }
                }
                return filePayload;
            }
            // Fourteen fields covering four longs, an int, a byte array, two descriptors, a Uri, a
            // boolean, three strings and a nested FilePayload; all are copied onto a new
            // PayloadDetails after validation.
            case 16: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                byte[] bytes = null;
                String thirdText = null;
                String secondText = null;
                FilePayload filePayload = null;
                ParcelFileDescriptor fileDescriptor = null;
                String firstText = null;
                ParcelFileDescriptor secondFileDescriptor = null;
                Uri uri = null;
                boolean flag = false;
                int number = 0;
                long fourthLong = 0;
                long thirdLong = 0;
                long firstLong = 0;
                // Unlike the other longs, this one defaults to -1 rather than 0, so a parcel
                // without id 6 yields -1 there.
                long secondLong = -1L;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            firstLong = SafeParcelReader.readLong(parcel, readHeader);
                            break;
                        case 2:
                            number = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 3:
                            bytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 4:
                            // Ids 4 and 7 both hold descriptors and are read the same way; only
                            // the target local differs.
                            fileDescriptor = SafeParcelReader.createParcelable(parcel, readHeader, ParcelFileDescriptor.CREATOR);
                            break;
                        case 5:
                            firstText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 6:
                            secondLong = SafeParcelReader.readLong(parcel, readHeader);
                            break;
                        case 7:
                            secondFileDescriptor = SafeParcelReader.createParcelable(parcel, readHeader, ParcelFileDescriptor.CREATOR);
                            break;
                        case 8:
                            // The Uri at id 8 is rebuilt with the platform Uri.CREATOR from inside
                            // this field's bytes.
                            uri = SafeParcelReader.createParcelable(parcel, readHeader, Uri.CREATOR);
                            break;
                        case 9:
                            thirdLong = SafeParcelReader.readLong(parcel, readHeader);
                            break;
                        case 10:
                            flag = SafeParcelReader.readBoolean(parcel, readHeader);
                            break;
                        case 11:
                            // Field 11 nests a FilePayload parsed by its own CREATOR within this
                            // object's bounds.
                            filePayload = SafeParcelReader.createParcelable(parcel, readHeader, FilePayload.CREATOR);
                            break;
                        case 12:
                            fourthLong = SafeParcelReader.readLong(parcel, readHeader);
                            break;
                        case 13:
                            secondText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 14:
                            thirdText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Assignment runs only after ensureAtEnd, so a malformed parcel throws before any
                // PayloadDetails exists; the members are set in id order 1 to 14.
                PayloadDetails payloadDetails = new PayloadDetails();
                payloadDetails.firstLong = firstLong;
                payloadDetails.number = number;
                payloadDetails.bytes = bytes;
                payloadDetails.fileDescriptor = fileDescriptor;
                payloadDetails.firstText = firstText;
                payloadDetails.secondLong = secondLong;
                payloadDetails.secondFileDescriptor = secondFileDescriptor;
                payloadDetails.uri = uri;
                payloadDetails.thirdLong = thirdLong;
                payloadDetails.flag = flag;
                payloadDetails.filePayload = filePayload;
                payloadDetails.fourthLong = fourthLong;
                payloadDetails.secondText = secondText;
                payloadDetails.thirdText = thirdText;
                return payloadDetails;
            }
            // The binder at id 1 goes raw to the constructor, unlike cases 1, 20 and 21, which
            // wrap their binders in typed interfaces here.
            case 17: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                IBinder binder = null;
                String text = null;
                EndpointDetails endpointDetails = null;
                ConnectionOptions connectionOptions = null;
                int number = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(readHeader);
                    if (fieldId == 1) {
                        binder = SafeParcelReader.readIBinder(parcel, readHeader);
                    } else if (fieldId == 2) {
                        text = SafeParcelReader.createString(parcel, readHeader);
                    } else if (fieldId == 3) {
                        number = SafeParcelReader.readInt(parcel, readHeader);
                    } else if (fieldId == 4) {
                        endpointDetails = SafeParcelReader.createParcelable(parcel, readHeader, EndpointDetails.CREATOR);
                    } else if (fieldId != 5) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new ListenerRegistration(binder, text, number, endpointDetails, connectionOptions);
            }
            // Fourteen fields, four of them binders at ids 1, 2, 3 and 7 that stay raw;
            // Credentials at id 9 is parsed by its own CREATOR.
            case 18: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                IBinder fourthBinder = null;
                String firstText = null;
                String secondText = null;
                IBinder secondBinder = null;
                byte[] secondBytes = null;
                EndpointDetails endpointDetails = null;
                ConnectionOptions connectionOptions = null;
                String thirdText = null;
                byte[] thirdBytes = null;
                int number = 0;
                byte[] firstBytes = null;
                IBinder thirdBinder = null;
                Credentials credentials = null;
                IBinder firstBinder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            firstBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            secondBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 3:
                            thirdBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 4:
                            firstText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 5:
                            secondText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 6:
                            firstBytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 7:
                            fourthBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 8:
                            secondBytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 9:
                            credentials = SafeParcelReader.createParcelable(parcel, readHeader, Credentials.CREATOR);
                            break;
                        case 10:
                            number = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 11:
                            endpointDetails = SafeParcelReader.createParcelable(parcel, readHeader, EndpointDetails.CREATOR);
                            break;
                        case 12:
                            thirdBytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 13:
                            thirdText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 14:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // The argument list follows ids 1 to 14, not the order the locals were declared
                // in.
                return new AdvertiseRequest(firstBinder, secondBinder, thirdBinder, firstText, secondText, firstBytes, fourthBinder, secondBytes, credentials, number, endpointDetails, connectionOptions, thirdBytes, thirdText);
            }
            // The binder at id 1 is passed raw; id 2 is read as a String array and id 3 as a
            // nested PayloadDetails.
            case 19: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                IBinder binder = null;
                ConnectionOptions connectionOptions = null;
                String[] texts = null;
                PayloadDetails payloadDetails = null;
                EndpointDetails endpointDetails = null;
                boolean flag = false;
                int number = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            binder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            texts = SafeParcelReader.createStringArray(parcel, readHeader);
                            break;
                        case 3:
                            payloadDetails = SafeParcelReader.createParcelable(parcel, readHeader, PayloadDetails.CREATOR);
                            break;
                        case 4:
                            flag = SafeParcelReader.readBoolean(parcel, readHeader);
                            break;
                        case 5:
                            number = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 6:
                            endpointDetails = SafeParcelReader.createParcelable(parcel, readHeader, EndpointDetails.CREATOR);
                            break;
                        case 7:
                            connectionOptions = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionOptions.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow ids 1 to 7.
                return new DiscoveryRequest(binder, texts, payloadDetails, flag, number, endpointDetails, connectionOptions);
            }
            // Eight fields, three of them binders at ids 1, 2 and 7, each wrapped in a typed
            // interface after validation; the rest are stored as read.
            case 20: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                // Declared up front and set only inside the id 7 check below, so it stays null
                // when that binder is absent.
                ConnectionLifecycleListener lifecycleListener = null;
                long longValue = 0;
                IBinder resultListenerBinder = null;
                IBinder callbackBinder = null;
                String firstText = null;
                String secondText = null;
                EndpointMetadata metadata = null;
                IBinder lifecycleListenerBinder = null;
                byte[] bytes = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            resultListenerBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            callbackBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 3:
                            firstText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 4:
                            secondText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 5:
                            longValue = SafeParcelReader.readLong(parcel, readHeader);
                            break;
                        case 6:
                            // EndpointMetadata at id 6 is parsed by its own CREATOR.
                            metadata = SafeParcelReader.createParcelable(parcel, readHeader, EndpointMetadata.CREATOR);
                            break;
                        case 7:
                            lifecycleListenerBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 8:
                            bytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);

                // Each binder is converted only when present; a missing binder leaves a null
                // member on the result.
                StartAdvertisingResultListener resultListener;
                if (resultListenerBinder == null) {
                    resultListener = null;
                } else {
                    IInterface queryLocalInterface = resultListenerBinder.queryLocalInterface("com.google.android.gms.nearby.internal.connection.IStartAdvertisingResultListener");
                    // When no matching local object is found, the binder is wrapped in
                    // StartAdvertisingResultListenerProxy, built with the same descriptor string
                    // and the integer 3.
                    resultListener = queryLocalInterface instanceof StartAdvertisingResultListener ? (StartAdvertisingResultListener) queryLocalInterface : new StartAdvertisingResultListenerProxy(resultListenerBinder, "com.google.android.gms.nearby.internal.connection.IStartAdvertisingResultListener", 3);
                }
                AdvertisingCallback advertisingCallback;
                if (callbackBinder == null) {
                    advertisingCallback = null;
                } else {
                    IInterface queryLocalInterface = callbackBinder.queryLocalInterface("com.google.android.gms.nearby.internal.connection.IAdvertisingCallback");
                    // The fallback constructs AdvertisingCallback itself around the binder, so
                    // that one type serves both for the local check and as the remote wrapper.
                    advertisingCallback = queryLocalInterface instanceof AdvertisingCallback ? (AdvertisingCallback) queryLocalInterface : new AdvertisingCallback(callbackBinder, "com.google.android.gms.nearby.internal.connection.IAdvertisingCallback", 3);
                }
                if (lifecycleListenerBinder != null) {
                    IInterface queryLocalInterface = lifecycleListenerBinder.queryLocalInterface("com.google.android.gms.nearby.internal.connection.IConnectionLifecycleListener");
                    // ConnectionLifecycleListenerProxy takes only the binder, unlike the two
                    // fallbacks above.
                    lifecycleListener = queryLocalInterface instanceof ConnectionLifecycleListener ? (ConnectionLifecycleListener) queryLocalInterface : new ConnectionLifecycleListenerProxy(lifecycleListenerBinder);
                }
                // Only the wrapped interfaces are stored on the result; the raw binder locals are
                // dropped.
                StartAdvertisingParams startAdvertisingParams = new StartAdvertisingParams();
                startAdvertisingParams.resultListener = resultListener;
                startAdvertisingParams.advertisingCallback = advertisingCallback;
                startAdvertisingParams.firstText = firstText;
                startAdvertisingParams.secondText = secondText;
                startAdvertisingParams.longValue = longValue;
                startAdvertisingParams.metadata = metadata;
                startAdvertisingParams.lifecycleListener = lifecycleListener;
                startAdvertisingParams.bytes = bytes;
                return startAdvertisingParams;
            }
            // The discovery counterpart of case 20: binders at ids 1, 2 and 6 are wrapped after
            // validation, and LocationHint at id 5 is parsed by its CREATOR.
            case 21: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                DiscoveryListener discoveryListener = null;
                IBinder discoveryListenerBinder = null;
                long longValue = 0;
                IBinder resultListenerBinder = null;
                IBinder callbackBinder = null;
                String text = null;
                LocationHint locationHint = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            resultListenerBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 2:
                            callbackBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        case 3:
                            text = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 4:
                            longValue = SafeParcelReader.readLong(parcel, readHeader);
                            break;
                        case 5:
                            // A zero-size field leaves locationHint null.
                            locationHint = SafeParcelReader.createParcelable(parcel, readHeader, LocationHint.CREATOR);
                            break;
                        case 6:
                            discoveryListenerBinder = SafeParcelReader.readIBinder(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Uses the same IResultListener descriptor and proxy as case 1, so both branches
                // produce listeners of the same types.
                ResultListener resultListener;
                if (resultListenerBinder == null) {
                    resultListener = null;
                } else {
                    IInterface queryLocalInterface = resultListenerBinder.queryLocalInterface("com.google.android.gms.nearby.internal.connection.IResultListener");
                    resultListener = queryLocalInterface instanceof ResultListener ? (ResultListener) queryLocalInterface : new ResultListenerProxy(resultListenerBinder);
                }
                DiscoveryCallback discoveryCallback;
                if (callbackBinder == null) {
                    discoveryCallback = null;
                } else {
                    IInterface queryLocalInterface = callbackBinder.queryLocalInterface("com.google.android.gms.nearby.internal.connection.IDiscoveryCallback");
                    // As with AdvertisingCallback, DiscoveryCallback also acts as its own remote
                    // wrapper.
                    discoveryCallback = queryLocalInterface instanceof DiscoveryCallback ? (DiscoveryCallback) queryLocalInterface : new DiscoveryCallback(callbackBinder, "com.google.android.gms.nearby.internal.connection.IDiscoveryCallback", 3);
                }
                if (discoveryListenerBinder != null) {
                    IInterface queryLocalInterface = discoveryListenerBinder.queryLocalInterface("com.google.android.gms.nearby.internal.connection.IDiscoveryListener");
                    // The remote fallback is DiscoveryListenerProxy, built with the descriptor and
                    // the integer 3, like the advertising result listener.
                    discoveryListener = queryLocalInterface instanceof DiscoveryListener ? (DiscoveryListener) queryLocalInterface : new DiscoveryListenerProxy(discoveryListenerBinder, "com.google.android.gms.nearby.internal.connection.IDiscoveryListener", 3);
                }
                // Filled by field assignment after every wrap has been done; absent binders leave
                // their members null.
                StartDiscoveryParams startDiscoveryParams = new StartDiscoveryParams();
                startDiscoveryParams.resultListener = resultListener;
                startDiscoveryParams.discoveryCallback = discoveryCallback;
                startDiscoveryParams.text = text;
                startDiscoveryParams.longValue = longValue;
                startDiscoveryParams.locationHint = locationHint;
                startDiscoveryParams.discoveryListener = discoveryListener;
                return startDiscoveryParams;
            }
            // Same skip-every-field loop as case 2, returning EmptyRequest.
            case 22: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    SafeParcelReader.getFieldId(readHeader);
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new EmptyRequest();
            }
            // Parses like cases 2 and 22; only the returned type differs.
            case 23: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    SafeParcelReader.getFieldId(readHeader);
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new EmptyResponse();
            }
            // Parses like cases 2, 22 and 23, returning EmptyResult.
            case 24: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    SafeParcelReader.getFieldId(readHeader);
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new EmptyResult();
            }
            // A single string at id 1, null when absent.
            case 25: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                String text = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        text = SafeParcelReader.createString(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new ServiceIdHolder(text);
            }
            // Two nested objects at ids 1 and 2, three typed lists at ids 5 to 7 and two more
            // nested objects at ids 8 and 9, plus a byte array and a boolean.
            case 26: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                RequestHeader requestHeader = null;
                ServiceIdHolder serviceIdHolder = null;
                byte[] bytes = null;
                ArrayList sessionEntries = null;
                ArrayList sessionHeaders = null;
                ArrayList sessionTrailers = null;
                ConnectionFilter connectionFilter = null;
                StrategyHolder strategyHolder = null;
                boolean flag = false;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            requestHeader = SafeParcelReader.createParcelable(parcel, readHeader, RequestHeader.CREATOR);
                            break;
                        case 2:
                            serviceIdHolder = SafeParcelReader.createParcelable(parcel, readHeader, ServiceIdHolder.CREATOR);
                            break;
                        case 3:
                            bytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 4:
                            flag = SafeParcelReader.readBoolean(parcel, readHeader);
                            break;
                        case 5:
                            // createTypedList rebuilds each element with the CREATOR given; the
                            // raw ArrayList locals carry no element type, so each list's type is
                            // set only by that CREATOR.
                            sessionEntries = SafeParcelReader.createTypedList(parcel, readHeader, SessionEntry.CREATOR);
                            break;
                        case 6:
                            sessionHeaders = SafeParcelReader.createTypedList(parcel, readHeader, SessionHeader.CREATOR);
                            break;
                        case 7:
                            sessionTrailers = SafeParcelReader.createTypedList(parcel, readHeader, SessionTrailer.CREATOR);
                            break;
                        case 8:
                            connectionFilter = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionFilter.CREATOR);
                            break;
                        case 9:
                            strategyHolder = SafeParcelReader.createParcelable(parcel, readHeader, StrategyHolder.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow ids 1 to 9, so the boolean from id 4 goes fourth, ahead of the
                // three lists.
                return new DiscoveryOptions(requestHeader, serviceIdHolder, bytes, flag, sessionEntries, sessionHeaders, sessionTrailers, connectionFilter, strategyHolder);
            }
            // One int at id 1, default 0, handed to the StrategyHolder constructor.
            case 27: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                int number = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        number = SafeParcelReader.readInt(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new StrategyHolder(number);
            }
            // Same single-int layout as case 27, handed to PriorityHolder instead.
            case 28: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                int number = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(readHeader) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, readHeader);
                    } else {
                        number = SafeParcelReader.readInt(parcel, readHeader);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                return new PriorityHolder(number);
            }
            // Reached for every type outside 0 to 28, so an unlisted code parses as
            // EndpointDetails instead of failing. Fifteen fields, among them a PriorityHolder list
            // at id 9 and a nested DiscoveryOptions at id 12.
            default: {
                int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
                long firstLong = 0;
                long secondLong = 0;
                String fourthText = null;
                byte[] thirdBytes = null;
                String firstText = null;
                String thirdText = null;
                String secondText = null;
                DiscoveryOptions discoveryOptions = null;
                ArrayList priorityHolders = null;
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                int secondNumber = 0;
                int thirdNumber = 0;
                int fourthNumber = 0;
                int firstNumber = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readHeader = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(readHeader)) {
                        case 1:
                            firstLong = SafeParcelReader.readLong(parcel, readHeader);
                            break;
                        case 2:
                            firstText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 3:
                            firstNumber = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 4:
                            secondText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 5:
                            secondLong = SafeParcelReader.readLong(parcel, readHeader);
                            break;
                        case 6:
                            thirdText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        case 7:
                            firstBytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 8:
                            secondBytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 9:
                            // Elements are rebuilt with PriorityHolder.CREATOR; an absent id 9
                            // leaves the list null.
                            priorityHolders = SafeParcelReader.createTypedList(parcel, readHeader, PriorityHolder.CREATOR);
                            break;
                        case 10:
                            secondNumber = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 11:
                            thirdBytes = SafeParcelReader.createByteArray(parcel, readHeader);
                            break;
                        case 12:
                            discoveryOptions = SafeParcelReader.createParcelable(parcel, readHeader, DiscoveryOptions.CREATOR);
                            break;
                        case 13:
                            thirdNumber = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 14:
                            fourthNumber = SafeParcelReader.readInt(parcel, readHeader);
                            break;
                        case 15:
                            fourthText = SafeParcelReader.createString(parcel, readHeader);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, readHeader);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow ids 1 to 15, so firstNumber from id 3 goes third even though it
                // is declared last.
                return new EndpointDetails(firstLong, firstText, firstNumber, secondText, secondLong, thirdText, firstBytes, secondBytes, priorityHolders, secondNumber, thirdBytes, discoveryOptions, thirdNumber, fourthNumber, fourthText);
            }
        }
    }

    /**
     * Returns an array whose runtime element type matches what createFromParcel builds for the
     * same code, so parsed objects can be stored in it without ArrayStoreException. Elements start
     * null; a negative i makes the allocation throw NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (type) {
            // Each case must stay in step with the same case in createFromParcel, or the array's
            // element type would not match the objects parsed.
            case 0:
                return new ConnectionParams[i];
            case 1:
                return new TimedBinderParcel[i];
            case 2:
                return new EmptyParcel[i];
            case 3:
                return new EndpointName[i];
            case 4:
                return new ConnectionOptionsParcel[i];
            case 5:
                return new ConnectionInfoParcel[i];
            case 6:
                return new PayloadRecordParcel[i];
            case 7:
                return new EndpointRecordParcel[i];
            case 8:
                return new ConnectionParamsParcel[i];
            case 9:
                return new BluetoothEndpointInfo[i];
            case 10:
                return new EndpointInfo[i];
            case 11:
                return new PayloadTransferParams[i];
            case 12:
                return new PayloadStatusInfo[i];
            case 13:
                return new IdentifiedEndpoint[i];
            case 14:
                return new CountParcel[i];
            case 15:
                return new FilePayload[i];
            case 16:
                return new PayloadDetails[i];
            case 17:
                return new ListenerRegistration[i];
            case 18:
                return new AdvertiseRequest[i];
            case 19:
                return new DiscoveryRequest[i];
            case 20:
                return new StartAdvertisingParams[i];
            case 21:
                return new StartDiscoveryParams[i];
            case 22:
                return new EmptyRequest[i];
            case 23:
                return new EmptyResponse[i];
            case 24:
                return new EmptyResult[i];
            case 25:
                return new ServiceIdHolder[i];
            case 26:
                return new DiscoveryOptions[i];
            case 27:
                return new StrategyHolder[i];
            case 28:
                return new PriorityHolder[i];
            // Mirrors the default branch of createFromParcel, so unlisted codes get
            // EndpointDetails arrays here too.
            default:
                return new EndpointDetails[i];
        }
    }
}
