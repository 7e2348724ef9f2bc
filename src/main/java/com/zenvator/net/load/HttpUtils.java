/*
 * Helpers for the upload requests: wrapping a request body so upload progress is reported,
 * building a TLS socket factory and hostname verifier that defer to the platform's defaults, and
 * composing a signed upload file name from session data.
 */
package com.zenvator.net.load;

import android.annotation.SuppressLint;

import com.zenvator.utils.CryptoUtils;
import com.zenvator.utils.Logger;

import app.userconfig.UserConfig;
import net.galletro.ProgressListener;
import net.galletro.ProgressRequestBody;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.RequestBody;

public class HttpUtils {

    /**
     * 请求体包装类
     *
     * @param requestBody 原请求体
     * @param listener    进度监听器
     * @return 请求体包装类
     */
    public static ProgressRequestBody createProgressBody(RequestBody requestBody, ProgressListener listener) {
        return new ProgressRequestBody(requestBody, listener);
    }

    /**
     * 创建SSL套接字工厂
     *
     * @return SSL套接字工厂
     */
    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            // Initialises a TLS context with no key managers and a PlatformTrustManager, so server
            // certificates are checked against the system trust store; if any step throws, the
            // exception is swallowed and null is returned.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new PlatformTrustManager()},
                    new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    /**
     * A null KeyStore makes the factory load the platform's default trust anchors; the first
     * X509TrustManager found is returned, and setup errors or the lack of one raise
     * IllegalStateException.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * x509管理
     */
    public static class PlatformTrustManager implements
            X509TrustManager {

        /**
         * Looked up once per instance at construction, so creating a PlatformTrustManager can
         * throw IllegalStateException.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
            delegate.checkClientTrusted(arg0, arg1);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {
            delegate.checkServerTrusted(arg0, arg1);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    /**
     * 域名校验
     */
    public static class PlatformHostnameVerifier implements
            HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Applies the same hostname check HttpsURLConnection uses by default.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    }

    /**
     * 获取上传的文件名
     *
     * @param bizType 业务类型
     * @param source  文件来源
     * @param base64  文件base64串
     * @param suffix  文件后缀
     * @return 上传的文件名
     */
    public static String buildFileName(String bizType, int source, String base64, String suffix) {
        UserConfig userSession = UserConfig.getInstance();
        // Example: bizType "doc", source 1, base64 "abc", suffix "jpg" give "doc-1-abc-jpg-"; the
        // access token is appended only to the value passed to sign, while the returned name ends
        // with the sign result instead.
        String fileName = bizType + "-" + source + "-" + base64 + "-" + suffix
                + "-";
        Map<String, String> params = new HashMap<String, String>();
        params.put("file", fileName
                + userSession.getUserValue("accessToken"));
        try {
            fileName += CryptoUtils.sign(params, "");
        } catch (Exception e) {
            // Any error from signing yields an empty name rather than an exception.
            fileName = "";
            Logger.printStackTrace(e);
        }
        return fileName;
    }

}
