/*
 * Sends debug messages to android.util.Log and logs a fixed text when the message is null.
 */
package com.evrofen.lib.base;

public class Log {

	public static void d (String tag, Object msg){
		if (msg == null) {
			android.util.Log.d(tag, "Object is null");
		} else {
			android.util.Log.d(tag, msg.toString());
		}
	}

	
}
