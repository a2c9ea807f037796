/*
 * Helpers for signed report requests: a random string, the app's version name, and an MD5
 * signature over app id, key, random string and version. The random string and version are meant
 * to be passed into signature.
 */
package com.zenbefen.android.statistics.util;

import android.content.Context;

import com.zenbefen.android.util.DeviceUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class NewsReportUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String toString(Object value) {
        // null becomes "", and anything else goes through String.valueOf, so 12 becomes "12".
        return value == null ? "" : String.valueOf(value);
    }

    public static String getRandomData(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each character is drawn uniformly from 26 lowercase letters and 10 digits. A length of 0
        // gives "".
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    /**
     * md5 of id, key, random and version joined with "&amp;", as 32 lowercase hex digits.
     */
    public static String signature(String appId, String appKey, String random, String versionName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (appId + "&" + appKey + "&" + random + "&" + versionName).getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, digest) reads the digest as a positive number. %032x keeps leading
            // zeros, so the result is always 32 characters even when the first bytes are zero.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
