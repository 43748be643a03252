/*
 * Builds bottom-sheet choice dialogs from one shared layout with four buttons: system, take,
 * select and cancel. It is used both for choosing an image source and for choosing a sex. The
 * dialog and both listeners are static, so only one dialog exists at a time. Opening either kind
 * dismisses the previous dialog and clears the other kind's listener. A single click handler reads
 * whichever listener is set at click time and routes each button to it.
 */
package com.brinotia.inextricable.utils;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;

import com.brinotia.inextricable.R;

public class DialogManager {
    /**
     * Only one sheet is kept; each open dismisses and replaces the previous one.
     */
    private static BottomSheetDialog bottomSheetDialog;
    private static OnChooseListener onChooseListener;
    private static OnChooseSexListener onChooseSexListener;

    public static void setOnChooseSexListener(OnChooseSexListener onChooseSexListener) {
        DialogManager.onChooseSexListener = onChooseSexListener;
    }

    /**
     * 选择图片
     */
    public void setOnChooseListener(OnChooseListener onChooseListener) {
        // An instance method that still writes the shared static field, so the listener applies to
        // every image dialog. chooseImageDialog does not clear it, so it may be set before or
        // after opening.
        DialogManager.onChooseListener = onChooseListener;
    }

    public interface OnChooseListener {
        void chooseSys();

        void chooseTakePhoto();

        void chooseSelect();

        void chooseCancel();
    }

    public interface OnChooseSexListener {
        void chooseSex(String sex);
    }

    /**
     * Dispatches by button id, and it is safe to call with neither listener set. The sex dialog
     * relabels the take and select buttons, so their text is what the sex listener receives.
     */
    static class SelectOptionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.option_cancel:
                    if (onChooseListener != null) {
                        onChooseListener.chooseCancel();
                    }
                    if (onChooseSexListener != null) {
                        // Cancel reports an empty string to the sex listener.
                        onChooseSexListener.chooseSex("");
                    }
                    break;
                case R.id.option_select:
                    if (onChooseListener != null) {
                        onChooseListener.chooseSelect();
                    }
                    if (onChooseSexListener != null) {
                        onChooseSexListener.chooseSex("" + ((Button) v).getText());
                    }
                    break;
                case R.id.option_take:
                    if (onChooseListener != null) {
                        onChooseListener.chooseTakePhoto();
                    }
                    if (onChooseSexListener != null) {
                        onChooseSexListener.chooseSex("" + ((Button) v).getText());
                    }
                    break;
                // The system option is only meaningful for the image listener; no sex value is
                // sent.
                case R.id.option_sys:
                    if (onChooseListener != null) {
                        onChooseListener.chooseSys();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 选择头像
     */
    public static BottomSheetDialog chooseImageDialog(Context context, boolean isShowSystem) {
        // Clearing the sex listener stops image-dialog clicks from also reporting a sex.
        if (onChooseSexListener != null) {
            onChooseSexListener = null;
        }
        if (bottomSheetDialog != null) {
            if (bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            bottomSheetDialog = null;
        }
        bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyleDim);
        bottomSheetDialog.setContentView(R.layout.bottom_select_option);
        bottomSheetDialog.show();

        View sysView = bottomSheetDialog.findViewById(R.id.option_sys);
        if (sysView != null) {
            // The system option is shown only when isShowSystem is true.
            sysView.setVisibility(isShowSystem ? View.VISIBLE : View.GONE);
            sysView.setOnClickListener(new SelectOptionListener());
        }

        View viewTake = bottomSheetDialog.findViewById(R.id.option_take);
        if (viewTake != null) {
            viewTake.setOnClickListener(new SelectOptionListener());
        }

        View viewSelect = bottomSheetDialog.findViewById(R.id.option_select);
        if (viewSelect != null) {
            viewSelect.setOnClickListener(new SelectOptionListener());
        }

        View viewCancel = bottomSheetDialog.findViewById(R.id.option_cancel);
        if (viewCancel != null) {
            viewCancel.setOnClickListener(new SelectOptionListener());
        }

        return bottomSheetDialog;
    }


    /**
     * 选择性别
     */
    public static BottomSheetDialog chooseSexDialog(Context context, OnChooseSexListener onChooseSexListener) {
        // Clearing the image listener stops sex-dialog clicks from triggering image actions; the
        // new sex listener is installed right after.
        if (onChooseListener != null) {
            onChooseListener = null;
        }
        setOnChooseSexListener(onChooseSexListener);

        if (bottomSheetDialog != null) {
            if (bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            bottomSheetDialog = null;
        }
        bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyleDim);
        bottomSheetDialog.setContentView(R.layout.bottom_select_option);
        bottomSheetDialog.show();

        View sysView = bottomSheetDialog.findViewById(R.id.option_sys);
        if (sysView != null) {
            // The system option is always hidden in the sex dialog.
            sysView.setVisibility(View.GONE);
            sysView.setOnClickListener(new SelectOptionListener());
        }

        Button viewTake = bottomSheetDialog.findViewById(R.id.option_take);
        if (viewTake != null) {
            viewTake.setOnClickListener(new SelectOptionListener());
            // The button's text becomes the value sent through chooseSex, so "男" is reported for
            // this button.
            viewTake.setText("男");
        }

        Button viewSelect = bottomSheetDialog.findViewById(R.id.option_select);
        if (viewSelect != null) {
            viewSelect.setOnClickListener(new SelectOptionListener());
            viewSelect.setText("女");
        }

        View viewCancel = bottomSheetDialog.findViewById(R.id.option_cancel);
        if (viewCancel != null) {
            viewCancel.setOnClickListener(new SelectOptionListener());
        }

        return bottomSheetDialog;
    }
}
