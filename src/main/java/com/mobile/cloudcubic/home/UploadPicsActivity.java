/*
 * Lists the current user's cached photo batches, each a PicsFile loaded from a private per-user
 * file, and uploads them one at a time. Uploading a batch takes two requests: volleyUpload sends
 * its image files, and the response string is then posted as photoList to the batch's urlPath.
 * Request codes route each reply through onSuccess. Upload-all always works on the head of the
 * list and repeats until the list is empty, while a long-press upload works on the index stored in
 * position. After every removal or addition the whole list is rewritten to the cache file.
 */
package com.mobile.cloudcubic.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.adapter.UploadPicsAdapter;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.GetFileSize;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class UploadPicsActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListViewScroll gencenter_list;
    private UploadPicsAdapter uploadPicster;
    private ArrayList<PicsFile> picsFiles;
    /**
     * Index of the last long-pressed row, read later by the single-upload POST and by the removal
     * after it succeeds, so it must be set before setUpImg(SINGLEUPIMG_CODE) runs.
     */
    private int position;
    /**
     * Request code for a single batch's file upload; upload-all uses 0x5168, and the POST replies
     * arrive as 0x5188 (all) and 0x2DC (single).
     */
    private int SINGLEUPIMG_CODE = 0x5169;
    /**
     * When true, the next selector result replaces the entry at position instead of being
     * appended; onActivityResult clears it again.
     */
    private boolean isItemClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("上传");
        setLoadingContent("上传图片中");
        // The cache file exists only after a first save; if it is missing, or load returns null on
        // a read or deserialisation error, the list starts empty so the adapter never gets null.
        if (UploadPicsUtils.fileIsExists(getFilesDir() + "/" + "clouduploadpics" + Utils.getUsername(this) + ".txt")) {
            picsFiles = load(this, Utils.getUsername(this));
        }
        if (picsFiles == null) picsFiles = new ArrayList<>();
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // The adapter holds this same list instance, so every later remove, add or set on
        // picsFiles must be followed by notifyDataSetChanged.
        uploadPicster = new UploadPicsAdapter(this, R.layout.home_uploadpics_item, picsFiles);
        gencenter_list.setAdapter(uploadPicster);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        gencenter_list.setOnItemLongClickListener(this);
        TextView iii = ((TextView) findViewById(R.id.iii));
        iii.setVisibility(View.GONE);
        // Hidden button that opens the multi-image selector with no preselection; its result comes
        // back to onActivityResult under request code 0x2DC.
        iii.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent imgIntent = new Intent(UploadPicsActivity.this, ImagesSelectorActivity.class);
                imgIntent.putExtra("selector_max_image_number", 100);
                imgIntent.putExtra("selector_min_image_size", 100000);
                imgIntent.putExtra("selector_show_camera", true);
                imgIntent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<>());

                startActivityForResult(imgIntent, 0x2DC);
            }
        });
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        // The head batch's files are uploaded; the response string becomes photoList for that
        // batch's POST, answered with 0x5188.
        if (requestCode == 0x5168) {
            setAllUpPicsData(response);
        } else if (requestCode == SINGLEUPIMG_CODE) {
            setUpPicsData(response);
        } else if (requestCode == 0x5188) {
            // Item 0 was just posted, so it is dropped, the cache is rewritten and the next head
            // is uploaded; the chain stops when the list is empty.
            picsFiles.remove(0);
            uploadPicster.notifyDataSetChanged();
            saveUpdate();
            if (picsFiles.size() == 0) {
                setLoadingDiaLog(false);
                saveUpdate();
                DialogBox.alert(this, "缓存图片已上传完成!");
            } else {
                // Later batches skip the WiFi check and upload directly, with the loading dialog
                // still open.
                _Volley().volleyUpload(picsFiles.get(0).filePath, 0x5168, this);
            }
        } else if (requestCode == 0x2DC) {
            // Reply to the single-batch POST: the row at the stored position is removed, e.g.
            // long-pressing row 2 of 4 leaves 3 rows.
            picsFiles.remove(position);
            uploadPicster.notifyDataSetChanged();
            setLoadingDiaLog(false);
            saveUpdate();
            DialogBox.alert(this, "缓存图片已上传完成!");
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failure at any step ends the chain: the dialog closes and the current batch is not
        // removed, so it stays cached.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_uploadpics_activity);
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // Upload-all entry point; setUpImg starts at index 0 with code 0x5168.
        setUpImg(0x5168);
    }

    //请求接口（提交已上传的图片至服务器）
    private void setUpPicsData(String url) {
        // Posts the upload response for the batch at position; if building or sending the request
        // throws, only a toast is shown and the loading dialog stays as set.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("photoList", url);
        try {
            _Volley().volleyStringRequest_POST(picsFiles.get(position).urlPath, 0x2DC, map, this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(UploadPicsActivity.this, "上传失败");
        }
    }

    /**
     * Same POST as setUpPicsData, but always for the head batch and with reply code 0x5188, which
     * drives the loop in onSuccess.
     */
    private void setAllUpPicsData(String url) {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("photoList", url);
        try {
            _Volley().volleyStringRequest_POST(picsFiles.get(0).urlPath, 0x5188, map, this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(UploadPicsActivity.this, "上传失败");
        }
    }

    //上传缓存图片，非WiFi时先提示流量
    private void setUpImg(int requestCode) {
        // An empty list has nothing to upload, so only an alert is shown and no request is made.
        if (picsFiles.size() <= 0) {
            DialogBox.alert(this, "暂无缓存的图片!");
            return;
        }
        // 单张上传取长按的那一项，全部上传从第一项开始
        final int index = requestCode == SINGLEUPIMG_CODE ? position : 0;
        // On WiFi the upload starts at once; on a mobile network it waits for the dialog's confirm
        // button, and cancelling leaves the list unchanged.
        if (Utils.isWifi(this)) {
            setLoadingDiaLog(true);
            _Volley().volleyUpload(picsFiles.get(index).filePath, requestCode, UploadPicsActivity.this);
        } else {
            new AlertDialog(UploadPicsActivity.this).builder()
                    .setTitle("流量提醒")
                    .setMsg("当前处于移动网络环境下，继续上传将产生手机流量")
                    .setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            _Volley().volleyUpload(picsFiles.get(index).filePath, requestCode, UploadPicsActivity.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The upload action reads this field, while the delete action uses the captured parameter.
        this.position = position;
        new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("上传", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        setUpImg(SINGLEUPIMG_CODE);
                    }
                }).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Deleting removes the row from the list and the cache file without any server
                // request.
                picsFiles.remove(position);
                uploadPicster.notifyDataSetChanged();
                saveUpdate();
            }
        }).show();
        // Returning true consumes the long press so onItemClick is not also triggered.
        return true;
    }

    @Override
    protected String setTitleString() {
        return "缓存图片上传";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful selector result is handled; a cancelled pick fails the resultCode
        // check and is ignored.
        if (requestCode == 0x2DC && resultCode == RESULT_OK) {
            //拿到选择器返回的图片
            ArrayList<String> results = data.getStringArrayListExtra("selector_results");
            PicsFile picsFile = new PicsFile();
            // Totals the sizes reported by Utils.getFileSumSize for every selected file before
            // formatting, e.g. 200000 and 300000 give 500000 passed to FormentFileSize.
            long sume = 0;
            for (int i = 0; i < results.size(); i++) {
                sume += Utils.getFileSumSize(results.get(i));
            }
            GetFileSize getFileSize = new GetFileSize();
            picsFile.urlPath = "/mobileHandle/myproject/calenderprogramme.ashx?action=adddaily";
            picsFile.projectNameStr = "锦绣中华今有奶昔";
            picsFile.nameStr = "新增验收";
            picsFile.fileSize = getFileSize.FormentFileSize(sume);
            // The first selected path becomes the thumbnail, so the selector must return at least
            // one path.
            picsFile.picsImgStr = results.get(0);
            picsFile.filePath = results;
            if (isItemClick) {
                isItemClick = false;
                picsFiles.set(position, picsFile);
            } else {
                picsFiles.add(picsFile);
            }
            saveUpdate();
            uploadPicster.notifyDataSetChanged();
        }

    }

    //保存缓存图片列表
    private void saveUpdate() {
        // Serialises the whole list into the per-user private file, replacing its earlier
        // contents; PicsFile and its fields must be Serializable or writeObject throws an
        // IOException, which shows the alert.
        try {
            FileOutputStream fos = openFileOutput("clouduploadpics" + Utils.getUsername(this) + ".txt", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(picsFiles);
            oos.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            DialogBox.alert(UploadPicsActivity.this, "没有可用数据存储");
        }
    }


    /**
     * Reads the list back from the per-user file; returns null instead of throwing when the file
     * is missing, unreadable or holds an unknown class, so callers must treat null as empty.
     */
    public static ArrayList<PicsFile> load(Context context, String username) {
        ArrayList<PicsFile> list = null;
        FileInputStream fis;
        try {
            fis = context.openFileInput("clouduploadpics" + username + ".txt");
            ObjectInputStream ois = new ObjectInputStream(fis);
            list = (ArrayList<PicsFile>) ois.readObject();
            fis.close();
            ois.close();
            return list;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
