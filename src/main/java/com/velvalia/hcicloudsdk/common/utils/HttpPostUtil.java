/*
 * Sends a text body to a URL with HTTP POST and returns the reply decoded as UTF-8. The
 * two-argument Post calls the three-argument one with no headers. That method opens the
 * connection, applies the headers, writes the body, and reads the reply only on status 200. URL,
 * argument and I/O errors are logged and give null, as does any other status. The finally block
 * closes the reply stream and disconnects whenever they were opened.
 */
package com.velvalia.hcicloudsdk.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

/**
 * HttpPOST帮助类
 * 
 * 使用Java访问HTTP的POST方法
 * 
 * 
 */
public class HttpPostUtil
{
    private static final String LOG_TAG = HttpPostUtil.class.getSimpleName();

    public static final String UTF_8 = "UTF-8";

    /**
     * 使用Java访问HTTP的POST方法
     * 
     * @param szUrl
     *            请求url
     * @param input
     *            请求内容
     * @return 成功时, 返回服务器响应的文本内容, 失败时, 返回null
     */
    public static final String Post(String szUrl, String input)
    {
        return Post(szUrl, input, null);
    }

    public static final String Post(String szUrl, String input, Map<String, String> requestHeader)
    {
        String ret = null;
        InputStream in = null;
        HttpURLConnection httpURLConnection = null;

        try
        {
            // 默认是UTF-8
            URL url = new URL(szUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // 设置为POST的请求方法
            httpURLConnection.setRequestMethod("POST");
            // The 60000 ms limit covers only establishing the connection.
            httpURLConnection.setConnectTimeout(60000);
            // 使用URL连接进行输出
            httpURLConnection.setDoOutput(true);

            // Headers must be set here, before getOutputStream, because HttpURLConnection rejects
            // request properties once it is connected.
            setRequestHeaders(httpURLConnection, requestHeader);

            OutputStream out = httpURLConnection.getOutputStream();
            try
            {
                // A null input throws NullPointerException here, and none of the catch blocks
                // handle it.
                out.write(input.getBytes(UTF_8));
            }
            finally
            {
                out.close();
            }

            // Reading the status sends the request. Any code other than 200, including other 2xx
            // codes, leaves ret null.
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
            {

                in = httpURLConnection.getInputStream();
                // 读取内容
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // The whole body is buffered before decoding, so a UTF-8 character split across
                // two 1024-byte reads still decodes whole.
                while ((len = in.read(buffer)) != -1)
                {
                    outstream.write(buffer, 0, len);
                }
                ret = new String(outstream.toByteArray(), UTF_8);
            }
        }
        catch (MalformedURLException e)
        {
            CloudLog.e(LOG_TAG, "MalformedURLException");
        }
        catch (IllegalArgumentException e)
        {
            CloudLog.e(LOG_TAG, "IllegalArgumentException");
        }
        catch (IOException e)
        {
            CloudLog.e(LOG_TAG, "IOException");
        }
        finally
        {
            closeQuietly(in);
            if (httpURLConnection != null)
            {
                httpURLConnection.disconnect();
            }
        }

        return ret;
    }

    private static void setRequestHeaders(HttpURLConnection con, Map<String, String> requestHeader)
    {
        // A null connection or a null or empty map sets nothing. Otherwise each entry becomes a
        // header, replacing any earlier value of that name.
        if (con != null && requestHeader != null && requestHeader.size() != 0)
        {
            Set<String> headerKeys =requestHeader.keySet(); 

            for (String key : headerKeys)
            {
                con.setRequestProperty(key, requestHeader.get(key));
            }
        }
    }

    /**
     * Close errors are printed and dropped so they do not escape the finally block.
     */
    private static final void closeQuietly(InputStream inputStream)
    {
        if (inputStream != null)
        {
            try
            {
                inputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
