/*
 * Shows one page of a grid of approval types. newInstance stores the page index and the full list
 * in the fragment arguments. onCreateView slices out that page's items, binds them through
 * GridBaseAdapter, and opens a process screen when a cell is tapped. The inflated view is cached
 * in a field and reused on later onCreateView calls.
 */
package com.mobile.cloudcubic.home.coordination.process.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;

import java.util.ArrayList;
import java.util.List;

public class GridFragment extends Fragment {

	private View view;
	private GridView gv;
	private int index = -1;
	private List<Model> modelList;
	private FragmentActivity context;

	public static GridFragment newInstance(int index, ArrayList<Model> dataList) {
		GridFragment f = new GridFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putParcelableArrayList("model", dataList);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			context = getActivity();

			Bundle arg = getArguments();
			index = arg.getInt("index");
			modelList = arg.getParcelableArrayList("model");
			// each page shows up to 8 items
			List<Model> pageItems;
			// The page index selects items from index*8 up to min(index*8+8, size): with 19 items,
			// page 1 takes items 8 to 15 and page 2 takes items 16 to 18. An index whose start is
			// past size makes subList throw.
			if(index*8+8 < modelList.size()){
				pageItems = modelList.subList(index * 8, index * 8 + 8);
			}else{
				pageItems = modelList.subList(index * 8, modelList.size() );
			}
			Log.i("tag", "当前页数是" + index + "view是null哦");
			view = LayoutInflater.from(context).inflate(R.layout.home_coordination_process_approval_fragment_grid, container, false);
			gv = (GridView) view.findViewById(R.id.gridview);
			// The copy detaches the page from modelList, since a subList is only a view over the
			// original list.
			final ArrayList<Model> items = new ArrayList<>();
			items.addAll(pageItems);
			gv.setAdapter(new GridBaseAdapter(getActivity(), items));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Entries with more than one workflow go to the chooser screen with type 1.
					// The two branches put getIndex() and fromId under swapped extra keys, so each
					// receiving screen must read them that way.
					if(items.get(position).workFlowInfoCount > 1){
						Intent i = new Intent(context , ChoiseProcessActivity.class);
						i.putExtra("fromId", items.get(position).getIndex());
						i.putExtra("id", items.get(position).fromId);
						i.putExtra("title",items.get(position).getName());
						i.putExtra("type", 1);
						startActivity(i);
					}else{
						Intent i = new Intent(context,ApprovalProcessActivity.class);
						i.putExtra("id", items.get(position).getIndex());
						i.putExtra("fromId", items.get(position).fromId);
						i.putExtra("title",items.get(position).getName());
						startActivity(i);
					}
				}

			});
		} else {
			Log.i("tag", "当前页数是" + index + "view不不不是null哦");
			// A view can have only one parent, so the cached view is removed from its old
			// container first; adding it again while still attached would throw
			// IllegalStateException.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		Log.i("tag", "当前页数是" + index);
		return view;
	}
}
