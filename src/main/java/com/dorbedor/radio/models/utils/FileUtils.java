package com.dorbedor.radio.models.utils;

import java.io.File;

/**
 * Commons IO's FileUtils, plus the size of a folder.
 */
public class FileUtils extends org.apache.commons.io.FileUtils {

    /**
     * Bytes in the folder and its sub-folders.
     */
    public static long getFolderSize(File dir) {
        return sizeOfDirectory(dir);
    }
}
