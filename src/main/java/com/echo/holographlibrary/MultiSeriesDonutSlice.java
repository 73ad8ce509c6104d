package com.echo.holographlibrary;

import android.graphics.Path;
import android.graphics.Region;

/**
 * One slice of a MultiSeriesDonutGraph ring: its colour and value, and the outline and bounds the
 * graph works out when it draws it, for hit testing.
 */
public class MultiSeriesDonutSlice {
	private int color;
	private float value;
	private Path path;
	private Region region;
	private boolean selectable = true;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}
}
