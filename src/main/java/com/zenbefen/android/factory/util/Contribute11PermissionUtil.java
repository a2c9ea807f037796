package com.zenbefen.android.factory.util;

/**
 * The contribute module's permission settings: the parent column (father id) that its columns
 * belong to.
 */
public class Contribute11PermissionUtil {

    private static String fatherId;

    public static void setFatherId(String fid) {
        fatherId = fid;
    }
}
