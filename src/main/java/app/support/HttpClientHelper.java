/*
 * Sends HTTP requests through Apache HttpClient from one shared instance. request uses a GET with
 * the request string as query when there is no archive, or posts the archive chunk by chunk; both
 * paths throw IOException unless the status is 200. currentRequest records the request in flight
 * so that abort, called from another thread, can cancel it; setRequest and abort lock the same
 * instance. Each call creates its own DefaultHttpClient with fixed headers and timeouts.
 * @SneakyThrows lets the private helpers throw checked exceptions without declaring them.
 */
package app.support;

import app.archive.Archive;
import app.codec.Base64Encoder;
import app.database.AppData;
import app.log.ConfigException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.AbortableHttpRequest;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpClientHelper
{
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls get one
     * instance.
     */
    private static HttpClientHelper instance;
    private AbortableHttpRequest currentRequest = null;

    private HttpClientHelper() {
    }

    public static synchronized HttpClientHelper getInstance() {
        if (instance == null) {
            instance = new HttpClientHelper();
        }

        return instance;
    }

    @SneakyThrows
    private HttpResult doPost(String url, String userName, String password, ByteArrayEntity bae)
    {
        HttpPost httppost = new HttpPost(url);
        // Registered before execute so abort can cancel the upload while it blocks.
        setRequest(httppost);   
        DefaultHttpClient httpclient = new DefaultHttpClient();
        setHeaders(httppost, httpclient, "image/");
        setAuthHeader(httppost, userName, password);
        
        httppost.setEntity(bae);
        HttpResponse response = httpclient.execute(httppost);
        setRequest(null);
        HttpResult result = new HttpResult(response);
        // On a non-200 status the connection manager is shut down, then checkStatus throws, so the
        // caller never receives this result.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
            httpclient.getConnectionManager().shutdown();
        checkStatus(result);          
        return result;
    }

    @SneakyThrows
    private HttpResult doGet(String url, String userName, String password, boolean abortible) {
        HttpGet httpget = new HttpGet(url);
        // Only abortible requests are registered; get passes false, so abort cannot cancel it.
        if (abortible) {
            setRequest(httpget);
        }
        DefaultHttpClient httpclient = new DefaultHttpClient();        
        setHeaders(httpget, httpclient, "application/x-www-form-urlencoded");
        setAuthHeader(httpget, userName, password);

        HttpResponse response = httpclient.execute(httpget);        
        setRequest(null);
        HttpResult result = new HttpResult(response);
        // doGet itself does not check status: get returns any status, while request checks it
        // afterwards.
        if (abortible && response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
            httpclient.getConnectionManager().shutdown();
        return result;
    }

    @SneakyThrows
    private static void checkStatus(HttpResult result) {

        int statusCode = result.getResponse().getStatusLine().getStatusCode();
        switch (statusCode) {
        case HttpStatus.SC_OK:
            break;
        default:
            throw new IOException("Http status=" + statusCode);
        }
    }

    private synchronized void setRequest(AbortableHttpRequest request) {
        currentRequest = request;
    }

    private static void setAuthHeader(HttpRequestBase ahttpbase, String userName, String password) {
        // The header is added only when both name and password are non-empty; e.g. "u" and "p"
        // send "Basic " followed by the Base64 of "u:p".
        if (userName != null && userName.length() > 0 && password != null && password.length() > 0) {
            String up = userName + ":" + password;
            Base64Encoder encoder = new Base64Encoder();
            String base64 = encoder.encode(up.getBytes());
            ahttpbase.setHeader("Authorization", "Basic "+base64);
        }
    }

    private static void setHeaders(HttpRequestBase httpget, DefaultHttpClient httpclient, String imageType) {
        httpget.setHeader("Accept", "*/*");
        httpget.setHeader("Content-Type", imageType);
        httpget.setHeader("Connection", "Keep-Alive");
        httpget.setHeader("Cache-Control", "no-cache");
        httpget.setHeader("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
        httpget.setHeader("Content-Language", "en-US");
        BasicHttpParams params = new BasicHttpParams();

        // Fresh params replace the client's defaults: 3000 ms to connect and 1800000 ms (30
        // minutes) of socket inactivity before a read times out.
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSoTimeout(params, 1800000);
        httpclient.setParams(params);
    }

    @SneakyThrows
    private HttpResult postChunks(String url, String parms, String userName, String password,
        Archive archive)
    {
        // write chunks:
        url = url + "?";
        parms = "&" + parms;

        // Every chunk except the last must be answered with exactly "chunk accepted" before it is
        // removed; any other body throws ConfigException and leaves that chunk in the archive.
        while (archive.getChunkCount() > 1) {

            DataOutputStream dos = null;

            try {
                String urlH = url + archive.getChunkHeader() + parms;

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                dos = new DataOutputStream(baos);
                archive.writeChunk(dos);
                byte[] chunk = baos.toByteArray();
                HttpResult result = doPost(urlH, userName, password, new ByteArrayEntity(chunk));
                InputStream in = result.getContent2();
                byte[] bytes;
                try {
                    bytes = AppData.readAll(in);
                } finally {
                    in.close();
                }
                String response = new String(bytes, 0, bytes.length);
                if (!response.equals("chunk accepted"))
                    throw new ConfigException("Error in post block");

                archive.removeFirstChunk();
            } finally {
                if (dos != null)
                    dos.close();
            }
        }

        // The last chunk's response is returned unread, so request can check its status and the
        // caller can read its body.
        String urlH = url + archive.getChunkHeader() + parms;
        DataOutputStream dos = null;

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            archive.writeChunk(dos);
            byte[] chunk = baos.toByteArray();
            return doPost(urlH, userName, password, new ByteArrayEntity(chunk));

        } finally {
            if (dos != null)
                dos.close();
        }
    }

    public final HttpResult get(String url) throws IOException
    {
        return doGet(url, null, null, false);
    }

    public final HttpResult request(String url, String request, String userName,
        String password, Archive archive) throws ConfigException
    {
        HttpResult result;
        // A null URL is rejected with ConfigException before any request is made.
        if (url != null) {
            if (archive == null) {
                String urlH = url + "?" + request;
                result = doGet(urlH, userName, password, true);
            } else {
                result = postChunks(url, request, userName, password, archive);
            }
            checkStatus(result);
            return result;
        } else
            throw new ConfigException();
    }

    // force http client to abort blocking operation
    public final synchronized void abort() {
        // Does nothing when no request is registered.
        if (currentRequest != null) {
            currentRequest.abort();
        }
    }
}
