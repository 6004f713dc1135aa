// Stand-in for the HoloGraphLibrary PieGraph (not served by Maven): draws its slices as a ring clockwise from the top,
// the selected one opaque; a tap on the ring selects the slice under it and reports its index.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class PieGraph extends View {

	public interface OnSliceClickedListener {
		void onClick(int index);
	}

	final ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int thickness = 50;
	int indexSelected = -1;
	OnSliceClickedListener listener;

	public PieGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void addSlice(PieSlice slice) {
		slices.add(slice);
		invalidate();
	}

	public ArrayList<PieSlice> getSlices() {
		return slices;
	}

	public PieSlice getSlice(int index) {
		return slices.get(index);
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
		invalidate();
	}

	public void setIndexSelected(int index) {
		indexSelected = index;
		invalidate();
	}

	public int getIndexSelected() {
		return indexSelected;
	}

	public void setOnSliceClickedListener(OnSliceClickedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f - thickness / 2f;
		RectF oval = new RectF(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
		paint.setStrokeWidth(thickness);
		float start = -90;
		for (int i = 0; i < slices.size(); i++) {
			float sweep = slices.get(i).value / total() * 360;
			paint.setColor(slices.get(i).color);
			if (i == indexSelected) {
				paint.setAlpha(255);
			}
			canvas.drawArc(oval, start, sweep, false, paint);
			start += sweep;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int index = sliceAt(event.getX(), event.getY());
			if (index >= 0) {
				setIndexSelected(index);
				if (listener != null) {
					listener.onClick(index);
				}
			}
		}
		return true;
	}

	/** The index of the slice drawn at this point, or -1 off the ring. */
	int sliceAt(float x, float y) {
		float dx = x - getWidth() / 2f;
		float dy = y - getHeight() / 2f;
		double distance = Math.hypot(dx, dy);
		float outer = Math.min(getWidth(), getHeight()) / 2f;
		if (distance > outer || distance < outer - thickness) {
			return -1;
		}
		double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360;
		float end = 0;
		for (int i = 0; i < slices.size(); i++) {
			end += slices.get(i).value / total() * 360;
			if (angle < end) {
				return i;
			}
		}
		return -1;
	}

	float total() {
		float total = 0;
		for (PieSlice slice : slices) {
			total += slice.value;
		}
		return total;
	}
}
