/*
 * Keeps a back stack of views and shows only the top one in the container, with optional leave and
 * enter animations on push, pop and reset. The end of the list is the top of the stack.
 */
package com.c3733.sdk.core.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public final class ViewStack {

	private List<View> views = new ArrayList<View>();
	private ViewGroup container;

	public ViewStack(ViewGroup container) {
		this.container = container;
	}

	private void showView(View view, ViewGroup.LayoutParams params, Animation leaveAnim, Animation enterAnim) {

		if (view != null) {
			View v = currentView();
			// A view already in the stack is moved to the top instead of being added twice, and
			// showing the current top again does nothing.
			if (v == null || v != view) {
				if (views.contains(view)) {
					views.remove(view);
				}

				if (leaveAnim != null && v != null) {
					v.startAnimation(leaveAnim);
				}
				views.add(view);
				// The container holds only the top view, so the old view is removed right after
				// its leave animation starts.
				container.removeAllViews();
				container.addView(view);

				if (enterAnim != null) {
					view.startAnimation(enterAnim);
				}
			}
		}
	}

	public final void setView(View view) {
		showView(view, null, null, null);
	}

	public final void pushView(View view, Animation leaveAnim, Animation enterAnim) {
		showView(view, null, leaveAnim, enterAnim);
	}

	public final void popView(Animation leaveAnim, Animation enterAnim) {
		// Callers should check canGoBack first, since this needs at least two views: one to remove
		// and one to show.
		View v = views.remove(views.size() - 1);
		if (leaveAnim != null) {
			v.startAnimation(leaveAnim);
		}
		View view = views.get(views.size() - 1);
		container.removeAllViews();
		container.addView(view);
		if (enterAnim != null) {
			view.startAnimation(enterAnim);
		}
	}

	public final boolean canGoBack() {
		return views.size() >= 2;
	}

	public final View currentView() {
		return views.isEmpty() ? null : views.get(views.size() - 1);
	}

	public final void resetToRoot() {

		if (!views.isEmpty()) {
			// Keeps only the bottom view; for example, [A, B, C] becomes [A] and A is shown.
			View view = views.remove(0);
			views.clear();
			setView(view);
		}
	}

	public final void destroy() {
		views.clear();
		// After destroy the stack cannot be used again, because the list and the container are
		// both null.
		views = null;
		container.removeAllViews();
		container = null;
	}
}
