/*
 * Bottom sheet of picture options that gets an image from the camera or the gallery and uploads
 * it. takePhoto and selectPhoto first request permissions through AndPermission. The matching
 * @PermissionYes method then starts the camera or pick intent under the same request code.
 * onActivityResult turns the returned image into a shrunk PNG byte array and hands it to a
 * presenter created on first use. cancel simply finishes the screen.
 */
package com.brinotia.inextricable.modules.create;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;

import butterknife.BindView;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.common.iview.IUploadFileView;
import com.brinotia.inextricable.common.presenter.UpLoadFilePresenter;
import com.brinotia.inextricable.utils.BitmapUtil;
import com.brinotia.inextricable.utils.ChoosePicIntent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionYes;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ChooseImgActivity extends BaseActivity implements IUploadFileView {
    /**
     * Each code serves both as the permission request code and as the activity result code, which
     * is how onActivityResult tells the two sources apart.
     */
    private static final int PERMISSION_STORAGE = 160;
    private static final int PERMISSION_CAMERA = 161;

    @BindView(R.id.option_sys)
    Button optionSys;
    @BindView(R.id.option_take)
    Button optionTake;
    @BindView(R.id.option_select)
    Button optionSelect;
    @BindView(R.id.option_cancel)
    Button optionCancel;
    private UpLoadFilePresenter upLoadFilePresenter;

    @Override
    protected int setContentView() {
        return R.layout.bottom_select_option;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    public void takePhoto() {
        // Camera and storage are requested together; getCameraYes runs only once both are granted.
        AndPermission.with(this).requestCode(PERMISSION_CAMERA)
                .permission(Permission.CAMERA, Permission.STORAGE).callback(this).start();
    }

    public void selectPhoto() {
        AndPermission.with(this).requestCode(PERMISSION_STORAGE)
                .permission(Permission.STORAGE).callback(this).start();
    }

    public void cancel() {
        finish();
    }

    /**
     * Called by AndPermission through its annotation when the request code matches, so it can stay
     * private even though nothing here calls it directly.
     */
    @PermissionYes(PERMISSION_CAMERA)
    private void getCameraYes(List<String> grantedPermissions) {
        startActivityForResult(ChoosePicIntent.getOpenCamera(this), PERMISSION_CAMERA);
    }

    @PermissionYes(PERMISSION_STORAGE)
    private void getPermissionYes(List<String> grantedPermissions) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PERMISSION_STORAGE);
    }

    /**
     * The picked or taken picture is shrunk to 480 px and uploaded as PNG bytes, as the other
     * picture screens do.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // A gallery pick returns its URI in the result intent, while the camera result does not,
        // so its URI is read back from ChoosePicIntent instead.
        if (requestCode == PERMISSION_STORAGE && resultCode == RESULT_OK && data != null) {
            uri = data.getData();
        } else if (requestCode == PERMISSION_CAMERA && resultCode == RESULT_OK) {
            uri = ChoosePicIntent.getImageUri();
        }
        // Cancelled results and unknown request codes end here without any upload.
        if (uri == null) {
            return;
        }
        try {
            Bitmap bitmap = BitmapUtil.getThumbnail(uri, this, 480);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Created on the first result and attached to this screen, so later results reuse the
            // same presenter.
            if (upLoadFilePresenter == null) {
                upLoadFilePresenter = new UpLoadFilePresenter();
                upLoadFilePresenter.attachView(this);
            }
            upLoadFilePresenter.uploadFile(baos.toByteArray(), null, "jpeg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadFileSuccess(String url) {

    }

    @Override
    public void uploadError(String msg) {

    }
}
