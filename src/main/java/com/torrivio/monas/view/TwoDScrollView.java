package com.torrivio.monas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one child that may be larger than itself in both directions and scrolls it by dragging.
 */
public final class TwoDScrollView extends FrameLayout {
	private final int touchSlop;
	private float lastX, lastY;
	private boolean scrollToEnd;

	public TwoDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Lays the child out again and shows its right (newest) end.
	 */
	public void refresh() {
		scrollToEnd = true;
		requestLayout();
	}

	@Override
	protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
		child.measure(childSpec(child.getLayoutParams().width, widthSpec), childSpec(child.getLayoutParams().height, heightSpec));
	}

	// A wrap_content child is not bounded by this view, so it can grow past it.
	private static int childSpec(int size, int parentSpec) {
		if (size >= 0)
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentSpec),
				size == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		scrollTo(scrollToEnd ? Integer.MAX_VALUE : getScrollX(), getScrollY());
		scrollToEnd = false;
	}

	// Keeps the child inside the view: no scrolling past its edges.
	@Override
	public void scrollTo(int x, int y) {
		View child = getChildAt(0);
		super.scrollTo(Math.max(0, Math.min(x, child.getWidth() - getWidth())),
				Math.max(0, Math.min(y, child.getHeight() - getHeight())));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			lastY = ev.getY();
			return false;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE)
			scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
		lastX = ev.getX();
		lastY = ev.getY();
		return true;
	}
}
