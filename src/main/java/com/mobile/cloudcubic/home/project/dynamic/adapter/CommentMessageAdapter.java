/*
 * Binds a list of RemarkBean comments to list rows showing avatar, name, time, message text and an
 * optional grid of images. Each row stores its position as a tag on its clickable views, because
 * the adapter itself is the one listener for every row. Taps on the message, name or date pass
 * that position to a FollowListens callback; if none has been set through setFollowListens, the
 * taps do nothing. Tapping a grid image opens a preview of all of that row's pictures, starting at
 * the tapped one, and flinging a grid pauses image loading.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter instance handles clicks, grid item clicks and grid scrolls for all rows, so it finds
 * the right row by reading position tags back from the views.
 */
public class CommentMessageAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private Context context;
	private LayoutInflater mInflater;

	/**
	 * The list is held by reference, not copied. A null list gives zero rows.
	 */
	private List<RemarkBean> lists;

	/**
	 * Stays null until setFollowListens is called, and onClick checks for that.
	 */
	private FollowListens listens;

	/**
	 * Caches the child views found once per inflated row; it is stored as the row view's tag so
	 * recycled rows skip findViewById.
	 */
	class ViewHolder {
		private MessageTextView mMsgTv;

		private MyGridView mGridView;

		private TextView nameTv, dateTv;

		private CircleImageView headIv;
	}

	public CommentMessageAdapter(Context con, List<RemarkBean> list) {
		context = con;
		mInflater = LayoutInflater.from(context);
		lists = list;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		// The bean is read before the recycle check because both branches bind the same data.
		RemarkBean bean = lists.get(position);
		if (contentView != null) {
			holder = (ViewHolder) contentView.getTag();
		} else {
			contentView = mInflater.inflate(R.layout.home_project_dynamic_comment_message_item, null);
			holder = new ViewHolder();
			holder.mMsgTv = (MessageTextView) contentView.findViewById(R.id.msg_tv_coment_message);
			holder.mGridView = (MyGridView) contentView.findViewById(R.id.gridview_comment_message);
			holder.nameTv = (TextView) contentView.findViewById(R.id.name_dynamic);
			holder.headIv = (CircleImageView) contentView.findViewById(R.id.head_dynamic);
			holder.dateTv = (TextView) contentView.findViewById(R.id.date_dynamic);
			contentView.setTag(holder);
		}

		// Falls back to the userhead_portrait drawable while loading or when there is no avatar.
		ImagerLoaderUtil.getInstance(context).displayMyImage(bean.avatars, holder.headIv, R.drawable.userhead_portrait);
		// Appending "" turns the field into a String; a null field shows as the text "null".
		holder.nameTv.setText(bean.realName + "");
		holder.dateTv.setText(bean.createTime + "");
		holder.mMsgTv.setMessage("", "", bean.memo + "");

		// Tags are reset on every bind because a recycled row still carries the position it was
		// last bound to, and onClick reads this tag.
		holder.mMsgTv.setTag(position);
		holder.mMsgTv.setOnClickListener(this);
		holder.nameTv.setTag(position);
		holder.nameTv.setOnClickListener(this);
		holder.dateTv.setTag(position);
		holder.dateTv.setOnClickListener(this);

		// The grid is shown only when the row has at least one picture, and each bind gives it a
		// new MessageImgGridAdapter.
		if (bean.pics != null && bean.pics.size() > 0) {
			holder.mGridView.setVisibility(View.VISIBLE);
			holder.mGridView.setAdapter(new MessageImgGridAdapter(context, bean.pics));
			// The row position on the grid lets onItemClick find which comment's pictures were
			// tapped.
			holder.mGridView.setTag(position);
			holder.mGridView.setOnItemClickListener(this);
			holder.mGridView.setOnScrollListener(this);
		} else {
			// Hiding the grid here keeps a recycled row from showing the previous row's images.
			holder.mGridView.setVisibility(View.GONE);
		}

		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid's tag is the row index, while position is the index of the tapped cell inside
		// that grid.
		int gridTag = (int) parent.getTag();
		List<FileProjectDynamic> files = new ArrayList<>();
		// For example, if row 3 has four pictures and the second is tapped, this builds four
		// FileProjectDynamic entries holding only URLs, and the preview opens at index 1.
		for (int i = 0; i < lists.get(gridTag).pics.size(); i++) {
			FileProjectDynamic fileObj = new FileProjectDynamic();
			fileObj.url = lists.get(gridTag).pics.get(i).getImg_url();
			files.add(fileObj);
		}

		FileLoaderUtil.getInstance(context).mFindFile(files, position, "详情预览");

	}

	@Override
	public void onClick(View v) {
		if (listens != null) {
			listens.onClickFollow((int) v.getTag());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling pauses the shared image loader's queue. Idle or touch scrolling resumes it.
		if (scrollState == SCROLL_STATE_FLING) {
			ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();
			System.gc();
		} else {
			ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
		}
	}

	/**
	 * Receives the row position of a tapped message, name or date view.
	 */
	public interface FollowListens {
		void onClickFollow(int position);
	}

	public void setFollowListens(FollowListens listens) {
		this.listens = listens;
	}
}
