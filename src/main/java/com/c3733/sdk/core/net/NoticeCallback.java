/*
 * Shows a notice dialog from a successful notice response, unless the saved notice id says this
 * notice was already seen.
 */
package com.c3733.sdk.core.net;

import android.content.Context;

import com.c3733.sdk.core.model.NoticeInfo;
import com.c3733.sdk.core.widget.NoticeView;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.sdk.core.util.Logger;

final class NoticeCallback extends ResponseCallback {
	
	private final Context context;
	
	NoticeCallback(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Errors are ignored, so no notice is shown.
	 */
	@Override
	public final void onError(int code, String message) {
		
	}

	@Override
	public final void onSuccess(ApiResponse response) {
		if (response.isSuccess()) {
			try {
				NoticeInfo notice = new NoticeInfo();
				
				notice.id = response.optIntData("a");
				notice.title = response.optStringData("b");
				notice.content = response.optStringData("c");
				
				int savedNoticeId = PreferenceHelper.readInt(context, "sdk_config",
						"notice_id");
				// A saved id of 0 counts as none. For example, saved 7 with notice 7 skips the
				// dialog, while saved 0 with notice 0 still shows it.
				boolean isNoticed = savedNoticeId != 0 && savedNoticeId == notice.id;
				if (!isNoticed) {
					(new NoticeView(context)).setNotice(notice).show();
				}
			} catch (Exception e) {
				// Any failure while reading the data or showing the view is logged and the notice
				// is skipped.
				Logger.error(e);
			}
		}		
	}

}
