/*
 * Four independent requests share one shape: each subscribes to an ApiWrapper call and, when the
 * answer comes, hands it to the view only if getMvpView still returns one. signIn and receiveTask
 * send their failures through showRefusal, while the two loads leave the view untouched on
 * failure. No call needs another's result first, so the screen may issue them in any order.
 */
package com.brinotia.inextricable.modules.task.presenter;

import com.brinotia.data.common.entity.Sign;
import com.brinotia.data.common.entity.SignStatus;
import com.brinotia.data.common.entity.Task;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.base.BasePresenter;
import com.brinotia.inextricable.modules.task.view.TaskView;
import com.brinotia.inextricable.utils.Log;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Today's tasks and sign-in: loads both, signs in and claims a task's reward. The server pays each
 * once a day; when it refuses, its message is toasted. Load errors are only logged.
 */
public class TaskPresenter extends BasePresenter<TaskView> {

    public void loadTasks() {
        ApiWrapper.getInstance().getTasks()
                .subscribe(new Consumer<List<Task>>() {
                    @Override
                    public void accept(List<Task> tasks) throws Exception {
                        // Checked at answer time, so a screen closed during the request is skipped
                        // rather than updated.
                        if (getMvpView() != null) {
                            // The list is passed on as received; nothing here filters or sorts it.
                            getMvpView().showTasks(tasks);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view hears nothing and keeps whatever it showed before; the log line
                        // runs even with no view attached.
                        Log.e("loadTasks", throwable.getMessage());
                    }
                });
    }

    public void loadSignStatus() {
        ApiWrapper.getInstance().getSignStatus()
                .subscribe(new Consumer<SignStatus>() {
                    @Override
                    public void accept(SignStatus signStatus) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().showSignStatus(signStatus);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("loadSignStatus", throwable.getMessage());
                    }
                });
    }

    public void signIn() {
        ApiWrapper.getInstance().signIn()
                .subscribe(new Consumer<Sign>() {
                    @Override
                    public void accept(Sign sign) throws Exception {
                        if (getMvpView() != null) {
                            getMvpView().showSignReward(sign);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Handled the same way as a refused claim in receiveTask, so both reward
                        // actions report through one path.
                        showRefusal(throwable);
                    }
                });
    }

    /**
     * key is passed to the server unchanged.
     */
    public void receiveTask(String key) {
        ApiWrapper.getInstance().receiveTask(key)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String gold) throws Exception {
                        if (getMvpView() != null) {
                            // gold arrives as a string and is handed over unparsed, so formatting
                            // it is the dialog's job.
                            getMvpView().showRewardDialog(gold);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showRefusal(throwable);
                    }
                });
    }

    /**
     * The server's message travels as the cause of the error whose message is its code.
     */
    private void showRefusal(Throwable throwable) {
        // An error without a cause shows nothing, and neither does one that arrives after the view
        // has detached.
        if (getMvpView() != null && throwable.getCause() != null) {
            getMvpView().showToast(throwable.getCause().getMessage());
        }
    }
}
