/*
 * Returns the MD5 digest of a string as 32 uppercase hex characters, or null if hashing throws.
 */
package cn.norralin.ztsdk;

import java.security.MessageDigest;

public final class Md5Util
{
    public static final String md5Hex(String str) {
       char hexDigits[] = {
	        '0', '1', '2', '3', '4', '5',
	        '6', '7', '8', '9', 'A', 'B',
	        'C', 'D', 'E', 'F' };
       try {
         // getBytes() uses the platform default charset, so text with non-ASCII characters can
         // hash differently under another charset.
         byte[] strTemp = str.getBytes();
         java.security.MessageDigest mdTemp = MessageDigest.getInstance("MD5");
         mdTemp.update(strTemp);
         byte[] md = mdTemp.digest();
         
         int j = md.length;
         char[] str1 = new char[j * 2];
         int k = 0;
         for (int i = 0; i < j; i++) {
           byte byte0 = md[i];
           // The high nibble goes first, so byte 0x3F gives '3' then 'F'.
           str1[(k++)] = hexDigits[(byte0 >>> 4 & 0xF)];
           str1[(k++)] = hexDigits[(byte0 & 0xF)];
         }
         return new String(str1);
       }
       catch (Exception e) {
         e.printStackTrace(); }
       return null;
  }
}
