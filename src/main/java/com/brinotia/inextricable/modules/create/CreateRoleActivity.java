/*
 * Lets the user create a new role or edit an existing one by giving it a name and a circular
 * avatar, then returns the saved role to the calling screen. initRole reads roleIntent, which
 * initData sets from the launching intent, so initData must run before initView for the title and
 * fields to be filled. An avatar arrives in one of two ways: DialogChooseImage hands back a ready
 * URL, or a camera shot or gallery pick goes through a permission request and the system crop
 * activity before the cropped bitmap is uploaded and the returned URL is stored in avatarUrl.
 * checkBtnEnable switches between the real save button and a second button whose click explains
 * what is missing. Saving calls either createRole or updateRole, depending on the role status.
 */
package com.brinotia.inextricable.modules.create;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinotia.data.common.entity.Role;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.common.iview.IUploadFileView;
import com.brinotia.inextricable.common.presenter.UpLoadFilePresenter;
import com.brinotia.inextricable.modules.create.iview.ICreateRole;
import com.brinotia.inextricable.modules.create.presenter.CreateRolePresenter;
import com.brinotia.inextricable.utils.MagicTextLengthWatcher;
import com.brinotia.inextricable.utils.glide.GlideUtils;
import com.brinotia.inextricable.view.NoEmojiEditText;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CreateRoleActivity extends BaseActivity implements IUploadFileView, ICreateRole, BaseFragment.OnFragmentInteractionListener, DialogChooseImage.ChooseAvatar {

    @BindView(R.id.close)
    ImageView         close;
    @BindView(R.id.title)
    TextView          title;
    @BindView(R.id.iv_avatar)
    ImageView         ivAvatar;
    @BindView(R.id.name)
    NoEmojiEditText   name;
    @BindView(R.id.save)
    Button            save;
    @BindView(R.id.save_dis)
    Button            saveDis;
    @BindView(R.id.loading_progress)
    ProgressBar       progressBar;
    /**
     * Role passed in under "INTENT_ROLE". saveRole and createRoleSuccess dereference it with no
     * null check, so callers must supply it.
     */
    private Role                roleIntent;
    private UpLoadFilePresenter upLoadFilePresenter;
    private CreateRolePresenter createRolePresenter;
    /**
     * Stays null until a role being edited supplies an image, a dialog pick arrives, or an upload
     * succeeds. checkBtnEnable and saveDisable treat null as "no avatar yet".
     */
    private String  avatarUrl;
    private int     roleId;
    /**
     * Content URI of the camera output file. choseHeadImageFromCameraCapture sets it, and the
     * camera branch of onActivityResult reads it back.
     */
    private Uri     imageUri;

    @Override
    protected int setContentView() {
        return R.layout.activity_create_role;
    }

    @Override
    protected void initView() {
        showLoading(false);
        hideInputMethod(name);
        // The super call keeps the base watcher's own handling. After that, each edit re-evaluates
        // whether saving is allowed.
        name.addTextChangedListener(new MagicTextLengthWatcher(12) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                checkBtnEnable();
            }
        });
        initRole();
        // Runs after initRole, so a role being edited that already has a name and an avatar starts
        // with save enabled.
        checkBtnEnable();
    }

    /**
     * Status 3 means edit mode: the title reads "Edit role" and the name and avatar are copied in.
     * Otherwise protagonist_type 1 gives the "Create protagonist" title, and any other value gives
     * "Create supporting role".
     */
    private void initRole() {
        if (roleIntent != null) {
            if (roleIntent.getRoleStatus() == 3) {
                title.setText("编辑角色");
                name.setText(roleIntent.getRole_name() == null ? "" : roleIntent.getRole_name());
                if (roleIntent.getRole_avatar_img() != null) {
                    GlideUtils.loadCircleImage(this, roleIntent.getRole_avatar_img(), ivAvatar);
                    // Seeding avatarUrl with the existing image lets an edited role be saved
                    // without picking a new avatar.
                    avatarUrl = roleIntent.getRole_avatar_img();
                }
            } else if (roleIntent.getProtagonist_type() == 1) {
                title.setText("创建主角");
            } else {
                title.setText("创建配角");
            }
        }
    }

    @Override
    public void showLoading(boolean isShow) {
        int visible = isShow ? View.VISIBLE : View.GONE;
        progressBar.setVisibility(visible);
    }

    @Override
    protected void initData() {
        // Read as a Serializable extra. If it is absent this is null, and initRole then leaves the
        // default title.
        roleIntent = (Role) getIntent().getSerializableExtra("INTENT_ROLE");
        upLoadFilePresenter = new UpLoadFilePresenter();
        upLoadFilePresenter.attachView(this);
        createRolePresenter = new CreateRolePresenter();
        createRolePresenter.attachView(this);
    }

    @OnClick({R.id.close, R.id.iv_avatar, R.id.save, R.id.save_dis})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.iv_avatar:
                selectAvatar();
                break;
            case R.id.save:
                saveRole();
                break;
            case R.id.save_dis:
                saveDisable();
                break;
            default:
                break;
        }
    }


    /**
     * The current name and avatar are written into roleIntent first so the update path sends the
     * edited values. The create path passes the fields separately, and the protagonist type is
     * turned into a string by concatenation, so 1 becomes "1".
     */
    private void saveRole() {
        String sName = name.getText().toString();
        String sRoleType = roleIntent.getProtagonist_type() + "";
        roleIntent.setRole_name(sName);
        roleIntent.setRole_avatar_img(avatarUrl);
        int bookId = roleIntent.getBook_id();
        if (roleIntent.getRoleStatus() != 3) {
            createRolePresenter.createRole(sName, sRoleType, avatarUrl, bookId, progressBar);
        } else {
            createRolePresenter.updateRole(roleIntent, progressBar);
        }
    }

    /**
     * Only reachable through save_dis, which checkBtnEnable shows exactly when save is disabled. A
     * missing avatar is reported first ("pick an avatar first"). Otherwise the name must be empty
     * ("you haven't named this person yet").
     */
    private void saveDisable() {
        if (avatarUrl == null) {
            showToast("请先选取头像哦");
        } else {
            showToast("你还没给这个人起名呢...");
        }
    }

    /**
     * Kept as a field so SelectOptionListener can dismiss the sheet after any option.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * A new sheet is built on each tap, and all four options share one listener class.
     */
    private void selectAvatar() {
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyleDim);
        bottomSheetDialog.setContentView(R.layout.bottom_select_option);
        bottomSheetDialog.show();
        bottomSheetDialog.findViewById(R.id.option_sys).setOnClickListener(new SelectOptionListener());
        bottomSheetDialog.findViewById(R.id.option_take).setOnClickListener(new SelectOptionListener());
        bottomSheetDialog.findViewById(R.id.option_select).setOnClickListener(new SelectOptionListener());
        bottomSheetDialog.findViewById(R.id.option_cancel).setOnClickListener(new SelectOptionListener());
    }

    /**
     * option_sys opens the in-app image chooser, whose pick comes back through chooseAvatar. The
     * camera and storage options only request a permission, and the annotated callbacks further
     * down continue the flow. Every branch, cancel included, then dismisses the sheet.
     */
    private class SelectOptionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.option_sys:
                    DialogChooseImage dialogChooseImage = new DialogChooseImage();
                    dialogChooseImage.show(getSupportFragmentManager(), "dialog");
                    break;
                case R.id.option_take:
                    AndPermission.with(CreateRoleActivity.this)
                            .requestCode(PERMISSION_CAMERA)
                            .permission(Permission.CAMERA)
                            .callback(CreateRoleActivity.this)
                            .start();
                    break;
                case R.id.option_select:
                    AndPermission.with(CreateRoleActivity.this)
                            .requestCode(PERMISSION_STORAGE)
                            .permission(Permission.STORAGE)
                            .callback(CreateRoleActivity.this)
                            .start();
                    break;
                case R.id.option_cancel:
                    break;
            }
            bottomSheetDialog.dismiss();
        }
    }

    @Override
    public void uploadFileSuccess(String fileUrl) {
        showLoading(false);
        avatarUrl = fileUrl;
        checkBtnEnable();
    }


    @Override
    public void uploadError(String msg) {
        showLoading(false);
        // Only the preview is reset to the placeholder. avatarUrl is left as it was, so an earlier
        // avatar still counts for saving.
        ivAvatar.setImageResource(R.mipmap.loading_nor_circle);
    }

    /**
     * Serves both create and update. In edit mode the result carries INTENT_BACK_KEY=false and the
     * role keeps status 3. A new role is marked status 2. The role goes back under INTENT_ROLE
     * with result code 163, and the toast reads "added successfully".
     */
    @Override
    public void createRoleSuccess(Role role) {
        Intent intent = new Intent();
        if (roleIntent.getRoleStatus() == 3) {
            intent.putExtra("INTENT_BACK_KEY", false);
            role.setRoleStatus(3);
        } else {
            role.setRoleStatus(2);
        }
        intent.putExtra("INTENT_ROLE", role);
        setResult(163, intent);
        showToast("添加成功");
        finish();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void chooseAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        GlideUtils.loadCircleImageNoCache(this, avatarUrl, ivAvatar);
        checkBtnEnable();
    }


    /**
     * RequestCode 列表 ----------------------------------
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Request codes for startActivityForResult: gallery 0xa0, camera 0xa1, crop 0xa2.
     * onActivityResult branches on them.
     */
    private static final int CODE_CAMERA_REQUEST  = 0xa1;
    private static final int CODE_RESULT_REQUEST  = 0xa2;

    /**
     * Crop output size in pixels (200×200), passed to the crop intent as outputX and outputY.
     */
    private static       int                   output_X             = 200;
    private static       int                   output_Y             = 200;
    /**
     * save path
     */
    private static final String FILE_NAME     = "avatar.jpeg";
    /**
     * Directory on external storage where saveBitmap writes FILE_NAME.
     */
    private static final String PARENT_PATH   = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "youdu";
    private static final int    PERMISSION_STORAGE  = 0xa0;
    private static final int    PERMISSION_CAMERA = 0xa1;

    /**
     * Creates the capture directory if needed and wraps the target file in a FileProvider URI. The
     * authority, package name plus ".file", has to match a declared provider. The version branches
     * then give the camera app write access to that URI.
     */
    private void choseHeadImageFromCameraCapture() {
        File imagePath = new File(Environment.getExternalStorageDirectory(), "youduu");
        if (!imagePath.exists())
            imagePath.mkdirs();
        imageFile = new File(imagePath, "default_image.jpg");
        imageUri = FileProvider.getUriForFile(CreateRoleActivity.this, getPackageName() + ".file", imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 授予相机应用写入 imageUri 的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On Jelly Bean through KitKat the grant flag only reaches the URI if it is also
            // attached as ClipData.
            ClipData clip = ClipData.newUri(getContentResolver(), "A photo", imageUri);
            intent.setClipData(clip);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Below Jelly Bean each package that can handle the capture intent is granted write
            // access explicitly.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        // With EXTRA_OUTPUT set, the camera writes the image to imageUri and the result intent may
        // carry no data. That is why the camera branch does not check data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CODE_CAMERA_REQUEST);
    }

    /**
     * Storage granted: opens the system gallery picker, whose choice returns under
     * CODE_GALLERY_REQUEST.
     */
    @PermissionYes(PERMISSION_STORAGE)
    private void getPermissionYes(List<String> grantedPermissions) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, CODE_GALLERY_REQUEST);
    }

    /**
     * A denial does nothing, and the user stays on the screen without a new avatar.
     */
    @PermissionNo(PERMISSION_STORAGE)
    private void getPermissionNo(List<String> deniedPermissions) {
    }

    private File imageFile;

    @PermissionYes(PERMISSION_CAMERA)
    private void getCameraYes(List<String> grantedPermissions) {
        choseHeadImageFromCameraCapture();
    }

    @PermissionNo(PERMISSION_CAMERA)
    private void getCameraNo(List<String> deniedPermissions) {

    }

    /**
     * This is a three-stage flow. A gallery result is sent to crop with the picked URI. A camera
     * result opens imageUri and then crops it. A crop result carries the bitmap, which is
     * uploaded, previewed and saved to disk.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CODE_GALLERY_REQUEST && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            this.cropRawPhoto(selectedImage);
        } else if (requestCode == CODE_CAMERA_REQUEST && resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            ParcelFileDescriptor mInputPFD;
            try {
                //获取contentProvider图片 example：content://.....
                mInputPFD = contentResolver.openFileDescriptor(this.imageUri, "r");
                FileDescriptor fs = mInputPFD.getFileDescriptor();
                BitmapFactory.decodeFileDescriptor(fs);
                // Crop starts only if the descriptor opened. A FileNotFoundException is printed
                // and the flow stops there.
                this.cropRawPhoto(this.imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CODE_RESULT_REQUEST && resultCode == RESULT_OK && null != data) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // 裁剪结果以 Bitmap 形式放在 Bundle 的 "data" 中
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect. The resulting bytes
                // feed both the upload and the preview.
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                this.showImage(bytes);
                saveBitmap(photo);
            }
        }
    }

    /**
     * Writes the cropped bitmap to PARENT_PATH/FILE_NAME and replaces it each time. mkdir creates
     * only the last directory level, and IO errors are only printed.
     */
    private void saveBitmap(Bitmap photo) {
        File nf = new File(PARENT_PATH);
        nf.mkdir();
        File f = new File(PARENT_PATH, FILE_NAME);
        try {
            FileOutputStream out = new FileOutputStream(f);
            photo.compress(Bitmap.CompressFormat.PNG, 90, out);

            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void uploadImage(String path) {
        GlideUtils.uploadImage(path);
    }

    /**
     * 裁剪
     *
     * @param uri 图片路径
     */

    public void cropRawPhoto(Uri uri) {
        // Asks a crop activity for a square (1:1) crop scaled to output_X by output_Y. Setting
        // return-data to true puts the bitmap in the result extras, where onActivityResult reads
        // it under "data". The read and write flags let the crop app open content URIs such as the
        // FileProvider one.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // Sets the aspect ratio
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // Set the output picture size

        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    public static boolean hasSdcard() {
        // True only when the state is exactly MEDIA_MOUNTED, so storage mounted read-only gives
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The cast means callers must pass a byte[]. The upload starts first, the local preview is
     * drawn at once, and the progress bar stays visible until uploadFileSuccess or uploadError
     * hides it.
     */
    private void showImage(Object image) {
        if (upLoadFilePresenter != null) {
            upLoadFilePresenter.uploadFile((byte[]) image, null, "jpeg");
        }
        GlideUtils.loadCircleImageNoCache(this, image, ivAvatar);
        showLoading(true);
    }

    private void checkBtnEnable() {
        // Both an avatar URL and a non-empty name are needed. For example, with an avatar set and
        // the name "", save is disabled and save_dis is shown, so a click asks for a name.
        boolean enable = avatarUrl != null && name.getText() != null && !name.getText().toString().isEmpty();
        save.setEnabled(enable);
        int visible = enable ? View.GONE : View.VISIBLE;
        saveDis.setVisibility(visible);
    }
}
