/*
 * A chat-style input bar built from an inflated layout: a text field, an emoji toggle with an
 * emoji pager, an extension button that opens a multi-image selector, a send button and an
 * add-person button. Taps go through onClick, which switches between the emoji panel and the soft
 * keyboard, or starts activities for a result. The host activity must pass its results to
 * onActivityForResult, which fills the photo grid (request 732) or inserts a person mention
 * (request 10001). The host must also pass touches to TouchEvent and key presses to keyDown so
 * that open panels collapse. Send hands the text, the mention keys and the photo paths to the
 * listener given to setSendListenner.
 */
package com.mobile.cloudcubic.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.GrayImgAdapter;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmojiItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ClickableViewAccessibility")
public class InputView extends LinearLayout implements View.OnClickListener,TextWatcher,IEmojiItemClickListener,GrayImgAdapter.OnDeleteListenner{

	private Activity context;			//上下文
	private int projectId;				//项目Id
	private ArrayList<String> imgs;

	private InputMethodManager manager;
	
	/**
	 * 	添加表情View
	 * 	选择图片等View
	 * 	输入区域View
	 */
	private View emojiView,addView,input_rl;
			
	private ViewGroup emojiGroup;
	private MessageEditText mInputView;
	private TextView sendView;

	private boolean isShowEmoji;		//是否显示表情
	
	private OnInputSendListenner onInputSendListenner;

  
	private GridView  scrollView;
	private GrayImgAdapter mAdapter;
	private int index;
	/**
	 * Set to 1 after the extension button is tapped and back to 0 after the emoji toggle is tapped
	 * or keyDown collapses the panel.
	 */
	int tab=0;
	private final int  maxNum=5;
    private static final int SELECT_PICTURE = 0x21;
	private List<Integer> indexs;
	private List<String> persons;
	private PopupWindow popupWindow;
	/**
	 * The same list instance is given to the grid adapter, so changing it in place and calling
	 * notifyDataSetChanged is what refreshes the grid.
	 */
	private ArrayList<String> photos;
	private View addFriend,triangleBg,windowView;
	private String [] names = {"相册选择","拍照"};
	
	private int choiseType = 3;			//邀人类型  默认3
	
	public InputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InputView(Context context) {
		this(context, null);
	}

