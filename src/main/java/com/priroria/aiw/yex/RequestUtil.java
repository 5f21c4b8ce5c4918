/*
 * Builds one shared OkHttp client in a static initializer and uses it to send GET requests with
 * query parameters, JSON POST requests and multipart file uploads, returning each response body as
 * a string. RequestInterceptor is attached to the client and reads the auth token and bundle hash
 * from shared preferences on every request, so values saved there apply to the next call.
 * getSource and postSource retry IOExceptions twice with short sleeps before throwing
 * RequestException, while uploadFile makes a single attempt. All three go through exec, which
 * turns any status other than 200 into a RequestException.
 */
package com.priroria.aiw.yex;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.blankj.utilcode.util.MetaDataUtils;
import com.priroria.aiw.XfApplication;
import com.priroria.aiw.exception.RequestException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestUtil {
    private final OkHttpClient client;
    private final static RequestUtil instance;

    /**
     * Read from the app manifest metadata key "prefix" on first use and cached; if the lookup
     * yields null it is repeated on the next call.
     */
    private static String prefix;
    public static String apiHost() {
        if (prefix == null) {
            prefix = MetaDataUtils.getMetaDataInApp("prefix");
        }
        return prefix;
    }

    static {
        // Created when the class loads, so getInstance returns this same object and its client for
        // the whole process.
        instance = new RequestUtil();
    }

    /**
     * Each instance builds its own client; reads may wait 180 s, three times the connect and write
     * limits, to allow slow responses.
     */
    public RequestUtil() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(180L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();
    }

    // Adds the app version, web bundle hash and, when logged in, the auth token to every request.
    public static class RequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Preferences are read per request rather than cached, so a token saved after login is
            // sent on the very next call; XfApplication.gContext must already be set when the
            // first request runs.
            SharedPreferences sp = XfApplication.gContext.getSharedPreferences(
                    "user_auth",
                    Context.MODE_PRIVATE);
            // The empty default means "not logged in", and the token header is then left off.
            String token = sp.getString("token", "");
            Request.Builder builder = originalRequest.newBuilder();
            SharedPreferences spHy5 = XfApplication.gContext.getSharedPreferences(
                    "hy5",
                    Context.MODE_PRIVATE);
            String hash = spHy5.getString("hash", "");
            // c-version and c-hash are added to every request, even when no hash has been stored.
            builder.addHeader("c-version", XfApplication.appVersion).addHeader("c-hash", hash);
            if (!token.isEmpty()) {
                builder.addHeader("token", token);
            }
            return chain.proceed(builder.build());
        }
    }

    public static RequestUtil getInstance() {
        return instance;
    }

    public String getSource(String host, String url, Map<String, String> params) throws RequestException {
        int retryCount = 0;
        // Each IOException, including UnsupportedEncodingException from callGet, counts as a
        // failed attempt; a RequestException from exec is not caught here and ends the loop at
        // once. Three attempts are made in all before giving up.
        while (true) {
            try {
                return exec(callGet(host, url, params));
            } catch (IOException e) {
                retryCount += 1;
                if (retryCount <= 2) {
                    try {
                        // Waits grow with the attempt count: 512*1+12 = 524 ms after the first
                        // failure and 512*2+12 = 1036 ms after the second.
                        Thread.sleep(512L * retryCount + 12L);
                    } catch (Exception interE) {
                        // An interrupt only cuts the wait short; the loop still goes on to the
                        // next attempt.
                        interE.printStackTrace();
                    }
                } else {
                    throw new RequestException("网络开小差了，请检查网络是否正常");
                }
            }
        }
    }

    public String postSource(String host, String url, String body) throws RequestException {
        int retryCount = 0;
        while (true) {
            try {
                return exec(callPostJson(host, url, body));
            } catch (IOException e) {
                retryCount += 1;
                if (retryCount <= 2) {
                    try {
                        // Shorter back-off than GET: 123*1+12 = 135 ms, then 123*2+12 = 258 ms.
                        Thread.sleep(123L * retryCount + 12L);
                    } catch (Exception interE) {
                        interE.printStackTrace();
                    }
                } else {
                    throw new RequestException("网络开小差了，请检查网络是否正常");
                }
            }
        }
    }

    public String uploadFile(String host, String url, String filePath) throws IOException, RequestException {
        String filename;
        RequestBody fileBody;
        // Content URIs cannot be opened as File, so the stream is copied fully into memory and
        // sent under the fixed name "video".
        if (filePath.startsWith("content:/")) {
            ContentResolver resolver = XfApplication.gContext.getContentResolver();
            InputStream inputStream = resolver.openInputStream(Uri.parse(filePath));
            if (null == inputStream) {
                throw new IOException("file not find");
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            inputStream.close();
            filename = "video";
            fileBody = RequestBody.create(byteArrayOutputStream.toByteArray(), MediaType.parse("multipart/form-data"));
        } else {
            File file = new File(filePath);
            filename = file.getName();
            // Plain paths are sent from disk under the file's own name.
            fileBody = RequestBody.create(file, MediaType.parse("multipart/form-data"));
        }

        // The server receives exactly one form part, named "file".
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", filename, fileBody)
                .build();

        Request request = new Request.Builder()
                .url(host + url)
                .post(requestBody)
                .build();
        // No retry here; an IOException from the call reaches the caller directly.
        Call call = client.newCall(request);
        return exec(call);
    }

    private String exec(Call call) throws RequestException, IOException {
        try (Response response = call.execute()) {
            // isSuccessful accepts any 2xx code, so the next check narrows it further: a 204, for
            // example, passes here but fails as a service error below.
            if (!response.isSuccessful()) {
                throw new RequestException("网络请求错误，请检查网络");
            }

            if (response.code() != 200) {
                throw new RequestException("网络服务错误，请稍后再试");
            }

            ResponseBody responseBody = response.body();
            if (null == responseBody) {
                return "";
            }
            // The response is closed by try-with-resources once the body string has been read.
            return responseBody.string();
        }
    }

    /**
     * Keys are appended unencoded and values are URL-encoded as UTF-8, in the map's iteration
     * order; for example, host "h", url "/s" and {q: "a b"} give "h/s?q=a+b". A null or empty map
     * adds no "?".
     */
    public Call callGet(String host, String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder s = new StringBuilder();
        s.append(host).append(url);
        if (null != params && !params.isEmpty()) {
            boolean flag = true;
            s.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (flag) {
                    flag = false;
                } else {
                    s.append("&");
                }
                s.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        Request request = new Request.Builder()
                .url(s.toString())
                .build();
        return client.newCall(request);
    }

    /**
     * The body string is sent unchanged as application/json; the caller must serialize it first.
     */
    public Call callPostJson(String host, String url, String body) {
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody requestBody = RequestBody.create(body, mediaType);
        Request request = new Request.Builder()
                .url(host + url)
                .post(requestBody)
                .build();
        return client.newCall(request);
    }
}
