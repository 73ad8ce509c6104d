/*
 * Plain data holder: an id, region code and name, and stage number.
 */
package com.mobile.cloudcubic.home.material.owner.meal.entity;

public class MealMarking {
    public int id;
    public String region;
    public String regionname;
    public int stage;
}
