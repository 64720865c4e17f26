/*
 * Plain holder for one notice: a numeric id with a title and body text.
 */
package com.c3733.sdk.core.model;

/** 公告 */
public class NoticeInfo {
	public int id;
	public String title;
	public String content;
}
