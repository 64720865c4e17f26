/*
 * Keeps the shared list of server base URLs and the one currently in use, and rewrites request
 * URLs to point at a chosen server. The two static initializers run in source order: the built-in
 * list is filled first, then the choice saved in preferences, or the first entry, becomes
 * currentServer. saveServer persists a choice and resetServer falls back to the first entry.
 * loadLastServer and requestServerList read their data from bundled encrypted resources.
 */
package com.c3733.sdk.core.net;

import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.sdk.core.CommonUtils;
import com.c3733.sdk.core.resource.ResourceLoader;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/** 
  * @ClassName: ServerManager 
  * @Description: 服务器管理
  */
public final class ServerManager {
	/**
	 * Package-visible so that ServerListCallback can append fetched servers; the list order gives
	 * the indexes used by selectServerByIndex and resetServer.
	 */
	static final List<String> servers = new ArrayList<String>();
    static {
   	    servers.add("http://sdk.host1.example");
        servers.add("http://sdk.host2.example:81");
        servers.add("http://sdk.host3.example:81");
        servers.add("http://sdk.host4.example:81"); 
        servers.add("http://sdk.host5.example:81");
        servers.add("http://sdk.host6.example:81");
        servers.add("http://sdk.host7.example:81");
        servers.add("http://sdk.host8.example:81");
        servers.add("http://sdk.host9.example:81");
    }

    static String currentServer;
    /**
     * Set only once, from the list size at class load; servers appended later are counted only by
     * getServerCount.
     */
    public static int serverCount;

    private static String key = CommonUtils.encrypt("PLACEHOLDER_KEY");

    /** 把URL中的域名替换为当前选定的服务器 */
    public static String applyCurrentServer(String url) {

        String targetServer = currentServer;
        // A URL already on the current server is returned unchanged. Otherwise the first known
        // server that prefixes the URL is replaced by currentServer, and a URL with no known
        // prefix passes through untouched.
        if (url.startsWith(targetServer)) {
            return url;
        }

        for (String server : servers) {
            if (url.startsWith(server)) {
                url = url.replace(server, targetServer);
                break;
            }
        }
        return url;
    }

    public static String selectServerByIndex(String url, int serverIndex) {

        String oldServerAddress = null;
        // There is no break, so the last matching prefix in list order wins.
        for (String serverAddress : servers) {
            if (url.startsWith(serverAddress)) {
                oldServerAddress = serverAddress;
            }
        }
        if (oldServerAddress != null) {
            // The index wraps with modulo, so with 9 servers index 10 picks entry 1; a negative
            // index gives a negative remainder and get throws.
            String newServerAddress = servers.get(serverIndex % servers.size());
            url = url.replace(oldServerAddress, newServerAddress);
        }
        return url;
    }

    static {
        serverCount = servers.size();
        // Reads the value written by saveServer, so GameSDK's context must be available when this
        // class first loads.
        String serverUrl = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config", "saved_server");
        if (TextUtils.isEmpty(serverUrl)) {
            currentServer = servers.get(0);
        } else {
            currentServer = serverUrl;
        }
    }
    
    public static int getServerCount() {
    	return servers.size();
    }

    public static void loadLastServer() {
        // Decrypts the bundled text with the same key that requestServerList uses for its URL.
        String encryptedServer = ResourceLoader.readText("/com/c3733/sdk/core/network/the_last");
        currentServer = CommonUtils.decryptWithKey(key, encryptedServer);
    }

    public static void requestServerList(final InitRetryCallback callback) {

        String encryptedUrl = ResourceLoader.readText("/com/c3733/sdk/core/network/info");
        String infoUrl = CommonUtils.decryptWithKey(key, encryptedUrl);
        ApiRequest request = new ApiRequest(infoUrl, "", true, true, new ServerListCallback(callback));
        request.executeGet();
    }

    public static void resetServer() {
        currentServer = servers.get(0);
    }

    public static void saveServer(String selectUrl) {
        // Only a URL that starts with a known server is saved, and only that server prefix is
        // stored, not the full URL; an unmatched URL changes nothing.
        for (String server : servers) {
            if (selectUrl.startsWith(server)) {
                currentServer = server;
                PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "saved_server", server);

                Logger.log("select server", server);
                break;
            }
        }
    }
}
