/*
 * Eagerly built singleton that holds one DefaultHttpClient over a ThreadSafeClientConnManager, so
 * requests from many threads share one connection pool. The connect and socket read timeouts come
 * from BrireTixHttpConstant. Plain and TLS schemes are registered on ports 80 and 443.
 */
package com.qualator.global.http;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The one HttpClient of the BrireTix HTTP classes, shared by all threads.
 */
public final class BrireTixHttpApacheClient {

    /**
     * Created when the class loads, so get() needs no locking.
     */
    private static final BrireTixHttpApacheClient sInstance = new BrireTixHttpApacheClient();

    private final HttpClient mHttpClient;

    private BrireTixHttpApacheClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, BrireTixHttpConstant.CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, BrireTixHttpConstant.READ_TIMEOUT);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // The same params go to the connection manager and the client, so both use the same
        // timeouts.
        mHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    public static BrireTixHttpApacheClient get() {
        return sInstance;
    }

    public HttpClient client() {
        return mHttpClient;
    }
}
