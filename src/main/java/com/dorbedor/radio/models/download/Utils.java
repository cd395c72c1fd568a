/*
 * Builds the file paths for song downloads, author cover images, the H5 splash archive and a
 * script file on top of StorageUtils' directories. Song names are the cache directory plus the
 * song's mid; covers sit in a "cover/" subfolder named by author uid. Several getters create their
 * directory as a side effect, and the cover and H5 ones throw RuntimeException when it cannot be
 * made.
 */
package com.dorbedor.radio.models.download;

import com.dorbedor.radio.models.model.NMusic;

import java.io.File;

public class Utils {
    public static File getSaveDirectory() {
        return new File(StorageUtils.getMusicCacheDirectory());
    }

    /**
     * 获得音乐的保存路径名
     */
    public static String getMusicSaveName(NMusic music) {
        String saveName = null;
        if (music != null) {
            // The cache directory ends with "/", so a mid of 42 gives ".../images_big/42" with no
            // extension.
            saveName = StorageUtils.getMusicCacheDirectory() + String.valueOf(music.mid);
        }
        return saveName;
    }

    /**
     * 获得高品质音乐的保存路径名
     */
    public static String getMusicHQSaveName(NMusic music) {
        String saveName = null;
        if (music != null) {
            StringBuilder builder = new StringBuilder(StorageUtils.getMusicCacheDirectory());
            builder.append(String.valueOf(music.mid));
            // The same mid-based name with a suffix, e.g. "42_hd".
            builder.append("_hd");
            saveName = builder.toString();
        }
        return saveName;
    }

    /**
     * 获得音乐的保存路径名
     */
    public static String getMusicSaveName(String cacheDirectory, NMusic music) {
        // A null music gives an empty string, not null. No separator is inserted, so
        // cacheDirectory must end with one.
        StringBuilder builder = new StringBuilder(cacheDirectory.length() + 20);
        if (music != null) {
            builder.append(cacheDirectory);
            builder.append(String.valueOf(music.mid));
        }
        return builder.toString();
    }

    /**
     * 获得音乐的临时保存路径名
     */
    static String getMusicTempSaveName(String fileName) {
        return StorageUtils.getMusicCacheDirectory() + fileName;
    }

    static String getMusicCoverSaveName(NMusic music) {
        // Keyed by the author's uid, so all songs by one author share one cover file. A null music
        // or author throws NullPointerException.
        return getMusicCoverRootSaveDir() + music.author.uid + ".cover";
    }

    public static String getMusicCoverSaveName(int userId) {
        File coverFile = new File(getMusicCoverRootSaveDir() + userId + ".cover");
        // Returns null when no cover has been saved yet. Building the path still creates the cover
        // directory.
        if (!coverFile.exists()) {
            return null;
        } else {
            return getMusicCoverRootSaveDir() + userId + ".cover";
        }
    }

    private static final String MUSIC_COVER_CACHE_DIR_NAME = "cover/";

    public static String getMusicCoverRootSaveDir() {
        // Unlike the music cache directory itself, failure to create this one throws.
        File saveDir = new File(StorageUtils.getMusicCacheDirectory() + MUSIC_COVER_CACHE_DIR_NAME);
        if (!saveDir.exists()) {
            if (!saveDir.mkdirs()) {
                throw new RuntimeException("cover dir make fail...");
            }
        }
        return StorageUtils.getMusicCacheDirectory() + MUSIC_COVER_CACHE_DIR_NAME;
    }

    public static String getH5SplashRootSaveDir() {
        // The root path lacks a trailing slash, so "/h5/" supplies it.
        String rootDir = StorageUtils.getDorbedorRadioSdcardRoot() + "/h5/";
        File saveDir = new File(rootDir);
        if (!saveDir.exists()) {
            if (!saveDir.mkdirs()) {
                throw new RuntimeException("h5 splash dir make fail...");
            }
        }
        return rootDir;
    }

    public static String getH5SplashZipSaveName() {
        return getH5SplashRootSaveDir() + "index.zip";
    }

    public static String getBaikeJsSaveName() {
        // Creates only the app root; the file itself is not checked.
        return StorageUtils.getDorbedorRadioSdcardRoot() + "/baike.js";
    }

    /**
     * 获得音乐的文件名
     */
    public static String getMusicFileName(String mMusicUrl) {
        StringBuilder builder = new StringBuilder(mMusicUrl);
        // Keeps the text after the last "/". "a/b/song.mp3" gives "song.mp3", and a string without
        // "/" gives -1 + 1 = 0, so it is returned whole. A trailing "/" yields an empty name.
        int start = builder.lastIndexOf("/");
        return builder.substring(start + 1);
    }
}
