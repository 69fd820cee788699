/*
 * Static factory for a fresh Apache HttpClient set up from the constants of the BasicHttpClient
 * interface it implements. These cover the wait for a pooled connection, the total and per-route
 * connection limits, connect and read timeouts, socket buffer size, charset and user agent.
 * Automatic redirects are off. The retry handler repeats a failed request up to RETRY_COUNT times
 * but not once the request has been fully sent.
 */
package com.xl.downloader.task;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Builds a new client on every call, since each download pass shuts its client down. Redirects
 * are left to the caller.
 */
class PoolingClientConnectionManager implements BasicHttpClient {

    static HttpClient get() {
        HttpParams params = new BasicHttpParams();
        // This is the wait for a free pooled connection, separate from the connect timeout set
        // below.
        ConnManagerParams.setTimeout(params, TIMEOUT);
        ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);
        // ConnPerRouteBean sets the default cap applied to every host route.
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(CONN_PER_ROUTE_MAX));
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE);
        HttpProtocolParams.setContentCharset(params, CHARSET);
        HttpProtocolParams.setUserAgent(params, USERAGENT);
        // With redirects off, a 3xx response reaches the caller as is.
        HttpClientParams.setRedirecting(params, false);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(RETRY_COUNT, false));
        return client;
    }
}
