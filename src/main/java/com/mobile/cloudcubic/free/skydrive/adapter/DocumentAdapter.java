/*
 * Lists a mix of folders and files in one view, with a separate row layout for each.
 * getItemViewType sorts each entry by its isfolder flag. getView inflates or reuses a row of that
 * type and fills it through a view holder kept in the row's tag. File rows show an icon, name,
 * creation time, size and user name, while folder rows show only the name.
 */
package com.mobile.cloudcubic.free.skydrive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.skydrive.bean.DocumentInfo;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.List;

public class DocumentAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater layoutInflater;//使用布局
    /**
     * Kept by reference, not copied; a null list is shown as empty because getCount returns 0 for
     * it.
     */
    private List<DocumentInfo> documentInfoList;

    public DocumentAdapter(Context context, List<DocumentInfo> documentInfoList) {
        this.context=context;
        this.documentInfoList=documentInfoList;
        layoutInflater=LayoutInflater.from(context);
    }
    // 要求 必须重写实现 返回0或1
    @Override
    public int getItemViewType(int position) {
        // Only isfolder == 1 counts as a folder, so any other value, such as 0 or 2, gets the file
        // layout.
        DocumentInfo mInfo = documentInfoList.get(position);
        if (mInfo.isfolder==1){
            return 1;
        }else {
            return 0;
        }
    }

    // 要求 必须重写实现 返回2
    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values from getItemViewType (0 and 1), so the list
        // only hands back a recycled convertView of the same type and the holder casts in getView
        // stay valid.
        return 2;
    }

    @Override
    public int getCount() {
        return documentInfoList == null ? 0 : documentInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides both the layout and the holder class, so a recycled row's tag is always
        // the holder type that matches this case.
        int type = this.getItemViewType(position);
        switch (type){
            case 0:
                DocumentHolder documentHolder;
                if (convertView==null){
                    // Inflated with a null parent, so the row's root layout parameters from the
                    // XML are not applied against the list.
                    convertView=layoutInflater.inflate(R.layout.free_process_skydrive_document_check_item,null);
                    documentHolder=new DocumentHolder();
                    documentHolder.documentName=convertView.findViewById(R.id.tv_document_name);
                    documentHolder.dateTv=convertView.findViewById(R.id.tv_document_date);
                    documentHolder.timeTv=convertView.findViewById(R.id.tv_document_time);
                    documentHolder.sizeTv=convertView.findViewById(R.id.tv_document_size);
                    documentHolder.userNameTv=convertView.findViewById(R.id.tv_document_user_name);
                    documentHolder.documentSignIv=convertView.findViewById(R.id.iv_document_style);
                    // Storing the holder in the tag lets later reuse skip the findViewById
                    // lookups.
                    convertView.setTag(documentHolder);
                }else {
                    documentHolder=(DocumentHolder)convertView.getTag();
                }
                ImageFileIconUtils.mImageViewMainIcon(context,documentInfoList.get(position).filepath,
                        documentHolder.documentSignIv,R.mipmap.icon_list_unrecognized_file);

                documentHolder.documentName.setText(documentInfoList.get(position).name);
                documentHolder.dateTv.setText(documentInfoList.get(position).createTime);
                // Cleared on every bind so a recycled row never shows text left over from an
                // earlier item.
                documentHolder.timeTv.setText("");
                documentHolder.sizeTv.setText(documentInfoList.get(position).filesize);
                documentHolder.userNameTv.setText(documentInfoList.get(position).personnelName);

                break;
            case 1:
                ExplainHolder explainHolder;
                if (convertView==null){
                    convertView=layoutInflater.inflate(R.layout.free_process_skydrive_folder_check_item,null);
                    explainHolder=new ExplainHolder();
                    explainHolder.folderNameTv=convertView.findViewById(R.id.tv_folder_name);
                    explainHolder.folderStyleIv=convertView.findViewById(R.id.iv_folder_style);
                    convertView.setTag(explainHolder);
                }else {
                    explainHolder=(ExplainHolder)convertView.getTag();
                }

                // Only the name is bound for folders; the folder icon keeps whatever the layout
                // defines.
                explainHolder.folderNameTv.setText(documentInfoList.get(position).name);
                break;
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     *  文档列表的holder
     */
    private class DocumentHolder{
        TextView documentName;
        TextView dateTv;
        TextView timeTv;
        TextView sizeTv;
        TextView userNameTv;
        ImageView documentSignIv;
    }

    /**
     * 文件夹holder
     */
    private class ExplainHolder{
        TextView folderNameTv;
        ImageView folderStyleIv;
    }

}
