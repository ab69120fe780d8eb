/*
 * Builds the TLS socket factory and trust manager for HTTP clients from optional CA certificate
 * streams and an optional BKS client key store. buildSslConfig loads trust managers from the
 * certificates and key managers from the key store, wraps the certificate-based X509 manager in
 * FallbackTrustManager, and initializes a TLS SSLContext with them. SslConfig carries the
 * resulting socket factory and trust manager together. The loaders log their own failures and
 * return empty arrays, while algorithm and key-store errors in buildSslConfig become
 * AssertionError.
 */
package com.study.vascular.network;

import android.util.Log;

import com.study.common.log.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    /**
     * The certificate streams are consumed and closed by this call; bksFileStream is read but not
     * closed here, so the caller keeps ownership of it.
     */
    public static SslConfig buildSslConfig(InputStream[] certificates, InputStream bksFileStream, String password) {
        SslConfig config = new SslConfig();

        try {
            TrustManager[] trustManagers = loadTrustManagers(certificates);
            KeyManager[] keyManagers = loadKeyManagers(bksFileStream, password);

            X509TrustManager x509TrustManager;
            SSLContext sslContext = SSLContext.getInstance("TLS");
            if (trustManagers != null) {
                // findX509TrustManager returns null when the array holds no X509 manager, e.g.
                // when no certificates loaded; FallbackTrustManager then relies on the system
                // check alone.
                x509TrustManager = new FallbackTrustManager(findX509TrustManager(trustManagers));
            } else {
                x509TrustManager = new TrustAllManager();
            }
            // A null SecureRandom lets the SSLContext use its default source of randomness.
            sslContext.init(keyManagers, new TrustManager[]{x509TrustManager}, null);
            config.setSocketFactory(sslContext.getSocketFactory());
            config.setTrustManager(x509TrustManager);
        } catch (NoSuchAlgorithmException e) {
            // These checked exceptions are rethrown as AssertionError, so callers see an Error
            // rather than a checked exception.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
        return config;
    }

    /**
     * Each certificate becomes an entry aliased by its position, "0", "1" and so on, in an empty
     * key store of the default type, and the factory turns that store into trust managers; any
     * parse or store failure is logged and an empty array returned.
     */
    private static TrustManager[] loadTrustManagers(InputStream... inputStreams) {
        if (inputStreams == null || inputStreams.length <= 0) {
            return new TrustManager[0];
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initializes an empty key store; entries cannot be set before a store is
            // loaded.
            keyStore.load(null);
            int index = 0;
            for (InputStream is : inputStreams) {
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(is));
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogUtils.e("HttpsUtils", "prepareTrustManager Error: " + Log.getStackTraceString(e));
                    }
                }
            }
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("HttpsUtils", Log.getStackTraceString(e));
        } catch (CertificateException e) {
            LogUtils.e("HttpsUtils", Log.getStackTraceString(e));
        } catch (KeyStoreException e) {
            LogUtils.e("HttpsUtils", Log.getStackTraceString(e));
        } catch (IOException e) {
            LogUtils.e("HttpsUtils", "prepareTrustManager IOException");
        } finally {
            // Closes the streams again so they are released even when an exception stops the loop
            // early; by the Closeable contract, closing an already closed stream has no effect.
            for (InputStream is : inputStreams) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogUtils.e("HttpsUtils", "prepareTrustManager Error: " + Log.getStackTraceString(e));
                    }
                }
            }
        }
        return new TrustManager[0];
    }

    /**
     * Needs both a stream and a password, and either being null gives an empty array; the same
     * password unlocks the store and its private keys. An empty key manager array means no client
     * certificate is offered.
     */
    private static KeyManager[] loadKeyManagers(InputStream bksFileStream, String password) {
        try {
            if (bksFileStream == null || password == null) {
                return new KeyManager[0];
            }
            // "BKS" is the Bouncy Castle key store type available on Android.
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFileStream, password.toCharArray());
            KeyManagerFactory keyManagerFactory =
                    KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (KeyStoreException e) {
            LogUtils.e("HttpsUtils", Log.getStackTraceString(e));
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("HttpsUtils", Log.getStackTraceString(e));
        } catch (UnrecoverableKeyException e) {
            LogUtils.e("HttpsUtils", Log.getStackTraceString(e));
        } catch (CertificateException e) {
            LogUtils.e("HttpsUtils", Log.getStackTraceString(e));
        } catch (IOException e) {
            LogUtils.e("HttpsUtils", "prepareKeyManager IOException");
        }
        return new KeyManager[0];
    }

    /**
     * Returns the first X509TrustManager in the array, or null if there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    /**
     * Checks server chains against the system's default trust store first and consults the manager
     * built from the supplied certificates only when that check fails.
     */
    private static class FallbackTrustManager implements X509TrustManager {

        private X509TrustManager systemTrustManager;
        private X509TrustManager customTrustManager;

        FallbackTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's default trusted CAs.
            trustManagerFactory.init((KeyStore) null);

            this.systemTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            this.customTrustManager = customTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                // without custom certificates only the system check counts
                if (customTrustManager == null) {
                    throw e;
                }
                // Its CertificateException, if any, propagates and rejects the chain.
                customTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Pairs the socket factory with the trust manager that backs it, so a client can configure
     * both together.
     */
    public static class SslConfig {
        private SSLSocketFactory socketFactory;
        private X509TrustManager trustManager;

        public SSLSocketFactory getSocketFactory() {
            return socketFactory;
        }

        public void setSocketFactory(SSLSocketFactory socketFactory) {
            this.socketFactory = socketFactory;
        }

        public X509TrustManager getTrustManager() {
            return trustManager;
        }

        public void setTrustManager(X509TrustManager trustManager) {
            this.trustManager = trustManager;
        }
    }

}
