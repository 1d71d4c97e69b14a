// Stand-in for com.tencent.cos.xml.transfer.TransferConfig (Tencent COS SDK); the COS stand-in copies each file
// whole, so there is nothing to set.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
