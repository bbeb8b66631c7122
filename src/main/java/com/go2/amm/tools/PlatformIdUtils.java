/*
 * Encodes strings as Base64 of their UTF-8 bytes, with no line breaks. The rand key and the
 * platform id both use this same encoding.
 */
package com.go2.amm.tools;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 登录协议及接口参数的编码：UTF-8文本的Base64（不换行），null仍为null
 */
public class PlatformIdUtils {
    private static final String PLATFORM = "mm2";

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * 与key配对的rand_key
     */
    public static String getRandKey(String key) {
        return encode(key);
    }

    /**
     * 平台标识（mm2加后缀）
     */
    public static String getPlatformId(String suffix) {
        // For example, suffix "x" encodes "mm2x". A null suffix is joined as the text "null",
        // giving "mm2null".
        return encode(PLATFORM + suffix);
    }
}
