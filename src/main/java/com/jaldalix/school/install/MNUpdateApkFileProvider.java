/*
 * Subclasses the AndroidX FileProvider with no changes, giving the library's behaviour its own
 * class name.
 */
package com.jaldalix.school.install;

import androidx.core.content.FileProvider;

public class MNUpdateApkFileProvider extends FileProvider {
}
