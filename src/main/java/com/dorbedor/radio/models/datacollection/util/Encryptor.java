/*
 * Encrypts a string with AES in ECB mode with PKCS7 padding and returns the ciphertext as Base64
 * text, or null if any step throws.
 */
package com.dorbedor.radio.models.datacollection.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {

    private final static String KEY = "password";
    private final static String TRANSFORMATION = "AES/ECB/PKCS7Padding";

    private SecretKeySpec buildKey() {
        // The key bytes are copied into a 32-byte buffer, which gives a 256-bit AES key; bytes
        // past the key text stay zero.
        final byte[] finalKey = new byte[32];
        Arrays.fill(finalKey, (byte) 0x0);
        byte[] keyBytes = KEY.getBytes();
        System.arraycopy(keyBytes, 0, finalKey, 0, keyBytes.length);

        return new SecretKeySpec(finalKey, "AES");
    }

    public String encrypt(String data) {

        String base64Data = null;
        try {

            SecretKeySpec secret = buildKey();

            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, secret);
            } catch (Exception ex) {
                Logger.error("ApiClient() " + ex.getLocalizedMessage());
            }

            byte[] byteData = data.getBytes();
            // If getInstance or init failed, cipher is null here, and the outer catch turns that
            // into a null result.
            byte[] cipherText = cipher.doFinal(byteData);
            // Base64.DEFAULT wraps long output into lines; trim removes only the trailing line
            // break.
            base64Data = Base64.encodeToString(cipherText, Base64.DEFAULT).trim();

        } catch (Exception e) {
            Logger.error("postFormData() " + e.getLocalizedMessage());
        }

        return base64Data;
    }
}
