/*
 * Parses a server-list response and appends each entry to ServerManager's shared list, then
 * reports to an optional InitRetryCallback.
 */
package com.c3733.sdk.core.net;

import com.c3733.sdk.core.util.Logger;

import org.json.JSONArray;

final class ServerListCallback extends ResponseCallback {

    private final InitRetryCallback callback;

    ServerListCallback(InitRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String message) {
        if (this.callback != null) {
            this.callback.onFailure();
        }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        try {
            if (!response.isSuccess()) {
                // A response flagged unsuccessful, an empty array and any parse error all end in
                // the callback's onFailure, never in its onSuccess.
                onError(0, "");
                return;
            }

            String data = response.getData();
            JSONArray servers = new JSONArray(data);
            int count = servers.length();
            if (count == 0) {
                onError(0, "");
                return;
            }
            for (int i = 0; i < count; i++) {
                // Entries are appended after the built-in servers rather than replacing them, so
                // an address already in the list can end up in it twice.
                ServerManager.servers.add(servers.getString(i));
            }
            
            if (callback != null) {
            	callback.onSuccess();
            }

        } catch (Exception e) {
            Logger.log(e);
            onError(0, "");
        }
    }
}
