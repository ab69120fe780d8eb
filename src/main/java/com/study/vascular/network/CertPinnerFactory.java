package com.study.vascular.network;

import com.study.common.log.LogUtils;
import com.study.vascular.utils.AppConfig;

import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.CertificatePinner;

/**
 * 证书固定
 */
public final class CertPinnerFactory {

    /**
     * 创建证书验证
     *
     * @return 证书
     */
    public static CertificatePinner createCertPinner() {
        // Pins apply only to the host of AppConfig.baseUrl, and OkHttp leaves other hosts
        // unpinned. If the base URL cannot be parsed, this returns null, so callers must cope with
        // having no pinner.
        try {
            URL baseUrl = new URL(AppConfig.baseUrl);
            String hostName = baseUrl.getHost();
            LogUtils.i("CertPinnerFactory", "app hostname:" + hostName);
            // A connection passes when any one of these SHA-256 pins matches a certificate in the
            // served chain.
            return new CertificatePinner.Builder()
                    .add(hostName, "sha256/5xnTDrqdvh2Vg06RCTEAM25nq25qSTenIhxj5y/iqYk=", "sha256/nKWcsYrc+y5I8vLf1VGByjbt+Hnasjl+9h8lNKJytoE=",
                            "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=", "sha256/I8gVDPyl0WnILScOU4Agyx3tlM4xVr1bqErWgexFWYE=",
                            "sha256/bX2Ri6lz4UqCdYdntmbFTrpmv0zVxEqhgCHCu9QV278=", "sha256/JdSRPPWHCXQU0p0m9sGxlCzW1k6vRdD8+BUmrbqW0yQ=")
                    .build();

        } catch (MalformedURLException e) {
            LogUtils.e("CertPinnerFactory", "create MalformedURLException error " + e.getMessage());
            return null;
        }
    }
}
