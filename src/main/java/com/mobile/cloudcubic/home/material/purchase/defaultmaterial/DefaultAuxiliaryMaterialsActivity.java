package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.content.Intent;

import com.mobile.cloudcubic.home.material.purchase.AuxiliaryMaterialsActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialDetailsActivity;

/**
 * Material picker of a default-material template: the project's material list and filters of
 * AuxiliaryMaterialsActivity, where a picked material opens the template's material screen in add
 * mode (for the "templateId" extra) instead of the purchase order's.
 */
public class DefaultAuxiliaryMaterialsActivity extends AuxiliaryMaterialsActivity {

    @Override
    public void startActivity(Intent intent) {
        if (intent.getComponent() != null
                && PurchaseMaterialDetailsActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent.setClass(this, TemplateMaterialDetailsActivity.class);
            intent.putExtra("templateId", getIntent().getIntExtra("templateId", 0));
        }
        super.startActivity(intent);
    }
}
