package com.fennolor.util.live;

public final class LiveDigitUtil {

    /**
     * 十六进制字符串转字节数组，如zego的signKey："9193cc..." 或 "0x91,0x93,..."
     */
    public static byte[] hexStringToBytes(String hex) {
        String s = hex.replace("0x", "").replace("0X", "").replace(",", "").replace(" ", "");
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("hex string length error:" + hex);
        }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(s.charAt(i * 2), 16);
            int low = Character.digit(s.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("hex string error:" + hex);
            }
            bytes[i] = (byte) (high * 16 + low);
        }
        return bytes;
    }
}
