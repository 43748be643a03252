/*
 * Binds each Task to a list row: its title, a progress line built from the per-task gold reward
 * and the capped completed/total counts, and an action button whose text shows the gold still
 * claimable. The button's enabled state and the row's left line color follow the task detail's
 * receive flag. Counts arrive as strings in the task detail and are parsed here. Button clicks are
 * registered with the base adapter, so they reach its item-child click listener rather than being
 * handled in this class.
 */
package com.brinotia.inextricable.modules.task.adapter;

import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.Task;
import com.brinotia.inextricable.R;

/**
 * <strong>描述：</strong>任务列表的 Adapter<br>
 */

public class TaskListAdapter extends BaseQuickAdapter<Task, BaseViewHolder> {

    public TaskListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Task item) {
        Task.TaskDetail data = item.getTaskDetail();
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_gold_num, getProgressText(item))
                .setText(R.id.btn_task_action, getActionText(item));

        Button btn = helper.getView(R.id.btn_task_action);
        // Registering the child id here is what lets a click on the button reach the adapter's
        // child click listener; convert runs for every bind, including recycled rows.
        helper.addOnClickListener(R.id.btn_task_action);
        View leftView = helper.getView(R.id.line_left);
        // Only flag values 0 and 1 change anything; any other value leaves the button and line
        // with whatever style the recycled view last had.
        updateButtonState(btn, leftView, data.getIsReceive());
    }

    /**
     * 领取按钮文案
     */
    private String getActionText(Task item) {
        String title = "领取奖励";
        try {
            // Example: total 5, completeNums "7", receiveNums "3", gold 10 gives completed 5,
            // reward (5 - 3) * 10 = 50 and the text "可领取50金币". When receiveNums equals total the
            // text is "已领取" instead. A null detail or a non-numeric count lands in the catch and
            // keeps "领取奖励".
            int total = item.getTaskDetail().getTotal();
            int completed = Integer.parseInt(item.getTaskDetail().getCompleteNums());
            if (completed > total) { //若完成数大于最大允许完成数，取最大允许完成数
                completed = total;
            }
            String receivedStr = item.getTaskDetail().getReceiveNums();
            // The reward uses the capped completed count, so gold already received is subtracted
            // from at most total completions.
            int rewardInt = (completed - Integer.parseInt(receivedStr)) * item.getGold();
            if (total == Integer.parseInt(receivedStr)) {
                title = "已领取";
            } else {
                title = "可领取" + rewardInt + "金币";
            }

        } catch (Exception e) {
            //ignore
        }
        return title;
    }

    /**
     * 奖励进度文案
     */
    private String getProgressText(Task item) {
        String text;
        int reward = item.getGold(); //奖励的金币（单任务）
        int total = item.getTaskDetail().getTotal(); //最大允许完成数
        // Unlike getActionText, this parse is not wrapped in a try, so a non-numeric completeNums
        // throws NumberFormatException out of convert.
        int completed = Integer.parseInt(item.getTaskDetail().getCompleteNums());
        if (completed > total) { //若完成数大于最大允许完成数，取最大允许完成数
            completed = total;
        }
        String receivedStr = item.getTaskDetail().getReceiveNums();
        // Only the unit word differs: "每条" for dub and comment, none for creation, "每次" for share
        // and any other key (a missing one too).
        switch (String.valueOf(item.getKey())) {
            case "dub":
                text = "每条" + reward + "金币 完成" + completed + "/" + total;
                break;
            case "comment":
                text = "每条" + reward + "金币 完成" + completed + "/" + total;
                break;
            case "share":
                text = "每次" + reward + "金币 完成" + completed + "/" + total;
                break;
            case "creation":
                text = reward + "金币 完成" + completed + "/" + total;
                break;
            default:
                text = "每次" + reward + "金币 完成" + completed + "/" + total;
        }
        return text;
    }

    /**
     * 根据领取状态设置按钮与左侧线条的样式
     */
    private void updateButtonState(Button btn, View leftView, int is_receive) {
        switch (is_receive) {
            case 0: //未完成，按钮不可点
                btn.setEnabled(false);
                leftView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDaDaDa));
                btn.setBackgroundResource(R.drawable.bg_btn_task_dis);
                break;
            // Flag 1 enables the button, so the click registered in convert can fire, and switches
            // the line and button to the accent style.
            case 1:
                btn.setEnabled(true);
                leftView.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccentLight));
                btn.setBackgroundResource(R.drawable.bg_btn_task_enable);
                break;
        }
    }

    /*
    * 按钮文案
    */
    private String getStatusText(int status) {
        String title;
        switch (status) {
            case 0:
                title = "去完成";
                break;
            case 2:
                title = "已领取奖励";
                break;
            default:
                title = "领取奖励";
                break;
        }
        return title;
    }
}
