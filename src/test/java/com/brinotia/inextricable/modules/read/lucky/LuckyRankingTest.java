/*
 * Two fresh users claim the same lucky bag straight through ApiWrapper, with voice clips of two
 * and three seconds. The test then reaches the ranking screen the way a user does: it shows the
 * bag's dialog, taps its detail link and builds LuckyRakingActivity from the Intent that
 * Backend.next hands back. It checks the claim count, the total, that rows are ordered by amount,
 * and that the first row's voice player starts and stops its animation. setUp must run first:
 * Backend.reset gives each test an empty server, and the media provider fixes every clip's length.
 */
package com.brinotia.inextricable.modules.read.lucky;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.common.entity.Login;
import com.brinotia.data.common.entity.LuckyMoney;
import com.brinotia.data.common.entity.LuckyParmas;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.CryptoUtils;
import com.brinotia.inextricable.utils.MoneyFormatter;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ranking of a lucky bag lists who won what, and plays their voices. */
@RunWith(RobolectricTestRunner.class)
public class LuckyRankingTest {

    @Before
    public void setUp() {
        Backend.reset();
        // Every source reports 3000 ms and no preparation delay, whatever its bytes, which is why
        // either row's player shows 3".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void rankingListsTheClaimsAndPlaysTheirVoices() {
        BookDetail.Ret.ContentBean line = LuckyBagTest.line(2, LuckyBagTest.LINE_2);
        int first = claim("13911390011", line, 2).getLuck_bag().getLuckyBagValue();
        int second = claim("13911390012", line, 3).getLuck_bag().getLuckyBagValue();

        LuckyDialogFragment dialog = LuckyBagTest.show(line);
        dialog.getView().findViewById(R.id.tv_pick_detail).performClick();
        Intent next = Backend.next(dialog.getActivity());
        LuckyRakingActivity ranking = Robolectric.buildActivity(LuckyRakingActivity.class, next).setup().get();
        RecyclerView list = ranking.findViewById(R.id.rv_raking);
        // The ranking loads after the screen is built, so the test polls until both claims are in
        // the adapter. frame then lets the rows be laid out so that getChildAt finds them.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        frame();

        assertEquals("已领取2/3个福袋", text(ranking, R.id.tv_des_get));
        assertEquals("6.00", text(ranking, R.id.tv_money));
        // Rows are sorted by amount, larger first, and the earlier claimant stays first on a tie.
        // So when the first claimant won at least as much, the second (用户0012) is row 1; with
        // first 400 and second 250, 用户0012 is row 1.
        assertEquals("用户0012", text(list.getChildAt(first >= second ? 1 : 0), R.id.item_name));
        assertEquals(MoneyFormatter.format(Math.max(first, second)) + "元", text(list.getChildAt(0), R.id.tv_money));
        assertEquals(MoneyFormatter.format(Math.min(first, second)) + "元", text(list.getChildAt(1), R.id.tv_money));

        View player = list.getChildAt(0).findViewById(R.id.audio_play_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        AnimationDrawable playing = (AnimationDrawable) player.findViewById(R.id.ivAudio).getBackground();
        player.performClick();
        // Playback starts asynchronously, so the test waits for the animation; the second click
        // below stops it at once.
        Backend.waitFor(playing::isRunning);
        assertEquals("3\"", text(player, R.id.tv_duration));
        player.performClick();
        assertFalse(playing.isRunning());
    }

    /** A fresh user claims the bag of this line through the data layer, with a clip of these seconds. */
    private static LuckyMoney claim(String tel, BookDetail.Ret.ContentBean line, int seconds) {
        Login login = Backend.login(tel);
        LuckyParmas parmas = new LuckyParmas();
        parmas.setContent(line.getContent());
        parmas.setLucky_bag_id(line.getLuckyBagId());
        parmas.setSound_content(Base64.encodeToString(new byte[seconds * 16000], Base64.NO_WRAP));
        parmas.setTime((int) (System.currentTimeMillis() / 1000));
        return Backend.await(ApiWrapper.getInstance().catchLuckyBag(CryptoUtils.encrypt(new Gson().toJson(parmas)),
                "", line.getChapter_id() + "", line.getContent_id() + "", line.getContent()));
    }

    /** Lets the screen lay itself out. */
    private static void frame() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Object where, int id) {
        View view = where instanceof View ? ((View) where).findViewById(id) : ((android.app.Activity) where).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
