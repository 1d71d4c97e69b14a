package com.jaldalix.school.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoUtil {
    private static final VideoUtil INSTANCE = new VideoUtil();

    public static VideoUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the bitmap as name.jpg under FileUtils.CAMERA_IMAGE_PATH and returns its path, or
     * null when it could not be written.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        // A file with the same name is overwritten; the directory must already exist.
        File file = new File(FileUtils.CAMERA_IMAGE_PATH, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; try-with-resources closes the stream before the path is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
