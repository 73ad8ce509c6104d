package com.mobile.cloudcubic.home.project.dynamic.followstandard.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of checking one standard in a follow-up: the standard text, whether it was met, the
 * measured value and the photos taken.
 */
public class StandardInfo {
    public int cspid;
    public int num;
    public int standardResult;
    public int actureValue;
    public String question;
    /**
     * Starts empty, never null, so picture urls can be appended to right away.
     */
    public List<String> standardPics = new ArrayList<String>();
}
