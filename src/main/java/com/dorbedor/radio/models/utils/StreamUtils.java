package com.dorbedor.radio.models.utils;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    /**
     * Reads the stream as UTF-8 text and closes it.
     */
    public static String readString(InputStream in) throws IOException {
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }
}
