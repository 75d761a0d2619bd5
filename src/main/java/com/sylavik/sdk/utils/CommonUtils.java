/*
 * Static helpers with no shared state between them. BussinessCallsUtils uses the clock text and
 * the MD5 digest to build request signs.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils {

    /**
     * The text of the given asset, or null when the game ships none.
     */
    public static String getpublishPlatformFromAssets(String fileName, Context context) {
        // Any failure, including a missing file, returns null, and the stream is closed either
        // way. Surrounding whitespace is trimmed.
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSystemTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getMd5EncryptionStr(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // The signum of 1 keeps the digest positive. %032x pads with leading zeros to 32
            // lowercase hex digits, so a digest that starts with zero bytes still gives full
            // length.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Must not run on the main thread; null when Play services has no id to give.
     */
    public static String getGoogleAdvertisingId(Context context) {
        try {
            // Any exception from Play services, including the one thrown on the main thread, is
            // swallowed and gives null.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return null;
        }
    }
}
