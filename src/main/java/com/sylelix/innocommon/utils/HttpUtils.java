/*
 * Sends one blocking HTTP POST and returns the response body, also posting the outcome to an
 * optional callback on the main thread. The body is raw bytes, plain text or gzip text from
 * GzipUtils, chosen by the inputs and their size. The handler is built at class load from
 * InnoConfig's context, which must therefore be set before first use.
 */
package com.sylelix.innocommon.utils;

import android.os.Handler;

import com.sylelix.innocommon.core.InnoConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread called
     * postRequest.
     */
    private static Handler handler = new Handler(InnoConfig.getContext().getMainLooper()); //主线程回调

    /**
     * Blocks until the response is read, so it must run off the main thread; there the network
     * call throws, and the exception is reported through onFailure. Caller headers are set after
     * the defaults and replace any with the same name. The result joins response lines without
     * line breaks, and after an exception holds only what was read, usually empty.
     */
    public static String postRequest(String urlString,String paramsJson,byte[] data,Map<String,String> headers, Callback callback) {
        String result = "";
        PrintWriter out = null;
        BufferedReader in = null;
        boolean exception = false;
        try {
            URL real_url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) real_url.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            //设置以POST方式
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");

            if (headers != null && headers.size() > 0) {
                for (String s : headers.keySet()) {
                    connection.setRequestProperty(s, headers.get(s));
                }
            }

            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);

            // Non-empty data is sent as is and paramsJson is ignored; with no data and a null or
            // blank paramsJson no body is written.
            if (data!=null&&data.length>0){
                connection.setRequestProperty("Content-Encoding", "");
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.write(data);
                outputStream.flush();
            }  else if (paramsJson != null&&!paramsJson.trim().equals("")) {
                // The limit counts chars: a 5119-char string goes plain, a 5120-char one is
                // compressed.
                if (paramsJson.length() < 5*1024) { // 小于5k 不压缩
                    connection.setRequestProperty("Content-Encoding", "");
                    out = new PrintWriter(connection.getOutputStream());
                    out.print(paramsJson);
                    out.flush();
                } else {
                    try {
                        connection.setRequestProperty("Content-Encoding", "gzip");
                        byte[] bytes = GzipUtils.compress(paramsJson);// 压缩byte[]
                        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                        outputStream.write(bytes);
                        outputStream.flush();
                    } catch (Exception e) { // 压缩错误
                        // If compression or the write throws, the same text is sent uncompressed.
                        connection.setRequestProperty("Content-Encoding", "");
                        out = new PrintWriter(connection.getOutputStream());
                        out.print(paramsJson);
                        out.flush();
                    }
                }
            }


            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // A status of 400 or above makes getInputStream throw, so an HTTP error reaches
            // onFailure as the exception text.
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            exception = true;
            notifyFailure(""+e,callback);
        } catch (Throwable e) {
            // Errors are only reported; the success callback still runs
            CommonUtils.handleException(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                // A close failure after a normal read posts onFailure here, and since exception is
                // still false, onSuccess is posted as well.
                notifyFailure(""+ex,callback);
            }catch (Throwable e) {
                CommonUtils.handleException(e);
            }
        }
        if (!exception){
            notifySuccess(result,callback);
        }
        return result;
    }


    /**
     * The null check runs inside the posted task, so a null callback is allowed and the post still
     * happens.
     */
    private static void notifySuccess(final String message, final Callback callback) {
        // 主线程回调
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        });
    }

    private static void notifyFailure(final String message, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(String data);

        void onFailure(String error);
    }
}
