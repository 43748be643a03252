package com.brinotia.data;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.BookList;
import com.brinotia.data.common.entity.ContentComment;
import com.brinotia.data.common.entity.HomePageType;
import com.brinotia.data.common.entity.Login;
import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.data.local.db.manager.UserManager;
import com.brinotia.data.network.ApiWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.brinotia.Backend.await;
import static org.junit.Assert.*;

/** The data layer as the screens call it: ApiWrapper against the stand-in backend, and GreenDAO. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final ApiWrapper api;

    public DataLayerTest() {
        Backend.reset();
        api = ApiWrapper.getInstance();
    }

    @Test
    public void loginWithTheServersCodeAndAWrongOne() {
        String tel = "13900000101";
        Backend.code(api.getCode(tel));
        String code = Backend.SERVER.lastSmsCode(tel);
        assertEquals("102", Backend.code(api.loginWithTel(tel, code.equals("000000") ? "111111" : "000000")));
        Login login = await(api.loginWithTel(tel, code));
        assertFalse(login.getToken().isEmpty());
        assertEquals(tel, login.getUser().getTel());
    }

    @Test
    public void homeListPage() {
        List<HomePageType> types = await(api.getHomePageType());
        assertFalse(types.isEmpty());
        BookList page = await(api.getHomeBookList(types.get(0).getTypeKey(), "1", "20"));
        assertEquals(20, page.getRet().size());
        assertNotNull(page.getRet().get(0).getBook_name());
    }

    @Test
    public void postedCommentIsListed() {
        Backend.login("13900000102");
        List<HomePageType> types = await(api.getHomePageType());
        int bookId = await(api.getHomeBookList(types.get(0).getTypeKey(), "1", "20")).getRet().get(0).getBook_id();
        BookDetail detail = await(api.getBookDetail(String.valueOf(bookId), "first", "0"));
        BookDetail.Ret.ContentBean line = detail.getRet().getContent().get(0);
        String chapterId = String.valueOf(detail.getRet().getChapterId());
        assertEquals("200", Backend.code(api.comment(String.valueOf(bookId), chapterId, String.valueOf(line.getContent_id()), "好看")));
        ContentComment comments = await(api.getContentComment(String.valueOf(line.getContent_id())));
        boolean found = false;
        for (ContentComment.Comment c : comments.getComment()) found |= "好看".equals(c.getCommment_content());
        assertTrue(found);
    }

    @Test
    public void userRowSurvivesASecondInsert() {
        UserManager users = DBUtils.getUserManager(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setNick_name("first");
        assertTrue(users.insertObj(user));
        user.setNick_name("second");
        assertTrue(users.insertObj(user));
        DBUtils.closeDb();
        assertEquals("second", DBUtils.getUserManager(RuntimeEnvironment.getApplication()).getUser().getNick_name());
    }
}
