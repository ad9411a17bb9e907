// Replacement for the maker's library class OSHttpUtils: a Volley form POST whose JSON body is parsed with fastjson into OSResponse.
package com.os.soft.rad.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.os.soft.rad.beans.OSResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OSHttpUtils {
    private static RequestQueue queue;

    /**
     * The one queue of the app, made on first use. Its network is {@link UrlConnectionNetwork}:
     * Volley's own (BasicNetwork, HurlStack) needs Android's Apache HTTP classes, which newer
     * Android versions no longer have. Nothing is cached: every answer comes from the server.
     */
    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
            queue.start();
        }
        return queue;
    }

    /**
     * Sends the params as a form POST to url and enqueues the request. The listener gets the
     * parsed answer, every error listener gets a network or parse error.
     */
    public static <T> Request<OSResponse<T>> post(String url, Class<T> clazz, Map<String, String> params,
                                                  Response.Listener<OSResponse<T>> listener,
                                                  Response.ErrorListener... errorListeners) {
        PostRequest<T> request = new PostRequest<>(url, clazz, params, listener, errorListeners);
        queue().add(request);
        return request;
    }

    /** Parses {code, message, systime, obj | list}; obj as clazz, list as a list of clazz. */
    static <T> OSResponse<T> parse(String body, Class<T> clazz) {
        JSONObject json = JSON.parseObject(body, Feature.OrderedField);
        OSResponse<T> response = new OSResponse<>();
        response.setCode(json.getIntValue("code"));
        response.setMessage(json.getString("message"));
        response.setSystime(json.getLongValue("systime"));
        Object obj = json.get("obj");
        if (obj != null) {
            response.setObj(clazz == String.class
                    ? clazz.cast(obj instanceof String ? obj : JSON.toJSONString(obj))
                    : json.getObject("obj", clazz));
        }
        JSONArray list = json.getJSONArray("list");
        if (list != null) {
            response.setList(list.toJavaList(clazz));
        }
        return response;
    }

    private static class PostRequest<T> extends Request<OSResponse<T>> {
        private final Class<T> clazz;
        private final Map<String, String> params;
        private final Response.Listener<OSResponse<T>> listener;
        private final Response.ErrorListener[] errorListeners;

        PostRequest(String url, Class<T> clazz, Map<String, String> params,
                    Response.Listener<OSResponse<T>> listener, Response.ErrorListener[] errorListeners) {
            super(Method.POST, url, null);
            this.clazz = clazz;
            this.params = params == null ? new HashMap<>() : params;
            this.listener = listener;
            this.errorListeners = errorListeners == null ? new Response.ErrorListener[0] : errorListeners;
            // A POST changes state on the server: it is sent once (10 s timeout), never from a cache.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
            setShouldCache(false);
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<OSResponse<T>> parseNetworkResponse(NetworkResponse response) {
            try {
                String body = new String(response.data, charset(response.headers));
                return Response.success(parse(body, clazz), null);
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(OSResponse<T> response) {
            if (listener != null) {
                listener.onResponse(response);
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            for (Response.ErrorListener errorListener : errorListeners) {
                if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        }
    }

    /** The charset of a Content-Type header, UTF-8 when it names none. */
    private static String charset(Map<String, String> headers) {
        String contentType = null;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                contentType = header.getValue();
            }
        }
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "UTF-8";
    }

    /** Sends a request with HttpURLConnection and reads the whole answer. */
    private static class UrlConnectionNetwork implements Network {
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                connection.setUseCaches(false);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] body = request.getBody();
                if (request.getMethod() == Request.Method.POST) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        if (body != null) {
                            out.write(body);
                        }
                    }
                }
                int status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = in == null ? new byte[0] : readAll(in);
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    if (header.getKey() != null && !header.getValue().isEmpty()) {
                        headers.put(header.getKey(), header.getValue().get(0));
                    }
                }
                NetworkResponse response = new NetworkResponse(status, data, headers, false);
                if (status < 200 || status > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (IOException e) {
                throw new NoConnectionError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return out.toByteArray();
            }
        }
    }
}
