package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiSeriesDonutGraph extends View {

	private List<List<MultiSeriesDonutSlice>> seriesList = new ArrayList<List<MultiSeriesDonutSlice>>();

	private Paint paint = new Paint();

	private Path path = new Path();

	private Pair<Integer, Integer> indexSelected = Pair.create(-1, -1);

	private OnSeriesSliceClickedListener listener;

	private boolean useThickness = true;

	private float thickness = 200;

	private float innerRadius = 0;

	public MultiSeriesDonutGraph(Context context) {
		super(context);
	}

	public MultiSeriesDonutGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void update() {
		postInvalidate();
	}

	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);

		paint.reset();
		paint.setAntiAlias(true);
		path.reset();

		int value;
		int ogWidth = getWidth() / 2;
		int ogHeight = getHeight() / 2;
		if (ogWidth < ogHeight) {
			value = ogWidth;
		} else {
			value = ogHeight;
		}

		// Half the smaller side less 2 px, which keeps a 2 px margin inside the view. A 400x300
		// view gives 150 - 2 = 148.
		float outerRadius = value - 2;

		// The band left for all rings, minus a 4 px gap between neighbours, is split evenly. In
		// thickness mode the outer term cancels, so thickness 200 with 3 series gives (200 - 8) /
		// 3 = 64.
		float seriesThickness = ((outerRadius - (useThickness ? (outerRadius - thickness) : innerRadius)) - ((seriesList.size() - 1) * 4)) / seriesList.size();

		float currentInnerRadius;
		float currentOuterRadius;
		float currentDegree;
		float currentDegreePadded;
		float lastDegree;

		for (int y = 0; y < seriesList.size(); ++y) {
			List<MultiSeriesDonutSlice> slices = seriesList.get(y);
			// Ring y starts 4 px inside ring y-1, and currentInnerRadius is the ring's outer edge.
			// With 148 and 64, ring 0 spans 148..84 and ring 1 spans 80..16.
			currentInnerRadius = (outerRadius - ((seriesThickness + 4) * y));
			currentOuterRadius = currentInnerRadius - seriesThickness;
			// Precalculate total
			float total = 0;
			for (MultiSeriesDonutSlice slice : slices) {
				total += slice.getValue();
			}
			// 270 degrees is 12 o'clock, because Canvas angles run clockwise from 3 o'clock.
			lastDegree = 270;
			for (int x = 0; x < slices.size(); ++x) {
				MultiSeriesDonutSlice slice = slices.get(x);

				Path slicePath = new Path();

				paint.setColor(slice.getColor());

				currentDegree = (slice.getValue() / total) * 360;

				// Each slice starts 2 degrees after the previous one ends and stops where its
				// share ends, which leaves a 2-degree gap.
				currentDegreePadded = currentDegree - 2;

				slicePath.arcTo(new RectF(ogWidth - currentInnerRadius, ogHeight - currentInnerRadius, ogWidth + currentInnerRadius, ogHeight + currentInnerRadius), lastDegree + 2, currentDegreePadded);
				// The path returns along the smaller circle with a negative sweep, so the closed
				// path outlines one ring segment.
				slicePath.arcTo(new RectF(ogWidth - currentOuterRadius, ogHeight - currentOuterRadius, ogWidth + currentOuterRadius, ogHeight + currentOuterRadius), lastDegree + 2 + currentDegreePadded, -currentDegreePadded);

				slicePath.close();
				slice.setPath(slicePath);
				// This is the ring's bounding square. onTouchEvent clips the slice path to it to
				// build the hit region.
				slice.setRegion(new Region((int) (ogWidth - currentInnerRadius), (int) (ogHeight - currentInnerRadius), (int) (ogWidth + currentInnerRadius), (int) (ogHeight + currentInnerRadius)));
				canvas.drawPath(slicePath, paint);

				// The highlight is drawn only while a listener is set.
				if (indexSelected.first == y && indexSelected.second == x && listener != null) {
					path.reset();
					paint.setColor(slice.getColor());
					paint.setColor(Color.parseColor("#33B5E5"));

					paint.setAlpha(100);
					if (seriesList.size() > 1) {
						// The highlight covers the slice plus its gap and reaches 4 px past both
						// edges.
						path.arcTo(new RectF(ogWidth - currentInnerRadius - 4, ogHeight - currentInnerRadius - 4, ogWidth + currentInnerRadius + 4, ogHeight + currentInnerRadius + 4), lastDegree, currentDegree + 2);
						path.arcTo(new RectF(ogWidth - currentOuterRadius + 4, ogHeight - currentOuterRadius + 4, ogWidth + currentOuterRadius - 4, ogHeight + currentOuterRadius - 4), lastDegree + currentDegree + 2, -(currentDegree + 2));
						path.close();
					} else {
						// Draw filled circle
						path.addCircle(ogWidth, ogHeight, currentInnerRadius + 2, Path.Direction.CW);
					}
					canvas.drawPath(path, paint);
					paint.setAlpha(255);
				}

				lastDegree += currentDegree;
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		Point point = new Point();
		point.x = (int) e.getX();
		point.y = (int) e.getY();

		for (int series = 0; series < seriesList.size(); ++series) {

			// i counts every slice, selectable or not, so the reported indices are positions in
			// the series list.
			int i = 0;
			for (MultiSeriesDonutSlice slice : seriesList.get(series)) {
				if (slice.isSelectable()) {
					Region r = new Region();
					r.setPath(slice.getPath(), slice.getRegion());
					// DOWN records the slice. UP inside any selectable slice reports the DOWN
					// indices, which need not be the slice under the finger, then clears them. UP
					// elsewhere keeps the selection.
					if (r.contains(point.x, point.y) && e.getAction() == MotionEvent.ACTION_DOWN) {
						indexSelected = Pair.create(series, i);
					} else if (e.getAction() == MotionEvent.ACTION_UP) {
						if (r.contains(point.x, point.y) && listener != null) {
							if (indexSelected.first > -1) {
								listener.onClick(indexSelected.first, indexSelected.second);
							}

							indexSelected = Pair.create(-1, -1);

						}
					}
				}
				i++;
			}
		}

		if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP) {
			postInvalidate();
		}

		// Every event is consumed, so the view keeps receiving the rest of the gesture, including
		// UP.
		return true;
	}

	/**
	 * This is the live list, and changes to it need update() to redraw.
	 */
	public List<List<MultiSeriesDonutSlice>> getSeriesList() {
		return seriesList;
	}

	public void setSeriesList(List<List<MultiSeriesDonutSlice>> seriesList) {
		this.seriesList = seriesList;
		postInvalidate();
	}

	public MultiSeriesDonutSlice getSlice(int seriesIndex, int index) {
		return seriesList.get(seriesIndex).get(index);
	}

	/**
	 * Missing series up to seriesIndex are added empty, and an empty series still takes up a ring.
	 */
	public void addSlice(int seriesIndex, MultiSeriesDonutSlice slice) {
		while (seriesList.size() < seriesIndex + 1) {
			seriesList.add(new ArrayList<MultiSeriesDonutSlice>());
		}
		seriesList.get(seriesIndex).add(slice);
		postInvalidate();
	}

	public void setOnSliceClickedListener(OnSeriesSliceClickedListener listener) {
		this.listener = listener;
	}

	/**
	 * Whichever of setThickness and setInnerRadius was called last decides the mode onDraw uses.
	 */
	public void setThickness(float thickness) {
		this.thickness = thickness;
		useThickness = true;
		postInvalidate();
	}

	public void setInnerRadius(float innerRadius) {
		this.innerRadius = innerRadius;
		useThickness = false;
		postInvalidate();
	}

	/**
	 * Each inner list is emptied too, so lists obtained through getSeriesList or passed to
	 * setSeriesList are cleared.
	 */
	public void removeSlices() {
		for (int x = seriesList.size() - 1; x >= 0; --x) {
			for (int y = seriesList.get(x).size() - 1; y >= 0; --y) {
				seriesList.get(x).remove(y);
			}
			seriesList.remove(x);
		}
		postInvalidate();
	}

	public interface OnSeriesSliceClickedListener {

		void onClick(int series, int index);
	}

}
