package com.mobile.cloudcubic.home.material.purchase;

import java.util.List;

/**
 * A brand or category of the auxiliary-material filter: id goes into the request, name is shown,
 * state 1 marks the chosen one, and sipnnerList holds its sub-brands or sub-categories.
 */
public class BillSipnner {
    public int id;
    public String name;
    public int state;
    public List<BillSipnner> sipnnerList;
}
