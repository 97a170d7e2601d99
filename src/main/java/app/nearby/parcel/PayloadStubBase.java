/*
 * Base for local payload listener binders; descriptor and kind go to BinderStub.
 */
package app.nearby.parcel;

/**
 * Local payload listener binder.
 */
public abstract class PayloadStubBase extends BinderStub {
    protected PayloadStubBase(String descriptor, int kind) {
        super(descriptor, kind);
    }
}
