/*
 * Serializable flat record for one home module: ids, a pics int, a name, an icon string, a data id
 * and a menu code, with no behaviour.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

public class HomeModular implements Serializable {
    public int ids;
    public int pics;
    public String name;
    public String iconStr;
    public int dataIds;
    public String menucode;
}
