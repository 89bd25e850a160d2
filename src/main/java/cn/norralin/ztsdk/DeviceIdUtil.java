package cn.norralin.ztsdk;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public final class DeviceIdUtil {
	/**
	 * Returns the 40-character lowercase SHA-1 hex of the android_id setting, or null when both
	 * lookups throw or hashing fails.
	 */
	public static String hashAndroidId (Context paramContext) {		
		String str;
	    try {
		    str = Settings.System.getString(
		      paramContext.getContentResolver(), 
		        "android_id");
		    } catch (Exception e) {		        	
		        try {
		        	str = Settings.System.getString(
		        		paramContext.getContentResolver(), 
		        		"android_id");
		        } catch (Exception e2) {
		        	return null;
		        }		        
		    }
		    
		    // A null setting makes sha1Hex throw inside its own try, so the caller gets null.
		    return sha1Hex(str);		
	}
	
	private static String sha1Hex(String a) {
		try {
			MessageDigest localSHA1 = MessageDigest.getInstance("SHA-1");
			localSHA1.update(a.getBytes("iso-8859-1"), 0, a.length());
			byte[] arrayOfByte = localSHA1.digest();
			StringBuffer localStringBuffer = new StringBuffer();
			for (int i = 0; i < arrayOfByte.length; i++) {
				int j = 0;
				int k = arrayOfByte[i] >>> 4 & 0xF;
				// two passes per byte: high nibble, then low nibble
				int x;
				do {
					if ((k < 0) || (k > 9))
						localStringBuffer.append((char) (97 + (k - 10)));
					else
						localStringBuffer.append((char) (48 + k));
					// The second pass switches to the low nibble; values 10..15 become 'a'..'f'
					// through 97 + (k - 10).
					k = arrayOfByte[i] & 0xF;
					x = j;
					j = x + 1;
				} while (x <= 0);
			}

			return localStringBuffer.toString();
		} catch (Exception e) {
		}
		return null;
	}
}
