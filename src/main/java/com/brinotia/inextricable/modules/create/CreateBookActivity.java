/*
 * Runs a screen for writing one chapter as a list of dialogue lines. Each line is tied to a role
 * picked from a role bar, and its content is either typed text or an image taken by camera or
 * picked from the gallery, which is uploaded first. initData reads the intent extras that initView
 * then relies on: the book detail, chapter position, last chapter number and create action. The
 * role callbacks, the popup edit menu and addData share roleSelected, editStatus,
 * editContentPosition and changeInsertRole. The next button and the back key hand the lines to
 * createNewChapter or updateChapter on the presenter, or to the save-book screen.
 */
package com.brinotia.inextricable.modules.create;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.Chapter;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.MyBookDetail;
import com.brinotia.data.common.entity.Role;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.common.iview.IUploadFileView;
import com.brinotia.inextricable.common.presenter.UpLoadFilePresenter;
import com.brinotia.inextricable.modules.create.adapter.CreateTalkListAdapter;
import com.brinotia.inextricable.modules.create.adapter.RoleListAdapter;
import com.brinotia.inextricable.modules.create.presenter.CreateBookPresenter;
import com.brinotia.inextricable.modules.create.ui.BubbleView;
import com.brinotia.inextricable.modules.create.ui.CreateTalkListView;
import com.brinotia.inextricable.modules.create.ui.RoleListView;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.BitmapUtil;
import com.brinotia.inextricable.utils.InputSoftUtils;
import com.brinotia.inextricable.utils.SoftKeyInputHidWidget;
import com.brinotia.inextricable.utils.StringUtils;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.view.NoEmojiEditText;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Listens for edited content from DialogEditContent, role taps in RoleListView, upload results,
 * and taps on rows of the talk list.
 */
