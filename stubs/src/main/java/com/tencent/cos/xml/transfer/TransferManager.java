// Stand-in for com.tencent.cos.xml.transfer.TransferManager (Tencent COS SDK): an upload copies the file into the
// local folder of System property cos.dir (default <java.io.tmpdir>/cos-stand-in) under its cosPath, which the
// backend stand-in serves at <api.host>/cos/<cosPath>. The bucket is not part of the path.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;

public class TransferManager {
    public TransferManager(CosXmlService cosXmlService, TransferConfig transferConfig) {
    }

    /** Starts at once; the result comes on the main looper, after the caller has set its listeners. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        File dir = new File(System.getProperty("cos.dir", new File(System.getProperty("java.io.tmpdir"), "cos-stand-in").getPath()));
        String url = System.getProperty("api.host", "http://127.0.0.1") + "/cos/" + cosPath;
        COSXMLUploadTask task = new COSXMLUploadTask(new File(srcPath), new File(dir, cosPath), url);
        task.start();
        return task;
    }
}
