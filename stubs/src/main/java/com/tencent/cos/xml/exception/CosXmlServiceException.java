// Stand-in for com.tencent.cos.xml.exception.CosXmlServiceException (Tencent COS SDK); the COS stand-in has no
// server, so it never raises one.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
}
