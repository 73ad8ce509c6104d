/*
 * Plain data holder pairing an int number and a name with a list of ChangeScreen entries.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.util.List;

public class AllCustomerEntity {
    public int number;
    public String name;
    public List<ChangeScreen> mScreenList;

}
