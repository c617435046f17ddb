/*
 * Builds a Cipher whose key comes from hashing the alias together with the device's ANDROID_ID.
 * The same alias on the same device therefore always yields the same key, so text encrypted
 * earlier can be decrypted later.
 */
package com.calvotro.idaily;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES ciphers keyed by an alias and the device (ANDROID_ID), so a preference file copied to
 * another device does not give the token away. Output is Base64 text.
 */
public class CipherFactory {

    public static Cipher getCipher(Context context, String alias) throws Exception {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // SHA-256 gives 32 bytes, and the first 16 of them become an AES-128 key, with the alias
        // and the device id joined by a | before hashing.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((alias + "|" + device).getBytes(StandardCharsets.UTF_8));
        final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        return new Cipher() {
            @Override
            public String encrypt(String plain) throws Exception {
                // A fresh javax Cipher is made on each call, so no state carries between calls.
                // The output is Base64 without line breaks, and decrypt must decode with the same
                // NO_WRAP flag.
                javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
                return Base64.encodeToString(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }

            @Override
            public String decrypt(String encrypted) throws Exception {
                javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
                aes.init(javax.crypto.Cipher.DECRYPT_MODE, key);
                return new String(aes.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            }
        };
    }
}
