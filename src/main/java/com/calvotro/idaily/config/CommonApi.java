/*
 * Returns the CHANNEL manifest meta-data, or "default" when it is missing or unreadable.
 */
package com.calvotro.idaily.config;

import android.content.Context;

public class CommonApi {

	public static String getChannel(Context context) {
		String channel = CommonFeild.getMetaData(context, "CHANNEL");
		if (channel == null) {
			channel = "default";
		}
		return channel;
	}

}
