// Stand-in for the HoloGraphLibrary LineGraph (not served by Maven): removeAllLines, addLine, setDiffPoint(share of the
// screen width between neighbouring points). Draws each line's points
// joined, scaled to the largest value, with their labels under the graph; wide enough for all points (for a scroller).
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class LineGraph extends View {
	final ArrayList<Line> lines = new ArrayList<Line>();
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final float margin;
	float diffPoint = 1f;

	public LineGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		margin = 40 * density;
		paint.setTextSize(12 * density);
		paint.setStrokeWidth(2 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void removeAllLines() {
		lines.clear();
		requestLayout();
		invalidate();
	}

	public void addLine(Line line) {
		lines.add(line);
		requestLayout();
		invalidate();
	}

	public void setDiffPoint(float diffPoint) {
		this.diffPoint = diffPoint;
		requestLayout();
		invalidate();
	}

	float step() {
		return (getResources().getDisplayMetrics().widthPixels - 2 * margin) * diffPoint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int points = 1;
		for (Line line : lines) {
			points = Math.max(points, line.points.size());
		}
		setMeasuredDimension(resolveSize((int) (2 * margin + (points - 1) * step()), widthMeasureSpec),
				resolveSize(getResources().getDisplayMetrics().heightPixels / 3, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float text = paint.getTextSize();
		float top = text;
		float bottom = getHeight() - 5 * text;
		float min = 0;
		float max = 0;
		for (Line line : lines) {
			for (LinePoint point : line.points) {
				min = Math.min(min, point.y);
				max = Math.max(max, point.y);
			}
		}
		if (max == min) {
			max = min + 1;
		}
		for (Line line : lines) {
			paint.setColor(line.color);
			float lastX = 0;
			float lastY = 0;
			for (int i = 0; i < line.points.size(); i++) {
				LinePoint point = line.points.get(i);
				// Points are spaced evenly by their index, step() pixels apart, so the real
				// library's use of each point's x value to place it is not followed in this stub.
				float x = margin + i * step();
				float y = bottom - (point.y - min) / (max - min) * (bottom - top);
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				canvas.drawCircle(x, y, text / 3, paint);
				if (point.label != null) {
					String[] rows = point.label.split("\n");
					for (int r = 0; r < rows.length; r++) {
						canvas.drawText(rows[r], x, bottom + text * (r + 1.5f), paint);
					}
				}
				lastX = x;
				lastY = y;
			}
		}
	}
}
