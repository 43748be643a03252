/*
 * Shows the daily task screen, a sign-in header and a task list, driven by TaskPresenter through
 * the TaskView callbacks. initData creates and attaches the presenter and requests sign status;
 * initView sets up the list and requests tasks, so it needs the presenter to exist already.
 * Sign-in clicks go to presenter.signIn, whose result comes back in showSignReward; task button
 * clicks either leave the screen or claim a reward, which returns in showRewardDialog. Each dialog
 * is a SignDialogFragment configured by a bundle, and each callback reloads the data it changed.
 */
package com.brinotia.inextricable.modules.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinotia.data.common.entity.Sign;
import com.brinotia.data.common.entity.SignStatus;
import com.brinotia.data.common.entity.Task;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.modules.task.view.TaskView;
import com.brinotia.inextricable.modules.task.adapter.TaskListAdapter;
import com.brinotia.inextricable.modules.task.presenter.TaskPresenter;
import com.brinotia.inextricable.modules.wallet.MyWalletActivity;
import com.brinotia.inextricable.modules.wallet.VipActivity;
import com.brinotia.inextricable.utils.AppManager;

import java.util.List;

public class TaskActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, TaskView {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.des)
    TextView des;
    @BindView(R.id.iv_lucky_bag)
    ImageView ivLuckyBag;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_sign_day)
    TextView tvSignDay;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.rv_task_list)
    RecyclerView rvTaskList;
    @BindView(R.id.tv_sign)
    TextView tvSign;

    /**
     * Set from INTENT_WALLET; in finishWithResult it decides whether to return a result or jump to
     * MainActivity.
     */
    private boolean fromWallet = false;
    private TaskListAdapter adapter;
    private TaskPresenter presenter;
    private boolean signed;
    /**
     * Remembered when a claim is sent so showRewardDialog can put the title in the dialog once the
     * claim's result arrives.
     */
    private String taskTitle;
    private int taskGold;
    private SignStatus signStatus;

    @Override
    protected int setContentView() {
        return R.layout.activity_task;
    }

    @Override
    protected void initView() {
        initToolbar().setTitle("每日任务");
        setBackEnabled(true);
        adapter = new TaskListAdapter(R.layout.item_task);
        rvTaskList.setLayoutManager(new LinearLayoutManager(this));
        rvTaskList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // Uses presenter, so initData must already have run or this call fails with a null
        // presenter.
        presenter.loadTasks();
    }

    @Override
    protected void initData() {
        fromWallet = getIntent().getBooleanExtra("INTENT_WALLET", false);
        presenter = new TaskPresenter();
        presenter.attachView(this);
        presenter.loadSignStatus();
    }

    @Override
    public void showSignReward(Sign sign) {
        // Reloads status so the header reflects the new sign-in.
        presenter.loadSignStatus();
        //签到奖励对话框
        SignDialogFragment signDialogFragment = new SignDialogFragment();
        Bundle bundle = new Bundle();
        // Type 3 makes the dialog show the gold amount with a dismiss-only button.
        bundle.putInt("INTENT_DIALOG_TYPE", 3);
        bundle.putInt("INTENT_GOLD", sign.getGolds());
        signDialogFragment.setArguments(bundle);
        signDialogFragment.show(getSupportFragmentManager(), "");
        presenter.loadSignStatus();
    }

    @OnClick(value = {R.id.iv_lucky_bag, R.id.tv_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_lucky_bag:
            case R.id.tv_sign:
                presenter.signIn();
                break;
        }
    }

    @Override
    public void showSignStatus(SignStatus signStatus) {
        this.signStatus = signStatus;
        // Only status 1 counts as signed; both sign controls are then disabled, so onClick cannot
        // send a second sign-in from them.
        signed = signStatus.getStatus() == 1;
        ivLuckyBag.setImageResource(signed ? R.mipmap.ic_lucky_bag_open : R.mipmap.ic_lucky_bag_close);
        tvSign.setEnabled(!signed);
        ivLuckyBag.setEnabled(!signed);
        tvSign.setText(signed ? "已签到" : "签到");
        tvSignDay.setText(signStatus.getDays() + "");
        tvGoldNum.setText(signStatus.getTotalSignGolds() + "");
    }

    @Override
    public void showTasks(List<Task> tasks) {
        // A null or empty list leaves the previous tasks on screen rather than clearing them.
        if (tasks != null && !tasks.isEmpty()) {
            adapter.setNewData(tasks);
        }
    }

    @Override
    public void showRewardDialog(String gold) {
        //任务完成对话框
        SignDialogFragment signDialogFragment = new SignDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_DIALOG_TYPE", 2);
        bundle.putString("INTENT_TASK_TITLE", taskTitle);
        // gold must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise.
        bundle.putInt("INTENT_GOLD", Integer.parseInt(gold));
        signDialogFragment.setArguments(bundle);
        signDialogFragment.show(getSupportFragmentManager(), "");
        // Reloads tasks so the claimed one shows its new state.
        presenter.loadTasks();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btn_task_action:
                Task task = this.adapter.getData().get(position);
                // isReceive 0 sends the user away to do the task, 1 claims the reward, and any
                // other value does nothing.
                switch (task.getTaskDetail().getIsReceive()) {
                    case 0:
                        finishWithResult();
                        break;
                    case 1:
                        String key = task.getKey();
                        // Without a key nothing is claimed and taskTitle keeps its previous value.
                        if (key != null) {
                            presenter.receiveTask(key);
                            taskTitle = task.getTitle();
                            taskGold = task.getGold();
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void finishWithResult() {
        // From the wallet the intent targets MainActivity and is started directly; otherwise a
        // bare intent carries the flag back to the caller.
        Intent data = fromWallet ? new Intent(this, MainActivity.class) : new Intent();
        data.putExtra("INTENT_KEY_TO_HOME", true);
        setResult(165, data);
        if (fromWallet) {
            startActivity(data);
            // Closes the wallet and VIP screens so the back stack leads to MainActivity.
            AppManager.getAppManager().finishActivity(MyWalletActivity.class, VipActivity.class);
        }
        finish();
    }
}
