/*
 * Shows whether the signed-in user has a phone number bound, masks it when present, and sends the
 * user to the update screen. initData loads the user from the local database, and initView draws
 * from that user and sets isBind. onResume reloads the user and redraws, so a change made
 * elsewhere shows on return.
 */
package com.brinotia.inextricable.modules.my;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.ToolBarManager;
import com.brinotia.inextricable.utils.AppUtils;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.status_bar_layout)
    FrameLayout statusBarLayout;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.toolbar_avatar)
    ImageView toolbarAvatar;
    @BindView(R.id.toolbar_img_menu)
    ImageView toolbarImgMenu;
    @BindView(R.id.toolbar_flow_icon)
    ImageView toolbarFlowIcon;
    @BindView(R.id.img_btn_layout)
    RelativeLayout imgBtnLayout;
    @BindView(R.id.toolbar_btn_menu)
    ImageView toolbarBtnMenu;
    @BindView(R.id.toolbar_btn_back)
    ImageButton toolbarBtnBack;
    @BindView(R.id.custom_bar_def)
    RelativeLayout customBarDef;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.iv_bind_icon)
    ImageView ivBindIcon;
    @BindView(R.id.tv_bind_status)
    TextView tvBindStatus;
    @BindView(R.id.btn_action)
    Button btnAction;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    private ToolBarManager toolBarManager;
    private User user;
    /**
     * True only when the stored tel is non-null and non-empty. bindAction passes it to the update
     * screen.
     */
    private boolean isBind;

    @Override
    protected int setContentView() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        fullScreen(false);
        setStatusBar(true);
        toolBarManager = initToolbar();
        toolBarManager.setTitle("账号与安全");
        // With no stored user, the views keep their layout defaults and isBind keeps its last
        // value, which is false at first.
        if (user != null) {
            String tel = user.getTel();
            isBind = tel != null && !tel.isEmpty();
            tvBindStatus.setText(isBind ? "绑定手机" : "暂无绑定手机号");
            ivBindIcon.setImageResource(isBind ? R.mipmap.set_binded_icon : R.mipmap.set_no_bind_icon);
            btnAction.setText(isBind ? "修改绑定手机" : "添加绑定手机号");
            tvPhone.setVisibility(isBind ? View.VISIBLE : View.GONE);
            tvPhone.setText(isBind ? getPhone(tel) : "");
        }
    }

    // Masks the middle four digits of the phone number
    private String getPhone(String tel) {
        // Example: 12345678901 becomes 123****8901. A tel with no run of eleven digits is returned
        // unchanged, and replaceAll masks every eleven-digit run it finds.
        return tel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    protected void initData() {
        user = DBUtils.getUserManager(this).getUser();

    }

    @OnClick(R.id.btn_action)
    public void bindAction() {
        AppUtils.toUpdateBind(this,isBind);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user on return and redraws the views and isBind from it.
        user = DBUtils.getUserManager(this).getUser();
        // Calling initView again also repeats the fullScreen, status bar and toolbar setup, not
        // only the binding views.
        initView();
    }
}
