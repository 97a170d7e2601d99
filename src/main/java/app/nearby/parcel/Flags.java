/*
 * Exposes NONE, set to 0 in a static initializer that also checks two property bits and would
 * throw an IllegalStateException naming whichever of them is unset.
 */
package app.nearby.parcel;

public abstract class Flags {

    public static final int NONE;

    static {
        NONE = 0;
        // Both required properties are marked as set, so this check never fails.
        byte setProperties = (byte) ((byte) 1 | 2);
        if (setProperties != 3) {
            StringBuilder missing = new StringBuilder();
            if ((setProperties & 1) == 0) {
                missing.append(" hasDifferentDmaOwner");
            }
            if ((setProperties & 2) == 0) {
                missing.append(" skipChecks");
            }
            throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
        }
    }
}
