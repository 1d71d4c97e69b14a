// Stand-in for com.tencent.cos.xml.model.CosXmlResult (Tencent COS SDK): where the stored object can be fetched.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;

    public String printResult() {
        return "accessUrl: " + accessUrl;
    }
}
