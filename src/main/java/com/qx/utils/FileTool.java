/*
 * Writes a byte array to the file at the given path through a buffered stream, creating or
 * overwriting that file, and returns a File for the path.
 */
package com.qx.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileTool {

    /**
     * 二进制流转文件
     */
    public static File getFileFromBytes(final byte[] imgByte, final String filePath) {
        File newFile = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // newFile is set before the stream opens, so if opening or writing fails the error is
            // only printed and the File is still returned, possibly empty or partial.
            newFile = new File(filePath);
            fos = new FileOutputStream(newFile);
            bos = new BufferedOutputStream(fos);
            bos.write(imgByte);
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The result is null only when the File itself could not be built, as with a null
        // filePath.
        return newFile;
    }
}
