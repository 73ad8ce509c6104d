/*
 * Shows ProjectPicFile groups, each as a time label over two three-column grids built with
 * FileArrayItemAdapter, one for picList and one for docList. Taps in both grids come back to
 * onItemClick. A picture tap flattens every picture from every group into one list and opens
 * PhotoViewActivity at the tapped picture's overall index. A document tap opens an existing local
 * copy. Otherwise it downloads the file on a background thread, asking first when not on Wi-Fi.
 * The click stores urlpath for that thread to read, and dialog shows the progress until mHandler
 * dismisses it.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.ProjectPicFile;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.NetWorkFile;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 整合施工提交适配器
 */
public class FileArrayAdapter extends RecycleAdapter implements RecyclerViewOnItemListener {

    private List<ProjectPicFile> mList;
    private Context mContext;
    /**
     * One progress dialog per adapter, reused by every download.
     */
    private ProgressDialog dialog;
    /**
     * Replaced on each setDown call and posted to by the download thread when it ends.
     */
    private Handler mHandler;
    /**
     * Set by a document tap and read by loadDataThreah, so it must be assigned before setDown
     * runs.
     */
    private String urlpath;

    public FileArrayAdapter(Context mContext, List<ProjectPicFile> mList) {
        super(mContext, mList);
        this.mList = mList;
        this.mContext = mContext;
        dialog = new ProgressDialog(mContext);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(R.layout.home_project_dynamic_file_array_item, parent));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, int i1) {
        ProjectPicFile bean = mList.get(i);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.fileTime.setText(bean.time);
        // The inner grids are rebuilt on every bind. The spacing decorations are added once when
        // the holder is created, so the spacing stays the same when a holder is bound again.
        if (bean.picList.size() > 0) {
            holder.picsGrid.setVisibility(View.VISIBLE);
            // The group index goes into the tag so onItemClick can map a grid back to its group.
            holder.picsGrid.setTag(i);
            FileArrayItemAdapter picAdapter = new FileArrayItemAdapter(mContext, bean.picList, holder.picsGrid);
            picAdapter.setIsLayoutType(false);
            picAdapter.setFileOnItemClickListener(this);
            holder.picsGrid.setLayoutManager(new GridLayoutManager(context, 3));
            holder.picsGrid.setAdapter(picAdapter);
        } else {
            holder.picsGrid.setVisibility(View.GONE);
        }
        if (bean.docList.size() > 0) {
            holder.fileGrid.setVisibility(View.VISIBLE);
            holder.fileGrid.setTag(i);
            FileArrayItemAdapter picAdapter = new FileArrayItemAdapter(mContext, bean.docList, holder.fileGrid);
            picAdapter.setIsLayoutType(false);
            picAdapter.setFileOnItemClickListener(this);
            holder.fileGrid.setLayoutManager(new GridLayoutManager(context, 3));
            holder.fileGrid.setAdapter(picAdapter);
        } else {
            holder.fileGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(RecyclerView parent, int position) {
        // Only the pictures grid is matched by id; any other grid is treated as a document grid.
        switch (parent.getId()) {
            case R.id.submit_pics_grid:
                int tag = (int) parent.getTag();
                // mneed counts the pictures in all groups before the tapped one. With groups
                // holding 2, 3 and 1 pictures, a tap on position 0 of group 2 gives 5 + 0 = 5.
                int mneed = 0;
                List<PicsItems> list = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    if (i < tag) {
                        mneed += mList.get(i).picList.size();
                    }
                    for (int j = 0; j < mList.get(i).picList.size(); j++) {
                        PicsItems picsItems = new PicsItems();
                        picsItems.setImg_url(Utils.getImageFileUrl(mList.get(i).picList.get(j).filePath));
                        picsItems.setTitle(mList.get(i).picList.get(j).fileName);
                        list.add(picsItems);
                    }
                }
                Intent photoIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("position", mneed + position);
                bundle.putString("title", "文件预览");
                photoIntent.putExtra("data", bundle);
                // The list is built as an ArrayList, which is Serializable.
                photoIntent.putExtra("img_data", (Serializable) list);
                photoIntent.setClass(mContext, PhotoViewActivity.class);
                mContext.startActivity(photoIntent);
                break;
            default:
                urlpath = Utils.getImageFileUrl(mList.get((int) parent.getTag()).docList.get(position).filePath);
                // The substring starts at the last '/' and keeps it, so ".../a/b.pdf" gives
                // "/b.pdf".
                String fileName = urlpath.substring(urlpath.lastIndexOf('/'));// 获取文件名称
                String targetPDF = NetWorkFile.createDir(fileName);// 本地文件地址
                // A file that already exists locally opens with no network use.
                if (Utils.fileIsExists(targetPDF)) {
                    NetWorkFile.openFile(mContext, new File(targetPDF));
                } else {
                    if (isWifi(mContext)) {
                        setDown();
                    } else {
                        // The dialog cannot be dismissed by tapping outside. Confirm starts the
                        // download, and cancel leaves without doing anything.
                        new AlertDialog(mContext).builder().setTitle("流量提醒").setMsg("当前处于移动网络环境下，继续下载将产生手机流量").setCancelable(false).
                                setPositiveButton("确定", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        setDown();
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                }
                break;
        }
    }

    public void setDown() {
        NetWorkFile.showDialog(dialog);
        // The handler is made on the thread that calls setDown, the click thread here.
        // handleMessage therefore closes the dialog and resets its progress on that thread.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                dialog.cancel();
                dialog.setProgress(0);
            }
        };
        new loadDataThreah().start();
    }

    // 判断网络是否链接-wifi
    private boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi, so the warning dialog is shown.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fileTime;
        public RecyclerView picsGrid;
        public RecyclerView fileGrid;
        public View view;

        public ViewHolder(View v) {
            super(v);
            view = v;
            fileTime = (TextView) v.findViewById(R.id.submit_file_time);
            picsGrid = (RecyclerView) v.findViewById(R.id.submit_pics_grid);
            fileGrid = (RecyclerView) v.findViewById(R.id.submit_file_grid);
            picsGrid.addItemDecoration(new SpacesItemDecoration(10));
            fileGrid.addItemDecoration(new SpacesItemDecoration(10));
        }
    }

    class loadDataThreah extends Thread {

        @Override
        public void run() {
            // Any exception is only printed. The message below is still sent, so the dialog is
            // closed either way.
            try {
                NetWorkFile.showPDF(urlpath, mContext, dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(0);
        }
    }

}
