/*
 * Builds the "mine" profile tab: it inflates the layout, hides rows according to the app pack type
 * and stored permissions, and shows either the login button or the user block depending on
 * `Utils.isUser`. Every row is wired to `onClick`, which opens the matching screen for a signed-in
 * user, or otherwise sets `Utils.loginError` to 5 and opens the login screen. Responses with code
 * `GET_USERINFO_CODE` go to `Bind`, which fills the avatar, name and last login time. Code 355,
 * requested in `onResume`, toggles the customer feedback row. The static `Utils.MAIN_USER` flag
 * decides whether the user-info request is sent from `onCreate` or deferred to the next
 * `onResume`, which moves the flag from 1 to 2.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragment;
import com.mobile.cloudcubic.information.MyDiaryActivity;
import com.mobile.cloudcubic.information.QuizKnowLedgeActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.mine.CoherentUnitsActivity;
import com.mobile.cloudcubic.mine.CollectionActivity;
import com.mobile.cloudcubic.mine.CompanyManagerActivity;
import com.mobile.cloudcubic.mine.JiiBankaActivity;
import com.mobile.cloudcubic.mine.MyHanderActivity;
import com.mobile.cloudcubic.mine.PerfectDataActivity;
import com.mobile.cloudcubic.mine.PrizeExchangeActivity;
import com.mobile.cloudcubic.mine.SettingActivity;
import com.mobile.cloudcubic.mine.UpdatePwdActivity;
import com.mobile.cloudcubic.mine.ownercomplaint.activity.ComplaintHomeActivity;
import com.mobile.cloudcubic.mine.poster.NewsPosterActivity;
import com.mobile.cloudcubic.mine.workorder.activity.CustomerWorkOrderActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FragmentMine extends BaseFragment implements View.OnClickListener {
    /**
     * Loading overlay shown while the user-info request is in flight. `onSuccess` and `onFailure`
     * both hide it, whatever the request code.
     */
    private RelativeLayout loadingRela;
    private View view;
    /**
     * Login button, shown only when no user is signed in. Tapping it opens the login screen with
     * `loginError` cleared to 0.
     */
    private Button useresc_tex;
    private ImageView user_titlepic;
    private TextView username_tex, usertime_tex;
    /**
     * 我的资料、云币、积分、我的加品、工作日记、网站管理
     */
    private RelativeLayout userzili_rela, yunbi_find_rela, jifen_find_rela, jiapin_find_rela, diary_re, site_re,
            mCompanyManagerRela,//公司管理
            /**
             * 我的服务、我的合伙人、我的工单、知识问答、相关单位等
             */
            my_service_re, my_hander, my_list, questions_re, coherentunits, ImePosterRe, collect_re, saoysao_re,
            update_pwd, /*客户反馈*/
            owner_feekback;

    /* 公司管理 */
    private LinearLayout mCompanyManagerLinear;
    /**
     * `userinfo_linear` and `useresc_tex` are always switched in opposite directions: user block
     * for a signed-in user, login button otherwise. `funtion_linear` is hidden in `onResume` when
     * the `isdio` preference is true.
     */
    private LinearLayout userinfo_linear, funtion_linear;//隐藏布局
    private PullToRefreshScrollView mScrollView; //滑动刷新
    /**
     * Reread from the "cloudiomain" preferences on every resume, so a change made by another
     * screen takes effect when this tab returns.
     */
    private boolean isdio;
    /**
     * Filled by `Bind` from a successful user-info response. It stays null until then and is
     * handed to the password screen.
     */
    private String username;
    /**
     * Container of rows hidden as a whole when the pack type is 8.
     */
    private LinearLayout mGoneLinear;//隐藏不必要的项

    @Override
    protected String setTitleString() {
        return "我的";
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // `attachToRoot` is false; the view is returned to the caller rather than added to
        // `container` here.
        view = inflater.inflate(R.layout.main_mine, container, false);
        // The status-bar spacer is set up only on API 19 and above, matching the class's
        // `TargetApi`.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
        }
        /* 登录 */
        useresc_tex = view.findViewById(R.id.useresc_tex);
        /* 头像 */
        user_titlepic = view.findViewById(R.id.user_titlepic);
        /* 用户名 */
        username_tex = view.findViewById(R.id.username_tex);
        /* 用户时间 */
        usertime_tex = view.findViewById(R.id.usertime_tex);
        /* 我的资料、云币、积分、我的加品、功能组合布局、工作日记、网站管理 */
        userzili_rela = view.findViewById(R.id.userzili_rela);
        yunbi_find_rela = view.findViewById(R.id.yunbi_find_rela);
        jifen_find_rela = view.findViewById(R.id.jifen_find_rela);
        jiapin_find_rela = view.findViewById(R.id.jiapin_find_rela);
        userinfo_linear = view.findViewById(R.id.userinfo_linear);
        funtion_linear = view.findViewById(R.id.funtion_linear);
        diary_re = view.findViewById(R.id.diary_re);
        site_re = view.findViewById(R.id.site_re);
        /* 公司管理 */
        mCompanyManagerLinear = view.findViewById(R.id.companymanager_linear);
        mCompanyManagerRela = view.findViewById(R.id.companymanager_re);

        /* 我的服务 不需要显示 */
        my_service_re = view.findViewById(R.id.my_service_re);
        // Hidden at creation, so its click branch in `onClick` is unreachable from the screen even
        // though a listener is set below.
        my_service_re.setVisibility(View.GONE);
        /* 我的工单list */
        my_list = view.findViewById(R.id.my_list_re);
        owner_feekback = view.findViewById(R.id.my_owner_feekback_re);

        my_hander = view.findViewById(R.id.my_hander_re);
        update_pwd = view.findViewById(R.id.update_pwd_re);
        ImePosterRe = view.findViewById(R.id.ime_poster_re);
        collect_re = view.findViewById(R.id.collect_re);//收藏
        coherentunits = view.findViewById(R.id.coherentunits_re);//相关单位
        saoysao_re = view.findViewById(R.id.saoysao_re);//扫一扫
        questions_re = view.findViewById(R.id.questions_re); //知识问答
        loadingRela = view.findViewById(R.id.loading_rela);
        /* 隐藏的不需要显示的项 */
        mGoneLinear = view.findViewById(R.id.gone_linear);

        // Pack type 1 hides knowledge Q&A and the work diary.
        if (ProjectDisUtils.getAppPackType() == 1) {
            SharePreferencesUtils.getBasePreferencesInteger(getActivity(), "permission_params_companyid");
            questions_re.setVisibility(View.GONE);// 知识问答
            diary_re.setVisibility(View.GONE);// 工作日记
        }
        // Pack type 8 hides the same two rows plus favourites, related units and the whole
        // `mGoneLinear` group.
        if (ProjectDisUtils.getAppPackType() == 8) {
            questions_re.setVisibility(View.GONE);
            diary_re.setVisibility(View.GONE);
            collect_re.setVisibility(View.GONE);
            coherentunits.setVisibility(View.GONE);
            coherentunits.setVisibility(View.GONE);
            mGoneLinear.setVisibility(View.GONE);
        }

        // Initial state comes from the cached permission: 0 hides the feedback row. The code-355
        // response in `onSuccess` can later show or hide it again.
        if (SharePreferencesUtils.getBasePreferencesInteger(getActivity(), "permission_params_isClientStatus") == 0) {//是否客户反馈权限
            owner_feekback.setVisibility(View.GONE);
        }
        // Signed in: show the user block and the loading overlay. When `MAIN_USER` is 1 the
        // request is not sent here; `onResume` sends it instead, and the overlay stays up until a
        // response arrives.
        if (Utils.isUser(getActivity())) {
            userinfo_linear.setVisibility(View.VISIBLE);
            useresc_tex.setVisibility(View.GONE);
            loadingRela.setVisibility(View.VISIBLE);
            if (Utils.MAIN_USER != 1) {
                _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo",
                        GET_USERINFO_CODE, this);
            }
        } else {
            // Guest: no request is made, so the overlay is hidden immediately.
            userinfo_linear.setVisibility(View.GONE);
            useresc_tex.setVisibility(View.VISIBLE);
            loadingRela.setVisibility(View.GONE);
        }

        yunbi_find_rela.setOnClickListener(this);
        jifen_find_rela.setOnClickListener(this);
        jiapin_find_rela.setOnClickListener(this);
        mCompanyManagerRela.setOnClickListener(this);
        my_service_re.setOnClickListener(this);
        my_list.setOnClickListener(this);
        owner_feekback.setOnClickListener(this);
        // The partner row is hidden unconditionally at creation, though it still gets a listener.
        my_hander.setVisibility(View.GONE);
        my_hander.setOnClickListener(this);
        saoysao_re.setOnClickListener(this);
        diary_re.setOnClickListener(this);
        update_pwd.setOnClickListener(this);
        ImePosterRe.setOnClickListener(this);
        collect_re.setOnClickListener(this);
        coherentunits.setOnClickListener(this);
        useresc_tex.setOnClickListener(this);
        questions_re.setOnClickListener(this);
        userzili_rela.setOnClickListener(this);
        site_re.setOnClickListener(this);

        /* 下拉刷新 */
        mScrollView = view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down does work; pull-up just ends the
        // refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For a user, the refresh indicator is ended later by `onSuccess` or `onFailure`.
                // For a guest no request is sent, so the refresh must be completed here or the
                // indicator would stay spinning.
                if (Utils.isUser(getActivity())) {
                    loadingRela.setVisibility(View.VISIBLE);
                    userinfo_linear.setVisibility(View.VISIBLE);
                    useresc_tex.setVisibility(View.GONE);
                    _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo",
                            GET_USERINFO_CODE, FragmentMine.this);
                } else {
                    useresc_tex.setVisibility(View.VISIBLE);
                    loadingRela.setVisibility(View.GONE);
                    userinfo_linear.setVisibility(View.GONE);
                    mScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No paging exists, so the pull-up gesture is closed at once.
                mScrollView.onRefreshComplete();
            }
        });
        return view;
    }

    /**
     * Request code 291 routes the response to `Bind`. The literal 355 used in `onResume` and
     * `onSuccess` is the only other code sent from this fragment.
     */
    private final int GET_USERINFO_CODE = 291;

    @Override
    public void onSuccess(String result, int code) {
        // Runs for every response code, including the 355 permission check. A permission response
        // arriving first therefore also removes the loading overlay.
        mScrollView.onRefreshComplete();
        loadingRela.setVisibility(View.GONE);
        if (code == GET_USERINFO_CODE) {
            Bind(result);
        } else if (code == 355) {
            // A status other than 200 shows the server's `msg` in a dialog and leaves the feedback
            // row as it was.
            JSONObject obj = Utils.jsonIsTrue(result);
            if (obj.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), obj.getString("msg"));
            } else {
                // `clientStatus` 0 hides the feedback row and any other value shows it. For
                // example, `{"status":200,"clientStatus":1}` makes it visible.
                JSONObject jsonObject = JSON.parseObject(result);
                int permission = jsonObject.getIntValue("clientStatus");
                if (permission == 0) {
                    owner_feekback.setVisibility(View.GONE);
                } else {
                    owner_feekback.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Any other code shows the raw response text as a toast.
            ToastUtils.showShortCenterToast(getActivity(), result);
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        // Failure ends the refresh and hides the overlay, the same as success, so the UI never
        // stays in a loading state.
        Config.setRequestFailure(getActivity(), result);
        mScrollView.onRefreshComplete();
        loadingRela.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Most branches share one pattern: for a guest, set `Utils.loginError` to 5 and open the
        // login screen; otherwise open the target screen, passing any arguments in a Bundle under
        // the "data" extra.
        switch (v.getId()) {
            case R.id.update_pwd_re:
                if (Utils.isUser(getActivity())) {
                    Intent intent = new Intent(getActivity(), UpdatePwdActivity.class);
                    Bundle bundle = new Bundle();
                    // `username` comes from `Bind`; it is null if no user-info response has
                    // succeeded yet.
                    bundle.putString("username", username);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.yunbi_find_rela:
                // Only the guest case does anything; a signed-in user's tap on this row has no
                // effect.
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.jifen_find_rela:
                if (Utils.isUser(getActivity())) {
                    startActivity(new Intent(getActivity(), PrizeExchangeActivity.class));
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.jiapin_find_rela:
                if (Utils.isUser(getActivity())) {
                    Bundle data2 = new Bundle();
                    Intent intent2 = new Intent(getActivity(), JiiBankaActivity.class);
                    // `num` 1 is passed to the target screen in the "data" bundle.
                    data2.putInt("num", 1);
                    intent2.putExtra("data", data2);
                    startActivity(intent2);
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.my_service_re:
                if (Utils.isUser(getActivity())) {
                    //打开服务网点网页
                    Intent intent = new Intent();
                    // Opens the external URL with the generic `ACTION_VIEW` intent, which lets the
                    // system pick a browser.
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://www.vendor-site.example");
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.my_list_re://我的工单
                if (Utils.isUser(getActivity())) {
                    startActivity(new Intent(getActivity(), CustomerWorkOrderActivity.class));
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.my_owner_feekback_re://客户反馈
                if (Utils.isUser(getActivity())) {
                    startActivity(new Intent(getActivity(), ComplaintHomeActivity.class));
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.my_hander_re://我的合伙人
                if (Utils.isUser(getActivity())) {
                    startActivity(new Intent(getActivity(), MyHanderActivity.class));
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.questions_re://知识问答
                if (Utils.isUser(getActivity())) {
                    // The static `KNOW_LEDGE` flag is set before starting the Q&A screen, along
                    // with the title and the three tab labels in the bundle.
                    Utils.KNOW_LEDGE = 1;
                    Intent intent3 = new Intent(getActivity(), QuizKnowLedgeActivity.class);
                    Bundle data3 = new Bundle();
                    data3.putString("title", "知识问答");
                    data3.putString("left", "最新提问");
                    data3.putString("center", "等待回答");
                    data3.putString("right", "我的问答");
                    intent3.putExtra("data", data3);
                    startActivity(intent3);
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.useresc_tex:
                // The explicit login button uses `loginError` 0, unlike the 5 set by every gated
                // row.
                Utils.loginError = 0;
                startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                break;
            case R.id.coherentunits_re: //相关单位
                if (Utils.isUser(getActivity())) {
                    Intent intent4 = new Intent(getActivity(), CoherentUnitsActivity.class);
                    Bundle data4 = new Bundle();
                    // `pageid` 1 and the title are passed in the "data" bundle.
                    data4.putInt("pageid", 1);
                    data4.putString("title", "相关单位");
                    intent4.putExtra("data", data4);
                    startActivity(intent4);
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.ime_poster_re:
                if (Utils.isUser(getActivity())) {
                    startActivity(new Intent(getActivity(), NewsPosterActivity.class));
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.diary_re:
                if (Utils.isUser(getActivity())) {
                    startActivity(new Intent(getActivity(), MyDiaryActivity.class));
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.site_re:
                if (Utils.isUser(getActivity())) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    // Boolean extra `n` set to false.
                    intent.putExtra("n", false);
                    startActivity(intent);
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.saoysao_re:
                if (Utils.isUser(getActivity())) {
                    Intent intent5 = new Intent(getActivity(), CaptuActivity.class);
                    Bundle data5 = new Bundle();
                    data5.putInt("num", 1);
                    intent5.putExtra("data", data5);
                    startActivity(intent5);
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.collect_re:
                if (Utils.isUser(getActivity())) {
                    startActivity(new Intent(getActivity(), CollectionActivity.class));
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.userzili_rela:
                if (Utils.isUser(getActivity())) {
                    Intent intent6 = new Intent(getActivity(), PerfectDataActivity.class);
                    intent6.putExtra("n", false);
                    startActivity(intent6);
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            case R.id.companymanager_re://公司管理
                if (Utils.isUser(getActivity())) {
                    Intent intent1 = new Intent(getActivity(), CompanyManagerActivity.class);
                    // The company id is read from the cached permission preferences at click time
                    // and sent as the `id` extra.
                    intent1.putExtra("id", SharePreferencesUtils.getBasePreferencesInteger(getActivity(),
                            "permission_params_companyid"));
                    startActivity(intent1);
                } else {
                    Utils.loginError = 5;
                    startActivity(new Intent(getActivity(), DecorateLoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty override required by the base fragment; this fragment has no intent-click action.
     */
    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Empty override; back clicks need no handling on this tab.
     */
    @Override
    protected void onBackClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // When true, the partner row and the function block are hidden. A false value does not
        // re-show them.
        isdio = getActivity().getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).getBoolean("isdio", false);
        if (isdio) {
            my_hander.setVisibility(View.GONE);
            funtion_linear.setVisibility(View.GONE);
        }
        // Re-checks the feedback permission with code 355 on every resume for a signed-in user.
        if (Utils.isUser(getActivity())) {
            _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=yzlist"
                    , 355, this);
        }
        // `MAIN_USER` of 1 triggers one user-info reload and is then set to 2, so later resumes
        // skip this block. This pairs with `onCreate`, which skips its own request when the flag
        // is 1.
        if (Utils.MAIN_USER == 1) {
            Utils.MAIN_USER = 2;
            if (Utils.isUser(getActivity())) {
                userinfo_linear.setVisibility(View.VISIBLE);
                useresc_tex.setVisibility(View.GONE);
                _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", GET_USERINFO_CODE,
                        this);
            } else {
                useresc_tex.setVisibility(View.VISIBLE);
                userinfo_linear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Visibility is reset from the current login state before the status is checked, so a user who
     * signs out during the request ends up with the login button.
     */
    public void Bind(String result) {
        JSONObject obj = Utils.jsonIsTrue(result);
        if (Utils.isUser(getActivity())) {
            userinfo_linear.setVisibility(View.VISIBLE);
            useresc_tex.setVisibility(View.GONE);
        } else {
            useresc_tex.setVisibility(View.VISIBLE);
            userinfo_linear.setVisibility(View.GONE);
        }
        // Only status 200 fills the profile; any other status shows the server's `msg` in a
        // dialog.
        int sd = obj.getIntValue("status");
        if (sd == 200) {
            String picture = obj.getString("Avatars");
            String realname = obj.getString("RealName");
            username = obj.getString("username");
            String lasttime = obj.getString("lastlogintime");
            // The default head image serves as both placeholder and failure image. Memory and disk
            // caching are off, so the avatar is fetched again on each bind. RGB_565 uses 2 bytes
            // per pixel instead of 4.
            ImageLoader.getInstance().displayImage(Utils.getImageFileUrl(picture), user_titlepic,
                    new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.userhead_portrait)
                            .showImageOnFail(R.drawable.userhead_portrait).cacheInMemory(false)
                            .cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build());
            // An empty `RealName` is shown as the "name not filled in" placeholder. For example,
            // `""` shows the placeholder, while `"Li"` is shown as is.
            if (realname.equals("")) {
                realname = "未填写姓名";
                username_tex.setText(realname);
            } else {
                username_tex.setText(realname + "");
            }
            // Prefixes the raw `lastlogintime` string with the last-login label, without
            // reformatting it.
            usertime_tex.setText("上次登录：" + lasttime);

        } else {
            DialogBox.alert(getActivity(), obj.getString("msg"));
        }
    }

}
