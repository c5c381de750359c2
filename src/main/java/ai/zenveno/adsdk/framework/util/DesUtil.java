/*
 * Turns hex text into bytes and DES-decrypts them with the class's fixed key, returning the
 * plaintext as a string, while byte2hex formats bytes as uppercase hex. decrypt(String) runs
 * hex2byte, then the byte-level decrypt, and turns any failure into an empty string.
 */
package ai.zenveno.adsdk.framework.util;

import androidx.annotation.NonNull;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
    private final static String PASSWORD_CRYPT_KEY = "CHANGEME";
    private final static String DES = "DES";

    public static String byte2hex(byte[] inStr){
        String s = "";
        for(int n=0;n<inStr.length;n++) {
            // Masking with 0xff stops negative bytes from sign-extending, so (byte)0xFF gives "ff"
            // rather than "ffffffff"; single digits get a leading zero.
            String item = Integer.toHexString(inStr[n] & 0xff);
            if(item.length() == 1){
                s = s + "0" + item;
            } else {
                s = s + item;
            }
        }
        return s.toUpperCase();
    }

    public static byte[] decrypt(byte[] src, byte[] key) throws Exception {

        SecureRandom sr = new SecureRandom();

        // DESKeySpec takes the first 8 bytes of the key and throws if fewer are given.
        DESKeySpec dks = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
        SecretKey securekey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance(DES);

        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        return cipher.doFinal(src);
    }
    public static byte[] hex2byte(byte[] b) {
        if((b.length%2) != 0)
            throw new IllegalArgumentException("长度不是偶数");
        byte[] b2 = new byte[b.length/2];
        for (int n = 0; n < b.length; n+=2) {
            String item = new String(b,n,2);
            b2[n/2] = (byte) Integer.parseInt(item,16);
        }
        return b2;
    }

    @NonNull
    public static final String decrypt(String msg) {
        try{
            return new String(decrypt(hex2byte(msg.getBytes()), PASSWORD_CRYPT_KEY.getBytes()));
        } catch (Exception e) {
            return "";
        }
    }
}
