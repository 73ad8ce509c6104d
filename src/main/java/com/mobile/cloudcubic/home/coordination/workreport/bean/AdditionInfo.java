package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * A row of the report's addition list; the rows' titles and hints are fixed by position.
 */
public class AdditionInfo {
}
