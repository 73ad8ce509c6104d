/*
 * Binds each QuoteBook to a card that shows its name, creation time and status, two nested
 * three-column grids for picture and PDF attachments, a total count and a details link. The
 * adapter is the click target for both kinds of tap. Grid taps come back through onItemClick,
 * which finds the row from the grid's tag and opens the tapped file among that grid's files
 * through FileLoaderUtil. Link taps go to onClick, which starts QuoteBookDetailsActivity with the
 * row id in a "data" bundle. Row positions travel in view tags set during binding, so the tags are
 * set before any click can arrive.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;

import java.util.ArrayList;
import java.util.List;

public class QuoteBookAdapter extends RecycleAdapter implements RecyclerViewOnItemListener {
    /**
     * Same list instance as the activity's setStrat, so a refill there is visible here without
     * passing a new list.
     */
    private List<QuoteBook> material;// 总数据
    private ArrayList<PicsItems> thedatas;
    private Context mContext;

    public QuoteBookAdapter(Context context, List<QuoteBook> material) {
        super(context, material);
        this.material = material;
        this.mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        return new ViewHolder(inflate(R.layout.home_project_quotebook_quote_item, parent));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        ViewHolder itemHolder = (ViewHolder) holder;
        final QuoteBook quoteBook = material.get(position);
        itemHolder.quotename.setText(quoteBook.getName());
        /******* 数据解析*******/
        itemHolder.statustime.setText(quoteBook.getCreateTime() + "   " + quoteBook.getStatusStr());
        // A count of 0 collapses the card to the no-content text and returns early. Because views
        // are recycled, the other branch sets each view hidden here back to visible or gone.
        if (quoteBook.getCount() == 0) {
            itemHolder.nocontent.setVisibility(View.VISIBLE);
            itemHolder.attac_grid.setVisibility(View.GONE);
            itemHolder.pdf_grid.setVisibility(View.GONE);
            itemHolder.seek_find.setVisibility(View.GONE);
            itemHolder.sumcount.setVisibility(View.GONE);
            itemHolder.quotexian.setVisibility(View.GONE);
            return;//没有数据就不走下面了
        } else {
            itemHolder.nocontent.setVisibility(View.GONE);
        }
        //处理附件
        if (quoteBook.getAttachment().size() != 0) {
            itemHolder.attac_grid.setVisibility(View.VISIBLE);
            itemHolder.attac_grid.setTag(position);
            QuoteGalleryAdapter attachGridAdapter = new QuoteGalleryAdapter(mContext, quoteBook.getAttachment(), itemHolder.attac_grid);
            attachGridAdapter.setIsLayoutType(false);
            attachGridAdapter.setFileOnItemClickListener(this);
            itemHolder.attac_grid.setLayoutManager(new GridLayoutManager(context, 3));
            itemHolder.attac_grid.setAdapter(attachGridAdapter);
        } else {
            itemHolder.attac_grid.setVisibility(View.GONE);
        }
        //处理pdf
        if (quoteBook.getPdfment().size() != 0) {
            itemHolder.pdf_grid.setVisibility(View.VISIBLE);
            itemHolder.pdf_grid.setTag(position);
            QuoteGalleryAdapter pdfGridAdapter = new QuoteGalleryAdapter(mContext, quoteBook.getPdfment(), itemHolder.pdf_grid);
            pdfGridAdapter.setIsLayoutType(false);
            pdfGridAdapter.setFileOnItemClickListener(this);
            itemHolder.pdf_grid.setLayoutManager(new GridLayoutManager(context, 3));
            itemHolder.pdf_grid.setAdapter(pdfGridAdapter);
        } else {
            itemHolder.pdf_grid.setVisibility(View.GONE);
        }
        /*****解析剩余数据******/
        itemHolder.seek_find.setVisibility(View.VISIBLE);
        itemHolder.sumcount.setVisibility(View.VISIBLE);
        itemHolder.quotexian.setVisibility(View.VISIBLE);
        // For example, a count of 5 shows 共5个. The number is the server's count field, not the
        // size of the attachment lists.
        itemHolder.sumcount.setText("共" + quoteBook.getCount() + "个");
        // The tag carries the row position to onClick, which uses it to look up the QuoteBook to
        // open.
        itemHolder.seek_find.setTag(position);
        itemHolder.seek_find.setOnClickListener(this);
    }

    @Override
    public void onItemClick(RecyclerView parent, int position) {
        // The grid's tag, set in onBindViewHolder, gives the row. The position argument indexes
        // the file within that grid.
        QuoteBook quoteBook = material.get((Integer) parent.getTag());
        ArrayList<FileProjectDynamic> mGalleryList = new ArrayList<FileProjectDynamic>();
        // A tap on attac_grid builds the file list from the picture attachments; any other grid
        // builds it from the PDFs. Each path is turned into a full URL by Utils.getImageFileUrl.
        if (parent.getId() == R.id.attac_grid) {
            for (int i = 0; i < quoteBook.getAttachment().size(); i++) {
                FileProjectDynamic mGalleryItem = new FileProjectDynamic();
                mGalleryItem.url = Utils.getImageFileUrl(quoteBook.getAttachment().get(i).getImagePath());
                mGalleryList.add(mGalleryItem);
            }
            // position is passed through unchanged, so it selects the tapped file in mGalleryList,
            // which keeps the grid's order.
            FileLoaderUtil.getInstance(mContext).mFindFile(mGalleryList, position, "报价图");
        } else {
            for (int i = 0; i < quoteBook.getPdfment().size(); i++) {
                FileProjectDynamic mGalleryItem = new FileProjectDynamic();
                mGalleryItem.url = Utils.getImageFileUrl(quoteBook.getPdfment().get(i).getImagePath());
                mGalleryList.add(mGalleryItem);
            }
            FileLoaderUtil.getInstance(mContext).mFindFile(mGalleryList, position, "报价图");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView quotename, statustime, nocontent, seek_find, sumcount;// 报价图名称、时间、
        public RecyclerView attac_grid, pdf_grid;// 附件、PDF
        public View view, quotexian; // 画线

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            quotename = (TextView) view.findViewById(R.id.quotename);// 报价图名称
            statustime = (TextView) view.findViewById(R.id.statustime);// 时间和状态
            attac_grid = (RecyclerView) view.findViewById(R.id.attac_grid);// 附件
            pdf_grid = (RecyclerView) view.findViewById(R.id.pdf_grid);// PDF
            nocontent = (TextView) view.findViewById(R.id.nocontent);// 没有内容
            quotexian = view.findViewById(R.id.quotexian);// 线
            sumcount = (TextView) view.findViewById(R.id.sumcount);// 共N个
            seek_find = (TextView) view.findViewById(R.id.seek_find);// 查看详情
            // Both grids share one LayoutParams object, 95.5% wide and 30% high relative to
            // DynamicView.dynamicWidth; for example, a width of 1000 gives 955 by 300. mContext
            // has to be an Activity for these casts.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) attac_grid.getLayoutParams();
            layoutParams.width = (int) (DynamicView.dynamicWidth((Activity) mContext) * 0.955);
            layoutParams.height = (int) (DynamicView.dynamicWidth((Activity) mContext) * 0.3);
            attac_grid.setLayoutParams(layoutParams);
            pdf_grid.setLayoutParams(layoutParams);
            // nocontent is made slightly narrower than the grids: 94.5% by 30%, or 945 by 300 for
            // a width of 1000.
            DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth((Activity) mContext) * 0.945), (int) (DynamicView.dynamicWidth((Activity) mContext) * 0.3), nocontent);
        }

    }

    @Override
    public void onClick(View view) {
        // The tag was set on seek_find in onBindViewHolder, where this listener is attached.
        int position = (Integer) view.getTag();
        QuoteBook mQuoteBook = material.get(position);
        Intent intent = new Intent(mContext, QuoteBookDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The details screen receives the id inside a "data" bundle, the same shape
        // QuoteBookActivity reads its project id from.
        bundle.putInt("id", mQuoteBook.getId());
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);

    }
}
