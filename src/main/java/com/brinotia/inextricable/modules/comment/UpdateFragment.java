/*
 * Update dialog that shows an UpdateInfo description, asks for storage permission, downloads the
 * APK with live percent progress, then installs it. The arguments supply the download URL and
 * whether the update is enforced. Enforced updates can't be cancelled by the button, the back key
 * or tapping outside. Download progress arrives through the DownloadProgressListener callbacks and
 * is passed to the Handler, which sets the progress text.
 */
package com.brinotia.inextricable.modules.comment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brinotia.data.common.callback.DownloadProgressListener;
import com.brinotia.data.common.entity.UpdateInfo;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.DownloadManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;

public class UpdateFragment extends DialogFragment implements DownloadProgressListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.btn_ok)
    AppCompatButton btnOk;
    @BindView(R.id.btn_cancel)
    AppCompatButton btnCancel;
    Unbinder unbinder;
    private String downloadUrl;
    private boolean isEnforce;
    /**
     * The only message code the handler reacts to; other codes are ignored.
     */
    private final int msg_update_progress=1;
    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case msg_update_progress:
                    if (tvProgress!=null)
                        tvProgress.setText((String)msg.obj);
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.view_update_dialog,container);
        unbinder= ButterKnife.bind(this,view);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Serializable serializable=getArguments().getSerializable("INTENT_UPDATE_INFO");
        // Without a valid UpdateInfo the dialog dismisses itself, and downloadUrl stays null.
        if (serializable!=null&&serializable instanceof UpdateInfo){
            tvDes.setText(""+((UpdateInfo) serializable).getDes());
            downloadUrl=((UpdateInfo) serializable).getUrl();
            isEnforce=((UpdateInfo) serializable).isEnforce();
        } else dismiss();
        return view;
    }

    @OnClick(R.id.btn_ok)
    public void downloadApk(){
        // Request code 160 links this request to the @PermissionYes(160) and @PermissionNo(160)
        // methods, which AndPermission finds through callback(this).
        AndPermission.with(this)
                .requestCode(160)
                .permission(Permission.STORAGE)
                .callback(this)
                .start();
    }

    @PermissionYes(160)
    private void getPermissionYes(List<String> grantedPermissions) {
        tvProgress.setVisibility(View.VISIBLE);
        DownloadManager.downloadApk(getActivity(),downloadUrl,this);
    }

    @PermissionNo(160)
    private void getPermissionNo(List<String> deniedPermissions){

    }

    @OnClick(R.id.btn_cancel)
    public void cancel(){
        // For enforced updates the cancel button does nothing, and the dialog stays until the
        // download finishes.
        if (isEnforce) return;
        btnOk.setEnabled(false);
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // Removes any earlier instance of this fragment before adding it again, and any
            // exception is printed rather than thrown to the caller.
            transaction.remove(this).commit();
            super.show(manager, tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setting the dialog not cancelable here stops the back key and outside taps from closing
        // an enforced update.
        if (getDialog()!=null&&getDialog().getWindow()!=null&&isEnforce){
            getDialog().setCancelable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void update(long read, long count) {
        if (tvProgress!=null){
            // Worked example: read 512 of count 2048 gives 0.25, which the percent format turns
            // into "25%". A count of zero gives a non-finite double rather than an exception.
            double progress=(double)read/count;
            NumberFormat nt=NumberFormat.getPercentInstance();
            nt.setMinimumFractionDigits(0);
            Message message=Message.obtain();
            message.what=msg_update_progress;
            message.obj=nt.format(progress);
            // The text is handed to the Handler, which sets tvProgress in handleMessage rather
            // than in this callback.
            handler.sendMessage(message);
        }
    }

    @Override
    public void downloadFinish() {
       // Installs first, then dismisses; for an enforced update this is the only path that closes
       // the dialog.
       AppUtils.installApk();
       dismiss();
    }
}
