/*
 * Reports analytics events through the JOperate event interface. Each method packs its arguments
 * into a JSONObject under fixed keys and sends it under a fixed event name, getting the interface
 * instance from the given Context. If a put fails, the JSONException is printed and the event is
 * still sent with whatever keys were added.
 */
package com.priroria.aiw.utils;

import android.content.Context;

import cn.jiguang.joperate.api.JOperateInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JgUtils {
    public static void pushHy5LoadError(String error, Context c){
        JSONObject json = new JSONObject();
        try {
            json.put("zytw_hy5_error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JOperateInterface jOperateInterface = JOperateInterface.getInstance(c);
        jOperateInterface.onEvent("zytw_hy5", json);
    }

    /**
     * start and end go under separate keys; no difference is computed here.
     */
    public static void pushVideoEditorLoad(long start, long end, Context c){
        JSONObject json = new JSONObject();
        try {
            json.put("zytw_video_editro_load_start", start);
            json.put("zytw_video_editro_load_end", end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JOperateInterface jOperateInterface = JOperateInterface.getInstance(c);
        jOperateInterface.onEvent("zytw_video_load", json);
    }

    /**
     * The request time and url travel together in one event.
     */
    public static void pushVideoHyApiTimeout(String url, long time, Context c){
        JSONObject json = new JSONObject();
        try {
            json.put("hy_ajax_time", time);
            json.put("hy_ajax_url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JOperateInterface jOperateInterface = JOperateInterface.getInstance(c);
        jOperateInterface.onEvent("hy_api_time", json);
    }

    public static void pushVideoHyApiError(String error, Context c){
        JSONObject json = new JSONObject();
        try {
            json.put("hy_api_error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JOperateInterface jOperateInterface = JOperateInterface.getInstance(c);
        jOperateInterface.onEvent("hy_api_error", json);
    }

    /**
     * name serves as both the JSON key and the event name, e.g. name "open" and content "x" send
     * event "open" with {"open":"x"}. A null name makes put throw, leaving an empty object.
     */
    public static void pushH5Event(String name, String content, Context c){
        JSONObject json = new JSONObject();
        try {
            json.put(name, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JOperateInterface jOperateInterface = JOperateInterface.getInstance(c);
        jOperateInterface.onEvent(name, json);
    }
}
