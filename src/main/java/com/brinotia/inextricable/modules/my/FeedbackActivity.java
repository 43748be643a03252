/*
 * Sends the typed feedback text to the server and reports the outcome. The success consumer does
 * nothing; the error consumer branches on the message. "200" shows a success toast, clears the box
 * and closes the screen, "551" says feedback needs login, and any other error is ignored.
 */
package com.brinotia.inextricable.modules.my;

import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.ToolBarManager;
import com.brinotia.inextricable.utils.EditTextUtils;

import io.reactivex.functions.Consumer;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @Override
    protected int setContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        fullScreen(false);
        setStatusBar(true);
        ToolBarManager toolBarManager = initToolbar();
        toolBarManager.setTitle("意见反馈");

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        // Nothing is sent unless the text check passes, and the text is sent exactly as typed,
        // untrimmed.
        if (EditTextUtils.isNotNullWithError(etMsg)) {
            ApiWrapper.getInstance().postFeedback(etMsg.getText().toString()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object baseEntity) throws Exception {

                }
            }, new Consumer<Throwable>() {
                // The result code arrives as the error message
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Comparing against the constant first keeps a null message from throwing.
                    if ("200".equals(throwable.getMessage())) {
                        showToast("反馈成功");
                        etMsg.setText("");
                        finish();
                    } else if ("551".equals(throwable.getMessage())) {
                        showToast("没有登录暂时不能反馈哦");
                    }


                }
            });
        }
    }
}
