/*
 * Sends one HTTP request per call through the Apache HttpClient and puts the status code, body
 * text and response headers into an ApiResponseModel. callApi picks GET, POST, PUT or DELETE from
 * the model's method code. Each of the four methods then builds a client with 180-second timeouts,
 * switches URLs starting with "https" to a client whose scheme registry uses MySSLSocketFactory,
 * copies the model's headers onto the request, executes it and reads the body. The request
 * objects, statusCode and the single ApiResponseModel are instance state that each call
 * overwrites, and closeConnection aborts a request through those stored request objects.
 */
package com.cyralia.surveyapp.network;

import com.cyralia.surveyapp.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class APICall {

    /**
     * Method codes matched against AbstractApiModel.getMethodType() in callApi.
     */
    public static final int GET_METHOD = 0;
    public static final int POST_METHOD = 1;
    public static final int PUT_METHOD = 2;
    public static final int DELETE_METHOD = 3;
    /**
     * Status of the latest response, set by each call method and then copied into the response
     * model.
     */
    int statusCode;

    /**
     * The last request built by each method is kept here so closeConnection can abort it.
     */
    private HttpGet httpGet;
    private HttpPost httpPost;
    private HttpPut httpPut;
    private HttpDelete httpDelete;

    /**
     * Connect and socket-read timeouts in milliseconds: 180000 ms is 3 minutes, applied to every
     * client through getHttparamsForConnection.
     */
    private int timeoutConnection = 180000;
    private int timeoutSocket = 180000;
    /**
     * Created once and returned by every call, so the results of successive calls on one APICall
     * land in the same object, and response headers build up in its header map across calls.
     */
    private ApiResponseModel apiResponseModel;

    public APICall() {
        apiResponseModel = new ApiResponseModel();
    }

    /**
     * Dispatches on the method code: 0 is GET, 1 is POST, 2 is PUT and 3 is DELETE. Network and
     * protocol failures reach the caller as IOException or ClientProtocolException.
     */
    public ApiResponseModel callApi(AbstractApiModel apiModel) throws ClientProtocolException,
            IOException {
        switch (apiModel.getMethodType()) {
            case GET_METHOD:
                return callGetApi(apiModel);
            case POST_METHOD:
                return callPostApi(apiModel);
            case PUT_METHOD:
                return callPutApi(apiModel);
            case DELETE_METHOD:
                return callDeleteApi(apiModel);
            default:
                callGetApi(apiModel);
        }

        return null;

    }

    public ApiResponseModel callGetApi(AbstractApiModel apiModel) throws ClientProtocolException,
            IOException {

        String jsonString = "";

        httpGet = new HttpGet(apiModel.getRequestUrl());
        Logger.debug(apiModel.getRequestUrl());
        // The params carry the timeouts. The user agent set next goes into the same params object,
        // which sslClient reuses for its new client, so it survives the switch to https; only the
        // GET path sets a user agent.
        HttpClient httpClient = new DefaultHttpClient(getHttparamsForConnection());

        httpClient.getParams().setParameter("http.useragent", "NewUseAgent/1.0");
        String requestUrl = apiModel.getRequestUrl();

        if (requestUrl.startsWith("https")) {
            httpClient = sslClient(httpClient);
        }

        // Turns off the Expect: 100-continue handshake, so a request is sent without waiting for
        // an interim server reply.
        httpGet.getParams().setParameter("http.protocol.expect-continue", false);

        Map<String, String> headerhashMap = apiModel.getHeaderMap();

        Set<Entry<String, String>> set = headerhashMap.entrySet();
        Iterator<Entry<String, String>> iterator1 = set.iterator();

        // Copies every caller header onto the request and removes it from the model's map as it
        // goes. The map is empty afterwards, so reusing the same model sends no headers unless
        // they are set again.
        while (iterator1.hasNext()) {
            Entry<String, String> entry = iterator1.next();

            httpGet.addHeader(entry.getKey(), entry.getValue());
            iterator1.remove();
        }

        HttpResponse httpResponse = null;

        // Blocks until the response arrives or one of the timeouts from getHttparamsForConnection
        // fires.
        httpResponse = httpClient.execute(httpGet);
        statusCode = httpResponse.getStatusLine().getStatusCode();
        Logger.debug("statusCode : " + statusCode);

        // A response with no entity, such as 204, leaves the body empty.
        HttpEntity httpEntity = httpResponse.getEntity();

        InputStream inputStream = null;

        inputStream = httpEntity == null ? null : httpEntity.getContent();

        if (inputStream != null) {
            jsonString = getJsonStringFromInputstream(inputStream);
            Logger.debug("json getResponseInputStream : " + jsonString);

        }

        // Fills the shared response model; the body stays "" when the response had no entity.
        getApiResponseModelFromHttpResponse(jsonString, httpResponse);
        return apiResponseModel;

    }

    /**
     * Writes the body and statusCode into the shared model and copies the response headers by
     * name. A header name sent twice keeps only its last value, so two Set-Cookie headers leave
     * one entry.
     */
    private void getApiResponseModelFromHttpResponse(String jsonString, HttpResponse httpResponse) {
        this.apiResponseModel.setResponseData(jsonString);
        this.apiResponseModel.setStatusCode(statusCode);

        Header[] allHeaders = httpResponse.getAllHeaders();

        for (Header header : allHeaders) {
            this.apiResponseModel.getResponseHedarMap().put(header.getName(), header.getValue());
        }

    }

    public ApiResponseModel callPutApi(AbstractApiModel apiModel)
            throws ClientProtocolException, IOException {



        String jsonString = "";

        httpPut = new HttpPut(apiModel.getRequestUrl());
        HttpClient httpClient = new DefaultHttpClient(getHttparamsForConnection());

        String requestUrl = apiModel.getRequestUrl();

        if (requestUrl.startsWith("https")) {
            httpClient = sslClient(httpClient);
        }

        httpPut.getParams().setParameter("http.protocol.expect-continue", false);
        // Encodes the post data as UTF-8. Setting the content type afterwards replaces the
        // text/plain type the entity starts with, so the body goes out as application/json.
        StringEntity stringEntity = new StringEntity(apiModel.getPostData(), HTTP.UTF_8);
        stringEntity.setContentType("application/json");

        Map<String, String> headerhashMap = apiModel.getHeaderMap();

        Set<Entry<String, String>> set = headerhashMap.entrySet();
        Iterator<Entry<String, String>> iterator1 = set.iterator();

        while (iterator1.hasNext()) {
            Entry<String, String> entry = iterator1.next();

            httpPut.addHeader(entry.getKey(), entry.getValue());
            iterator1.remove();

        }

        httpPut.setEntity(stringEntity);
        HttpResponse httpResponse = null;

        httpResponse = httpClient.execute(httpPut);

        statusCode = httpResponse.getStatusLine().getStatusCode();

        Logger.debug("statusCode : " + statusCode);
        HttpEntity httpEntity = httpResponse.getEntity();

        InputStream inputStream = null;

        inputStream = httpEntity == null ? null : httpEntity.getContent();

        if (inputStream != null) {
            jsonString = getJsonStringFromInputstream(inputStream);
            Logger.debug("json getResponseInputStream : " + jsonString);

        }

        getApiResponseModelFromHttpResponse(jsonString, httpResponse);

        return apiResponseModel;

    }

    public ApiResponseModel callPostApi(AbstractApiModel apiModel) throws ClientProtocolException, IOException {

        String jsonResponse = "";

        httpPost = new HttpPost(apiModel.getRequestUrl());

        HttpClient httpClient = new DefaultHttpClient(getHttparamsForConnection());
        String requestUrl = apiModel.getRequestUrl();

        if (requestUrl.startsWith("https")) {
            httpClient = sslClient(httpClient);
        }
        Logger.debug(apiModel.getRequestUrl());

        httpPost.getParams().setParameter("http.protocol.expect-continue", false);

        // Same body handling as the PUT path: UTF-8 text sent as application/json.
        StringEntity entity = new StringEntity(apiModel.getPostData(), HTTP.UTF_8);
        entity.setContentType("application/json");
        Map<String, String> headerhashMap = apiModel.getHeaderMap();

        Set<Entry<String, String>> set = headerhashMap.entrySet();
        Iterator<Entry<String, String>> iterator1 = set.iterator();

        while (iterator1.hasNext()) {
            Entry<String, String> entry = iterator1.next();

            httpPost.addHeader(entry.getKey(), entry.getValue());
            iterator1.remove();

        }

        httpPost.setEntity(entity);

        HttpResponse response = httpClient.execute(httpPost);

        statusCode = response.getStatusLine().getStatusCode();
        Logger.debug("statusCode : " + statusCode);

        HttpEntity httpEntity = response.getEntity();

        InputStream inputStream = httpEntity == null ? null : httpEntity.getContent();

        if (inputStream != null) {
            jsonResponse = getJsonStringFromInputstream(inputStream);
        }

        getApiResponseModelFromHttpResponse(jsonResponse, response);
        return apiResponseModel;
    }

    /**
     * Sends no body; apart from that it follows the same steps as the GET path.
     */
    public ApiResponseModel callDeleteApi(AbstractApiModel apiModel)
            throws ClientProtocolException, IOException {

        String jsonResponse = "";

        httpDelete = new HttpDelete(apiModel.getRequestUrl());

        HttpClient httpClient = new DefaultHttpClient(getHttparamsForConnection());
        String requestUrl = apiModel.getRequestUrl();

        if (requestUrl.startsWith("https")) {
            httpClient = sslClient(httpClient);
        }

        httpDelete.getParams().setParameter("http.protocol.expect-continue", false);

        Map<String, String> headerhashMap = apiModel.getHeaderMap();

        Set<Entry<String, String>> set = headerhashMap.entrySet();
        Iterator<Entry<String, String>> iterator1 = set.iterator();

        while (iterator1.hasNext()) {
            Entry<String, String> entry = iterator1.next();

            httpDelete.addHeader(entry.getKey(), entry.getValue());
            iterator1.remove();

        }

        HttpResponse response = httpClient.execute(httpDelete);

        statusCode = response.getStatusLine().getStatusCode();
        Logger.debug("statusCode : " + statusCode);

        HttpEntity httpEntity = response.getEntity();

        InputStream inputStream = httpEntity == null ? null : httpEntity.getContent();

        if (inputStream != null) {
            jsonResponse = getJsonStringFromInputstream(inputStream);

        }

        getApiResponseModelFromHttpResponse(jsonResponse, response);
        return apiResponseModel;
    }

    /**
     * Reads the stream line by line as UTF-8 and appends "\n" after each line, so a body "a\r\nb"
     * comes back as "a\nb\n". Any read or decode error is logged and "" is returned, even when
     * some lines were already read, because result is only assigned after the loop ends.
     */
    private String getJsonStringFromInputstream(InputStream is) {
        String result = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            result = String.valueOf(sb);
        } catch (Exception e) {
            Logger.debug("Buffer Error Error converting result " + e.toString());
        }
        return result;
    }

    /**
     * Fresh params for each request, so every client gets both 180-second timeouts.
     */
    private HttpParams getHttparamsForConnection() {
        HttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
        return httpParams;
    }

    /**
     * Builds a TLS client that shares the given client's connection manager and params. In it,
     * "https" on port 443 maps to a MySSLSocketFactory over a default-initialized context with the
     * browser-compatible host name check. Any exception during setup makes the method return null.
     */
    private HttpClient sslClient(HttpClient client) {
        try {

            // null trust managers: the system's default certificate validation is used
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, null);
            SSLSocketFactory ssf = new MySSLSocketFactory(ctx);
            ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            // Registering replaces any earlier "https" scheme in that connection manager's
            // registry.
            sr.register(new Scheme("https", ssf, 443));
            return new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Sends socket creation through sslContext instead of the base factory's own context, so the
     * trust settings of that context apply. A layered socket is still checked against the host name.
     */
    public class MySSLSocketFactory extends SSLSocketFactory {
        /**
         * The SSLContext constructor replaces this instance with the given context; the KeyStore
         * constructor initializes this instance instead.
         */
        javax.net.ssl.SSLContext sslContext = javax.net.ssl.SSLContext.getInstance("TLS");

        /**
         * Trusts the certificates of the given trust store, both in the base factory and in the
         * context used to create sockets.
         */
        public MySSLSocketFactory(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
                UnrecoverableKeyException {
            super(truststore);

            // validate server certificates against the given trust store
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(truststore);

            sslContext.init(null, tmf.getTrustManagers(), null);
        }

        public MySSLSocketFactory(javax.net.ssl.SSLContext context)
                throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
                UnrecoverableKeyException {
            // The base class gets a null trust store. Only sslContext creates sockets, while the
            // base still supplies the host name verifier.
            super((KeyStore) null);
            sslContext = context;
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException, UnknownHostException {
            // Wraps an already connected plain socket in TLS. verify throws an SSLException, an
            // IOException, when the certificate does not match host, so a mismatched socket is
            // never returned.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Unconnected socket that the connection manager connects later.
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * Aborts only the first non-null stored request, checked in the order GET, POST, PUT, DELETE.
     * Aborting makes a blocked execute or body read on that request fail with an exception.
     */
    public void closeConnection() {

        try {
            if (httpGet != null) {
                httpGet.abort();
            } else if (httpPost != null) {
                httpPost.abort();
            } else if (httpPut != null) {
                httpPut.abort();
            } else if (httpDelete != null) {
                httpDelete.abort();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
