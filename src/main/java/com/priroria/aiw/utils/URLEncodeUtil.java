package com.priroria.aiw.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class URLEncodeUtil {

    public static String toURLDecoder(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
