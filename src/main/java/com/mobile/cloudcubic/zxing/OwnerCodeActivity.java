/*
 * Reuses the group-code screen, reading the same "portrait" and "mGroupId" extras, but encodes its
 * own prefix, which CaptuActivity routes to the owner confirmation page.
 */
package com.mobile.cloudcubic.zxing;

/**
 * 业主确认二维码：内容为确认项（module、id、projectid），业主扫一扫识别后打开对应的确认页面
 */
public class OwnerCodeActivity extends GroupCodeActivity {
	public static final String CODE_PREFIX = "ownerConfirm:";

	@Override
	protected String getCodePrefix() {
		return CODE_PREFIX;
	}

	@Override
	protected String setTitleString() {
		return "业主确认二维码";
	}
}
