// Stand-in for com.tencent.cos.xml.CosXmlServiceConfig (Tencent COS SDK). The COS stand-in stores files locally,
// so region and scheme are not used.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    public static class Builder {
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean isHttps) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
