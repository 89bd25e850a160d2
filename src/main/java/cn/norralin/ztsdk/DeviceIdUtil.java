/*
 * Produces a device identifier by reading the android_id setting and returning its SHA-1 digest as
 * 40 lowercase hex characters, or null when reading or hashing fails.
 */
package cn.norralin.ztsdk;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public final class DeviceIdUtil {
	public static String hashAndroidId (Context context) {		
		String androidId;
	    try {
		    androidId = Settings.System.getString(
		      context.getContentResolver(), 
		        "android_id");
		    } catch (Exception e) {		        	
		        try {
		        	androidId = Settings.System.getString(
		        		context.getContentResolver(), 
		        		"android_id");
		        } catch (Exception e2) {
		        	return null;
		        }		        
		    }
		    
		    // A null id makes sha1Hex throw internally, so null is returned.
		    return sha1Hex(androidId);		
	}
	
	private static String sha1Hex(String text) {
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			sha1.update(text.getBytes("iso-8859-1"), 0, text.length());
			byte[] digest = sha1.digest();
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				int j = 0;
				// Nibbles 0 to 9 map to '0' to '9' and 10 to 15 map to 'a' to 'f'. For example,
				// byte 0xA3 appends 'a' then '3'.
				int k = digest[i] >>> 4 & 0xF;
				// two passes per byte: high nibble, then low nibble
				int x;
				do {
					if ((k < 0) || (k > 9))
						hex.append((char) (97 + (k - 10)));
					else
						hex.append((char) (48 + k));
					k = digest[i] & 0xF;
					x = j;
					j = x + 1;
				} while (x <= 0);
			}

			return hex.toString();
		} catch (Exception e) {
		}
		return null;
	}
}
