/*
 * Writes debug lines to the Android log, but only while the public, mutable debugEnabled flag is
 * true, and it starts true.
 */
package com.synodex.nsdk.util;

import android.util.Log;

public class Logger2 {

	public static boolean debugEnabled = true;
	
	private final static String LOGGER_NAME = "synodex";
	
	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}
	
	public static void log(Object tag,Object message) {
		
		if(debugEnabled) {
			StringBuffer sb = new StringBuffer("[");
			// Index 1 of a fresh stack trace is the method that called log, and its name goes into
			// the log tag.
			StackTraceElement currTrace = new Exception().getStackTrace()[1];
			// A String tag is used as written, any other object gives its simple class name, and a
			// null tag leaves that part out.
			if(tag != null){
				Class cl =tag.getClass();			
				if(cl.getName().equals(String.class.getName())){
					sb.append(LOGGER_NAME).append("|").
					append(tag).append("|").
					append(currTrace.getMethodName()).append("]");
					
				}else{
					sb.append(LOGGER_NAME).append("|").
					append(cl.getSimpleName()).append("|").
					append(currTrace.getMethodName()).append("]");
				}
									
			}else{	
					sb.append(LOGGER_NAME).append("|").append(currTrace.getMethodName()).append("]");
			}
	
			Log.d(sb.toString(), "" + message);
		}
	}
	
}
