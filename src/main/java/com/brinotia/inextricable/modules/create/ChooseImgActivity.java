package com.brinotia.inextricable.modules.create;

import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.common.iview.IUploadFileView;

/**
 * Upload results arrive through IUploadFileView: success passes the uploaded file's URL, failure a
 * message.
 */
public class ChooseImgActivity extends BaseActivity implements IUploadFileView {
    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void uploadFileSuccess(String url) {

    }

    @Override
    public void uploadError(String msg) {

    }
}
