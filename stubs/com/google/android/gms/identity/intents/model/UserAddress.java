// Stand-in for com.google.android.gms.identity.intents.model.UserAddress (no served artifact holds
// it; its fields are the renamed x to L that app.parcel.MultiParcelCreator kind 13 fills).
package com.google.android.gms.identity.intents.model;

public final class UserAddress {
	public String x, y, z, A, B, C, D, E, F, G, H, I, K, L;
	public boolean J;
}
