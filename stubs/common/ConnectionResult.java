// Stand-in for a renamed library class of `common`, named by its use: the result a connection
// callback is handed, a status, which may be absent, and the variant tag its callers pass.
package common;

import com.google.android.gms.common.api.Status;

public final class ConnectionResult {
    public final Status status;
    public final int kind;

    public ConnectionResult(Status status, int kind) {
        this.status = status;
        this.kind = kind;
    }

    public ConnectionResult(int kind) {
        this(null, kind);
    }
}
