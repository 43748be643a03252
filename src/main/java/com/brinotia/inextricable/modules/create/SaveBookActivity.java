/*
 * Lets the user set a book's cover image, name, description and one channel tag, then sends it to
 * the server, either as an update of an existing book or as a new book or draft together with its
 * dialogue content and roles. initView relies on chanelList and updateMyBook, which initData reads
 * from the intent, and in edit mode it fills the form from the passed MyBook. Picking a cover runs
 * through a bottom sheet, a permission request, a camera or gallery result, shrinking to PNG bytes
 * and an upload whose returned URL becomes disCoverUrl. Each change to the text, the tag or the
 * cover re-runs checkSaveEnable, and save() later reads the text color it sets to decide whether
 * saving may go ahead. Pressing back also starts a save.
 */
package com.brinotia.inextricable.modules.create;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.BookUpload;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.Role;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.common.Config;
import com.brinotia.inextricable.common.iview.IUploadFileView;
import com.brinotia.inextricable.common.presenter.UpLoadFilePresenter;
import com.brinotia.inextricable.modules.create.adapter.TagsAdapter;
import com.brinotia.inextricable.modules.create.iview.ISaveBook;
import com.brinotia.inextricable.modules.create.presenter.SaveBookPresenter;
import com.brinotia.inextricable.utils.AppManager;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.BitmapUtil;
import com.brinotia.inextricable.utils.ChoosePicIntent;
import com.brinotia.inextricable.utils.EditTextUtils;
import com.brinotia.inextricable.utils.Log;
import com.brinotia.inextricable.utils.MagicTextLengthWatcher;
import com.brinotia.inextricable.utils.glide.GlideUtils;
import com.brinotia.inextricable.view.NoEmojiEditText;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SaveBookActivity extends BaseActivity implements IUploadFileView, TagFlowLayout.OnSelectListener,
        ISaveBook {

    /**
     * Request codes shared by the permission callbacks and startActivityForResult, so
     * onActivityResult tells a gallery result (160) from a camera result (161) by the same
     * numbers.
     */
    private static final int PERMISSION_STORAGE = 160;
    private static final int PERMISSION_CAMERA = 161;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar_btn_back)
    ImageButton toolbarBtnBack;
    @BindView(R.id.iv_choose_img)
    ImageView ivChooseImg;
    @BindView(R.id.iv_choose_img_blur)
    ImageView ivChooseImgBlur;
    @BindView(R.id.loading_progress)
    ProgressBar progressBar;
    @BindView(R.id.custom_bar)
    RelativeLayout customBar;
    @BindView(R.id.img_card)
    CardView imgCard;
    @BindView(R.id.et_book_name)
    NoEmojiEditText etBookName;
    @BindView(R.id.et_book_des)
    NoEmojiEditText etBookDes;
    @BindView(R.id.tags)
    TagFlowLayout tags;
    @BindView(R.id.save)
    TextView tvSave;
    /**
     * Size handed to BitmapUtil.getThumbnail when shrinking a picked image before upload.
     */
    private int THUMBNAIL_SIZE = 480;
    /**
     * Marks that no tag is selected; otherwise tagSelected holds the adapter position plus one, so
     * the first tag gives 1.
     */
    private final int TAG_DEF = -1;

    private List<String> chanelList;
    private TagsAdapter tagsAdapter;
    private Uri imageUri;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Sent as the book type, so it uses the 1-based form described above.
     */
    private int tagSelected = TAG_DEF;
    //请求保存书籍相关
    private SaveBookPresenter saveBookPresenter;
    //图片上传相关
    private UpLoadFilePresenter upLoadFilePresenter;
    // 正式图片地址
    private String disCoverUrl;

    // 从编辑页面传来的书籍
    private MyBook updateMyBook;
    // 是否为更新书籍信息
    private boolean isUpdateBookInfo;
    /**
     * JSON payloads for a new-book save; jsonContentList and jsonRoleIds stay null unless the
     * intent carries a BookDetail.Ret.
     */
    private String jsonBook, jsonRoleIds, jsonContentList;
    /**
     * Read by saveBookSuccess to tell a save started by back press from one started by the Save
     * button.
     */
    private boolean isAutoSave = false;
    /**
     * Book id as text, set only when editing an existing book.
     */
    private String bid;

    @Override
    protected int setContentView() {
        return R.layout.activity_save_book;
    }

    @Override
    protected void initView() {
        fullScreen(false);
        // Built from chanelList, which initData must already have filled.
        tagsAdapter = new TagsAdapter(chanelList, this);
        tags.setAdapter(tagsAdapter);
        tags.setOnSelectListener(this);

        // Watcher constructed with 12 here and 150 for the description; after its own handling,
        // each edit re-checks whether saving is allowed.
        etBookName.addTextChangedListener(new MagicTextLengthWatcher(12) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                checkSaveEnable();
            }
        });

        etBookDes.addTextChangedListener(new MagicTextLengthWatcher(150) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                checkSaveEnable();
            }
        });
        // Prefill runs after the adapter is attached so that setSelectedList has something to act
        // on; the following checkSaveEnable then reflects the prefilled values.
        if (isUpdateBookInfo)
            initBookDetail();
        checkSaveEnable();
    }

    private void initBookDetail() {
        if (updateMyBook != null) {
            String description = updateMyBook.getDescription();
            // Appending "" turns the numeric id into the string that updateBook expects.
            bid = updateMyBook.getBook_id() + "";
            String bookCover = updateMyBook.getBook_cover();
            String bookName = updateMyBook.getBook_name();
            int bookType = updateMyBook.getBook_type();

            updateBookCover(bookCover);
            disCoverUrl = bookCover;

            etBookName.setText(bookName + "");
            etBookDes.setText(description + "");

            // Types below 1 fall back to 1. The adapter is 0-based, so type 3 selects position 2
            // while tagSelected stays 3, which matches the +1 in onSelected.
            bookType = (bookType > 0) ? bookType : 1;
            tagsAdapter.setSelectedList(bookType - 1);
            tagSelected = bookType;
        }
    }

    @Override
    protected void initData() {
        chanelList = Config.getChanelList();
        // A MyBook under this key switches the screen to edit mode; without it the screen creates
        // a new book.
        Serializable serMyBook = getIntent().getSerializableExtra("INTENT_KEY_BOOK");
        if (serMyBook != null && serMyBook instanceof MyBook) {
            isUpdateBookInfo = true;
            updateMyBook = (MyBook) serMyBook;
        } else {
            isUpdateBookInfo = false;
        }
    }

    @OnClick(R.id.iv_choose_img)
    public void onViewClicked() {
        // A new sheet is built on each tap. The system option is hidden, leaving take, select and
        // cancel, and all three dismiss the sheet through SelectOptionListener.
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyle);
        bottomSheetDialog.setContentView(R.layout.bottom_select_option);
        bottomSheetDialog.show();
        bottomSheetDialog.findViewById(R.id.option_sys).setVisibility(View.GONE);
        bottomSheetDialog.findViewById(R.id.option_take).setOnClickListener(new SelectOptionListener());
        bottomSheetDialog.findViewById(R.id.option_select).setOnClickListener(new SelectOptionListener());
        bottomSheetDialog.findViewById(R.id.option_cancel).setOnClickListener(new SelectOptionListener());
    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {
        // Only the first element of the set is used. For example, positions {2} give tagSelected
        // 3, and an empty set gives TAG_DEF, which greys out Save.
        List<Integer> integers = new ArrayList<>(selectPosSet);
        tagSelected = integers.isEmpty() ? TAG_DEF : integers.get(0) + 1;
        checkSaveEnable();
    }

    @Override
    public void saveBookSuccess(MyBook myBook) {
        // Both branches show a toast and close this activity and CreateBookActivity through
        // AppManager; only a Save-button save also opens the share screen for the returned book.
        if (!isAutoSave) {
            showToast("保存成功");
            AppUtils.toShareBookActivity(this, myBook);
            AppManager.getAppManager().finishActivity(SaveBookActivity.class, CreateBookActivity.class);
        } else {
            showToast("保存成功");
            AppManager.getAppManager().finishActivity(SaveBookActivity.class, CreateBookActivity.class);
        }
    }

    @Override
    public void saveBookFailed(String msg) {
        showToast(msg);
    }

    /**
     * Cancel falls to the default branch and only dismisses the sheet.
     */
    private class SelectOptionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //相册选取
                case R.id.option_select:
                    // AndPermission calls back the @PermissionYes or @PermissionNo method on this
                    // activity whose code matches requestCode.
                    AndPermission.with(SaveBookActivity.this)
                            .requestCode(PERMISSION_STORAGE)
                            .permission(Permission.STORAGE)
                            .callback(SaveBookActivity.this)
                            .start();
                    break;
                //拍摄
                case R.id.option_take:
                    // The camera path asks for storage as well as camera.
                    AndPermission.with(SaveBookActivity.this)
                            .requestCode(PERMISSION_CAMERA)
                            .permission(Permission.CAMERA, Permission.STORAGE)
                            .callback(SaveBookActivity.this)
                            .start();
                    break;
                default:
                    break;
            }
            bottomSheetDialog.dismiss();
        }
    }

    /*** start_protected region about the callbacks of the permission check and apply ** */
    private void choseHeadImageFromCameraCapture() {
        // imageUri is taken from ChoosePicIntent once the camera is started, and it has to be
        // stored here because the camera branch of onActivityResult reads the picture from this
        // Uri and not from the result intent.
        Intent intentFromCapture = ChoosePicIntent.getOpenCamera(this);
        startActivityForResult(intentFromCapture, PERMISSION_CAMERA);
        imageUri = ChoosePicIntent.getImageUri();

    }

    @PermissionYes(PERMISSION_STORAGE)
    private void getPermissionYes(List<String> grantedPermissions) {
        // Picks from MediaStore external images; the result arrives under code 160.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PERMISSION_STORAGE);
    }

    /**
     * A refusal does nothing, and the form stays as it was.
     */
    @PermissionNo(PERMISSION_STORAGE)
    private void getPermissionNo(List<String> deniedPermissions) {
    }

    @PermissionYes(PERMISSION_CAMERA)
    private void getCameraYes(List<String> grantedPermissions) {
        choseHeadImageFromCameraCapture();
    }

    @PermissionNo(PERMISSION_CAMERA)
    private void getCameraNo(List<String> deniedPermissions) {
    }

    /*** over_protected region about the callbacks of the permission check and apply ** */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从相册选图片（原始图片尺寸）
        if ((requestCode == PERMISSION_STORAGE) && (resultCode == RESULT_OK) && (data != null)) {
            Uri selectedImage = data.getData();
            cropRawPhoto(selectedImage);
        }
        // 打开相机拍照（原始图片尺寸）
        else if (requestCode == PERMISSION_CAMERA && resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            try {
                if (imageUri != null) {
                    ParcelFileDescriptor mInputPFD = contentResolver.openFileDescriptor(imageUri, "r");
                    FileDescriptor fileDescriptor = mInputPFD.getFileDescriptor();
                    BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    cropRawPhoto(imageUri);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shrinks the image through getThumbnail and encodes it as PNG (the quality value does not
     * change PNG output). Any exception, including a null bitmap, is only logged, and no upload or
     * progress bar follows.
     */
    public void cropRawPhoto(Uri uri) {
        byte[] buf;
        try {
            Bitmap bitmap = BitmapUtil.getThumbnail(uri, this, THUMBNAIL_SIZE);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            buf = baos.toByteArray();
            // 调用上传文件
            uploadImage(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The presenter is created and attached once, on first use; the progress bar stays visible
     * until uploadFileSuccess or uploadError hides it.
     */
    private void uploadImage(byte[] buf) {
        if (upLoadFilePresenter == null) {
            upLoadFilePresenter = new UpLoadFilePresenter();
            upLoadFilePresenter.attachView(this);
        }
        upLoadFilePresenter.uploadFile(buf, null, "jpeg");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void uploadFileSuccess(String fileUrl) {
        progressBar.setVisibility(View.GONE);
        // The returned URL becomes the cover that uploadBook sends.
        disCoverUrl = fileUrl;
        updateBookCover(disCoverUrl);
    }

    /**
     * A null URL shows a toast instead of loading; in edit mode a book with no cover also ends up
     * here.
     */
    private void updateBookCover(String coverUrl) {
        if (coverUrl == null) {
            showToast("图片错误");
        } else {
            GlideUtils.loadImage(SaveBookActivity.this, coverUrl, ivChooseImg);
            GlideUtils.loadBlurImage(SaveBookActivity.this, coverUrl, ivChooseImgBlur);
            checkSaveEnable();
        }
    }

    @Override
    public void uploadError(String msg) {
        progressBar.setVisibility(View.GONE);
        // A failed upload keeps the cover there was (the book's own when editing, or none).
        checkSaveEnable();
    }

    @OnClick(R.id.save)
    public void save() {
        // Whether Save is enabled is read back from the text color set by checkSaveEnable, so both
        // methods must use the same color resource; colorSaveDis means the form is incomplete.
        if (tvSave.getCurrentTextColor() == getResources().getColor(R.color.colorSaveDis)) {
            showToast("完善作品信息才能保存哦!");
        } else {
            uploadBook();
        }
    }

    /**
     * In edit mode the fields go straight to updateBook. Otherwise it builds a BookUpload,
     * serializes it, adds content and roles from the intent, and chooses a draft or a book save
     * depending on whether the name is empty.
     */
    private void uploadBook() {
        if (saveBookPresenter == null) {
            saveBookPresenter = new SaveBookPresenter();
        }
        saveBookPresenter.attachView(this);
        // A null cover becomes an empty string, so the request carries "" and not null.
        disCoverUrl = disCoverUrl == null ? "" : disCoverUrl;
        String bookName = !EditTextUtils.isNotNull(etBookName) ? "" : etBookName.getText().toString();
        String bookDes = !EditTextUtils.isNotNull(etBookDes) ? "" : etBookDes.getText().toString();
        if (isUpdateBookInfo) {
            // tagSelected is sent as text, so type 3 becomes "3".
            saveBookPresenter.updateBook(this, bid, bookName, tagSelected + "", disCoverUrl, bookDes, progressBar);
        } else {
            BookUpload bookUpload = new BookUpload();
            bookUpload.setBook_cover(disCoverUrl);
            bookUpload.setBook_name(bookName);
            bookUpload.setBook_type(tagSelected);
            bookUpload.setDescription(bookDes);
            Gson gson = new Gson();
            jsonBook = gson.toJson(bookUpload);
            Log.e("json 书本信息 ", jsonBook);
            //拼全部contentBean数据
            Serializable serContentBeans = getIntent().getSerializableExtra("INTENT_CONTENT_BEANS");
            boolean isEditChapter = getIntent().getBooleanExtra("INTENT_IS_EDIT_CHAPTER", false);
            if (serContentBeans != null && serContentBeans instanceof BookDetail.Ret) {
                BookDetail.Ret ret = (BookDetail.Ret) serContentBeans;
                List<BookDetail.Ret.ContentBean> contentList = ret.getContent();
                List<Integer> roleList = new ArrayList<>();
                List<Role> retRoles = ret.getRoles();
                // Roles with id 0 are skipped; for example, role ids 0, 5 and 7 give [5,7].
                for (Role r : retRoles) {
                    if (r.getRole_id() != 0) {
                        roleList.add(r.getRole_id());
                    }
                }

                // Copies each content bean's nested role id onto its own role_id field before
                // serialization, which needs getRole() to be non-null for every bean.
                for (BookDetail.Ret.ContentBean contentBean : contentList) {
                    contentBean.setRole_id(contentBean.getRole().getRole_id());
                }

                jsonContentList = gson.toJson(contentList);
                jsonRoleIds = gson.toJson(roleList);
                Log.e("json 对话信息", jsonContentList);
                Log.e("json role信息", jsonRoleIds);
            }
            // An empty name saves a draft; this case can be reached from a back press, where the
            // form need not be complete.
            if (bookUpload.getBook_name().isEmpty()) {
                saveBookPresenter.saveDraft(jsonBook, jsonContentList, jsonRoleIds, progressBar);
            } else {
                saveBookPresenter.saveBook(jsonBook, jsonContentList, jsonRoleIds, progressBar);
            }
        }
    }

    /**
     * The form counts as complete when both fields pass EditTextUtils.isNotNull and a tag is
     * chosen; only the text color differs between the two branches, and save() checks that color.
     */
    private void checkSaveEnable() {
        boolean flag = EditTextUtils.isNotNull(etBookDes);
        boolean flagName = EditTextUtils.isNotNull(etBookName);
        if (flag && flagName && tagSelected != TAG_DEF) {
            tvSave.setTextColor(getResources().getColor(R.color.colorPrimaryOlderText));
            tvSave.setClickable(true);
        } else {
            tvSave.setTextColor(getResources().getColor(R.color.colorSaveDis));
            tvSave.setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always saves before closing; isAutoSave is set once uploadBook returns, and
        // saveBookSuccess reads it when the presenter reports back.
        uploadBook();
        isAutoSave = true;
        super.onBackPressed();
    }
}
