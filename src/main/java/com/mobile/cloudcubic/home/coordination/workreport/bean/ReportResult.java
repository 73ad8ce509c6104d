package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * A row of the daily report's results list.
 */
public class ReportResult {
}
