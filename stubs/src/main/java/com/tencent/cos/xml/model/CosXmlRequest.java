// Stand-in for com.tencent.cos.xml.model.CosXmlRequest (Tencent COS SDK); the COS stand-in hands listeners null.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
