package ai.zenveno.adsdk.framework.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA wrapping of request and response bodies. Keys are Base64 (X.509 public, PKCS#8 private);
 * data longer than one RSA block is handled block by block.
 */
public class WrapUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Returns the encrypted data as Base64 without line breaks.
     */
    public static String encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        int blockSize = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
        return Base64.encodeToString(doFinal(key, Cipher.ENCRYPT_MODE, data, blockSize), Base64.NO_WRAP);
    }

    /**
     * data is the Base64 text encryptByPublicKey's counterpart produced.
     */
    public static byte[] decryptByPrivateKey(String data, String privateKey) throws Exception {
        Key key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        int blockSize = ((RSAKey) key).getModulus().bitLength() / 8;
        return doFinal(key, Cipher.DECRYPT_MODE, Base64.decode(data, Base64.DEFAULT), blockSize);
    }

    private static byte[] doFinal(Key key, int mode, byte[] data, int blockSize) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
