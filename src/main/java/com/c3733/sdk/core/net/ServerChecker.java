/*
 * Finds a reachable server before queued requests are retried. check queues a ServerTask and, if
 * no check is running, probes servers two at a time. onConnectResult counts the replies and saves
 * the first server that answers, then retries every queued task. It fails them all once the list,
 * a fetched extension and the last saved server are exhausted. All state is static and shared by
 * every caller.
 */
package com.c3733.sdk.core.net;

import java.util.ArrayList;
import java.util.Iterator;

import com.c3733.sdk.core.util.Logger;

/**
 * 服务器连通性测试类
 *
 */
public class ServerChecker {
	private static volatile boolean checking;
	private static boolean connected;
	private static volatile int failCount;
	private static volatile int serverIndex;
	static boolean triedLast = false;
	private static ArrayList<ServerTask> pending = new ArrayList<ServerTask>();
	
	public static synchronized void check(ServerTask task) {
		pending.add(task);
		// A running check takes the new task along; it is retried or failed with the others.
		if (checking) {
			Logger.debug("is checking");
		} else {
			Logger.debug("check avalible server");
			connected = false;
			failCount = 0;
			serverIndex = 0;
			triedLast = false;
			ServerManager.resetServer();
			//重新连接
			connect();
		}
	}
	/*判断服务器是否可连接
	 * @param result true---可连接	false---不可连接
	 * @param domain
	 */
	public static void onConnectResult(boolean result, String domain) {
		synchronized (ServerChecker.class) {
			if (result) {
				// Only the first success counts; later replies are ignored until check or
				// resetState clears connected.
				if (connected) {
					Logger.log("onConnected", "ignore:" + domain);
					return;  
				}
				checking = false;
				Logger.log("onConnected", domain);
				connected = true;
				ServerManager.saveServer(domain);
				notifySuccess();
			} else {
				//不可连接时
				if (!connected) {
					failCount++;
					// Both probes of the current pair have failed. For example, with 4 servers, 0
					// and 1 fail and the next pair is 2 and 3; after that serverIndex 4 means the
					// list is exhausted.
					if (failCount>= 2) {
						int realServerCount = ServerManager.getServerCount();
						if (serverIndex >= realServerCount) {
							// The list is already longer than the built-in count, so the last
							// saved server is probed once before everything fails.
							if (realServerCount > ServerManager.serverCount) {
								if (triedLast) {
									notifyFailure();
								} else {
									ServerManager.loadLastServer();
									new SessionRequest(ServerManager.applyCurrentServer(ApiUrls.getInitUrl())).start();
									triedLast = true;
								}
							} else {
								//加载服务器列表
								// 取得列表后从追加的第一个服务器开始探测
								serverIndex = realServerCount;
								ServerManager.requestServerList(new InitRetryCallback());
							}
						} else {
							connect();
						}
					}
				}
			}
		}
	}
	/**
	 * 结束检测，不再等待其它服务器的结果
	 * @param done true---视为已连接，之后的探测结果忽略
	 */
	static void resetState(boolean done) {
		synchronized (ServerChecker.class) {
			checking = false;
			connected = done;
			failCount = 0;
			serverIndex = 0;
		}
	}
	//连接测试
	static void connect() {
		checking = true;
		failCount = 0;
		String initUrl = ApiUrls.getInitUrl();
		//同时测试两个服务器地址
		for (int i = 0; i < 2; i ++) {
			// The post-increment advances serverIndex by two per call, so the next round starts
			// after this pair.
			new SessionRequest(ServerManager.selectServerByIndex(initUrl, serverIndex++)).start();
		}
	}
	
	private static void notifyFailure() {
		serverIndex = 0;
		checking = false;
		Iterator<ServerTask> it = pending.iterator();
		while (it.hasNext()) {
			ServerTask task = it.next();
			task.fail();
		}
		pending.clear();
	}
	
	/**
	 * Each pending task is retried on the saved server, then the queue is cleared.
	 */
	static synchronized void notifySuccess() {
		checking = false;
		Iterator<ServerTask> it = pending.iterator();
		while (it.hasNext()) {
			ServerTask task = it.next();
			task.retry();
		}
		pending.clear();
	}
}