public class CreateBookActivity extends BaseActivity implements DialogEditContent.UpdateContentListener,
        RoleListView.RoleSelectedListener, BaseQuickAdapter.OnItemClickListener,
        IUploadFileView, CreateTalkListAdapter.OnClickListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.preview)
    TextView tvPreview;
    @BindView(R.id.loading_progress)
    ProgressBar progressBar;

    @BindView(R.id.toolbar_btn_back)
    ImageButton toolbarBtnBack;
    @BindView(R.id.next)
    TextView tvNext;
    @BindView(R.id.custom_bar)
    RelativeLayout customBar;
    @BindView(R.id.collapsing_layout)
    CollapsingToolbarLayout collapsingLayout;
    @BindView(R.id.status_bar_layout)
    FrameLayout statusBarLayout;

    @BindView(R.id.role_group)
    FrameLayout roleGroup;
    @BindView(R.id.role_list)
    RoleListView roleListView;
    @BindView(R.id.btn_role_edit)
    Button btnRoleEdit;


    @BindView(R.id.rl_talk_list)
    CreateTalkListView talkListView;

    @BindView(R.id.iv_choose_img)
    ImageView chooseImg;
    @BindView(R.id.et_content)
    NoEmojiEditText etContent;
    @BindView(R.id.btn_send)
    Button btnSend;

    /**
     * Request codes used both for AndPermission requests and for startActivityForResult. The role
     * editor separately uses the literal 163.
     */
    private static final int PERMISSION_STORAGE = 160;
    private static final int PERMISSION_CAMERA = 161;
    /**
     * Target of the camera capture. imageUri is read again in onActivityResult to load the taken
     * photo.
     */
    private File imageFile;
    private Uri imageUri;
    /**
     * Passed to BitmapUtil.getThumbnail when preparing an image line for upload.
     */
    private static int THUMBNAIL_SIZE = 480;

    private BottomSheetDialog bottomSheetDialog;
    private UpLoadFilePresenter upLoadFilePresenter;

    /**
     * Content of the next line addData builds: the typed text, or the uploaded image URL set in
     * uploadFileSuccess.
     */
    private String sContent;
    /**
     * Role attached to every new line. It stays null until a role is tapped; insertData
     * substitutes a protagonist_type 0 role if none is chosen.
     */
    private Role roleSelected;
    private PopupWindow popupWindowEdit;
    private DialogEditContent dialogEditFragment;
    /**
     * Index of the line the edit popup acts on. The up and down actions update it so it keeps
     * following the moved line.
     */
    private int editContentPosition;
    /**
     * Starts null, so the checks against INSERT fail until the popup's insert action sets it.
     */
    private EditStatus editStatus;
    private int totalTextNum;
    private int totalDialogueNum;
    /**
     * Chapter number shown in the title through convert.
     */
    private int LAST_CHAPTER;
    /**
     * Role-list slot being created or edited; onActivityResult writes the returned role back into
     * this slot.
     */
    private int editRolePosition;
    private Role role;
    // 再次进入编辑时
    private List<Role> fromEditRoleList;
    private List<BookDetail.Ret.ContentBean> fromEditDialogues;
    private MyBook fromEditBook;
    private CreateBookPresenter createBookPresenter;
    /**
     * Non-null only when an existing book was passed in; next and onBackPressed branch on it.
     */
    private Serializable serMyBookDetail;
    private Chapter fromEditChapter;
    /**
     * 1 means a new chapter for an existing book, which next sends to createNewChapter.
     */
    private int createAction;

    @Override
    protected int setContentView() {
        return R.layout.activity_create_book;
    }

    @Override
    protected void initView() {
        // White status bar, hidden progress bar, and next and preview disabled until a line
        // exists.
        initStatusBarColor(Color.WHITE);
        setStatusBar(true);
        progressBar.setVisibility(View.GONE);
        talkListView.setNoBottom(true);
        roleListView.setRoleSelectedListener(this);

        etContent.requestFocus();
        notifyToolbarBtn(false);

        // When the talk list reports it has become empty, next and preview are disabled again.
        talkListView.setContentListener(new CreateTalkListView.ContentListener() {
            @Override
            public void noContent() {
                notifyToolbarBtn(false);
            }
        });

        talkListView.setOnItemClickListener(this);
        talkListView.setItemOnclickListener(this);

        // fromEditRoleList and fromEditDialogues are null for a new book, so both lists start
        // empty in that case.
        roleListView.initRoleList(fromEditRoleList);
        talkListView.initDialogueData(fromEditDialogues);
        // Writing in an existing book relabels the next button as 保存 (initRoleList has taken the
        // main role out of fromEditRoleList by now). A new chapter (action 1) starts with the
        // toolbar disabled until a line is added.
        if (fromEditBook != null) {
            tvNext.setText("保存");
            if (createAction != 1) {
                notifyToolbarBtn(true);
            }
        }
        updateSubTitle();
        // For example, LAST_CHAPTER 12 gives 第一十二话, since convert keeps the 一 before 十.
        title.setText("第" + convert(LAST_CHAPTER) + "话");

    }

    /**
     * Enables next and preview only when there is content, greying them out and making them
     * unclickable otherwise.
     */
    private void notifyToolbarBtn(boolean haveContent) {

        tvNext.setTextColor(getResources().getColor(haveContent ?
                R.color.colorAccent : R.color.colorTextDis));
        tvPreview.setTextColor(getResources().getColor(haveContent ?
                R.color.colorPrimaryOlderText :
                R.color.colorTextDis));

        tvNext.setClickable(haveContent);
        tvPreview.setClickable(haveContent);
    }

    @Override
    protected void initData() {
        // The extras are read here so that initView can seed the lists from them.
        SoftKeyInputHidWidget.assistActivity(this);
        serMyBookDetail = getIntent().getSerializableExtra("INTENT_MY_BOOK_DETAIL");
        LAST_CHAPTER = getIntent().getIntExtra("INTENT_LAST_CHAPTER", 0);
        createAction = getIntent().getIntExtra("INTENT_CREATE_ACTION", 0);
        // The instanceof test also rejects null. Without a MyBookDetail, fromEditBook stays null
        // and the screen acts as a new book.
        if (serMyBookDetail != null && serMyBookDetail instanceof MyBookDetail) {
            // -1 when no chapter was chosen; fromEditDialogues and fromEditChapter then stay null.
            int position = getIntent().getIntExtra("INTENT_CHAPTER_POSITION", -1);
            fromEditRoleList = ((MyBookDetail) serMyBookDetail).getAllRole();
            fromEditBook = ((MyBookDetail) serMyBookDetail).getBook();
            if (position != -1) {
                fromEditDialogues = ((MyBookDetail) serMyBookDetail).getAllChapter().get(position).getDialogues();
                fromEditChapter = ((MyBookDetail) serMyBookDetail).getAllChapter().get(position);
            }
            totalDialogueNum = ((MyBookDetail) serMyBookDetail).getBook().getDialogue_total();
            totalDialogueNum = ((MyBookDetail) serMyBookDetail).getBook().getDialogue_total();
        }
        // Attached to this activity; next uses it to save.
        createBookPresenter = new CreateBookPresenter();
        createBookPresenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen is paused.
        if (etContent != null) {
            hideInputMethod(etContent);
        }
    }

    /**
     * Set when a role is tapped while an inserted placeholder line is open. addData then puts the
     * new role on that placeholder and keeps the placeholder text instead of typed text.
     */
    boolean changeInsertRole = false;
    /**
     * Roles taken out of the list while the role bar is in its other mode; they are put back on
     * the next toggle.
     */
    List<Role> removeRoles = new LinkedList<>();
    
    /**
     * Toggles the role bar between two modes, chosen by whether the button shows its right-hand
     * drawable (index 2). With the drawable, roles with status 1 or protagonist_type 0 are
     * removed, the rest get status 3, and the button reads 取消. Without it, the removed roles are
     * reinserted and statuses are reset.
     */
    @OnClick(R.id.btn_role_edit)
    public void onRoleEdit() {

        // 编辑
        if (btnRoleEdit.getCompoundDrawables()[2] == null) {
            btnRoleEdit.setText("");
            btnRoleEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.write_creat_role), null);
            // 恢复添加的人物
            for (Role role : removeRoles) {
                // Restores by type: a protagonist_type 0 role goes back at index 1, a type 1 role
                // at index 0, and any other role at the end.
                if (role.getProtagonist_type() == 0)
                    roleListView.getRoleListAdapter().addData(1, role);
                else if (role.getProtagonist_type() == 1)
                    roleListView.getRoleListAdapter().addData(0, role);
                else
                    roleListView.getRoleListAdapter().addData(role);
            }
            removeRoles.clear();
            // 正常展示而已,完

            List<Role> roles = roleListView.getRoleListAdapter().getData();
            // Roles other than type 0 get status 1 when unnamed and 2 when named. The next toggle
            // removes the status 1 ones.
            for (int i = 0; i < roles.size(); i++) {
                Role role = roles.get(i);
                if (role.getProtagonist_type() != 0) {
                    if (role.getRole_name() == null) {
                        role.setRoleStatus(1);
                    } else {
                        role.setRoleStatus(2);
                    }
                }
            }
            roleListView.getRoleListAdapter().notifyDataSetChanged();
        } else {
            // 取消
            List<Role> roles = roleListView.getRoleListAdapter().getData();
            for (int i = 0; i < roles.size(); i++) {
                Role role = roles.get(i);
                // Status 1 and type 0 roles are collected for removal; every other role is marked
                // status 3.
                if (role.getRoleStatus() == 1 || role.getProtagonist_type() == 0) {
                    removeRoles.add(role);
                } else {
                    role.setRoleStatus(3);
                }
            }

            // Removes by position and relies on the collected roles sitting at these slots. With
            // three collected, index 0 is removed twice and then the last item. With two, index 1
            // and then the last item. With one, or four or more, the last item each time.
            for (int i = 0; i < removeRoles.size(); i++) {
                if (removeRoles.size() == 3 && i <= 1) {
                    roleListView.getRoleListAdapter().remove(0);
                } else if (removeRoles.size() == 3 && i == 2) {
                    roleListView.getRoleListAdapter().remove(roleListView.getRoleListAdapter().getData().size() - 1);
                } else if (removeRoles.size() == 2 && i <= 0) {
                    roleListView.getRoleListAdapter().remove(1);
                } else {
                    roleListView.getRoleListAdapter().remove(roleListView.getRoleListAdapter().getData().size() - 1);
                }
            }
            roleListView.getRoleListAdapter().notifyDataSetChanged();
            btnRoleEdit.setText("取消");
            btnRoleEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // An empty input only shows an error on the field; otherwise the text becomes sContent and
        // is added as a text line.
        Editable text = etContent.getText();
        if (text == null || text.toString() == null) {
            etContent.requestFocus();
            etContent.setError("说点啥吧");
        } else {
            sContent = text.toString();
            if (sContent.isEmpty()) {
                etContent.requestFocus();
                etContent.setError("说点啥吧");
            } else addData();
        }

    }

    @OnClick(R.id.et_content)
    public void onEtClicked() {
        // Tapping the field opens the keyboard for it.
        InputSoftUtils.showInputMethodForQuery(this, etContent);
        etContent.requestFocus();
    }

    @OnClick(R.id.iv_choose_img)
    public void chooseImg() {
        // Image lines need a role, just as text lines do, so the picker is not offered without
        // one.
        if (roleSelected == null) {
            showToast("请先选择一个角色!", R.layout.toast_layout, -ViewUtil.dpToPx(60));
        } else {
            hideInputMethod(etContent);
            bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogStyleDim);
            bottomSheetDialog.setContentView(R.layout.bottom_select_option);
            bottomSheetDialog.show();
            // The option_sys row is hidden. Take, select and cancel share one listener, which also
            // closes the sheet.
            bottomSheetDialog.findViewById(R.id.option_sys).setVisibility(View.GONE);
            bottomSheetDialog.findViewById(R.id.option_take).setOnClickListener(new SelectOptionListener());
            bottomSheetDialog.findViewById(R.id.option_select).setOnClickListener(new SelectOptionListener());
            bottomSheetDialog.findViewById(R.id.option_cancel).setOnClickListener(new SelectOptionListener());
        }
    }

    @OnClick(R.id.preview)
    public void preview() {
        // Preview shows the current lines inside a BookDetail with a blank Chapter; nothing is
        // saved.
        BookDetail bookDetail = new BookDetail();
        BookDetail.Ret ret = new BookDetail.Ret();
        Chapter chapter = new Chapter();
        List<BookDetail.Ret.ContentBean> data = talkListView.getData();
        ret.setContent(data);
        ret.setChapter(chapter);
        bookDetail.setRet(ret);
        AppUtils.toDetailActivityPreview(this, bookDetail);
    }

    @OnClick(R.id.next)
    public void next() {
        BookDetail.Ret ret = new BookDetail.Ret();
        List<BookDetail.Ret.ContentBean> data = talkListView.getData();
        ret.setContent(data);
        // There are three routes: a new chapter of an existing book, an update of the chapter
        // being edited, or the save-book screen for a new book with its roles.
        if (createAction == 1) {
            createBookPresenter.createNewChapter((MyBookDetail) serMyBookDetail, ret, this);
        } else {
            if (serMyBookDetail != null) {
                // Uses the chapter picked in initData from INTENT_CHAPTER_POSITION.
                ret.setChapterId(fromEditChapter.getChapter_id());
                ret.setChapter(fromEditChapter);
                createBookPresenter.updateChapter(ret, fromEditBook, this);
            } else {
                ret.setRoles(roleListView.getRoleListAdapter().getData());
                // The flag is true when the screen started with existing dialogues.
                AppUtils.toSaveBook(this, ret, (fromEditDialogues == null) ? false : true);
            }
        }

    }

    /**
     * contentType 1 is a text line, as sent by addData(); 2 is an image line, as sent by
     * uploadFileSuccess. The input is cleared and the line gets roleSelected.
     */
    private void addData(int contentType) {
        if (roleSelected == null) {
            showToast("请先选择一个角色!", R.layout.toast_layout, -ViewUtil.dpToPx(60));
        } else {
            etContent.setText("");
            CreateTalkListAdapter adapter = (CreateTalkListAdapter) talkListView.getAdapter();
            adapter.setShowWhere(1);
            BookDetail.Ret.ContentBean contentBean = new BookDetail.Ret.ContentBean();
            contentBean.setRole(roleSelected);

            // After a role change during an insert, the placeholder text is kept so the user can
            // still type the line.
            if (!changeInsertRole) {
                contentBean.setContent(sContent);
            } else {
                contentBean.setContent(getString(R.string.string_def_insert));
            }
            contentBean.setContent_type(contentType);

            // In insert mode the placeholder at editContentPosition is replaced rather than
            // appended. After only a role change the mode stays INSERT, so the next send still
            // fills that slot.
            if (editStatus == EditStatus.INSERT) {
                talkListView.updateData(editContentPosition, contentBean);
                if (!changeInsertRole)
                    editStatus = EditStatus.NOR;
            } else {
                talkListView.addData(contentBean);
            }

            notifyToolbarBtn(true);
            // The role-change flag lasts for a single addData call.
            changeInsertRole = false;

            updateSubTitle();
        }
    }

    private void updateSubTitle() {
        int dialogueNum = talkListView.getDataSize();
        StringBuilder content = new StringBuilder("");
        Editable text = etContent.getText();
        if (text != null) {
            content = new StringBuilder(text.toString());
        }
        if (talkListView.getData() != null) {

            for (BookDetail.Ret.ContentBean contentBean : talkListView.getData()) {
                if (contentBean.getContent_type() == 1) {
                    content.append(" " + (contentBean.getContent() == null ? "" : contentBean.getContent()));
                }
            }
        }
        int textNum = StringUtils.toDocLength(content.toString());
        subTitle.setText(getString(R.string.create_sub_title, dialogueNum, textNum));
    }

    /**
     * Inserts a placeholder text line at position with the selected role, then focuses the input.
     * With no role chosen, it warns and falls back to a new protagonist_type 0 role with status 2,
     * which also becomes roleSelected.
     */
    private void insertData(int position) {
        if (roleSelected == null) {
            showToast("请先选择一个角色!", R.layout.toast_layout, -ViewUtil.dpToPx(60));
            Role role = new Role();
            role.setProtagonist_type(0);
            role.setRoleStatus(2);
            roleSelected = role;
        }
        etContent.setText("");
        CreateTalkListAdapter adapter = (CreateTalkListAdapter) talkListView.getAdapter();
        adapter.setShowWhere(1);
        BookDetail.Ret.ContentBean contentBean = new BookDetail.Ret.ContentBean();
        contentBean.setRole(roleSelected);
        contentBean.setContent(getString(R.string.string_def_insert));
        contentBean.setContent_type(1);

        talkListView.insertData(contentBean, position);
        notifyToolbarBtn(true);

        etContent.requestFocus();
        showInputMethod(etContent);

        // The scroll to the inserted row is deferred by 200 ms and run on the main thread.
        Observable.just(position).delay(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer position) throws Exception {
                talkListView.scrollToPosition(position);
            }
        });
    }

    private void updateData(int position) {


    }

    /**
     * Shortcut for adding a text line from sContent.
     */
    private void addData() {
        addData(1);
    }

    @Override
    public void roleSelected(Role role, int position, View view) {
        // Picking a role also refills an open inserted line, through updateRole, before its name
        // bubble is drawn.
        updateRole(role);
        showPopup(view);
    }

    @Override
    public void createRole(Role role, int position) {
        // Slots above 11 only show the limit toast. Otherwise the role editor opens with request
        // code 163, carrying the book id when an existing book is being edited.
        editRolePosition = position;
        if (position > 11) {
            showToast("最多创建10个角色");
        } else {
            Intent intent = new Intent(this, CreateRoleActivity.class);
            if (fromEditBook != null)
                role.setBook_id(fromEditBook.getBook_id());
            intent.putExtra("INTENT_ROLE", role);
            startActivityForResult(intent, 163);
        }
    }

    @Override
    public void editRole(Role role, int position) {
        // Uses the same request code as createRole. onActivityResult tells the two apart by the
        // INTENT_BACK_KEY extra.
        editRolePosition = position;
        Intent intent = new Intent(this, CreateRoleActivity.class);
        intent.putExtra("INTENT_ROLE", role);
        startActivityForResult(intent, 163);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof CreateTalkListAdapter) {

        } else if (adapter instanceof RoleListAdapter) {

        }

    }


    /**
     * Acts in three ways: it closes the popup if it is open; it cancels a pending insert by
     * removing the placeholder at editContentPosition; or it shows the edit menu below the tapped
     * view.
     */
    private void showEditPopup(View v, int position) {
        if (popupWindowEdit == null) {
            popupWindowEdit = new PopupWindow(this);
        }
        if (popupWindowEdit.isShowing()) {
            popupWindowEdit.dismiss();
        } else if (editStatus == EditStatus.INSERT) {
            editStatus = EditStatus.NOR;
            changeInsertRole = false;
            removeContent(editContentPosition);
        } else {

            View popupEdit = View.inflate(this, R.layout.view_popup_edit, null);
            popupWindowEdit.setContentView(popupEdit);
            popupWindowEdit.setOutsideTouchable(true);
            popupWindowEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
            popupWindowEdit.showAsDropDown(v);
            setPopupEditListener(popupEdit, position);
        }

    }

    /**
     * All five actions share EditClickListener, which reads editContentPosition, set here, rather
     * than its constructor argument.
     */
    private void setPopupEditListener(View popupEdit, int position) {
        View insert = popupEdit.findViewById(R.id.book_edit_insert);
        View remove = popupEdit.findViewById(R.id.book_edit_remove);
        View up = popupEdit.findViewById(R.id.book_edit_up);
        View down = popupEdit.findViewById(R.id.book_edit_down);
        View update = popupEdit.findViewById(R.id.book_edit_update);

        editContentPosition = position;

        insert.setOnClickListener(new EditClickListener(position));
        remove.setOnClickListener(new EditClickListener(position));
        up.setOnClickListener(new EditClickListener(position));
        down.setOnClickListener(new EditClickListener(position));
        update.setOnClickListener(new EditClickListener(position));
    }

    /**
     * modify dialogue content
     *
     * @param content
     */
    @Override
    public void changeContent(String content) {
        // Writes the edited text into the line at editContentPosition, set when the popup opened,
        // then closes the dialog.
        BookDetail.Ret.ContentBean contentBean = talkListView.getData().get(editContentPosition);
        contentBean.setContent(content);
        talkListView.updateData(editContentPosition, contentBean);
        dialogDismiss();
    }

    @Override
    public void dialogDismiss() {
        if (dialogEditFragment != null) {
            dialogEditFragment.dismiss();
        }
    }

    private void showEditContentDialog() {
        // The dialog receives the line's current text under INTENT_CONTENT and sends the result
        // back through changeContent.
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_CONTENT",
                talkListView.getData().get(editContentPosition).getContent());
        dialogEditFragment = new DialogEditContent();
        dialogEditFragment.setArguments(bundle);
        dialogEditFragment.show(getSupportFragmentManager(), "dialog");
    }


    /**
     * Replaces any BubbleView in roleGroup with a new one labelled with the role's name, or 旁白
     * when unnamed. The bubble sits at the tapped view's y, shifted left by a quarter of its
     * width.
     */
    private void showPopup(View view) {
        if (view != null && roleSelected != null) {
            List<View> bubbleViews = new ArrayList<>();
            for (int i = 0; i < roleGroup.getChildCount(); i++) {
                View childAt = roleGroup.getChildAt(i);
                if (childAt instanceof BubbleView) {
                    bubbleViews.add(childAt);
                    roleGroup.removeView(childAt);
                }
            }
            String roleName = roleSelected.getRole_name() == null ? "旁白" : roleSelected.getRole_name();
            BubbleView bubbleView = new BubbleView(this);
            roleGroup.addView(bubbleView);
            bubbleView.getLayoutParams().height = ViewUtil.dpToPx(28);
            bubbleView.getLayoutParams().width = ViewUtil.dpToPx(60);
            bubbleView.setText(roleName);
            bubbleView.setX(view.getX() - view.getWidth() / 4);
            bubbleView.setY(view.getY());
            System.out.println("X = " + view.getX());
            System.out.println("Y = " + view.getY());
        }
    }

    /**
     * Taps on a row's blank area, avatar or content all open the same edit popup.
     */
    @Override
    public void clickEmpty(View v, int position) {
        showEditPopup(v, position);
    }

    @Override
    public void clickAvatar(View view, int position) {
        showEditPopup(view, position);
    }

    @Override
    public void clickContent(View view, int position) {
        showEditPopup(view, position);
    }


    /**
     * Handles the popup's insert, remove, up, down and update actions on the line at
     * editContentPosition.
     */
    private class EditClickListener implements View.OnClickListener {
        public EditClickListener(int position) {
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.book_edit_insert:
                    // Sets INSERT after inserting, so the next send or role tap fills the
                    // placeholder, and the next row tap discards it.
                    insertData(editContentPosition);
                    editStatus = EditStatus.INSERT;
                    popupWindowEdit.dismiss();
                    break;
                case R.id.book_edit_remove:
                    editStatus = EditStatus.REMOVE;
                    removeContent(editContentPosition);
                    popupWindowEdit.dismiss();
                    break;
                case R.id.book_edit_up:
                    editStatus = EditStatus.UP;
                    // At either end the toast shows and the early return skips the final dismiss,
                    // so the popup stays open.
                    if (editContentPosition == 0) {
                        showToast("移动到顶部了 !!!-_-");
                        return;
                    }
                    talkListView.moveToPosition(editStatus, editContentPosition);
                    // The index follows the moved line; for example, moving the line at 3 up makes
                    // it 2.
                    editContentPosition = editContentPosition - 1;
                    break;
                case R.id.book_edit_down:
                    editStatus = EditStatus.DOWN;
                    if (editContentPosition == talkListView.getDataSize() - 1) {
                        showToast("移动到底部了 !-_-!");
                        return;
                    }
                    talkListView.moveToPosition(editStatus, editContentPosition);
                    editContentPosition = editContentPosition + 1;
                    break;
                case R.id.book_edit_update:
                    editStatus = EditStatus.UPDATE;
                    // The edited text comes back through changeContent.
                    showEditContentDialog();
                    break;
            }
            // Closes the popup after every action except a blocked move.
            popupWindowEdit.dismiss();
        }

    }

    /**
     * Sets the role used for new lines. During an insert it immediately rewrites the placeholder
     * with this role.
     */
    private void updateRole(Role role) {
        roleSelected = role;
        if (editStatus == EditStatus.INSERT) {
            changeInsertRole = true;
            addData();
        }
    }

    /**
     * After an existing role is edited, every line whose role has the same role id gets the
     * updated role object.
     */
    private void updateAllRole() {
        List<BookDetail.Ret.ContentBean> data = talkListView.getData();
        for (BookDetail.Ret.ContentBean content : data) {
            if (content.getRole().getRole_id() == roleSelected.getRole_id()) {
                content.setRole(roleSelected);
            }
        }
        talkListView.notifyDataSetChanged();
    }

    private void removeContent(int position) {
        talkListView.removeData(position);
    }

    /**
     * Gallery asks for storage permission, and the camera for write storage plus camera. The
     * results arrive in the annotated PermissionYes and PermissionNo methods on the activity.
     */
    private class SelectOptionListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.option_select:
                    AndPermission.with(CreateBookActivity.this).requestCode(PERMISSION_STORAGE).permission(Permission.STORAGE)
                            .callback(CreateBookActivity.this).start();
                    break;
                case R.id.option_take:
                    AndPermission.with(CreateBookActivity.this).requestCode(PERMISSION_CAMERA).
                            permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                            .callback(CreateBookActivity.this).start();
                    break;
                case R.id.option_cancel:
                    break;
                case R.id.option_sys:
                    break;
            }
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Captures into a fixed file, default_image.jpg, under a youduu folder on external storage, so
     * each capture overwrites the last. The file is exposed through FileProvider with the
     * authority packageName + ".file". Write access is granted by flag from Lollipop, by ClipData
     * plus flag from Jelly Bean, and otherwise to each app that can handle the intent.
     */
    private void choseHeadImageFromCameraCapture() {
        File imagePath = new File(Environment.getExternalStorageDirectory(), "youduu");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        imageFile = new File(imagePath, "default_image.jpg");
        imageUri = FileProvider.getUriForFile(this, getPackageName() + ".file", imageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ClipData clip =
                    ClipData.newUri(getContentResolver(), "A photo", imageUri);
            intent.setClipData(clip);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            List<ResolveInfo> resInfoList =
                    getPackageManager()
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, imageUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The photo returns with PERMISSION_CAMERA as its request code.
        startActivityForResult(intent, PERMISSION_CAMERA);
    }

    @PermissionYes(PERMISSION_STORAGE)
    private void getPermissionYes(List<String> grantedPermissions) {
        // Once storage access is granted, the gallery picker opens and its result comes back under
        // PERMISSION_STORAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PERMISSION_STORAGE);
    }

    @PermissionNo(PERMISSION_STORAGE)
    private void getPermissionNo(List<String> deniedPermissions) {

    }

    // 同意使用相机
    @PermissionYes(PERMISSION_CAMERA)
    private void getCameraYes(List<String> grantedPermissions) {
        choseHeadImageFromCameraCapture();
    }

    @PermissionNo(PERMISSION_CAMERA)
    private void getCameraNo(List<String> deniedPermissions) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The role editor's result is used whenever data is present, whatever the result code.
        // INTENT_BACK_KEY defaults to true, meaning a new role; false means an edited role, whose
        // change is then spread to every line.
        if (requestCode == 163 && data != null) {
            role = (Role) data.getSerializableExtra("INTENT_ROLE");
            boolean isAdd = data.getBooleanExtra("INTENT_BACK_KEY", true);
            roleListView.setData(editRolePosition, role, isAdd);
            // 刷新roleSelected
            roleListView.selectRole(roleListView.getRoleListAdapter(), role);
            updateRole(role);
            if (!isAdd)
                updateAllRole();
        } else if (requestCode == PERMISSION_STORAGE && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            cropRawPhoto(selectedImage);
        } else if (requestCode == PERMISSION_CAMERA && resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            try {
                ParcelFileDescriptor mInputPFD = contentResolver.openFileDescriptor(imageUri, "r");
                FileDescriptor fileDescriptor = mInputPFD.getFileDescriptor();
                // The decoded bitmap is discarded. If opening the descriptor throws
                // FileNotFoundException, the photo is not uploaded.
                BitmapFactory.decodeFileDescriptor(fileDescriptor);
                cropRawPhoto(imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Despite the name, nothing is cropped. A thumbnail is encoded as PNG and its bytes uploaded.
     * Any exception, including from a null bitmap, is printed and nothing is uploaded.
     */
    public void cropRawPhoto(Uri uri) {
        try {
            Bitmap bitmap = BitmapUtil.getThumbnail(uri, this, THUMBNAIL_SIZE);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            uploadImage(bytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadImage(byte[] bytes) {
        // The presenter is created and attached on first use only.
        if (upLoadFilePresenter == null) {
            upLoadFilePresenter = new UpLoadFilePresenter();
            upLoadFilePresenter.attachView(this);
        }
        upLoadFilePresenter.uploadFile(bytes, null, "jpeg");
        // The spinner stays visible until uploadFileSuccess or uploadError.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void uploadFileSuccess(String url) {
        progressBar.setVisibility(View.GONE);
        // The uploaded URL becomes the content of an image line (type 2) for roleSelected.
        sContent = url;
        addData(2);
    }

    @Override
    public void uploadError(String msg) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves directly only when there are no lines and no role with a nonzero id.
        // Otherwise it saves through next, first showing a prompt for a new book.
        boolean haveRole = false;
        List<Role> roles = roleListView.getRoleListAdapter().getData();
        for (Role role : roles) {
            if (role.getRole_id() != 0) {
                haveRole = true;
                break;
            }
        }
        if (talkListView.getData().isEmpty() && !haveRole) {
            super.onBackPressed();
        } else {
            if (serMyBookDetail == null)
                showToast("完善信息,立刻出书");
            next();
        }
    }

    /**
     * Spells a number in Chinese numerals, digit by digit. Each nonzero digit is followed by its
     * place unit, each zero adds 零 alone, and trailing 零 are stripped. For example, 105 gives
     * 一百零五, 100 gives 一百, and 0 gives an empty string.
     */
    public String convert(int number) {
        String[] num = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] unit = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万亿"};
        String result = String.valueOf(number);
        char[] ch = result.toCharArray();
        String str = "";
        int length = result.length();
        for (int i = 0; i < length; i++) {
            // 48 is the character code of '0', so c is the digit's value.
            int c = ch[i] - 48;
            if (c != 0) {
                str += (num[c] + unit[length - i - 1]);
            } else {
                str += num[c];
            }

        }
        return str.replaceAll("(零+)$", "");
    }
}
