/*
 * Tree-shaped option: each entry has an id, state, name and type, and userList can nest more
 * ChangeScreen entries.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.util.List;

public class ChangeScreen {
    public int id;
    public int state;
    public String name;
    public List<ChangeScreen> userList;
    public String type;

}
