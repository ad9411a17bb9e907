package com.os.bdauction.utils;

import java.util.List;

/**
 * Addresses of the server. The base address is read at run time from the system property
 * "bdauction.server" (default http://localhost:8080), so a start or a test points the app at its
 * server by setting that property.
 */
public class Api {
    public static final String SERVER_PROPERTY = "bdauction.server";
    public static final String DEFAULT_SERVER = "http://localhost:8080";

    private Api() {
    }

    private static String base() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // A trailing slash is dropped so the paths below never hold "//".
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /**
     * "login" gives base/api/login; a path such as "sysconfig/Factorage" is kept as is.
     */
    public static String httpRequestApi(String relativeUrl) {
        return base() + "/api/" + relativeUrl;
    }

    /**
     * "/html/app_share.html" and "html/app_share.html" both give base/img/html/app_share.html.
     */
    public static String imageRequestApi(String path) {
        String p = path == null ? "" : path;
        return base() + "/img/" + (p.startsWith("/") ? p.substring(1) : p);
    }

    /**
     * The image address of the first entry, or "" when the list is null or empty.
     */
    public static String firstImageApi(List<String> paths) {
        return paths == null || paths.isEmpty() ? "" : imageRequestApi(paths.get(0));
    }

    public static String staticPageRequestApi(String name) {
        return base() + "/static/" + name;
    }

    /**
     * The websocket address: the base with http turned into ws (https into wss), plus "/ws".
     */
    public static String socketRequestApi() {
        return base().replaceFirst("^http", "ws") + "/ws";
    }
}
