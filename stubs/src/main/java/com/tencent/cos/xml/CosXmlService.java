// Stand-in for com.tencent.cos.xml.CosXmlService (Tencent COS SDK); the uploads of the COS stand-in go to a local
// folder (see TransferManager). The last parameter is a QCloudCredentialProvider upstream.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

public class CosXmlService {
    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
    }
}
