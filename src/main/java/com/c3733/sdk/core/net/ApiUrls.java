/*
 * Builds endpoint URLs from the server that ServerManager currently selects, so each call picks up
 * any later server switch.
 */
package com.c3733.sdk.core.net;

public final class ApiUrls {

    public static String getInitUrl() {
        return ServerManager.currentServer + "/sdk/init.php";
    }
    
    public static String ipInfoUrl = "http://ip.taobao.com/service/getIpInfo.php?ip=";

    public static String getNoticeUrl() {
        return ServerManager.currentServer + "/sdk/notice2.php";
    }
}
