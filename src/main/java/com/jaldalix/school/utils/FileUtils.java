package com.jaldalix.school.utils;

import com.jaldalix.school.MyAppContext;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * 压缩后的图片、视频封面等本地图片存放目录
     */
    public static final String CAMERA_IMAGE_PATH = MyAppContext.instance().getCacheDir().getAbsolutePath();

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * True when the file already exists as a file or could be created (its folder must exist).
     */
    public static boolean createOrExistsFile(File file) {
        // An existing directory of that name gives false.
        if (file.exists()) {
            return file.isFile();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
