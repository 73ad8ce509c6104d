package com.mobile.cloudcubic.home.material.laborcost.bean;

/**
 * Types of a CountInfo cell that shows a mark instead of an amount: budget control on or off.
 */
public class WorkerCostSign {
	public static final int RIGHT = 1;
	public static final int WRONG = 0;
}
