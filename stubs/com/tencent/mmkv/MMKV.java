/*
 * Stand-in for Tencent's MMKV (a native key-value store that does not load on the JVM). The app
 * only initialises it: initialize creates the root directory and returns it.
 */
package com.tencent.mmkv;

import java.io.File;

public final class MMKV {

    private MMKV() {
    }

    public static String initialize(String rootDir) {
        File dir = new File(rootDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create the MMKV root directory " + rootDir);
        }
        return rootDir;
    }
}
