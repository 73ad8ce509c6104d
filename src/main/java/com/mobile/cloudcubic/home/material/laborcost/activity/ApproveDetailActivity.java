package com.mobile.cloudcubic.home.material.laborcost.activity;

import android.os.Bundle;

import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;

/**
 * Approval flow of a worker-cost (labour payment) order: the approval-process screen with its
 * labour-payment flow (type 10) for the order id and project id it is given.
 */
public class ApproveDetailActivity extends ChangeApprovalProcessActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", 10);
        super.onCreate(savedInstanceState);
    }
}
