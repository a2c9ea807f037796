/*
 * One process-wide flag, starting false, that any thread can test and set atomically.
 */
package com.zenbefen.android.factory.constants;

import java.util.concurrent.atomic.AtomicBoolean;

public class Lock {
    public static AtomicBoolean updateNaviTag = new AtomicBoolean(false);
}
