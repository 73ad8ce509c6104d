/*
 * Runs the material module's home menu jobs: project materials, purchase requests, delivery
 * sign-off, owner-supplied confirmation, material costs and the library's photos. Each test signs
 * in and moves through the screens with Device. It checks the current activity, shown text and the
 * parameters of requests that Backend recorded, and calls Backend.answer first where a reply must
 * carry an error or a given flow setting. The photo test hands a real JPEG file back from the
 * image selector, which drives the upload.
 */
package com.mobile.cloudcubic.home.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.mobile.cloudcubic.Device;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.afor.MateMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.purchase.MaterialPurchaseActivity;
import com.mobile.cloudcubic.home.material.purchase.NewPurchaseActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The material part's jobs from the home menu, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {
    private final Device device = new Device();

    @Test
    public void projectMaterialsOpenAMaterialsDetails() {
        device.signIn();
        device.click("项目材料");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof BillOfMaterialActivity);
        device.find("乳胶漆");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof MaterialDetailsActivity);
        device.find("马可波罗");
        // The material row sends its stock id 3001 as repertoryId.
        assertEquals("3001", Backend.last("repertorydetail").get("repertoryId"));
    }

    @Test
    public void aPurchaseRequestIsMadeByChoosingMaterials() {
        device.signIn();
        device.click("材料申购");
        device.row("gencenter_list", 0);
        device.click("SG-4001");
        // Clicking the bill number opens that request's material list.
        assertTrue(device.current() instanceof PurchaseMaterialListActivity);
        device.find("大理石瓷砖");
        device.click("purchase_materialsdetails");
        device.find("按图纸用量申购");
        device.back();
        device.back();
        // The two backs return to the purchase list, whose all_operation_btn offers 材料申购 to open a
        // new request.
        device.click("all_operation_btn");
        device.click("材料申购");
        assertTrue(device.current() instanceof NewPurchaseActivity);
        device.click("nocontent_btn");
        device.click("img_material_list_item");
        // nocontent_btn on the empty form opens material choosing, img_material_list_item ticks a
        // material, and mintent_show brings the choice back to the form.
        device.click("mintent_show");
        device.find("大理石瓷砖");
        device.click("update_tijiao");
        Backend.Request sent = Backend.last("newadd");
        assertEquals("2001", sent.get("projectId"));
        assertEquals("SG-4003", sent.get("orderNo"));
        // goodsjson is compared as an exact string, so field order and formatting matter: one
        // entry for material 3001 with quantity written as the decimal string 1.0, proposal id 11
        // and an empty remark.
        assertEquals("[{\"goodsId\":\"3001\",\"goodsNum\":\"1.0\",\"proposedId\":\"11\",\"goodsRemark\":\"\"}]", sent.get("goodsjson"));
        device.click("确定");
        assertTrue(device.current() instanceof PurchaseMaterialListActivity);
    }

    @Test
    public void aRequestIsSubmittedOnlyWithTheFlowTheServerAsksFor() {
        device.signIn();
        // With isChonse 1, flowId 0 and an empty flowStr, submit_btn stops at a flow prompt and no
        // ordermateriallistsubmit request is recorded.
        Backend.answer("/newmobilehandle/newRequestOrder.ashx?action=getordergoodslist",
                "{\"status\":200,\"data\":{\"status\":0,\"isChonse\":1,\"flowId\":0,\"flowStr\":\"\",\"orderNo\":\"SG-4001\",\"rows\":[]}}");
        device.click("材料申购");
        device.row("gencenter_list", 0);
        device.click("SG-4001");
        device.click("submit_btn");
        assertEquals("请选择流程", Device.toast());
        assertEquals(null, Backend.last("ordermateriallistsubmit"));
    }

    @Test
    public void aRefusedRequestListShowsTheServersMessage() {
        device.signIn();
        // The request list reply is a 500 with a message, so the list screen stays current and
        // shows the message as a toast.
        Backend.answer("/newmobilehandle/newRequestOrder.ashx?action=newlist", "{\"status\":500,\"msg\":\"无权查看申购单\"}");
        device.click("材料申购");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof MaterialPurchaseActivity);
        assertEquals("无权查看申购单", Device.toast());
    }

    @Test
    public void aDeliveryIsSignedFor() {
        device.signIn();
        device.click("材料签收");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof MaterialDistributionActivity);
        device.find("单据(PS-5001)");
        device.row("gencenter_list", 0);
        device.find("乳胶漆");
        device.click("zqueren_lineai");
        device.click("确认");
        // zqueren_lineai confirms the whole delivery and sends djId 5001 to allok, whereas
        // queren_lineai in MaterialBillsTest confirms a single material.
        assertEquals("5001", Backend.last("allok").get("djId"));
        device.find("签收成功");
    }

    @Test
    public void anOwnerSuppliedMaterialIsConfirmed() {
        device.signIn();
        device.click("甲供材料");
        device.row("gencenter_list", 0);
        device.find("铝扣板");
        // The owner-supplied list is tapped through a view with id listView, not gencenter_list.
        device.row("listView", 0);
        assertTrue(device.current() instanceof MateMaterialDetailsActivity);
        device.find("数量由1改为2");
        device.click("confirm_btn");
        device.click("确认");
        // Confirming receipt sends the material's id 6001 as clId.
        assertEquals("6001", Backend.last("aOK").get("clId"));
        device.find("已确认收货");
    }

    @Test
    public void materialCostsOpenAMaterialsDeliveries() {
        device.signIn();
        device.click("材料费用");
        device.row("gencenter_list", 0);
        device.find("总金额:16600");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof MaterialListActivity);
        device.find("单据(PS-3201)");
        // sbList is sent with the goods code G3001.
        assertEquals("G3001", Backend.last("sbList").get("goodsId"));
    }

    @Test
    public void aLibraryMaterialsPhotosAreCollected() throws Exception {
        device.signIn();
        device.click("材料库");
        device.find("规格：20kg");
        device.row("gencenter_list", 0);
        assertTrue(device.current() instanceof MateCollectionDetailsActivity);
        device.find("圣象");
        assertEquals("7001", Backend.last("detail").get("id"));
        RecyclerView photos = (RecyclerView) device.find("listview_progress_rl");
        // Clicking indiv_img in the photo list's last item opens the image selector, as the next
        // assertion checks.
        photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.indiv_img).performClick();
        device.settle();
        assertTrue(device.current() instanceof WaterMarkImagesSelectorActivity);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "floor.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 30 JPEG is written to the app's cache directory, so the upload reads a
            // file that exists.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The selector's result is set under selector_results and the selector is finished, which
        // delivers the path list to the detail screen through Android's activity result.
        device.current().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", picked));
        device.current().finish();
        // Settles up to 20 times, stopping as soon as an uploadpath request is recorded.
        for (int i = 0; i < 20 && Backend.last("uploadpath") == null; i++) device.settle();
        assertEquals("7001", Backend.last("uploadpath").get("id"));
        // The path sent to uploadpath is a server path, not the local cache path of the file that
        // was picked.
        assertEquals("/upload/material/7001-1.jpg", Backend.last("uploadpath").get("path"));
    }
}
