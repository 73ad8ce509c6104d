package com.echo.holographlibrary;

/**
 * One slice of a PieGraph (a one-ring MultiSeriesDonutSlice).
 */
public class PieSlice extends MultiSeriesDonutSlice {
}
