/*
 * Runs one HTTP GET or POST as a SafeRunnable and reports the outcome through a RespCallback,
 * either on the worker thread or on the main thread. Callers construct it with a URL and method or
 * a target file, chain setters such as setParams, setRespCallback, gzip and setPostJson, then call
 * execute or executeSync; doInBackground reads these settings, so they must be set before
 * execution. It first checks the network, then createConn puts the parameters into the URL for GET
 * or writes them as the body for POST. The response is read into a string or streamed to a file,
 * and status codes 200 to 399 count as success. handleFinally closes the streams and disconnects.
 */
package ai.zenveno.adsdk.framework.http;

import ai.zenveno.adsdk.framework.ContextUtils;
import ai.zenveno.adsdk.framework.task.SafeRunnable;
import ai.zenveno.adsdk.framework.thread.ThreadExecutorProxy;
import ai.zenveno.adsdk.framework.util.ALogUtils;
import ai.zenveno.adsdk.framework.util.NetUtils;
import ai.zenveno.adsdk.framework.util.SdkUtils;
import ai.zenveno.adsdk.framework.util.WrapUtil;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class HttpUtil extends SafeRunnable {

    private static final String TAG = "HttpUtil";

    public final static int DEFAULT_CONNECTION_TIMEOUT = 60 * 1000;
    public final static int DEFAULT_READ_TIMEOUT = 180 * 1000;
    private final static String ENCODE = "UTF-8";

    private RequestMethod mRequestMethod;
    private int mConnectionTimeout = DEFAULT_CONNECTION_TIMEOUT;
    private int mReadTimeout = DEFAULT_READ_TIMEOUT;
    /**
     * Defaults to the platform's http.agent system property; setUserAgent overrides it.
     */
    private String mUserAgent = System.getProperty("http.agent");
    private boolean isUseGZip = false;
    private boolean showLog = true;
    private boolean isPostJson = false;
    private boolean isEncrypt = false;

    private IReqParam mIReqParam;
    private String mUrl;
    private File mFilePath;
    private boolean isOnMainThread;//是否在主线程回调

    private InputStream mIS;
    private BufferedReader mBR;
    /**
     * Body for POST; a value from setPostData survives only when no IReqParam is set, because
     * convertParamToPostData overwrites it otherwise.
     */
    private String mPostData;
    private HttpURLConnection mConn;
    /**
     * Package-private so the callback runnables can reach it from the main thread.
     */
    RespCallback mRespCallback;
    private FileOutputStream mFOS;
    /**
     * Last HTTP status; it stays 0 when the request fails before a response code is read.
     */
    int mSC;

    public enum RequestMethod {
        GET("GET"),
        POST("POST");

        private String mMethod;

        RequestMethod(String requestMethod) {
            mMethod = requestMethod;
        }

        public String getMethod() {
            return mMethod;
        }
    }

    public interface RespCallback {
        void onSuccess(int code, String response);

        void onError(int code, Throwable error);
    }

    /**
     * Tolerates null, and only prints the IOException in debug builds.
     */
    private void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            if (ALogUtils.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serialises the parameters as a JSON object (optionally encrypted) or as a form-encoded
     * query; encryption only applies in JSON mode.
     */
    private void convertParamToPostData() throws Exception {
        if (mIReqParam == null) {
            return;
        }
        Uri.Builder uriBuilder = new Uri.Builder();
        Map params = mIReqParam.getParams();
        // Device parameters are added into the same map that getParams returned.
        SdkUtils.addDeviceParmas(params);
        if (isPostJson) {
            String content;
            JSONObject pData = new JSONObject();
            // Keys are cast to String, so a non-String key throws ClassCastException.
            for (Object key : params.keySet()) {
                pData.put((String) key, params.get(key));
            }
            if (isEncrypt) {
                String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkQGpOGovrYu3pq4tqzuC7Oy/0mGJB6VSA11L4vvVe7LiHTzkAQTkO9beq+8Xu48gtTWPH7f6V5NdwrGEba6jZqsVUPMeK4ao8bb51yzxr7mAxYLiUP8vmG84nwldjMLW3SOK5clFoG0P7r+TVir+exGFKh3rBpaS7qThAKMjDpwIDAQAB";
                content = WrapUtil.encryptByPublicKey(pData.toString().getBytes(), publicKey);
            } else {
                content = pData.toString();
            }
            mPostData = content;
        } else {
            // For example, {pkg=a.b, v=3} becomes pkg=a.b&v=3, with values percent-encoded.
            for (Map.Entry<Object, Object> entry : (Set<Map.Entry>) params.entrySet()) {
                uriBuilder.appendQueryParameter((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
            mPostData = uriBuilder.build().getEncodedQuery();
        }
    }

    private void createConn() throws Exception {
        String urlString = mUrl;
        if (mIReqParam != null && mRequestMethod != RequestMethod.POST) {
            Uri.Builder uriBuilder = Uri.parse(urlString).buildUpon();
            Map params = mIReqParam.getParams();
            SdkUtils.addDeviceParmas(params);
            for (Map.Entry<Object, Object> entry : (Set<Map.Entry>) params.entrySet()) {
                uriBuilder.appendQueryParameter((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
            urlString = uriBuilder.toString();
        }

        URL url = new URL(urlString);
        mConn = (HttpURLConnection) url.openConnection();
        mConn.setRequestMethod(mRequestMethod.name());
        mConn.setUseCaches(false);
        mConn.setConnectTimeout(mConnectionTimeout);
        mConn.setReadTimeout(mReadTimeout);
        // All request properties are set before the POST body is written, because
        // HttpURLConnection rejects header changes once it has connected.
        mConn.setRequestProperty("Connection", "close");
        //设置编码
        mConn.setRequestProperty("Charset", ENCODE);

        mConn.setRequestProperty("User-Agent", mUserAgent);

        if (isUseGZip) {
            mConn.setRequestProperty("Accept-Encoding", "gzip, deflate");
        }

        if (isPostJson) {
            mConn.setRequestProperty("Content-Type", "application/json");
        }

        if (mRequestMethod == RequestMethod.POST) {
            // setDoOutput must come before getOutputStream in postData, otherwise the body cannot
            // be written.
            mConn.setDoOutput(true);
            convertParamToPostData();
            if (mPostData != null) {
                postData();
            }
        }
        ALogUtils.d(TAG, "start request : " + url.toString());
    }

    private void postData() throws IOException {
        OutputStream os = mConn.getOutputStream();
        os.write(mPostData.getBytes(ENCODE));
        os.close();
    }

    /**
     * Download mode: always GET, and on success the reported response is the target file's
     * absolute path.
     */
    public HttpUtil(String url, File filePath) {
        mUrl = url;
        mFilePath = filePath;
        mRequestMethod = RequestMethod.GET;
    }

    public HttpUtil(String url, RequestMethod reqMethod) {
        mUrl = url;
        mRequestMethod = reqMethod;
    }

    @Override
    protected void doInBackground() throws Throwable {
        // Checks the network before connecting, so mConn stays null and mSC stays 0 on this path.
        if (!NetUtils.isNetworkOK(ContextUtils.application)) {
            handleError(new Throwable("Network unavailable."));
            if (ALogUtils.isDebug() && showLog) {
                ALogUtils.d(TAG, String.format("fail, url:%s:%s\ndata:", mUrl, mPostData));
            }
            return;
        }
        createConn();
        // This call sends the request and blocks until a response arrives or the timeouts expire.
        mSC = mConn.getResponseCode();
        //  success
        if (mSC >= HttpURLConnection.HTTP_OK && mSC < HttpURLConnection.HTTP_BAD_REQUEST) {
            String response = "";
            if (mFilePath != null) {// 下载文件
                // Writing to a sibling temp file such as 12345_a.apk and renaming it afterwards
                // keeps partial downloads off the target path.
                File temp = new File(mFilePath.getParent(), String.format("%d_%s", System.currentTimeMillis(), mFilePath.getName()));
                mFOS = new FileOutputStream(temp);
                try {
                    mIS = mConn.getInputStream();
                    InputStream is = mConn.getInputStream();
                    byte buffer[] = new byte[1024];
                    int count = 0;
                    while ((count = mIS.read(buffer)) != -1) {
                        mFOS.write(buffer, 0, count);
                    }
                    mFOS.flush();
                } catch (IOException e) {
                    // On a read failure the partial temp file is closed and deleted before the
                    // exception is rethrown.
                    closeSilently(mFOS);
                    temp.delete();
                    throw e;
                }
                response = mFilePath.getAbsolutePath();
                temp.renameTo(mFilePath);
            } else {// normal
                mIS = mConn.getInputStream();
                // Decoding is chosen by the response header, not by isUseGZip, so any body the
                // server marks as gzip is unwrapped.
                String encoding = mConn.getHeaderField("Content-Encoding");
                if (encoding != null && encoding.contains("gzip")) {
                    mIS = new GZIPInputStream(mIS);
                }
                mBR = new BufferedReader(new InputStreamReader(mIS, ENCODE));
                StringBuilder sb = new StringBuilder();
                String s;
                // readLine strips line breaks, so the lines of a multi-line body are joined with
                // no separator.
                while ((s = mBR.readLine()) != null) {
                    sb.append(s);
                }
                response = sb.toString();
                // Responses are decrypted only when both JSON posting and encryption are enabled.
                if (isPostJson && isEncrypt) {
                    String privateKey = "YOUR_PRIVATE_KEY";
                    byte[] data = WrapUtil.decryptByPrivateKey(response, privateKey);
                    response = new String(data);
                }
            }
            if (mRespCallback != null) {
                // Without main-thread delivery, onSuccess runs on the worker thread.
                if (isOnMainThread) {
                    ThreadExecutorProxy.runOnMainThread(new SuccessCallbackRunnable(this, response));
                } else {
                    mRespCallback.onSuccess(mSC, response);
                }
            }
            if (ALogUtils.isDebug() && showLog) {
                StringBuilder sb = new StringBuilder();
                sb.append(String.format("success, url:%s:%s\ndata:", mUrl, mPostData)).append(response);
                ALogUtils.d(TAG, sb.toString());
            }
        }
        // fail
        else {
            // Any status outside 200 to 399, including 1xx and 4xx or 5xx, is reported as an error
            // that includes the code.
            handleError(new Throwable("scCode must (mSC >= 200 && mSC < 400) current sc=" + mSC));
            if (ALogUtils.isDebug() && showLog) {
                ALogUtils.d(TAG, String.format("fail, url:%s:%s\ndata:", mUrl, mPostData));
            }
        }
    }

    @Override
    protected void handleError(Throwable t) {
        if (mRespCallback != null) {
            if (isOnMainThread) {
                ThreadExecutorProxy.runOnMainThread(new ErrorCallbackRunnable(this, t));
            } else {
                mRespCallback.onError(mSC, t);
            }
        }
    }

    @Override
    protected void handleFinally() {
        // The reader wraps mIS, so closing mIS after it is a harmless second close; mConn is null
        // when the network check failed.
        closeSilently(mFOS);
        closeSilently(mBR);
        closeSilently(mIS);
        if (mConn != null) {
            mConn.disconnect();
        }
    }

    public HttpUtil setParams(IReqParam reqParam) {
        mIReqParam = reqParam;
        return this;
    }

    public HttpUtil setConnectionTimeout(int millisecond) {
        mConnectionTimeout = millisecond;
        return this;
    }

    public HttpUtil setReadTimeout(int millisecond) {
        mReadTimeout = millisecond;
        return this;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    /**
     * Adds an Accept-Encoding header for gzip and deflate.
     */
    public void gzip() {
        isUseGZip = true;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    /**
     * Records the callback thread choice and then hands the task to ThreadExecutorProxy.
     */
    public void execute(boolean isMainTreahd) {
        isOnMainThread = isMainTreahd;
        ThreadExecutorProxy.execute(this);
    }

    /**
     * Same as execute, but passes false as ThreadExecutorProxy's extra flag.
     */
    public void executeSync(boolean isMainThread) {
        isOnMainThread = isMainThread;
        ThreadExecutorProxy.execute(false, this);
    }

    /**
     * Sends the parameters as a JSON body with Content-Type application/json.
     */
    public void setPostJson() {
        this.isPostJson = true;
    }

    public void setPostData(String data) {
        mPostData = data;
    }

    public HttpUtil setRespCallback(RespCallback respCallback) {
        mRespCallback = respCallback;
        return this;
    }

    /**
     * Takes effect only together with setPostJson, for both the request body and the response.
     */
    public void turnOnEncrypt() {
        isEncrypt = true;
    }
}
