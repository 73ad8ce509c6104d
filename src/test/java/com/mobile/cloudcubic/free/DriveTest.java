/*
 * Walks the company drive screen by clicking through Device, and checks through Backend's recorded
 * requests which folder id each step asks for and which path a file tap fetches. Each test signs
 * in, opens the organization tab and then the document screen, in that order. The later clicks
 * find their labels only on the screen that the earlier click opened.
 */
package com.mobile.cloudcubic.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The company drive from the organization tab: categories, a folder and back, a file opened. */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    private final Device device = new Device();

    @Test
    public void foldersOpenAndCloseAndAFileIsFetchedForItsViewer() {
        device.signIn();
        device.click("组织");
        device.click("文档审批");
        assertTrue(device.current() instanceof DocumentCheckActivity);
        assertEquals("/ajaxsql/GetDocumentList.ashx", Backend.last("getdocumentlist").path);
        device.click("公司文档");
        assertEquals("0", Backend.last("companydocument").get("folderid"));
        device.click("人事制度");
        assertEquals("21", Backend.last("companydocument").get("folderid"));
        device.find("人事制度");
        // The count of every request recorded so far is kept so the check after back can prove
        // that going back to 公司文档 sent no new request and reused the list already loaded.
        int sent = Backend.requests().size();
        device.back();
        device.find("公司文档");
        assertEquals(sent, Backend.requests().size());
        device.click("员工手册.pdf");
        assertEquals("/upload/document/handbook.pdf", Backend.requests().get(Backend.requests().size() - 1).path);
    }

    @Test
    public void aRefreshAfterBackReloadsTheParentFolder() {
        device.signIn();
        device.click("组织");
        device.click("文档审批");
        device.click("公司文档");
        device.click("人事制度");
        device.back();
        ((DocumentCheckActivity) device.current()).onPullDownToRefresh(null);   // as a pull-down on the list
        // The refresh is called directly rather than through a click, so settle lets its reply
        // arrive before the last companydocument request is read. Folder id 0 is the one sent when
        // 公司文档 was opened, not 21, the folder that back just left.
        device.settle();
        assertEquals("0", Backend.last("companydocument").get("folderid"));
    }
}
