/*
 * Answers WebView resource requests for two local hosts from device storage instead of the network
 * and returns null for any other host. One host serves the web bundle, either from app assets when
 * assetsPath is "hy5" or from the directory named by assetsPath. The other serves cached dialogue
 * thumbnails or images under the app's external pictures "mix" folder. Both attach permissive CORS
 * headers, and isInside rejects paths that resolve outside the expected directory.
 */
package com.priroria.aiw.yex;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class WebViewInterceptRequest {
    private static final String TAG = "WebViewInterceptRequest";

    /**
     * volatile so that a change made on another thread is seen by the WebView thread. "hy5"
     * selects the assets, and any other value is used as a filesystem directory.
     */
    public static volatile String assetsPath = "hy5";

    public static WebResourceResponse interceptRequest(Context context,
                                                       Uri uri) {
        WebResourceResponse response = null;

        Log.i(TAG, uri.getHost() + uri.getPath());

        Log.i(TAG, "assetsPath=" + assetsPath);
        // Local web bundle, served from assets or from a downloaded directory
        if (uri.getHost().equalsIgnoreCase("10.1.0.10")) {
            String encoding = "";
            String type = "";
            // The type is chosen by substring and the checks run in order, so a path such as
            // "/a.json" contains ".js" and is served as text/javascript.
            if (uri.getPath().toLowerCase().contains(".js")) {
                encoding = "utf-8";
                type = "text/javascript";
            } else if (uri.getPath().toLowerCase().contains(".css")) {
                encoding = "utf-8";
                type = "text/css";
            } else if (uri.getPath().toLowerCase().contains(".png")) {
                type = "image/png";
            } else if (uri.getPath().toLowerCase().contains(".jpg") || uri.getPath().toLowerCase().contains(".jpeg")) {
                type = "image/jpeg";
            } else if (uri.getPath().toLowerCase().contains(".gif")) {
                type = "image/gif";
            } else {
                // Anything unmatched is served as HTML, with an empty encoding unless the path has
                // no dot.
                type = "text/html";
            }
            String path = assetsPath + uri.getPath();
            // A path without a dot is treated as a page route: "/home/list" serves assetsPath +
            // "/index.html" as utf-8 HTML.
            if (!uri.getPath().contains(".")) {
                path = assetsPath + "/index.html";
                encoding = "utf-8";
            }

            Log.i("hithy", path + ";;;type:" + type);
            try {
                Map<String, String> responseHeaders = new HashMap<>();
                responseHeaders.put("Access-Control-Allow-Origin", "*");
                responseHeaders.put("Access-Control-Allow-Headers", "Content-Type");
                responseHeaders.put("Access-Control-Allow-Methods", "POST, PUT, GET, OPTIONS, DELETE");
                if (null != context) {
                    if ("hy5".equals(assetsPath)) {
                        AssetManager assetManager = context.getAssets();
                        if (null != assetManager) {
                            // Asset paths are relative, for example "hy5/js/app.js"; a missing
                            // asset throws IOException, which is caught below, and null is
                            // returned.
                            InputStream inputStream = assetManager.open(path);
                            response = new WebResourceResponse(type, encoding, inputStream);
                            response.setResponseHeaders(responseHeaders);
                        }
                    } else {
                        File file = new File(path);
                        // A file that resolves outside assetsPath yields null.
                        if (!isInside(new File(assetsPath), file)) {
                            return null;
                        }
                        InputStream inputStream = Files.newInputStream(file.toPath());
                        response = new WebResourceResponse(type, encoding, inputStream);
                        response.setResponseHeaders(responseHeaders);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (uri.getHost().equalsIgnoreCase("10.1.1.1")) {
            // Local images: dialogue thumbnails from the cache, others from the pictures directory
            Log.d(TAG, "interceptRequest: path=" + uri.getPath());
            String path = uri.getPath();
            File file;
            File dir;
            // A thumbnail request keeps only the name: "/dialogue/abc/thumb" loses "/dialogue/"
            // and every "/thumb", which gives cacheDir/dialogue/thumb/abc.
            if (null != path && path.startsWith("/dialogue")) {
                String filename = path.replace("/dialogue/", "").replace("/thumb", "");
                dir = new File(context.getCacheDir(), "dialogue/thumb");
                file = new File(context.getCacheDir(), "dialogue/thumb/" + filename);
            } else {
                // Other paths are appended to the mix folder, so "/x/y.png" maps to
                // <pictures>/mix/x/y.png.
                String rootPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/mix";
                dir = new File(rootPath);
                path = rootPath + uri.getPath();
                file = new File(path);
            }

            if (!file.exists() || !isInside(dir, file)) {
                // A missing or outside file gets an explicit 404 rather than null, so the WebView
                // does not go on to request it from the network.
                return new WebResourceResponse("image/png", "utf-8", 404, "File Not Exist", null, null);
            }

            try {
                InputStream inputStream;
                Map<String, String> responseHeaders = new HashMap<>();
                responseHeaders.put("Access-Control-Allow-Origin", "*");
                responseHeaders.put("Access-Control-Allow-Headers", "Content-Type");
                responseHeaders.put("Access-Control-Allow-Methods", "POST, PUT, GET, OPTIONS, DELETE");
                inputStream = Files.newInputStream(file.toPath());
                // Every image from this host is labelled image/png, whatever its real format.
                response = new WebResourceResponse("image/png", "utf-8", inputStream);
                response.setResponseHeaders(responseHeaders);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /** Whether file, with ".." segments resolved, lies in dir. */
    private static boolean isInside(File dir, File file) {
        try {
            // Canonical paths resolve ".." and links, so "/mix/../other" is rejected. The appended
            // separator stops a sibling such as "mix2" from matching "mix", and it also excludes
            // the directory itself.
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
