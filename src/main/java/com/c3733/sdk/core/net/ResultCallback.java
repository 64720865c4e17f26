/*
 * Declares a success-or-failure callback in which neither method receives any result data.
 */
package com.c3733.sdk.core.net;

public interface ResultCallback {

    public void onSuccess();

    public void onFailure();
}
