package com.mobile.cloudcubic.home.design.details;

/**
 * Adds a communication record to an owner-file block of a design progress; same form and request
 * as AddDesignConceptActivity.
 */
public class AddCommunicationActivity extends AddDesignConceptActivity {

    @Override
    protected String setTitleString() {
        return "沟通记录";
    }
}
