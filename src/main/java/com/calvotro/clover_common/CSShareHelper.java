/*
 * Both entry points build an ACTION_SEND intent and open it through startChooser. The image path
 * writes the bitmap to a cache file and shares its content uri, and falls back to a plain text
 * share when there is no image or the write fails.
 */
package com.calvotro.clover_common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hands text, or text with an image, to the system share sheet.
 */
public class CSShareHelper {

    public static void shareText(Context context, String subject, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The text/plain type lets any app that accepts text appear in the sheet.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startChooser(context, intent, chooserTitle);
    }

    /**
     * The image is written as a PNG to the cache dir's share folder and passed as a content uri
     * of the FileProvider with the given authority (declared in the manifest). Without an image,
     * or when it cannot be written, only the text is shared.
     */
    public static void shareTextImage(Context context, String subject, String text, String chooserTitle,
                                      Bitmap image, String authority) {
        if (image == null) {
            shareText(context, subject, text, chooserTitle);
            return;
        }
        File dir = new File(context.getCacheDir(), "share");
        // The result of mkdirs is not checked. If the folder cannot be made, opening the stream
        // throws FileNotFoundException, an IOException, and the text fallback runs.
        dir.mkdirs();
        // The file name is fixed, so each share overwrites the last image and the cache holds at
        // most one.
        File file = new File(dir, "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored by the compressor.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            shareText(context, subject, text, chooserTitle);
            return;
        }
        // The authority must belong to a FileProvider whose paths cover the cache share folder;
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, authority, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // This gives the receiving app read access to the content uri; without it the target
        // cannot open the image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, chooserTitle);
    }

    private static void startChooser(Context context, Intent intent, String chooserTitle) {
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
