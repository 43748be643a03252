/*
 * Lets the user edit their profile (avatar, nickname, signature, gender and birthday) and then
 * sends all fields in one save request. initData loads a User, and initView copies it into the
 * form. Changing the avatar is a chain of steps: a bottom-sheet choice, a runtime permission
 * request, a gallery pick or camera capture, a crop, and an upload whose returned URL is kept in
 * avatarUrl. saveChange turns the form back into string values and hands them to MyInfoPresenter;
 * updateSuccess closes the screen, while duplicateName keeps it open for another try.
 */
package com.brinotia.inextricable.modules.my;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.common.iview.IUploadFileView;
import com.brinotia.inextricable.common.presenter.UpLoadFilePresenter;
import com.brinotia.inextricable.modules.my.iview.IMyInfoView;
import com.brinotia.inextricable.modules.my.presenter.MyInfoPresenter;
import com.brinotia.inextricable.utils.ChoosePicIntent;
import com.brinotia.inextricable.utils.DialogDatePicker;
import com.brinotia.inextricable.utils.DialogManager;
import com.brinotia.inextricable.utils.EditTextUtils;
import com.brinotia.inextricable.utils.MagicTextLengthWatcher;
import com.brinotia.inextricable.utils.glide.GlideUtils;
import com.brinotia.inextricable.view.NoEmojiEditText;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @name 我的信息
 */
