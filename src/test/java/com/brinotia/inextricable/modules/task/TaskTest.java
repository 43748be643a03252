/*
 * Drives the two coin rewards of TaskActivity through its buttons for a fresh user: the daily
 * sign-in, and the comment task, which comment makes claimable by posting a comment through
 * ApiWrapper before the screen opens. After each tap the test reads the SignDialogFragment that
 * dialog finds and waits for the screen to disable the spent button. It then repeats the request
 * directly against the server, expecting code "100" and an unchanged balance of type 1.
 * Backend.reset in setUp gives each test an empty server, so balances start at 0.
 */
package com.brinotia.inextricable.modules.task;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.HomePageType;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.wallet.MyWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.brinotia.Backend.await;
import static org.junit.Assert.*;

/** Daily sign-in and task rewards, each paid once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void signInOnceASecondTimeIsRefused() {
        int uid = Backend.login("13909000011").getUser().getUid();
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // Three task rows mean the task list has arrived from the server; the sign button's state
        // is only read after that.
        Backend.waitFor(() -> task.rvTaskList.getChildCount() == 3);
        assertTrue(task.tvSign.isEnabled());
        task.tvSign.performClick();

        SignDialogFragment reward = dialog(task);
        assertEquals("恭喜获得 10 金币", reward.tvDesGet.getText().toString());
        // The button's label and enabled state change after the server's reply, not together with
        // the dialog, hence the wait.
        Backend.waitFor(() -> "已签到".equals(task.tvSign.getText().toString()));
        assertFalse(task.tvSign.isEnabled());
        assertFalse(task.ivLuckyBag.isEnabled());
        assertEquals("1", task.tvSignDay.getText().toString());
        assertEquals("10", task.tvGoldNum.getText().toString());
        assertEquals(10, Backend.SERVER.balance(uid, 1), 0);
        // A second sign-in sent directly is refused with "100" and pays nothing, so the balance
        // stays at 10.
        assertEquals("100", Backend.code(ApiWrapper.getInstance().signIn()));
        assertEquals(10, Backend.SERVER.balance(uid, 1), 0);

        reward.tvGoWallet.performClick();
        Intent wallet = Backend.next(task);
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
    }

    @Test
    public void claimATaskRewardOnce() {
        int uid = Backend.login("13909000012").getUser().getUid();
        // This must run before the screen opens, so that the screen's first load already counts
        // the comment as 1 of 3.
        comment();
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class).setup().get();
        Backend.waitFor(() -> task.rvTaskList.getChildCount() == 3);
        View row = task.rvTaskList.getChildAt(0);
        TextView action = row.findViewById(R.id.btn_task_action);
        assertEquals("每条10金币 完成1/3", ((TextView) row.findViewById(R.id.tv_gold_num)).getText().toString());
        assertEquals("可领取10金币", action.getText().toString());
        assertTrue(action.isEnabled());
        action.performClick();

        SignDialogFragment reward = dialog(task);
        assertEquals("(评论作品)", reward.tvDesSign.getText().toString());
        assertEquals("恭喜获得 10 金币", reward.tvDesGet.getText().toString());
        // The row is looked up again on each poll, since the list may rebind it after the reward.
        Backend.waitFor(() -> !((TextView) task.rvTaskList.getChildAt(0).findViewById(R.id.btn_task_action)).isEnabled());
        assertEquals(10, Backend.SERVER.balance(uid, 1), 0);
        assertEquals("100", Backend.code(ApiWrapper.getInstance().receiveTask("comment")));
        assertEquals(10, Backend.SERVER.balance(uid, 1), 0);
    }

    /** A comment on the first line of a home book, which the comment task counts. */
    private static void comment() {
        ApiWrapper api = ApiWrapper.getInstance();
        List<HomePageType> types = await(api.getHomePageType());
        int bookId = await(api.getHomeBookList(types.get(0).getTypeKey(), "1", "20")).getRet().get(0).getBook_id();
        BookDetail detail = await(api.getBookDetail(String.valueOf(bookId), "first", "0"));
        String contentId = String.valueOf(detail.getRet().getContent().get(0).getContent_id());
        assertEquals("200", Backend.code(api.comment(String.valueOf(bookId), String.valueOf(detail.getRet().getChapterId()), contentId, "好看")));
    }

    private static SignDialogFragment dialog(TaskActivity task) {
        // A one-slot array is used because the lambda may only capture effectively final locals;
        // if several dialogs match, the last one wins.
        final SignDialogFragment[] found = new SignDialogFragment[1];
        Backend.waitFor(() -> {
            for (Fragment f : task.getSupportFragmentManager().getFragments()) {
                if (f instanceof SignDialogFragment && f.getView() != null) found[0] = (SignDialogFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
