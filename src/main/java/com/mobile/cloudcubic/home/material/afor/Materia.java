/*
 * Immutable carrier of six string fields, set once in the constructor and read through getters.
 * Implementing Serializable lets it travel inside an Intent.
 */
package com.mobile.cloudcubic.home.material.afor;

import java.io.Serializable;

/**
 * A requested material as the details screen shows it, handed to the edit screen in the "mate" extra.
 */
public class Materia implements Serializable {
    private String j_name;
    private String J_Spec;
    private String j_cNumber;
    private String j_baseUnit;
    private String toData;
    private String j_remark;

    /**
     * Arguments are stored in the given order with no checks, so nulls pass straight through to
     * the getters.
     */
    public Materia(String j_name, String J_Spec, String j_cNumber, String j_baseUnit, String toData, String j_remark) {
        this.j_name = j_name;
        this.J_Spec = J_Spec;
        this.j_cNumber = j_cNumber;
        this.j_baseUnit = j_baseUnit;
        this.toData = toData;
        this.j_remark = j_remark;
    }

    public String getJ_name() {
        return j_name;
    }

    public String getJ_Spec() {
        return J_Spec;
    }

    public String getJ_cNumber() {
        return j_cNumber;
    }

    public String getJ_baseUnit() {
        return j_baseUnit;
    }

    public String getToData() {
        return toData;
    }

    public String getJ_remark() {
        return j_remark;
    }
}
