/*
 * Static, non-final string settings; because they are neither final nor private, any code can
 * reassign them at run time.
 */
package com.torrivio.monas.utility;

public final class ServerConfig {
	public static String publicKey = "stand-in-billing-key";
	public static String apiUrl = "http://127.0.0.1:8766/promo";
	public static String feedbackUrl = "http://127.0.0.1:8765/feedback";
	public static String clientId = "$0.99";
	public static String clientSecret = "$2.99";
	public static String merchantKey = "$4.99";
	public static String sessionKey = "$9.99";
}
