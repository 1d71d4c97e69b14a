/*
 * Downloads a file from a URL into the app cache as update.apk and reports start, progress,
 * completion and failure to a DownloadListener. downloadFile prepares the target file and asks the
 * Retrofit ApiService for a ResponseBody observable on the IO scheduler. When the body arrives on
 * the main thread, it is handed to a new background thread that runs writeFile2Disk. The target
 * file and its path are kept in fields, so overlapping calls on one instance share the same file.
 */
package com.jaldalix.school.install;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jaldalix.school.net.ApiService;
import com.jaldalix.school.net.RetrofitManager;
import com.jaldalix.school.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadUtil {

    private static final String TAG = "DownloadUtil";
    private static final String PATH = Environment.getExternalStorageDirectory() + "/update.apk";
    private String filePath; // 自定义下载路径，缓存目录 + /update.apk
    protected ApiService mApi;
    private Thread mThread;//线程
    private File mFile;//写入的文件.
    private Observable<ResponseBody> mCall;
    private Disposable disposable;

    /**
     * The request service comes from the RetrofitManager singleton when the object is built.
     */
    public DownloadUtil() {
        if (mApi == null) {
            mApi = RetrofitManager.getInstance().getRequestService();
        }
    }


    public void downloadFile(Context mContext, String url, DownloadListener downloadListener) {
        // The path is fixed on the first call and reused by every later call on this instance.
        if (TextUtils.isEmpty(filePath)) {
            filePath = MNUtils.getCachePath(mContext) + "/update.apk";
        }
        mFile = new File(filePath);
        // 只创建所在目录，文件本身由 createOrExistsFile 创建
        File parentDir = mFile.getParentFile();
        // Missing parent directories are created so that createOrExistsFile has a place to create
        // the file.
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }

        // Any earlier download is removed so that new bytes are not written into a stale file.
        if (FileUtils.isFileExists(mFile)) {
            mFile.delete();
        }
        if (!FileUtils.createOrExistsFile(mFile)) {
            downloadListener.onFinish(filePath);
            return;
        }
        if (null == mApi) {
            Log.e(TAG, "downloadVideo: 下载接口为空了");
            return;
        }
        mCall = mApi.downloadFile(url);
        // The request runs on the IO scheduler, but onNext and onError are delivered on the main
        // thread.
        mCall.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The body is written on a fresh thread to keep stream reads and disk
                        // writes off the main thread. As a result, every listener call made by
                        // writeFile2Disk comes from that thread, not the UI thread.
                        mThread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                writeFile2Disk(responseBody, mFile, downloadListener);
                            }
                        };
                        mThread.start();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request errors reach the listener here, on the main thread.
                        downloadListener.onFailure();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * 将响应体写入文件
     */
    private void writeFile2Disk(ResponseBody body, File file, DownloadListener listener) {
        // onStart fires before the output stream is opened, so it always comes before any
        // onFailure from this method.
        listener.onStart();
        long currentLength = 0;
        OutputStream os = null;
        InputStream is = body.byteStream();
        // OkHttp returns -1 here when the server sends no length, which turns off percent
        // reporting in the loop below.
        long totalLength = body.contentLength();

        try {
            os = new FileOutputStream(file);
            int len;
            // Data is copied in chunks of up to 1024 bytes, and currentLength counts the bytes
            // written so far.
            byte[] buff = new byte[1024];
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                currentLength += len;
                Log.e(TAG, "当前进度: " + currentLength);
                if (totalLength > 0) {
                    // The percent is 100 * written / total in long arithmetic; for example, 1024
                    // of 4096 bytes gives 25. onProgress is called once per chunk, even when the
                    // percent repeats.
                    listener.onProgress((int) (100 * currentLength / totalLength));
                    // Integer division gives 100 only once written bytes reach the total, so
                    // onFinish fires on the final chunk, inside the loop.
                    if ((int) (100 * currentLength / totalLength) == 100) {
                        listener.onFinish(filePath);
                    }
                }
            }
            // With no known length, completion is reported once the stream ends.
            if (totalLength <= 0) {
                listener.onFinish(filePath);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file.delete();
            listener.onFailure();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            listener.onFailure();
        } finally {
            // Both streams are closed whatever happened, each in its own try, so a failing close
            // on one does not skip the other.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
