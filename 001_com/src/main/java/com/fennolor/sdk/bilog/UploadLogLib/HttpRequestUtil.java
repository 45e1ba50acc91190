/*
 * Sends one MsgInfo to a log endpoint over HTTP through the shared client from HttpClientManager,
 * overriding the Host header. The GET and POST starters each spawn a thread running
 * HttpSendThread, which calls the matching private sender; that sender reports through the
 * listener. synchSendHttpPostMsg sends the same POST on the caller's thread and returns whether it
 * succeeded. The three senders are static synchronized, so only one request runs at a time across
 * all of them. getResponse is the shared success test.
 */
package com.fennolor.sdk.bilog.UploadLogLib;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequestUtil {
    /**
     * Error codes handed to onError: the timeout code only for ConnectTimeoutException, the
     * network code for every other failure, including a non-200 status.
     */
    public static final String eNetworkError = "info_msg_network_error";
    public static final String eNetworkTimeout = "info_msg_network_timeout";
    private static final String TAG = HttpRequestUtil.class.getSimpleName();

    /**
     * Returns at once; the outcome reaches the caller only through the listener, on the spawned
     * thread.
     */
    static void startHttpGetRequest(String url,String host,MsgInfo msgInfo,HttpRequestResponseListener responseListener) {
        new Thread(new HttpSendThread(url,host,msgInfo,responseListener,true)).start();
    }

    static void startHttpPostRequest(String url,String host,MsgInfo msgInfo,HttpRequestResponseListener responseListener) {
        new Thread(new HttpSendThread(url,host,msgInfo,responseListener,false)).start();
    }

    /**
     * Holds one request's arguments so run can pick the GET or POST path on the new thread.
     */
    static private class HttpSendThread implements Runnable {
        protected String url;
        protected String host;
        protected MsgInfo msgInfo;
        protected boolean isGet ;
        protected HttpRequestResponseListener responseListener;
        public HttpSendThread(String url,String host,MsgInfo msgInfo,HttpRequestResponseListener responseListener,boolean isGet) {
            this.url = url;
            this.host = host;
            this.msgInfo = msgInfo;
            this.isGet = isGet;
            this.responseListener = responseListener;
        }
        @Override
        public void run() {
            if(isGet) {
                sendHttpGetMsg(url,host,msgInfo,responseListener);
            }else{
                sendHttpPostMsg(url,host,msgInfo,responseListener);
            }
        }

    }

    private static synchronized void sendHttpPostMsg(String url,String host,MsgInfo msgInfo, HttpRequestResponseListener responseListener) {
        // Bad arguments only log and return, so the listener gets no callback at all in this case.
        if (url == null || url.trim().length() == 0
                || host == null || host.trim().length() == 0
                || msgInfo == null || msgInfo.getMsgVal() == null
                || responseListener == null) {
            Log.e(TAG, "HttpRequestUtil sendHttpPostMsg param error ! url=" + url);
            return;
        }

        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(url);
            httpPost.setHeader("Host",host);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("gameId",  msgInfo.getGameId()));
            // serverId is always sent as "1"; only gameId and msg come from the MsgInfo.
            params.add(new BasicNameValuePair("serverId", "1"));
            params.add(new BasicNameValuePair("msg", msgInfo.getMsgVal()));
            // The form body is encoded as UTF-8, so non-ASCII log text survives.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8"); // 注意编码格式
            httpPost.setEntity(entity);

            HttpResponse httpResponse =  HttpClientManager.getInstance().getHttpClient().execute(httpPost);
            StringBuffer sb = new StringBuffer("");
            if (getResponse(httpResponse, sb)) {
                responseListener.onResponse(sb.toString(),msgInfo);
            }else{
                responseListener.onError(eNetworkError,msgInfo);
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            responseListener.onError(eNetworkTimeout,msgInfo);
            Log.e(TAG, "sendHttpPostMsg ConnectTimeoutException "+msgInfo);
        } catch (Exception e) {
            e.printStackTrace();
            responseListener.onError(eNetworkError,msgInfo);
            Log.e(TAG, "sendHttpPostMsg Exception "+msgInfo);
        }finally {
            // abort runs on every path, including after the body has been read or an exception, so
            // the request is not left open on the shared client.
            if (httpPost != null) {
                httpPost.abort();
            }
        }
    }

    /**
     * Performs the same POST as sendHttpPostMsg but blocks; it returns true only for status 200
     * with a readable body, and discards the response text.
     */
    public  static synchronized boolean synchSendHttpPostMsg(String url,String host,MsgInfo msgInfo) {
        if (url == null || url.trim().length() == 0
                || host == null || host.trim().length() == 0
                || msgInfo == null || msgInfo.getMsgVal() == null) {
            Log.e(TAG, "HttpRequestUtil sendHttpPostMsg param error ! url=" + url);
            return false;
        }

        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(url);
            httpPost.setHeader("Host",host);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("gameId",  msgInfo.getGameId()));
            params.add(new BasicNameValuePair("serverId", "1"));
            params.add(new BasicNameValuePair("msg", msgInfo.getMsgVal()));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8"); // 注意编码格式
            httpPost.setEntity(entity);

            HttpResponse httpResponse =  HttpClientManager.getInstance().getHttpClient().execute(httpPost);
            StringBuffer sb = new StringBuffer("");
            // Returning inside try still runs the finally block, so the request is aborted here
            // too.
            return getResponse(httpResponse, sb);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            Log.e(TAG, "sendHttpPostMsg ConnectTimeoutException "+msgInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "sendHttpPostMsg Exception "+msgInfo);
        }finally {
            if (httpPost != null) {
                httpPost.abort();
            }
        }
        // Reached only after a caught exception; parameter errors return false earlier.
        return false;
    }

    private static synchronized void sendHttpGetMsg(String url,String host,MsgInfo msgInfo, HttpRequestResponseListener responseListener) {
        if (url == null || url.trim().length() == 0
                || host == null || host.trim().length() == 0
                || msgInfo == null  || msgInfo.getMsgVal() == null
                || responseListener == null) {
            Log.e(TAG, "HttpRequestUtil sendHttpGetMsg param error !");
            return;
        }
        HttpGet httpGet = null;
        try {
            // Only msg is URL-encoded; gameId goes in as is. For gameId "G" and msg "a b", the
            // query is "?gameId=G&serverId=1&msg=a+b".
            String query = "?gameId="+ msgInfo.getGameId()+"&serverId=1&msg="+URLEncoder.encode(msgInfo.getMsgVal(),"UTF-8");
            httpGet = new HttpGet(url+query);
            httpGet.setHeader("Host",host);

            HttpResponse httpResponse =  HttpClientManager.getInstance().getHttpClient().execute(httpGet);
            StringBuffer sb = new StringBuffer("");
            if (getResponse(httpResponse, sb)) {
                responseListener.onResponse(sb.toString(),msgInfo);
            }else{
                responseListener.onError(eNetworkError,msgInfo);
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            responseListener.onError(eNetworkTimeout,msgInfo);
            Log.e(TAG, "sendHttpGetMsg ConnectTimeoutException "+msgInfo);
        } catch (Exception e) {
            e.printStackTrace();
            responseListener.onError(eNetworkError,msgInfo);
            Log.e(TAG, "sendHttpGetMsg Exception "+msgInfo);
        }finally {
            if (httpGet != null) {
                httpGet.abort();
            }
        }
    }

    /**
     * Succeeds only on status 200 when the whole body is read; read errors return false and may
     * leave partial text in sb.
     */
    protected static boolean getResponse(HttpResponse httpResponse,
                                  StringBuffer sb) {
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // 获取响应消息实体
            BufferedReader br = null;
            try {
                // No charset is given, so the body is decoded with the platform default.
                br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String retLine = "";
                // readLine strips line terminators, so a body "a\nb" is appended as "ab".
                while ((retLine = br.readLine()) != null) {
                    sb.append(retLine);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            Log.e(TAG, "getResponse getStatusCode error !");
        }

        return false;
    }
}
