/*
 * Tests two staff flows: attaching an image to a member, and adding people from the phone's
 * contacts. The attachment test answers the image picker by setting its result and finishing it,
 * then waits for the edit request that follows the upload. The contact tests fill the contacts
 * provider with two people through contacts() before signing in, so the address book screen lists
 * them when it opens.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.free.staff.AddAttachmentActivity;
import com.mobile.cloudcubic.free.staff.MobilePhoneAddressBookActivity;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import backend.Backend;

/** Staff from the organization tab: a member's attachments edited and saved; employees and workers added from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class StaffFilesAndContactsTest {
    private final Device device = new Device();

    @Test
    public void aMembersIdCardIsAttachedAndSaved() {
        device.signIn();
        device.click("组织");
        device.click("员工管理");
        device.click("孙七");
        device.click("附件");
        assertTrue(device.current() instanceof AddAttachmentActivity);
        device.find("查看附件");
        device.click("编辑");
        // The second argument picks the add control in the 身份证 row.
        device.click("attachment_add_tx", "身份证");
        assertTrue(device.current() instanceof ImagesSelectorActivity);
        ArrayList<String> picked = new ArrayList<>();
        // A path under the app's cache dir; only the path is returned as the picker's result.
        picked.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "idcard.jpg").getPath());
        // selector_results carries the chosen paths back; finishing the picker and settling
        // delivers them to the attachment screen's onActivityResult.
        device.current().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", picked));
        device.current().finish();
        device.settle();
        device.click("submit_btn");
        // Saving uploads first, so settle is repeated up to 20 times until editfile is recorded;
        // the assertions below then read it.
        for (int i = 0; i < 20 && Backend.last("editfile") == null; i++) device.settle();
        Backend.Request sent = Backend.last("editfile");
        assertEquals("401", sent.get("id"));
        // The server path of the uploaded image, not the local file name, goes out as idcardpath.
        assertEquals("/upload/material/7001-1.jpg", sent.get("idcardpath"));
        // diploma goes out empty because no diploma was attached.
        assertEquals("", sent.get("diploma"));
        assertEquals("附件已保存", Device.toast());
    }

    /** The phone's contacts, as a device's contacts provider gives them. */
    private static void contacts() {
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID));
        contacts.setResults(new Object[][] {{"周九", "13800000009", 0L, 1L}, {"吴十", "13800000010", 0L, 2L}});
        // Registers the cursor for Phone.CONTENT_URI on the shadow content resolver, so a query to
        // that URI returns these two rows.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
    }

    @Test
    public void employeesAreAddedFromThePhonesContacts() {
        // Must run before the address book screen queries the contacts.
        contacts();
        device.signIn();
        device.click("组织");
        device.click("员工管理");
        device.click("添加");
        device.click("从手机通讯录添加");
        assertTrue(device.current() instanceof MobilePhoneAddressBookActivity);
        device.click("保存");
        assertEquals("请选择一名职工", Device.toast());
        assertNull(Backend.last("batchaddnbuser"));
        device.click("周九");
        device.click("吴十");
        device.click("保存");
        String sent = Backend.last("batchaddnbuser").get("mobile");
        // The order of the two entries is not fixed, so only their name|number pairs are checked;
        // the message shows the sent value on failure.
        assertTrue(sent, sent.contains("周九|13800000009") && sent.contains("吴十|13800000010"));
        assertEquals("员工已批量添加", Device.toast());
    }

    @Test
    public void workersAreAddedFromThePhonesContacts() {
        contacts();
        device.signIn();
        device.click("组织");
        device.click("工人管理");
        device.click("all_operation_btn");
        device.click("从手机通讯录添加");
        device.click("吴十");
        device.click("保存");
        // One ticked contact gives exactly one name|number entry, and type 1 marks the batch as
        // workers.
        assertEquals("吴十|13800000010", Backend.last("batchaddex").get("mobile"));
        assertEquals("1", Backend.last("batchaddex").get("type"));
        assertEquals("已批量添加", Device.toast());
    }
}
