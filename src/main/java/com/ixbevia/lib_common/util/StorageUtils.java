/*
 * Resolves the app's cache, files and DCIM directories, registers image and video files with the
 * MediaStore, and creates directories and files before writing text into them. Media registration
 * uses isImageFile to pick the kind, maps the name to a file in the app's external DCIM directory,
 * then builds the shared MediaStore columns and adds a MIME type guessed from the extension.
 * Writing goes through writeStringToFile, createFileIfNeeded and ensureDirectory, each of which
 * returns false rather than throwing on failure. The helpers that check mount state throw
 * IllegalStateException when external storage is not mounted.
 */
package com.ixbevia.lib_common.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class StorageUtils {

    /**
     * 应用程序在外存储器上的缓存目录
     *
     * @return
     */
    public static String getExternalCacheDirPath() {
        return AppContext.getContext().getExternalCacheDir().getAbsolutePath();
    }

    /**
     * 应用程序在外存储器上的私有目录的文件绝对路径
     *
     * @param type
     * @return
     */
    public static String getExternalFilesDirPath(String type) {
        String filesDirPath = "";
        // Throws when storage is not mounted instead of returning the empty default, so callers
        // such as getDcimFile pass the exception on.
        if (isSdCardMounted()) {
            filesDirPath = AppContext.getContext().getExternalFilesDir(type).getAbsolutePath();
        } else {
            throw new IllegalStateException("没有SD卡");
        }
        return filesDirPath;
    }

    /**
     * 应用程序在内存存储器上的缓存目录
     *
     * @return
     */
    public static String getCacheDirPath() {
        return AppContext.getContext().getCacheDir().getAbsolutePath();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String getImageMimeType(String filePath) {
        filePath = filePath.toLowerCase();
        // Suffix checks are case-folded and have no dot, so "photo.JPG" and also a name ending in
        // "xjpg" count as JPEG; unknown extensions fall back to image/jpeg.
        if (filePath.endsWith("jpg")) {
            return "image/jpeg";
        }

        if (filePath.endsWith("jpeg")) {
            return "image/jpeg";
        }

        if (filePath.endsWith("png")) {
            return "image/png";
        }

        if (filePath.endsWith("gif")) {
            return "image/gif";
        }

        return "image/jpeg";
    }

    private static String getVideoMimeType(String filePath) {
        filePath = filePath.toLowerCase();

        // "mpeg4" also maps to video/mp4, and any other extension, for example ".avi", falls back
        // to video/mp4.
        if (filePath.endsWith("mp4")) {
            return "video/mp4";
        }

        if (filePath.endsWith("mpeg4")) {
            return "video/mp4";
        }

        if (filePath.endsWith("3gp")) {
            return "video/3gp";
        }

        return "video/mp4";
    }

    private static ContentValues buildMediaValues(String filePath) {
        ContentValues values = new ContentValues();
        File file = new File(filePath);

        // Add media to database
        long dateTaken = System.currentTimeMillis();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // Both date columns get the same current value from System.currentTimeMillis; SIZE is the
        // file length, which is 0 if the file does not exist.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateTaken);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateTaken);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());

        return values;
    }

    /**
     * Case-insensitive, like getImageMimeType. For example, "A.JPG" is an image here.
     */
    public static boolean isImageFile(String filePath) {
        filePath = filePath.toLowerCase();
        return filePath.endsWith("jpg")
                || filePath.endsWith("png")
                || filePath.endsWith("jpeg")
                || filePath.endsWith("gif");

    }

    public static void insertMediaFile(Context context, String filePath) {
        //判断是视频还是图片
        if (isImageFile(filePath)) {
            // Only the file name of filePath is kept, and the registered file is the one with that
            // name in the app's external DCIM directory; nothing is inserted if it is absent
            // there. Anything not judged an image, such as "clip.mov", is registered as video.
            String path = getDcimFile(PathUtils.getFileName(filePath)).getPath();
            insertImageFile(context,path);
        } else {
            String path = getDcimFile(PathUtils.getFileName(filePath)).getPath();
            insertVideoFile(context,path);
        }
    }

    private static void insertVideoFile(Context context, String filePath) {
        File file = new File(filePath);
        // A missing file means a silent return with no MediaStore row.
        if (!file.exists()) {
            return;
        }

        //通知媒体库更新
        ContentValues values = buildMediaValues(filePath);
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, getVideoMimeType(filePath));

        context.getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static String getExternalCacheFilePath(String fileName) {
        // Plain concatenation; fileName may itself contain further separators.
        return getExternalCacheDirPath() + File.separator + fileName;
    }

    /**
     * 获得SD卡的根目录的绝对路径
     *
     * @return SD卡的根目录的绝对路径
     */
    public static String getExternalStorageRootPath() {
        String rootPath = "";
        if (isSdCardMounted()) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            throw new IllegalStateException("没有SD卡");
        }
        return rootPath;
    }


    public static File getDcimFile(String fileName){
        // mkdir creates only the final directory level and its result is ignored; the returned
        // File itself is not created.
        File file = new File(getExternalFilesDirPath(Environment.DIRECTORY_DCIM));
        if (!file.exists()) {
            file.mkdir();
        }

        return new File(file,fileName);
    }


    public static boolean isSdCardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static void insertImageFile(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        //通知媒体库更新
        ContentValues values = buildMediaValues(filePath);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, getImageMimeType(filePath));
        // The resolver here comes from the application context, while the video path uses the
        // given context directly.
        context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }





    public static File getOrCreateDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            // Creates a single level and ignores the result, so the returned File may still not
            // exist.
            file.mkdir();
        }
        return file;
    }


    public static boolean ensureDirectory(final File outputFile) {
        if (outputFile == null) {
            return false;
        } else if (outputFile.exists()) {
            // An existing regular file at this path counts as failure, not as a directory.
            return outputFile.isDirectory();
        } else {
            // mkdirs also creates missing ancestors, and returns false if the directory could not
            // be created.
            return outputFile.mkdirs();
        }
    }

    /**
     * Creates missing parent directories and the file first; append false truncates. Returns true
     * once the write and its flush succeed, even if close then fails. FileWriter uses the platform
     * default charset.
     */
    public static boolean writeStringToFile(File outputFile, String text, boolean append) {
        if (outputFile == null || text == null) {
            return false;
        }

        // Stops before opening a writer when the path is an existing directory or its parent
        // cannot be made.
        if (!createFileIfNeeded(outputFile)) {
            Log.e("FileIOUtils", "create file <" + outputFile + "> failed.");
            return false;
        }

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(outputFile, append));
            writer.write(text);
            writer.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean createFileIfNeeded(File file) {
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            // An existing directory at this path returns false.
            return file.isFile();
        } else {
            // getParentFile is null for a bare relative name such as "a.txt", and ensureDirectory
            // treats null as failure.
            if (!ensureDirectory(file.getParentFile())) {
                return false;
            }

            try {
                // createNewFile returns false if the file appeared between the exists check and
                // this call.
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return false;
        }
    }
}
