package com.echo.holographlibrary;

/** Reads back what a LineGraph stand-in draws: the values of one line's points, in order. */
public final class GraphPoints {
	public static float[] of(LineGraph graph, int line) {
		Line drawn = graph.lines.get(line);
		float[] values = new float[drawn.points.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = drawn.points.get(i).y;
		}
		return values;
	}

	public static int lines(LineGraph graph) {
		return graph.lines.size();
	}
}