	public InputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		init(context);
	}

	private void init(Context context) {
		// The cast throws ClassCastException unless the view is created with an Activity context,
		// which is needed for startActivityForResult and finish.
		this.context = (Activity) context;

		manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		View view = inflate(context, R.layout.widget_input_view_progress, this);
		view.findViewById(R.id.edit_input_text);

		emojiView = view.findViewById(R.id.emoji_view);
		emojiGroup = (ViewGroup) view.findViewById(R.id.emoji_frame_view);
		addView = view.findViewById(R.id.orther_view);
		addFriend = view.findViewById(R.id.left_add_friend);

		/*编辑界面*/
		mInputView = (MessageEditText) view.findViewById(R.id.edit_input_text);
		input_rl = view.findViewById(R.id.input_rl);
		sendView = (TextView) view.findViewById(R.id.send_view);
		((LayoutParams) input_rl.getLayoutParams()).width = getResources().getDisplayMetrics().widthPixels;
		
		isShowEmoji = false;
		emojiView.setTouchDelegate(new TouchDelegate(new Rect(10, 10, 10, 10), emojiView));

		/*表情*/
		LayoutParams emojiLp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The emoji panel takes 38% of the screen height, for example 760 px on a 2000 px screen.
		emojiLp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.38f);
		emojiGroup.setLayoutParams(emojiLp);
		indexs = new ArrayList<>();
		persons = new ArrayList<String>();
		EmojiTab emojiTab = new EmojiTab();
		emojiGroup.addView(emojiTab.obtainTabPager(context));
		emojiTab.setOnItemClickListener(this);
		/*编辑修改*/
		
		emojiView.setOnClickListener(this);
		addView.setOnClickListener(this);
		addFriend.setOnClickListener(this);
		mInputView.addTextChangedListener(this);
		sendView.setOnClickListener(this);
		
		//选择图片
		photos=new ArrayList<>();
		scrollView = (GridView) view.findViewById(R.id.grid_view);
		mAdapter = new GrayImgAdapter(context, photos);
		scrollView.setAdapter(mAdapter);
		triangleBg = view.findViewById(R.id.triangle_bg);
		mAdapter.setDeleteListenner(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Ids 1 and 2 are literal view ids for the album and camera choices, and each is refused
		// once 5 photos are held.
		case 1:
			if (photos.size()<5) {
				startPhotos(1);
			}else {
				ToastUtils.showShortToast(context, "当前最多只能一次上传5张");
			}
			break;
		case 2:
			if (photos.size()<5) {
				startPhotos(2);
			}else {
				ToastUtils.showShortToast(context, "当前最多只能一次上传5张");
			}
			break;
		case R.id.delete_img_simple:
				// The tag is the image's key; its position in indexs is the shared index into
				// photos, imgs and the grid's children. The grid width becomes 170 px per
				// remaining child plus 20, for example 3 children leave 2, giving 360.
				int tag = (int) v.getTag();
				int indexOf = indexs.indexOf(tag);
				Log.i("TAG","delete_img_simple:" + indexOf);
				photos.remove(indexOf);
				indexs.remove(Integer.valueOf(tag));
				imgs.remove(indexOf);
				LayoutParams layoutParams = (LayoutParams)scrollView.getLayoutParams();
				if (scrollView.getChildCount()>1) {
					int count = scrollView.getChildCount()-1;
					layoutParams.width = (170*count)+20;
					scrollView.removeViewAt(indexOf);
				}else {
					hideGraphic();
				}
			break;
			
		case R.id.img_simple:
				int index = (int) v.getTag();
				int index2 = indexs.indexOf(index);
				Log.i("TAG","img_simple:"+index2);
				
				// Opens the viewer at position 0 with a one-item list.
				Intent intent = new Intent(context, PhotoViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", 0);
				bundle.putString("title", "图片查看");
				intent.putExtra("data", bundle);
				ArrayList<PicsItems> list = new ArrayList<>();
				PicsItems item  = new PicsItems();
				list.add(item);
				intent.putExtra("img_data", list);
				context.startActivity(intent);
			break;

		case R.id.emoji_view:
			if (tab==1) {
				addView.setBackgroundResource(R.mipmap.rc_ic_extend_normal);
				tab=0;
			}
			// Either hides the emoji panel or shows it and dismisses the keyboard; the flag is
			// flipped only after the branch has used the old value.
			if(isShowEmoji){
				emojiGroup.setVisibility(View.GONE);
				emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
			}else{
				emojiGroup.setVisibility(View.VISIBLE);
				emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle_hover);
				if(manager!=null){
					if(manager.isActive())
						manager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
				}
			}
			isShowEmoji = !isShowEmoji;
			break;
		case R.id.orther_view:
			
			if (tab==0) {
				emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
				tab=1;
			}
			// The current photos are passed as the initial selection, so the selector returns the
			// whole set, which setResults then puts in place of the old list. Code 732 must match
			// onActivityForResult.
			if (photos.size()==5) {
				ToastUtils.showShortToast(context, "最多添加5张");
				return;
			}

			Intent selectIntent = new Intent(getContext(), WaterMarkImagesSelectorActivity.class);
			selectIntent.putExtra("selector_max_image_number", 5);
			selectIntent.putExtra("selector_min_image_size", 100000);
			selectIntent.putExtra("selector_show_camera", true);
			selectIntent.putStringArrayListExtra("selector_initial_selected_list",photos);
			context.startActivityForResult(selectIntent, 732);
			
			break;
			/*选择图片	结束*/
		case R.id.send_view:
			// The listener must be set before the first send. Clearing the text afterwards fires
			// afterTextChanged, which swaps the send button back to the extension button; photos
			// are not cleared here.
			if (emojiGroup.getVisibility()==View.VISIBLE)
				emojiGroup.setVisibility(View.GONE);
			onInputSendListenner.inputSendListenner(mInputView.getText().toString(),getPerson(),photos);
			mInputView.setText("");
			break;
		case R.id.left_add_friend:
				Intent intent2 = new Intent(context, XZPersonnelActivity.class);		//邀请人员界面
				Bundle bundle2 = new Bundle();
				bundle2.putInt("num", choiseType);
				bundle2.putInt("id", projectId);
				intent2.putExtra("data", bundle2);
				// 10001 is the request code that onActivityForResult treats as the person picker.
				context.startActivityForResult(intent2, 10001);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置邀人类型
	 */
	public void setCheckType(int checkType){
		this.choiseType = checkType;
	}
	
	/**
	 * 是否显示添加人员
	 */
	public void setShowAddFriend(boolean b,int projectId){
		if(b){
			addFriend.setVisibility(View.VISIBLE);
		}else{
			addFriend.setVisibility(View.GONE);
		}
		this.projectId = projectId;
	}
	
	@Override
	public void onDeleteClick() {
		// Sends a synthetic soft-keyboard delete key-down so the field removes text exactly as a
		// real backspace would.
		mInputView.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
	}
	
	@Override
	public void onEmojiClick(String emoji) {
		// "/DEL" from the emoji pager means backspace; any other string is inserted at the cursor.
		if (emoji.equals("/DEL")) {
			mInputView.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
					KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
		} else {
			Editable editable = mInputView.getText();
			int start = mInputView.getSelectionStart();
			editable.insert(start, emoji);
		}
	}
	
	
	/**
	 * 当点击扩展栏以外的区域，收起扩展栏 输入法
	 * 
	 * @param event
	 */
	public boolean TouchEvent(MotionEvent event) {

		// The host must call this from its own touch dispatch. On ACTION_DOWN, several hit tests
		// decide which panels to close. isShouldHideInput returns false when the touch is inside
		// the view it is given.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			View v = mInputView;
			// A touch inside the text field closes the emoji panel and resets both toggle icons.
			if (!isShouldHideInput(event, v)) {
				isShowEmoji = false;
				emojiGroup.setVisibility(View.GONE);
				emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
				addView.setBackgroundResource(R.drawable.rc_ext_plugin_toggle);
			} else if (manager != null) {
				manager.isActive();
			}
			

			View v2 = this;
			// A touch outside the whole bar hides the photo grid and drops the chosen photos.
			if (isShouldHideInput(event, v2)) {
				emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
				scrollView.setVisibility(View.GONE);
				triangleBg.setVisibility(View.GONE);
				photos.clear();

			}
			
			View v3 = addFriend;
			// A touch inside the add-person button dismisses the keyboard and opens the person
			// picker.
			if (!isShouldHideInput(event, v3)) {
				if (manager != null) {
					manager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0); // 当输入人员时点击人员添加，隐藏软键盘
				}
				
					// 跳转到邀请人员界面
					Intent intent2 = new Intent(context, XZPersonnelActivity.class);		//邀请人员界面
					Bundle bundle2 = new Bundle();
					bundle2.putInt("num", choiseType);
					Log.i("TAG", "项目Id"+projectId);
					bundle2.putInt("id", projectId);
					intent2.putExtra("data", bundle2);
					context.startActivityForResult(intent2, 10001);
					
				}
			

			// The emoji panel closes only when the touch lands outside the panel, the input row
			// and the grid.
			if (emojiGroup.getVisibility() == View.VISIBLE
					&& isShouldHideInput(event, emojiGroup) && isShouldHideInput(event, input_rl) && isShouldHideInput(event, scrollView)) {

				if (scrollView.getVisibility() == View.VISIBLE) {
					hideGraphic();
				}
				isShowEmoji = false;
				emojiGroup.setVisibility(View.GONE);
				emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
				addView.setBackgroundResource(R.drawable.rc_ext_plugin_toggle);
				System.gc();
			}
			// The event is consumed while the keyboard is active or either panel is visible.
			if(manager.isActive() || emojiGroup.getVisibility() == View.VISIBLE || scrollView.getVisibility() == View.VISIBLE ){
				return true;
			}else{
				return super.dispatchTouchEvent(event);
			}

		default:
			// Other actions go to the window first and reach this view's onTouchEvent only if the
			// window does not handle them.
			if (context.getWindow().superDispatchTouchEvent(event)) {
				return true;
			}
			return onTouchEvent(event);
		}
	}

	/**
	 * 根据坐标判断视图区域
	 * 
	 * @param event
	 * @param v
	 * @return
	 */
	private boolean isShouldHideInput(MotionEvent event, View v) {
		// A null view counts as outside. The bounds are exclusive, so for a view at left 0 with
		// width 100, x = 100 is outside.
		if (v == null ) {
			return true;
		}
		int[] l = { 0, 0 };
		v.getLocationInWindow(l);
		int left = l[0], top = l[1];
		float x = event.getX(), y = event.getY();
		if (x > left && y > top && x < left + v.getWidth()
				&& y < top + v.getHeight()) {
			return false;
		}
		return true;
	}
	
	public void setSendListenner(OnInputSendListenner onInputSendListenner){
		this.onInputSendListenner = onInputSendListenner;
	}
	
	public interface OnInputSendListenner{
		void inputSendListenner(String input,List<String> persons,ArrayList<String> imgs);
	}
	
	public String getContent(){
		
		return mInputView.getText().toString();
	}
	
	public List<String> getPerson(){
		// Each entry's "key" is collected; the persons field is cleared first, so each call
		// returns only the current entries.
		this.persons.clear();
		List<Map<String, Object>> persons = mInputView.getPersons();		//先获得类型后获得Id，再拼接
		String key = "";
		for (int i = 0; i < persons.size(); i++) {
			key = (String) persons.get(i).get("key");
			this.persons.add(key);
			Log.i("TAG", "要传入的ID:"+key);
		}
		return this.persons;
	}

	
	
     /**
      * 1：相册
      * 2：拍照
      */
     public void startPhotos(int tag) {

 		// 1 opens the system image picker with SELECT_PICTURE (0x21), and 2 opens the camera with
 		// code 33. onActivityForResult returns on both codes without handling them.
 		switch (tag) {
 		case 1:
 			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
 		       intent.addCategory(Intent.CATEGORY_OPENABLE);  
 		       intent.setType("image/*");  
 		       context.startActivityForResult(Intent.createChooser(intent, "选择图片"),SELECT_PICTURE);  
 			break;
 		case 2:
 			  Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
 		       context.startActivityForResult(intent2, 33);  
 			break;
 		
 		default:
 			break;
 		}
     }
   
    /**
     * 隐藏图片view
     */
    public void hideGraphic(){
    	
			// Also resets index, and leaves the adapter holding the now-empty list.
			photos.clear();
			index=0;
			scrollView.setVisibility(View.GONE);
			triangleBg.setVisibility(View.GONE);
    	
    }
    
    
    /**
     * 选择图片回调结果
     * @param results
     */
    public void setResults(ArrayList<String> results) {
		// Replaces the contents in place instead of appending, so the adapter keeps the same list.
		photos.clear();
		for (int i = 0; i < results.size(); i++) {
			photos.add(results.get(i));
		}
			scrollView.setVisibility(View.VISIBLE);
			triangleBg.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();
    }
	
	public void onActivityForResult(int requestCode, int resultCode, Intent data) {
		// A 732 result with RESULT_OK fills the grid. Any code other than 732 or 10001 returns
		// here.
		if (requestCode == 732) {
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<String> images = data.getStringArrayListExtra("selector_results");
				setResults(images);
			}
		} else if (requestCode != 10001) {
			return;
		}
		
		//邀人专用
		if(resultCode == 256){
			long startTime = System.currentTimeMillis();
			String addId = data.getStringExtra("addName");
			String addNames = data.getStringExtra("type");
			String addId2 = data.getStringExtra("addId");
			long endTime = System.currentTimeMillis();
			long runTime = endTime - startTime;
			if(runTime<500){
				try {
					mInputView.addPersion(addNames+"|"+addId2, "@"+addId+" ");		//点击邀请人员后  先拿到值拼接再赋值
					Thread.sleep(500-runTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {

		// An empty field shows the extension button, and any text shows the send button in its
		// place.
		if (TextUtils.isEmpty(mInputView.getText())) {
			sendView.setVisibility(GONE);
			addView.setVisibility(VISIBLE);
		}else {
			sendView.setVisibility(VISIBLE);
			addView.setVisibility(GONE);
		}
	}
	
	@Override
	public void OnItemDelete( int position, View tag) {
		// Called by the grid adapter with the position of the removed photo.
		photos.remove(position);
		mAdapter.notifyDataSetChanged();
		
	}

    
	public boolean keyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {
			new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
					KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
		}

		// The first back press only collapses an open emoji panel; back finishes the activity only
		// when the panel is closed. Returning false leaves the event for the host to handle too.
		if (emojiGroup.getVisibility() == View.VISIBLE) {
			emojiGroup.setVisibility(View.GONE);
			emojiView.setBackgroundResource(R.drawable.rc_emotion_toggle);
			addView.setBackgroundResource(R.drawable.rc_ext_plugin_toggle);
			tab=0;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			context.finish();
		}

		return false;
	}	
}
