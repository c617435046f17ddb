/*
 * Keeps the logged-in user's session in the private SharedPreferences file
 * "PREFERENCE_NAME_CLOUD_USER". The user entity is stored as Gson JSON under "user", and the auth
 * token is stored under its own key after being passed through the cipher that CipherFactory gives
 * for one alias. saveAuthToken and loadAuthToken use that same alias, so a token written by one
 * can be read back by the other. cropAvatar writes a bitmap to a cache file and starts a square
 * crop of it through a FileProvider URI. Subclasses supply bitmap loading and the user service.
 */
package com.calvotro.idaily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

abstract public class UserSessionStore {
    /**
     * The result is delivered through the BitmapCallback, not returned.
     */
    public abstract void loadBitmap(int width, int height, String url, BitmapCallback callback);
    public abstract BaseCloudUserManager getService(Context context);

    /**
     * Any exception from getting the cipher or decrypting, including on a stored null, makes this
     * return null.
     */
    public static String loadAuthToken(Context context) {
        SharedPreferences
            prefs = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE);
        String auth_token = prefs.getString("CS_PREFERENCE_KEY_AUTH_TOKEN", null);
        try {
            Cipher
                cipher = CipherFactory.getCipher(context, "clover_auth_token");
            auth_token = cipher.decrypt(auth_token);
        } catch (Exception e) {
            e.printStackTrace();
            auth_token = null;
        }
        return auth_token;
    }

    public interface BitmapCallback {
        void onResult(Bitmap bitmap);
    }

    /**
     * Returns null when no JSON is stored; malformed JSON makes Gson throw to the caller.
     */
    public static CSUserEntity getLoginUser(Context context) {
        CSUserEntity userEntity = null;
        String json = getUserJson(context);
        if (json != null) {
            Gson gson = new Gson();
            userEntity = (CSUserEntity) gson.fromJson(json, CSUserEntity.class);
        }
        return userEntity;
    }

    public static String getUserJson(Context context) {
        SharedPreferences
            prefs = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE);
        String json = prefs.getString("user", null);
        return json;
    }

    /**
     * A writable existing file is deleted and recreated before writing. A null or zero-sized
     * bitmap skips the write, and the crop then opens whatever the file already holds.
     */
    public static void cropAvatar(Activity activity, String authority, Bitmap bitmap) {
        File avatar = AppUtils.getCacheFile("cache_avatar", activity);
        if (bitmap != null && bitmap.getHeight() != 0 && bitmap.getWidth() != 0) {
            FileOutputStream out = null;
            if (avatar.canWrite() && avatar.exists()) {
                avatar.delete();
                try {
                    avatar.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                out = new FileOutputStream(avatar);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (out != null && !bitmap.isRecycled()) {
                // The quality argument has no effect on PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            }

            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Uri originUri = Uri.fromFile(avatar);
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        Uri avatarUri = FileProvider.getUriForFile(activity, authority, new File(originUri.getEncodedPath()));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(avatarUri, "image/*");
        intent.setFlags(3);
        intent.putExtra("crop", "true");
        // A 1:1 aspect asks for a square crop; "output" sends the result back to the same URI
        // instead of returning it in the intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra("output", avatarUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        // The result comes back to the activity's onActivityResult under request code 13.
        activity.startActivityForResult(intent, 13);
    }

    /**
     * A null user writes nothing and leaves any JSON stored earlier.
     */
    public static void saveUser(Context context, CSUserEntity userEntity) {
        String json = null;
        if (userEntity != null) {
            Gson gson = new Gson();
            json = gson.toJson(userEntity);
        }

        if (json != null) {
            SharedPreferences.Editor editor = context.getApplicationContext()
                                                    .getSharedPreferences("PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE)
                                                    .edit();
            editor.putString("user", json);
            editor.apply();
        }
    }

    /**
     * A null context returns without writing; if encryption throws, the token passed in is stored
     * as given.
     */
    public static void saveAuthToken(Context context, String authToken) {
        if (context == null) {
            return;
        }
        String auth = authToken;

        try {
            Cipher cipher = CipherFactory.getCipher(context, "clover_auth_token");
            auth = cipher.encrypt(authToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor
            = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE).edit();
        editor.putString("CS_PREFERENCE_KEY_AUTH_TOKEN", auth);
        editor.apply();
    }

}
