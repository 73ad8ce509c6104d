package com.mobile.cloudcubic.basedata;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;

/**
 * 基础Fragment，顶部操作栏带两个操作键，统一管理加载对话框
 * 
 */
public abstract class BaseObjectFragment extends Fragment implements HttpManagerIn {
	private Button backBtn;//回退键
	private Button operationBtn;//操作键
	private Button operationBtn1;//操作键
	private View allOperation;
	private View allOperation1;
	private View allBack;
    private TextView allTitleName;//标题任务名字


    private LoadingDialog mDialog;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
		View view = onCreate(inflater,container,savedInstanceState);
		init(view);
		return view;
	}

	public HttpCilentManager _Volley(){
		return HttpCilentManager.getInstance();
	}

    private void init(View view) {
        allBack = view.findViewById(R.id.all_back);
        allOperation = view.findViewById(R.id.all_operation);
		allOperation1 = view.findViewById(R.id.all_operation1);
		backBtn = (Button) view.findViewById(R.id.all_back_btn);
        operationBtn = (Button) view.findViewById(R.id.all_operation_btn);
        operationBtn1 = (Button) view.findViewById(R.id.all_operation_btn1);
        allTitleName = (TextView) view.findViewById(R.id.all_titlename);
		allTitleName.setText(setTitleString());
		allBack.setVisibility(View.GONE);
		operationBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onIntentClick1(v);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        operationBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onIntentClick(v);
            }
        });
    }

	protected void setLoadingDiaLog(boolean isShow) {
		if (null == mDialog) {
			return;
		}
		if (isShow)
			mDialog.show();
		else
			mDialog.dismiss();
	}

	protected void setBackImage(int res) {
		allBack.setBackgroundResource(res);
	}

	protected void setOperationImage(int res) {
		allOperation.setBackgroundResource(res);
	}

	protected void setOperationImage1(int res) {
		allOperation1.setBackgroundResource(res);
	}

	protected void setOperationContent(String content){
		operationBtn.setText(content);
	}

    protected void setLoadingContent(String content) {
        if (null != mDialog){
            mDialog.setText(content);
        }
    }

    protected void setTitleContent(String content) {
        allTitleName.setText(content);
    }

    protected abstract View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void onBackClick(View v);

    protected abstract void onIntentClick(View v);

    protected abstract void onIntentClick1(View v);

	protected abstract String setTitleString();

	@Override
		public void onDestroy() {
			super.onDestroy();
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
        }
	}

}
