/*
 * Declares two callbacks: a no-argument check and a delete that takes an int position.
 */
package com.mobile.cloudcubic.home.coordination.process;

/**
 * 方法Fragment回调Activity
 */

public interface ApprovalGroupIn {
    public void onMoneyCheck();
    public void delete(int positon);
}
