package com.mobile.cloudcubic.home.material.owner.entity;

/**
 * An area or stage (or a material template) of the owner-material screens: the project stage's
 * ID, areaName and isChonse, plus whether it is a system one and its numeric id.
 */
public class AreaMaterial extends com.mobile.cloudcubic.home.project.dynamic.bean.AreaMaterial {

    public int isSystem;
    public int id;
}
