/*
 * Robolectric test for the My tab of the main screen, first as a guest and then as a member. As a
 * guest it shows the not-logged-in name, zero fans and a book list holding only the create entry,
 * and the avatar leads to login. After logging in and cycling pause and resume, it shows the
 * member's name, id, fan count and books, and each row or button must start the expected activity
 * with the expected extras. Expected counts are computed from the stub server's raw state, not
 * hard-coded. click returns the started activity's class, while clickFor returns the whole intent
 * so extras can be checked.
 */
package com.brinotia.inextricable.modules.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.MyBook;
import com.brinotia.data.common.entity.User;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.book.BookDetailActivity;
import com.brinotia.inextricable.modules.create.CreateBookActivity;
import com.brinotia.inextricable.modules.create.MyBookListActivity;
import com.brinotia.inextricable.modules.login.LoginActivity;
import com.brinotia.inextricable.modules.wallet.MyWalletActivity;
import com.brinotia.inextricable.modules.web.WebActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.brinotia.inextricable.modules.my.AccountScreens.*;
import static org.junit.Assert.*;

/** The My tab for a guest, then for a member, and where each of its links goes. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void myTabBeforeAndAfterLogin() {
        // The controller is kept so that pause and resume can refresh the tab after login without
        // rebuilding the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.nav_my).performClick();
        idle();
        assertEquals("未登录", text(main, R.id.my_name));
        assertEquals("0", text(main, R.id.my_fans_num));
        RecyclerView books = main.findViewById(R.id.my_book_list);
        // The book list loads asynchronously. For a guest it settles at a single row, the entry
        // flagged isFirst.
        Backend.waitFor(() -> books.getAdapter().getItemCount() == 1);
        assertTrue(((MyBook) ((BaseQuickAdapter) books.getAdapter()).getData().get(0)).isFirst());
        assertEquals(LoginActivity.class, click(main, main.findViewById(R.id.my_avatar)));

        // seed user 3 writes books; their fans are whoever follows them on the server now
        User user = Backend.login("13800000003").getUser();
        int fans = 0, books3 = 0;
        // Follow records are strings that end in ":" plus the followed uid, so matching that
        // suffix counts this user's fans.
        for (JsonElement f : Backend.SERVER.state().getAsJsonArray("follows")) {
            if (f.getAsString().endsWith(":" + user.getUid())) fans++;
        }
        // Books whose uid field equals the user's uid are the ones this user wrote.
        for (JsonElement b : Backend.SERVER.state().getAsJsonArray("books")) {
            if (b.getAsJsonObject().get("uid").getAsInt() == user.getUid()) books3++;
        }
        // The login happened after the tab was drawn, so the activity is paused and resumed before
        // the member's data is expected on screen.
        controller.pause().resume();
        assertEquals(user.getNick_name(), text(main, R.id.my_name));
        assertEquals(String.valueOf(user.getUid()), text(main, R.id.my_id));
        final String fansText = String.valueOf(fans);
        // The list holds the create entry plus at most 20 books: 25 server books give 21 rows, and
        // 3 books give 4 rows.
        final int rows = 1 + Math.min(20, books3);
        Backend.waitFor(() -> fansText.equals(text(main, R.id.my_fans_num)) && books.getAdapter().getItemCount() == rows);

        // View holders exist only for laid-out rows, so the list is laid out before positions 0
        // and 1 are looked up.
        layout(books);
        // Row 0 is the create entry and row 1 the first real book. The detail intent carries that
        // book under INTENT_KEY_BOOK.
        assertEquals(CreateBookActivity.class, click(main, books.findViewHolderForAdapterPosition(0).itemView));
        Intent detail = clickFor(main, books.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        MyBook second = (MyBook) ((BaseQuickAdapter) books.getAdapter()).getData().get(1);
        assertEquals(second.getBook_id(), ((MyBook) detail.getSerializableExtra("INTENT_KEY_BOOK")).getBook_id());

        // The fans and the followed lists both open FansActivity, and INTENT_IS_FANS picks which.
        // Each default is the opposite of the expected value, so a missing extra fails.
        Intent fansList = clickFor(main, main.findViewById(R.id.btn_my_fans));
        assertTrue(fansList.getBooleanExtra("INTENT_IS_FANS", false));
        Intent followList = clickFor(main, main.findViewById(R.id.btn_my_attention));
        assertEquals(FansActivity.class.getName(), followList.getComponent().getClassName());
        assertFalse(followList.getBooleanExtra("INTENT_IS_FANS", true));
        assertEquals(MyBookListActivity.class, click(main, main.findViewById(R.id.my_book_num)));
        assertEquals(HistoryActivity.class, click(main, main.findViewById(R.id.my_read_history)));
        assertEquals(FeedbackActivity.class, click(main, main.findViewById(R.id.my_feedback)));
        // The find-author row opens a web screen with its page address in INTENT_WEB_URL.
        assertEquals("https://h5.reader.example//web/index.html",
                clickFor(main, main.findViewById(R.id.my_find_author)).getStringExtra("INTENT_WEB_URL"));
        Intent settings = clickFor(main, main.findViewById(R.id.my_setting));
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Settings receives the logged-in user as a parcelable under INTENT_USER.
        assertEquals(user.getUid(), ((User) settings.getParcelableExtra("INTENT_USER")).getUid());
        assertEquals(MyInfoActivity.class, click(main, main.findViewById(R.id.my_name)));
        assertEquals(MyWalletActivity.class, click(main, main.findViewById(R.id.my_wallent)));
    }
}
