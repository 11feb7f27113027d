// Stand-in: the Facebook SDK (an ad and sign-in service) is not rebuilt here. This plain class holds
// only the call the app makes, so that the app builds and runs; it contacts no service.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	public static void sdkInitialize(Context context) {}
}
