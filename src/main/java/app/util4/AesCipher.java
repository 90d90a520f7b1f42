/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Both methods build the 16-byte key from the static KEY field in the
 * same way, so a string decrypts only with the KEY value that encrypted it. Any failure comes back
 * as an empty string.
 */
package app.util4;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Only the first 16 UTF-8 bytes are used, and the same bytes serve as the CBC IV. A shorter
     * value leaves the remaining bytes zero: 10 bytes of text fill bytes 0 to 9 and leave 10 to 15
     * at zero.
     */
    public static String KEY = "YOUR_AES_KEY";


    public static String decrypt(String strToDecrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            /* Cho nay phai dung 16 ky tu */
            byte[] iv = new byte[16];
            byte[] inVector = KEY.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(inVector, 0, iv, 0, inVector.length > 16 ? 16 : inVector.length);
            SecretKeySpec secretKey = new SecretKeySpec(iv, "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            // Base64 flag 0 is DEFAULT. Bad Base64, a wrong key or a padding error all land in the
            // catch, and the method then returns an empty string.
            byte[] original = cipher.doFinal(Base64.decode(strToDecrypt, 0));
            return new String(original, StandardCharsets.UTF_8);
        } catch (Exception e) {

        }
        return "";
    }

    public static String encrypt(String strToEncrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            /* Cho nay phai dung 16 ky tu */
            byte[] iv = new byte[16];
            byte[] inVector = KEY.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(inVector, 0, iv, 0, inVector.length > 16 ? 16 : inVector.length);
            SecretKeySpec secretKey = new SecretKeySpec(iv, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] original = cipher.doFinal(strToEncrypt.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(original, 0);
        } catch (Exception e) {
            return "";
        }
    }
}
