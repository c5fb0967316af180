/*
 * Turns bytes or strings into the 32-character lowercase hexadecimal form of their MD5 digest. The
 * string overloads encode the text and pass the bytes to MD5(byte[]), which digests them and
 * writes each byte as two digits from HEX_DIGITS. Null or empty input, an unknown charset name, or
 * a digest failure gives null rather than an exception.
 */
package com.velvalia.hcicloudsdk.common.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Util
{
    private static final String LOG_TAG = Md5Util.class.getSimpleName();

    /**
     * 用于建立十六进制字符的输出的小写字符数组
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f' };

    /**
     * md5加密
     * 
     * @param data
     *            加密内容
     * @return 返回加密后的md5字符串, 失败则返回null
     */
    public static String MD5(byte[] data)
    {
        if (data == null || data.length == 0)
        {
            return null;
        }

        String reStr = null;

        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);

            byte[] digestMd5 = md5.digest();

            char hexChars[] = new char[digestMd5.length * 2];
            int k = 0;
            for (int i = 0; i < digestMd5.length; i++)
            {
                byte byte0 = digestMd5[i];
                // The high nibble comes first. The >>> acts on the sign-extended byte, then & 0xf
                // keeps the right four bits, so byte 0xA7 gives 'a' then '7'.
                hexChars[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                hexChars[k++] = HEX_DIGITS[byte0 & 0xf];
            }

            reStr = new String(hexChars);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return reStr;
    }

    /**
     * MD5加密 内容为字符串
     * 
     * @param data
     *            加密内容
     * @param charSet
     *            字符编码
     * @return 返回加密后的md5字符串
     */
    public static String MD5(String data, String charSet)
    {
        String md5Str = null;
        if (data == null || data.length() == 0)
        {
            return md5Str;
        }

        try
        {
            byte[] byteArray = data.getBytes(charSet);
            md5Str = MD5(byteArray);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return md5Str;
    }

    /**
     * MD5加密 内容为字符串
     * 
     * @param data
     *            加密内容
     * @return 返回加密后的md5字符串
     */
    public static String MD5(String data)
    {
        // The hash depends on the platform default charset, so the same non-ASCII text can hash
        // differently across systems. Pass a charset to fix it.
        Charset charSet = Charset.defaultCharset();
        return MD5(data, charSet.name());
    }
}
