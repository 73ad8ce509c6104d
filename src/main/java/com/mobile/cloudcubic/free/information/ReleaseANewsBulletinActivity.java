/*
 * Screen for publishing or editing a news bulletin with a title, content, an expiry time, read
 * switches, up to nine images and, for meeting minutes, a list of participants. Both submit paths
 * validate the form and upload local images first (request 20840); the upload result then feeds
 * mSubmitComapnyInfo, which posts an add or edit (20872). With addtype 2 the screen instead loads
 * an existing item (355) into the form and allows deleting it (732). The inner adapter shares the
 * copyPeoples list with the activity, and the id, name and avatar strings must stay in step with
 * that list.
 */
package com.mobile.cloudcubic.free.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.PeopleInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseANewsBulletinActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private FrameLayout mGroupStaffFrame;
	/**
	 * typeId is sent as typeid when adding but as the item id for detail, edit and delete; addType
	 * 1 means add, 2 means edit an existing item; isShow 1 hides the group-staff switch; isNext
	 * records which submit path started the request (1 toolbar, 0 button).
	 */
	private int typeId, addType,isShow,isNext;
	private Switch mOpenNews, mOpenStaffReadSw, mOpenGroupStaffReadSw;
	private RelativeLayout mCheckTimeRela;
	private TextView mCheckTimeTx, mDeleteNewsTx;
	private EditText mNewsTitleEdit, mReleaseNewsBulletinEdit;
	private Button mAddNewsBtn;
	private ImageSelectView mSelectView;
	private String copyAvtars = "", copyId = "", copyName = "";// 处理了的参与头像id名称
	private LinearLayout mParticipantsLinear;
	private AddInfoRecyclerAdapter copyPeopleAdapter;
	/**
	 * Once the adapter is built this list always ends with a "添加人员" placeholder entry, so real
	 * participants occupy indexes 0 to size-2.
	 */
	private List<PeopleInfo> copyPeoples = new ArrayList<>();
	private RecyclerView recyv_add_people;
	/**
	 * Holds the results that Utils.mIncluteDomainUrl accepts, so they can be put back ahead of
	 * newly picked images after the selector returns.
	 */
	private ArrayList<String> gallPics=new ArrayList<String>();
	/**
	 * Set by the two read switches as 0 or 1 and sent as isall and issignle.
	 */
	private int isAll = 0, isSignle = 0;
	/**
	 * Guards against double submission: cleared when a submit starts, set again on any failure or
	 * a non-200 save reply.
	 */
	private boolean isSubmit = true;
	/**
	 * Mirrors the open_news switch; 1 hides the time row, skips the time check and goes out as
	 * islogtime.
	 */
	private int mIsonetooneService = 0;

	@Override
	protected String setTitleString() {
		return "发布新闻公告";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Read extras before initView, which uses isShow to hide the group-staff frame.
		typeId = getIntent().getIntExtra("typeId", 0);
		addType = getIntent().getIntExtra("addtype", 0);
		isShow = getIntent().getIntExtra("isShow", 0);
		setTitleContent("发布" + getIntent().getStringExtra("title"));
		setOperationContent("提交");
		initView();
		// Edit mode: the delete link replaces the add button and the stored item is fetched so
		// onSuccess (355) can fill the form.
		if (addType == 2) {
			mDeleteNewsTx.setVisibility(View.VISIBLE);
			mAddNewsBtn.setVisibility(View.GONE);
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=detail&id="+typeId, 355, this);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_information_releasenewsbulletin_activity);
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		// Only this toolbar path sets isNext to 1, which later decides whether a result dialog is
		// shown after saving.
		isNext=1;
		if (mNewsTitleEdit.getText().length() == 0) {
			ToastUtils.showShortToast(this, "标题不能为空");
		} else if (mIsonetooneService == 0&&mCheckTimeTx.getText().length()==0) {
			ToastUtils.showShortToast(this, "有效时间不能为空");
		} else if (mReleaseNewsBulletinEdit.getText().length() == 0) {
			ToastUtils.showShortToast(this, "内容不能为空");
		} else {
			if (isSubmit) {
				isSubmit = false;
				ArrayList<String> filePaths = new ArrayList<>();
				// Results that Utils.mIncluteDomainUrl rejects are collected for upload; accepted
				// ones are kept as they are and joined into the request later. The upload runs
				// even with an empty list, since its success is what triggers the save.
				for (int i = 0; i < mSelectView.getResults().size(); i++) {
					if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(
							i))) {
						filePaths.add(mSelectView.getResults().get(i));
					}
				}
				if (filePaths.size() > 0) {
					setLoadingContent("上传图片中");
				}
				setLoadingDiaLog(true);
				_Volley().volleyUpload(filePaths, 20840, this);
			}

		}
	}

	@Override
	public void onSuccess(String result, int type) {
		setLoadingDiaLog(false);
		// Dispatch on request code: 20840 upload finished, 20872 save reply, 732 delete reply, 355
		// detail load.
		if (type == 20840) {
			mSubmitComapnyInfo(result);
		} else if (type == 20872) {
			JSONObject json = Utils.jsonIsTrue(result);
			if (json.getIntValue("status") == 200) {
				// After adding, the broadcast key carries the type id; after editing, the plain
				// key is sent.
				if (addType == 1) {
					BRConstants.sendBroadcastActivity(this,
							new String[] { "FreeInformation" + typeId });
				} else {
					BRConstants.sendBroadcastActivity(this, new String[] { "FreeInformation" });
				}
				EventBus.getDefault().post("NewsDetails");
				// The result dialog appears only for the toolbar submit; on a button submit with a
				// 200 reply isSubmit stays false.
				if (isNext==1) {
					DialogBox.alertFins(this, json.getString("msg"));
				}
			} else {
				isSubmit = true;
				DialogBox.alert(this, json.getString("msg"));
			}
        } else if (type == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
				// On a successful delete, NewsDetailsActivity is passed to
				// SysApplication.removeActivity before the broadcast and the result dialog.
				SysApplication.getInstance().removeActivity(NewsDetailsActivity.class);
				BRConstants.sendBroadcastActivity(this,new String[]{"FreeInformation"+typeId});
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
		} else if (type == 355) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				JSONObject json=JSON.parseObject(jsonObject.getString("data"));
				// The server's isShow overrides the intent value, so the group-staff frame may be
				// hidden only after loading.
				isShow = json.getIntValue("isShow");
				if (isShow==1) {
					mGroupStaffFrame.setVisibility(View.GONE);
				}
				mNewsTitleEdit.setText(json.getString("title"));
				mCheckTimeTx.setText(json.getString("exceedDate"));
				// isLong drives the switch; setChecked also fires onCheckedChanged, which sets
				// mIsonetooneService and the time row visibility again.
				mIsonetooneService=json.getIntValue("isLong");
				if (mIsonetooneService==0) {
					mOpenNews.setChecked(false);
				} else {
					mOpenNews.setChecked(true);
				}
				mReleaseNewsBulletinEdit.setText(Utils.isContentHtml(json.getString("content")));
				copyId = json.getString("joinMeetingUsers");//参与人ID
                copyName = json.getString("joinMeetingUsersName");//参与人名称
				String copys[]=copyName.split(",");
				String headUrl[]=copyId.split(",");
				String id[]=copyId.split(",");
				// drop the "add" placeholder the adapter put in, it is appended again below
				copyPeoples.clear();
				// The loop runs over the name count, so the split id string needs at least as many
				// entries as there are names.
				for (int i=0;i<copys.length;i++) {
					PeopleInfo peopleInfo=new PeopleInfo();
					peopleInfo.name=copys[i];
                    peopleInfo.headUrl = headUrl[i];
                    peopleInfo.id = id[i];
                    copyPeoples.add(peopleInfo);
				}
				// Re-add the placeholder as the last entry so the adapter keeps its add tile at
				// the end.
				PeopleInfo peopleInfo=new PeopleInfo();
				peopleInfo.name="添加人员";
				copyPeoples.add(peopleInfo);
				copyPeopleAdapter.notifyDataSetChanged();
				Editable spanText = mNewsTitleEdit.getText();
		        // Put the cursor at the end of the loaded title.
		        Selection.setSelection(spanText, spanText.length());
		        JSONArray arr=JSON.parseArray(json.getString("rows"));
		        if (arr!=null) {
		        	// Each row's path goes through Utils.getImageFileUrl and is collected in
		        	// gallPics, which then becomes the selector's result list.
		        	for (int i=0;i<arr.size();i++) {
		        		JSONObject obj=JSON.parseObject(arr.get(i).toString());
		        		if (obj!=null) {
		        			gallPics.add(Utils.getImageFileUrl(obj.getString("path")));
		        		}
		        	}
		        	mSelectView.setResults(gallPics);
		        }
        	} else {
        		DialogBox.alert(this, jsonObject.getString("msg"));
        	}
        }
	}
	
	@Override
	public void onFailure(Object error, int type) {
		// Any failure re-enables submitting; only upload failure (20840) gets its own message.
		isSubmit = true;
		setLoadingDiaLog(false);
		if (type == 20840) {
			ToastUtils.showShortToast(this, "图片上传失败，请重试！");
		} else {
			Config.setRequestFailure(this,error);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_news_btn:
			isNext=0;
			if (mNewsTitleEdit.getText().length() == 0) {
				ToastUtils.showShortToast(this, "标题不能为空");
			} else if (mIsonetooneService == 0&&mCheckTimeTx.getText().length()==0) {
				ToastUtils.showShortToast(this, "有效时间不能为空");
			} else if (mReleaseNewsBulletinEdit.getText().length() == 0) {
				ToastUtils.showShortToast(this, "内容不能为空");
			} else {
				if (isSubmit) {
					isSubmit = false;
					ArrayList<String> filePaths = new ArrayList<>();
					for (int i = 0; i < mSelectView.getResults().size(); i++) {
						if (!Utils.mIncluteDomainUrl(mSelectView.getResults()
								.get(i))) {
							filePaths.add(mSelectView.getResults().get(i));
						}
					}
					if (filePaths.size() > 0) {
						setLoadingContent("上传图片中");
					}
					setLoadingDiaLog(true);
					_Volley().volleyUpload(filePaths, 20840, this);
				}

			}
			break;
		case R.id.check_time_tx:
			// The chosen date is written into the check_time_tx view, which validation and the
			// datetime parameter read back.
			ContractView.showDataTimeDialog(this, R.id.check_time_tx, 0,0);
			break;
        case R.id.delete_news_tx:
            // Deletion runs only after the user confirms; the negative button does nothing beyond
            // closing the dialog.
            new AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("您确定要删除该新闻信息?")
                    .setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=delete&id=" + typeId, 732, ReleaseANewsBulletinActivity.this);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
            break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Only the three switches registered in initView arrive here, so the final branch handles
		// open_news.
		if (buttonView.getId() == R.id.open_staff_read_sw) {
			if (isChecked) {
				isSignle = 1;
			} else {
				isSignle = 0;
			}
		} else if (buttonView.getId() == R.id.open_group_staff_read_sw) {
			if (isChecked) {
				isAll = 1;
			} else {
				isAll = 0;
			}
		} else {
			if (isChecked) {
				mCheckTimeRela.setVisibility(View.GONE);
				mIsonetooneService=1;
			} else {
				mCheckTimeRela.setVisibility(View.VISIBLE);
				mIsonetooneService=0;
			}
		}
	}

	private void initView() {
		mNewsTitleEdit = (EditText) findViewById(R.id.news_title_edit);
		mOpenNews = (Switch) findViewById(R.id.open_news_sw);
		mOpenStaffReadSw = (Switch) findViewById(R.id.open_staff_read_sw);
		mGroupStaffFrame = (FrameLayout)findViewById(R.id.group_staff_frame);
		mOpenGroupStaffReadSw = (Switch) findViewById(R.id.open_group_staff_read_sw);
		// isShow has already been read from the intent in onCreate, so the frame can be hidden
		// here.
		if (isShow==1) {
			mGroupStaffFrame.setVisibility(View.GONE);
		}
		mCheckTimeRela = (RelativeLayout) findViewById(R.id.check_time_rela);
		mCheckTimeTx = (TextView) findViewById(R.id.check_time_tx);
		mReleaseNewsBulletinEdit = (EditText) findViewById(R.id.releasenewsbulletin_edit);
		mDeleteNewsTx = (TextView) findViewById(R.id.delete_news_tx);
		mOpenNews.setOnCheckedChangeListener(this);
		mOpenStaffReadSw.setOnCheckedChangeListener(this);
		mOpenGroupStaffReadSw.setOnCheckedChangeListener(this);
		mAddNewsBtn = (Button) findViewById(R.id.add_news_btn);
		mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
		mSelectView.clearMargin();
		mSelectView.clearStyle(R.color.white);
		// Nine is the image cap; the selector limit below is worked out from it.
		mSelectView.setGridNum(9);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			
			@Override
			public void click() {
				// Kept results are counted and stored in gallPics, and the others are passed as
				// the pre-selected list. Example: three kept and two local gives a selector limit
				// of 9-3 = 6 with those two local paths pre-checked.
				int num=0;
				gallPics.clear();
				ArrayList<String> checkedPic=new ArrayList<String>();
				for (int i=0;i<mSelectView.getResults().size();i++) {
					if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
						num++;
						gallPics.add(mSelectView.getResults().get(i));//网络请求地址
					} else {
						checkedPic.add(mSelectView.getResults().get(i));//本地地址
					}
				}
				Intent intent = new Intent(ReleaseANewsBulletinActivity.this, ImagesSelectorActivity.class);
				intent.putExtra("selector_max_image_number", 9-num);
				intent.putExtra("selector_min_image_size", 100000);
				intent.putExtra("selector_show_camera", true);
				intent.putStringArrayListExtra("selector_initial_selected_list", checkedPic);
				// Request code 732 here is an activity result code, separate from the 732 volley
				// type used for delete.
				startActivityForResult(intent, 732);
			}
		});
		mCheckTimeTx.setOnClickListener(this);
		mAddNewsBtn.setOnClickListener(this);
		mDeleteNewsTx.setOnClickListener(this);
		
		mParticipantsLinear =  (LinearLayout) findViewById(R.id.participants_linear);  
	    // The title extra must not be null here; the participants section is shown only for
	    // "会议纪要".
	    if (getIntent().getStringExtra("title").equals("会议纪要")) {  
		    mParticipantsLinear.setVisibility(View.VISIBLE);  
	    }  
		recyv_add_people=(RecyclerView) findViewById(R.id.recyv_add_people);
		recyv_add_people.setLayoutManager(new GridLayoutManager(this,4));
		recyv_add_people.setItemAnimator(new DefaultItemAnimator());
		// The adapter constructor appends the placeholder to copyPeoples itself, since both share
		// the same list.
		copyPeopleAdapter=new AddInfoRecyclerAdapter(copyPeoples);
		recyv_add_people.setAdapter(copyPeopleAdapter);
	}

	/**
	 * 接口请求
	 */
	public void mSubmitComapnyInfo(String json) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("title", mNewsTitleEdit.getText().toString());
		params.put("content", mReleaseNewsBulletinEdit.getText().toString());
		params.put("datetime", mCheckTimeTx.getText().toString());
		
		params.put("issignle", isSignle + "");
		params.put("isall", isAll + "");
		params.put("joinmeetingusers", copyId);
		
		
		String addImagePath = "";
		// Results accepted by Utils.mIncluteDomainUrl have Utils.getHost() stripped and are joined
		// with commas. Example: host+"/a.jpg" and host+"/b.jpg" give "/a.jpg,/b.jpg".
		for (int i = 0; i < mSelectView.getResults().size(); i++) {
			if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
				if (addImagePath.equals("")) {
					addImagePath += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
				} else {
					addImagePath += ","+ mSelectView.getResults().get(i).replace(Utils.getHost(), "");
				}
			}
		}
		// An empty upload result sends only the kept paths; otherwise it is appended after a
		// comma, e.g. "/a.jpg,/b.jpg" plus "x" gives "/a.jpg,/b.jpg,x".
		if (json.equals("")) {
			params.put("imagepath", addImagePath.replace(Utils.FileHost, ""));
		} else {
			params.put("imagepath", addImagePath.replace(Utils.FileHost, "")+","+json);
		}

		setLoadingDiaLog(true);
		// addtype 1 posts an add under the type id; any other value posts an edit of the item
		// whose id is typeId.
		if (addType == 1) {
			_Volley().volleyStringRequest_POST("/newmobilehandle/NewsInfos.ashx?action=add&typeid="
					+ typeId + "&islogtime=" + mIsonetooneService, 20872,
					params, this);
		} else {
			_Volley().volleyStringRequest_POST("/newmobilehandle/NewsInfos.ashx?action=edit&id="
					+ typeId + "&islogtime=" + mIsonetooneService, 20872,
					params, this);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked images replace the local part of the results: kept images from gallPics come
        // first, then the selector's list, so deselecting in the selector drops a local image.
        if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                //获取选择器返回的数据
                ArrayList<String> images = data.getStringArrayListExtra("selector_results");
                ArrayList<String> biaoshi=new ArrayList<String>();
				for (int i=0;i<gallPics.size();i++) {
					biaoshi.add(gallPics.get(i));
				}
				for (int i=0;i<images.size();i++) {
					biaoshi.add(images.get(i));
				}
				mSelectView.setResults(biaoshi);
            }
        } else if(requestCode==1000&&resultCode==10001){
            copyPeoples.clear();
            // Full-width commas in names are turned into ASCII commas so the split below matches
            // the id and avatar lists.
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String copys[] = copyName.split(",");
            String headUrl[] = copyAvtars.split(",");
            String id[] = copyId.split(",");
            // Indexing follows the name count, so avatars and ids need at least as many entries as
            // names.
            for (int i = 0; i < copys.length; i++) {
                PeopleInfo peopleInfo = new PeopleInfo();
                peopleInfo.name = copys[i];
                peopleInfo.headUrl = headUrl[i];
                peopleInfo.id = id[i];
                copyPeoples.add(peopleInfo);
            }
            PeopleInfo peopleInfo = new PeopleInfo();
            peopleInfo.name = "添加人员";
            copyPeoples.add(peopleInfo);
            copyPeopleAdapter.notifyDataSetChanged();
        }
    }

	/**
	 * Binds the shared participant list into a four-column grid, where the last cell opens the
	 * picker and the other cells show a person.
	 */
	class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder>{
		private List<PeopleInfo> peoples;

		public AddInfoRecyclerAdapter(List<PeopleInfo> peoples){
			this.peoples=peoples;
			PeopleInfo peopleInfo = new PeopleInfo();
			peopleInfo.name = "添加人员";
			this.peoples.add(peopleInfo);
		}

		@Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(ReleaseANewsBulletinActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item,parent,false));
		}

		@Override public void onBindViewHolder(final ViewHolder holder,final int position) {

			holder.tv_nickName.setText(peoples.get(position).name);

			// The last position is always the placeholder, so it gets the add icon and opens the
			// picker.
			if(position==peoples.size()-1){
				holder.delete_view.setVisibility(View.GONE);
				holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
				holder.iv_head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(ReleaseANewsBulletinActivity.this, AddCopyActivity.class);
						Bundle bundle=new Bundle();
						// With no current participants the picker is opened with num 1; otherwise
						// num 3 plus the current avatars, ids and names.
						if (copyName.equals("")) {
							bundle.putInt("num", 1);
						} else {
							bundle.putInt("num", 3);
							bundle.putString("addAvtar", copyAvtars);//传复制人头像(组)
							bundle.putString("addId", copyId);//传复制人id(组)
							bundle.putString("addName", copyName);//传复制人名称(组)
						}
						intent.putExtra("data", bundle);
						startActivityForResult(intent, 1000);
					}
				});
			}else{
				holder.delete_view.setVisibility(View.VISIBLE);
				// Only entries with an avatar get an image and a tap-to-remove listener; the
				// loaded items above take their avatars from the id string.
				if(peoples.get(position).headUrl!=null){
					holder.iv_head.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// After removing, the three strings are rebuilt from all entries
							// except the trailing placeholder. Example: [A, B, placeholder] with A
							// tapped gives [B, placeholder] and copyId equal to B's id.
							copyPeoples.remove(position);
							copyId = "";
							copyName = "";
							copyAvtars = "";
							for (int i = 0; i < copyPeoples.size()-1; i++) {
								if (copyId.equals("")) {
									copyId=copyPeoples.get(i).id;
									copyName=copyPeoples.get(i).name;
									copyAvtars=copyPeoples.get(i).headUrl;
								} else {
									copyId+=","+copyPeoples.get(i).id;
									copyName+=","+copyPeoples.get(i).name;
									copyAvtars+=","+copyPeoples.get(i).headUrl;
								}
							}
							AddInfoRecyclerAdapter.this.notifyDataSetChanged();
						}
					});
					ImagerLoaderUtil.getInstance(ReleaseANewsBulletinActivity.this).displayMyImage(peoples.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
				}
			}
		}

		/**
		 * The count includes the placeholder, so it is never below one.
		 */
		@Override public int getItemCount() {
			return peoples.size();
		}

	    public class ViewHolder extends RecyclerView.ViewHolder{
			CircleImageView iv_head;
			TextView tv_nickName;
			View delete_view;
			public ViewHolder(View itemView){
				super(itemView);
				iv_head=(CircleImageView)itemView.findViewById(R.id.iv_daily_detail_people_pic);
				tv_nickName=(TextView)itemView.findViewById(R.id.tv_nickName);
				delete_view=itemView.findViewById(R.id.delete_view);
			}
		}
	}
}
