// Stand-in for the renamed library class `common.DrawResult` (the result a connection callback is
// handed): a status, which may be absent, and the variant tag its callers pass.
package common;

import com.google.android.gms.common.api.Status;

public final class DrawResult {
    public final Status status;
    public final int kind;

    public DrawResult(Status status, int kind) {
        this.status = status;
        this.kind = kind;
    }

    public DrawResult(int kind) {
        this(null, kind);
    }
}
