/*
 * Lists the callbacks TaskPresenter makes; each carries one server answer.
 */
package com.brinotia.inextricable.modules.task.view;

import com.brinotia.data.common.entity.Sign;
import com.brinotia.data.common.entity.SignStatus;
import com.brinotia.data.common.entity.Task;
import com.brinotia.inextricable.base.IBaseView;

import java.util.List;

/**
 * The daily task screen as TaskPresenter sees it.
 */
public interface TaskView extends IBaseView {

    /**
     * Today's sign-in succeeded; sign holds the gold coins it gave.
     */
    void showSignReward(Sign sign);

    /**
     * Receives the sign-in state from loadSignStatus; it is not called when that load fails.
     */
    void showSignStatus(SignStatus signStatus);

    /**
     * Gets the task list exactly as the server returned it, and only on success.
     */
    void showTasks(List<Task> tasks);

    /**
     * A task reward was claimed; gold is the number of gold coins it gave.
     */
    void showRewardDialog(String gold);
}
