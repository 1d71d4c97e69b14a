// Stand-in for com.tencent.cos.xml.transfer.COSXMLUploadTask (Tencent COS SDK): copies one file into the local
// COS folder (see TransferManager) and reports progress and the result on the main looper.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class COSXMLUploadTask {
    private final File src;
    private final File dest;
    private final String url;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;

    COSXMLUploadTask(File src, File dest, String url) {
        this.src = src;
        this.dest = dest;
        this.url = url;
    }

    void start() {
        // This copies the file in one go on the main thread and reports progress once, at the full
        // length. The COS SDK instead uploads over the network in the background and reports
        // progress as it goes.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                dest.getParentFile().mkdirs();
                Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                if (resultListener != null) {
                    resultListener.onFail(null, new CosXmlClientException(e.toString()), null);
                }
                return;
            }
            if (progressListener != null) {
                progressListener.onProgress(dest.length(), dest.length());
            }
            if (resultListener != null) {
                COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
                result.accessUrl = url;
                resultListener.onSuccess(null, result);
            }
        });
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
