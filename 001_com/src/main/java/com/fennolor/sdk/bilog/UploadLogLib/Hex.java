package com.fennolor.sdk.bilog.UploadLogLib;

/**
 * 十六进制编码
 */
public class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 字节数组转为小写十六进制字符
     */
    public static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
        }
        return out;
    }
}
