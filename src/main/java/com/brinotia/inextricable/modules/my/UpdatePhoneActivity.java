/*
 * Two-step screen for changing the bound phone number, driven by BindPhonePresenter through the
 * IBindView callbacks. When launched with INTENT_ISBIND true it starts in verification mode: the
 * current number from the stored User is shown masked and locked, and a code is requested and
 * checked for it; checkCodeSuccess then switches to entry mode. In entry mode the user types a new
 * number and code; bindSuccess writes the number into the User, saves it through DBUtils and
 * reveals the success panel, and changeBind returns from there to entry mode. initData must run
 * before initView, because initView uses the presenter and user that initData creates.
 */
package com.brinotia.inextricable.modules.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.brinotia.inextricable.modules.my.iview.IBindView;
import com.brinotia.inextricable.modules.my.presenter.BindPhonePresenter;
import com.brinotia.inextricable.utils.EditTextUtils;

public class UpdatePhoneActivity extends BaseActivity implements IBindView {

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
    @BindView(R.id.status_bar_layout)
    FrameLayout statusBarLayout;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.phone_layout)
    LinearLayout phoneLayout;
    @BindView(R.id.view_phone_line)
    View viewPhoneLine;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_get_code)
    Button btnGetCode;
    @BindView(R.id.code_layout)
    LinearLayout codeLayout;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.bind_success_layout)
    RelativeLayout bindSuccessLayout;
    @BindView(R.id.btn_change_bind)
    Button btnChangeBind;
    @BindView(R.id.tv_bind_phone)
    TextView tvBindPhone;

    private BindPhonePresenter bindPhonePresenter;
    private User user;

    /**
     * getCode and nextOrFinish branch on this flag; it only goes from true to false, in
     * checkCodeSuccess.
     */
    private boolean isVerification;//是否是验证状态

    @Override
    protected int setContentView() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void initView() {
        fullScreen(false);
        initToolbar().setTitle("修改绑定手机号");

        // Next stays disabled until the presenter calls bindBtnEnable; nothing else in this class
        // enables it.
        btnNext.setEnabled(false);

        changeView(isVerification);

        //监听输入验证码数量的变化
        bindPhonePresenter.setCodeChangeListener(etCode);
    }

    /**
     * Resets the form for a mode. In verification mode the masked old number fills the locked
     * phone field and the description shows; in entry mode the field is empty and editable and its
     * underline shows. Both modes clear the code and hide the success panel, and verification mode
     * needs user to be non-null.
     */
    private void changeView(boolean isVerification) {

        tvDes.setVisibility(isVerification ? View.VISIBLE : View.INVISIBLE);
        viewPhoneLine.setVisibility(isVerification ? View.INVISIBLE : View.VISIBLE);
        etPhone.setText(isVerification ? getPhone(user.getTel()) : "");
        etPhone.setEnabled(!isVerification);
        btnNext.setText(isVerification ? "下一步" : "完成修改");

        etCode.setText("");

        bindSuccessLayout.setVisibility(View.GONE);
    }

    /**
     * Masks the middle four digits of the first run of eleven digits, so 12345678901 becomes
     * 123****8901. A string with no such run comes back unchanged.
     */
    private String getPhone(String phone) {
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    protected void initData() {
        // user comes from the local database, not from the Intent. isVerification defaults to
        // false, so without the extra the screen opens straight in entry mode.
        user = DBUtils.getUserManager(this).getUser();
        isVerification = getIntent().getBooleanExtra("INTENT_ISBIND", false);
        bindPhonePresenter = new BindPhonePresenter();
        // attachView registers this activity as the receiver of the IBindView callbacks below.
        bindPhonePresenter.attachView(this);
    }

    @OnClick(R.id.btn_get_code)
    public void getCode() {
        if (isVerification) {
            // In verification mode the code is requested for the stored number, because etPhone
            // holds only the masked text.
            bindPhonePresenter.getCode(user.getTel(), btnGetCode);
        } else {
            // In entry mode a code is requested only when the helper accepts the typed number.
            if (EditTextUtils.isNotNullWithError(etPhone)) {
                bindPhonePresenter.getCode(etPhone.getText().toString(), btnGetCode);
            }
        }
    }


    @OnClick(R.id.btn_next)
    public void nextOrFinish() {
        if (isVerification) { //验证验证码
            // checkCodeSuccess is the callback that leaves verification mode.
            bindPhonePresenter.checkCode(user.getTel(), etCode.getText().toString());
        } else { //绑定新手机号
            // Only the phone field is checked here; the code text is passed to the presenter as
            // is, even when it is empty.
            if (null != etPhone.getText() && !etPhone.getText().toString().isEmpty()) {
                bindPhonePresenter.bindPhone(etPhone.getText().toString(), etCode.getText().toString());
            } else {
                showToast("请填写手机号");
            }
        }

    }

    @OnClick(R.id.btn_change_bind)
    public void changeBind() {
        changeView(false);
    }

    @Override
    public void getCodeSuccess(String msg) {
    }

    @Override
    public void bindSuccess() {
        showToast("绑定成功");
        // The User is updated from etPhone at callback time, so the field must still hold the
        // number that was just bound.
        user.setTel(etPhone.getText().toString());
        DBUtils.getUserManager(this).updateObject(user);
        bindSuccessLayout.setVisibility(View.VISIBLE);
        tvBindPhone.setText(getString(R.string.string_bind_phone, etPhone.getText().toString()));

    }

    @Override
    public void bindError() {
    }

    @Override
    public void bindBtnEnable(boolean isEnable) {
        btnNext.setEnabled(isEnable);
    }

    @Override
    public void checkCodeSuccess() {
        // Store the new mode before redrawing, so later getCode and nextOrFinish calls take the
        // entry-mode branch.
        isVerification = false;
        changeView(isVerification);
    }
}
