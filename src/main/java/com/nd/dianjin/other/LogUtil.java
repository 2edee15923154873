/*
 * Forwards debug messages to Android's Log.d under the given tag.
 */
package com.nd.dianjin.other;

import android.util.Log;

class LogUtil {
	static void d(final String tag, final String msg) {
		Log.d(tag, msg);
	}
}
