/*
 * Recursively deletes files or directory contents and totals their sizes in bytes; a null or
 * missing path is a no-op and sizes as 0.
 */
package com.briviren.merchantsmobile.utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 删除文件或目录中的内容
     *
     * @param deleteSelf 是否同时删除目录本身
     */
    public static void deleteFile(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error, which is treated as an empty directory.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are always removed entirely; deleteSelf only decides whether the
                    // top directory stays.
                    deleteFile(child, true);
                }
            }
            if (deleteSelf) {
                file.delete();
            }
        } else {
            // A plain file is deleted whatever deleteSelf says.
            file.delete();
        }
    }

    public static void deleteFile(String path, boolean deleteSelf) {
        deleteFile(new File(path), deleteSelf);
    }

    /**
     * 文件或目录的大小(字节)
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A file's own length; a directory's size is the sum of its contents, not its own
            // entry.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