public class MyInfoActivity extends BaseActivity implements DialogManager.OnChooseListener,
        IUploadFileView, DialogDatePicker.OnDateSetListener,
        DialogManager.OnChooseSexListener, IMyInfoView {


    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_des)
    NoEmojiEditText etDes;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.btn_save)
    Button btnSave;


    @BindView(R.id.loading_progress)
    ProgressBar progressBar;
    private User user;

    private BottomSheetDialog bottomSheetDialog;
    /**
     * Set right after the camera is launched, and read when its result comes back under request
     * code 161.
     */
    private Uri imageUri;
    private UpLoadFilePresenter upLoadFilePresenter;
    /**
     * The avatar URL sent on save: it is seeded from the current user and replaced only after an
     * upload succeeds, so saving during an upload sends the earlier value.
     */
    private String avatarUrl;
    private MyInfoPresenter myInfoPresenter;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initView() {
        progressBar.setVisibility(View.GONE);
        etDes.addTextChangedListener(new MagicTextLengthWatcher(20));
        initUserInfo();

        // Extends the base watcher; super is called first so that the base handling still runs
        // before the save button state is set.
        etName.addTextChangedListener(new MagicTextLengthWatcher(12) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The save button is enabled only while the name field holds text, so an empty
                // nickname can't be submitted.
                if (s != null && !s.toString().isEmpty()) {
                    btnSave.setEnabled(true);
                } else {
                    btnSave.setEnabled(false);
                }
            }
        });
    }

    private void initUserInfo() {
        // With no user the form stays blank and avatarUrl stays null, which saveChange sends as an
        // empty string.
        if (user != null) {
            GlideUtils.loadCircleImage(this, user.getAvatarImg(), ivAvatar);
            etName.setText(user.getNick_name());
            etDes.setText(user.getSignature() == null ? "" : user.getSignature());
            // Gender codes: 1 shows 男, 2 shows 女, and anything else leaves the field empty;
            // saveChange maps these labels back to codes.
            tvSex.setText(user.getGender() == 1 ? "男" : user.getGender() == 2 ? "女" : "");
            tvBirthday.setText(TimeStamp2Date(user.getBirthday() + ""));
            avatarUrl = user.getAvatar_img();
        }
    }

    /**
     * Treats the input as seconds since the epoch and formats it in the device's default time
     * zone, e.g. "86400" becomes 86400000 ms, which is "1970-01-02" in UTC; a non-numeric string
     * makes parseLong throw.
     */
    public String TimeStamp2Date(String timestampString) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(timestamp));
        return date;
    }

    @Override
    protected void initData() {
        Parcelable userSer = getIntent().getParcelableExtra("INTENT_USER");
        if (userSer != null && userSer instanceof User) {
            user = (User) userSer;
        }
        user = DBUtils.getUserManager(this).getUser();
    }

    @OnClick({R.id.btn_save, R.id.iv_avatar, R.id.tv_birthday, R.id.tv_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveChange();
                break;
            case R.id.iv_avatar:
                // 更换头像
                if (bottomSheetDialog != null) {
                    bottomSheetDialog = null;
                }
                bottomSheetDialog = DialogManager.chooseImageDialog(this, false);
                bottomSheetDialog.show();
                new DialogManager().setOnChooseListener(this);

                break;
            // The birthday picker opens with 1995, 1, 1 as its starting values.
            case R.id.tv_birthday:
                // 生日
                DialogDatePicker dialogDatePicker = new DialogDatePicker(
                        this, 0, this, 1995, 1, 1);
                dialogDatePicker.show();

                break;
            case R.id.tv_sex:
                // 选择性别
                if (bottomSheetDialog != null) {
                    bottomSheetDialog = null;
                }
                bottomSheetDialog = DialogManager.chooseSexDialog(this, this);
                bottomSheetDialog.show();
                break;
            default:
                break;
        }
    }

    private void saveChange() {
        // Every key is always sent: fields left unset fall back to "" for avatar and signature and
        // to "0" for gender and birthday.
        Map<String, String> infoMap = new HashMap<>();
        String sAvatar, sDes = "";
        String sGender = "0";
        String sBirthday = "0";
        if (avatarUrl == null) {
            sAvatar = "";
        } else {
            sAvatar = avatarUrl;
        }

        if (EditTextUtils.isNotNull(etDes)) {
            sDes = etDes.getText().toString();
        }

        // Only the exact labels 男 and 女 change the default gender "0".
        if (tvSex.getText() != null && !tvSex.getText().toString().isEmpty()) {
            String s = tvSex.getText().toString();
            if (s.equals("男")) sGender = "1";
            if (s.equals("女")) sGender = "2";
            if (s.equals("")) sGender = "0";
        }
        // The birthday text is parsed back from yyyy-MM-dd into epoch seconds, e.g. local midnight
        // of 1995-01-01 in milliseconds divided by 1000. Non-strict parsing also accepts unpadded
        // text such as 1995-3-7 from onDateSet, and a parse failure keeps "0".
        if (tvBirthday.getText() != null && !tvBirthday.getText().toString().isEmpty()) {
            String s = tvBirthday.getText().toString();
            if (!s.equals("0")) {
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                try {
                    Date date = dateFormat.parse(s);
                    sBirthday = (date.getTime() / 1000) + "";
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }

        infoMap.put("avatar_img", sAvatar);
        infoMap.put("nick_name", etName.getText().toString());
        // 性别
        infoMap.put("gender", sGender);

        // 生日
        infoMap.put("birthday", sBirthday);
        infoMap.put("signature", sDes);

        // Created once and attached again before every save so that its callbacks reach this
        // activity.
        if (myInfoPresenter == null) {
            myInfoPresenter = new MyInfoPresenter();
        }
        myInfoPresenter.attachView(this);
        myInfoPresenter.saveChange(infoMap);

        // The local copy takes the new avatar as soon as the request is sent, before the server
        // answers.
        if (user != null) {
            user.setAvatar_img(sAvatar);
        }
    }

    @Override
    public void chooseSys() {
        // 相册
        bottomSheetDialog.dismiss();

    }

    @Override
    public void chooseTakePhoto() {
        // Code 161 covers camera capture; storage and camera must both be granted before
        // getCameraYes launches the camera.
        AndPermission.with(this)
                .requestCode(161)
                .permission(Permission.STORAGE, Permission.CAMERA)
                .callback(this)
                .start();

        // 拍照
        bottomSheetDialog.dismiss();
    }

    @Override
    public void chooseSelect() {
        // Code 160 covers gallery picking and needs storage only; getPermissionYes handles the
        // grant.
        AndPermission.with(this)
                .requestCode(160)
                .permission(Permission.STORAGE)
                .callback(this)
                .start();
        bottomSheetDialog.dismiss();
    }

    @Override
    public void chooseCancel() {
        bottomSheetDialog.dismiss();

    }

    /**
     * Methods annotated with a request code receive the AndPermission result through
     * callback(this).
     */
    @PermissionYes(160)
    private void getPermissionYes(List<String> grantedPermissions) {
        // 申请成功，从相册取图片
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back to onActivityResult under the same code 160.
        startActivityForResult(intent, 160);
    }

    @PermissionNo(160)
    private void getPermissionNo(List<String> deniedPermissions) {
        // 申请失败。
    }

    @PermissionYes(161)
    private void getCameraYes(List<String> grantedPermissions) {
        // 申请成功。
        choseHeadImageFromCameraCapture();
    }

    @PermissionNo(161)
    private void getCameraNo(List<String> grantedPermissions) {
        // 申请失败。

    }

    /**
     * 从相机中取图片
     */
    private void choseHeadImageFromCameraCapture() {
        // ChoosePicIntent decides where the photo is written; its URI is read after launching so
        // that onActivityResult can crop that file.
        startActivityForResult(ChoosePicIntent.getOpenCamera(this), 161);

        imageUri = ChoosePicIntent.getImageUri();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by request code: 160 for gallery, 161 for camera, 162 for crop.
        // Gallery and camera both feed the crop step, and only the crop result is uploaded.
        if (requestCode == 160 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            cropRawPhoto(selectedImage);
        } else if (requestCode == 161 && resultCode == RESULT_OK) {
            ContentResolver contentProvider = getContentResolver();
            try {
                if (imageUri != null) {
                    // Opening the file first means a missing capture throws FileNotFoundException,
                    // which skips cropping.
                    ParcelFileDescriptor mInputPFD = contentProvider.openFileDescriptor(imageUri, "r");
                    FileDescriptor fileDescriptor = mInputPFD.getFileDescriptor();
                    BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    cropRawPhoto(imageUri);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } else if (requestCode == 162 && resultCode == RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The cropper returns the image as a Bitmap under the key "data", which is encoded
                // as PNG at quality 100 for upload.
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (photo != null) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                }
                byte[] bytes = baos.toByteArray();
                showImage(bytes);
            }
        }
    }

    private void showImage(byte[] bytes) {
        // The preview is drawn from the same bytes before upload, and the progress bar stays
        // visible until uploadFileSuccess or uploadError arrives.
        progressBar.setVisibility(View.VISIBLE);
        GlideUtils.loadCircleImageNoCache(this, bytes, ivAvatar);
        if (upLoadFilePresenter == null) {
            upLoadFilePresenter = new UpLoadFilePresenter();
        }
        upLoadFilePresenter.attachView(this);
        upLoadFilePresenter.uploadFile(bytes);
    }

    public void cropRawPhoto(Uri uri) {
        startActivityForResult(ChoosePicIntent.getCropAvatarIntent(uri), 162);

    }

    @Override
    public void uploadFileSuccess(String fileUrl) {
        // From this point saveChange sends the new avatar.
        avatarUrl = fileUrl;
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void uploadError(String msg) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Builds the text without zero padding, e.g. 2000, 3, 5 gives "2000-3-5", which saveChange
        // can still parse.
        String dateString = year + "-" + month + "-" + day;
        tvBirthday.setText(dateString);
    }

    @Override
    public void chooseSex(String sex) {
        // The chosen label is stored only as shown text; saveChange reads it back to produce the
        // gender code.
        tvSex.setText(sex);
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void updateSuccess() {
        showToast("保存成功");
        finish();
    }

    @Override
    public void duplicateName() {
        // The screen stays open so the user can pick another name.
        showToast("名字被用过了 !-_-");
    }
}
