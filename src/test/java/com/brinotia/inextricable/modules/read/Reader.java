/*
 * Opens the reader the way the app does and performs what a person would do on it, for the read
 * tests. A Reader wraps a Robolectric DetailActivity together with its ReadFragment and chat list.
 * The constructor returns only once the first line and the author icon have loaded. Later helpers
 * find views inside the fragment, tap, read lines back in order, scroll to a row or close the
 * reader. Two kinds of waiting are mixed: pause sleeps in real time for the reader's tap throttle,
 * while idle runs the posted main-looper tasks.
 */
package com.brinotia.inextricable.modules.read;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.Backend;
import com.brinotia.data.common.entity.Book;
import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.data.network.ApiWrapper;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.modules.read.ui.TalkListView;
import com.brinotia.inextricable.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A reader opened the way the app opens a book, and what a person does on it. */
final class Reader {
    /**
     * The controller is kept so that leave can drive the activity through pause, stop and destroy.
     */
    final ActivityController<DetailActivity> controller;
    final DetailActivity activity;
    final ReadFragment fragment;
    final TalkListView list;

    private Reader(Intent intent) {
        controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        activity = controller.get();
        ReadFragment found = null;
        // Picks out the ReadFragment among the activity's fragments; if several match, the last
        // one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadFragment) found = (ReadFragment) f;
        }
        fragment = found;
        list = view(R.id.rl_talk_list);
        // open: the first line and the author in the title bar are shown
        ImageView author = view(R.id.toolbar_flow_icon);
        // Waits for more than one adapter item and the author's loaded icon, then idles so that
        // posted UI work runs before any test looks at the screen.
        Backend.waitFor(() -> list.getDataSize() > 1 && author.getDrawable() != null);
        idle();
    }

    /** The book at this place of the home feed's first tab, as the list holds it. */
    static Book listedBook(int index) {
        // Reads page "1" of 20 from the "recommend" feed, so the index must be below the number of
        // books returned.
        return Backend.await(ApiWrapper.getInstance().getHomeBookList("recommend", "1", "20")).getRet().get(index);
    }

    /** Taps the book in a list: AppUtils.toDetailActivityFirst, then the reader it asks for. */
    static Reader open(Book book) {
        // A bare Activity stands in for the list screen, and Backend.next hands over the intent
        // that AppUtils started from it.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.toDetailActivityFirst(list, book);
        return start(Backend.next(list));
    }

    /** Starts the reader with an intent the app built. */
    static Reader start(Intent intent) {
        Backend.unguard();
        return new Reader(intent);
    }

    @SuppressWarnings("unchecked")
    <V extends View> V view(int id) {
        // Searches only the fragment's view, so ids outside the fragment are not found.
        return (V) fragment.getView().findViewById(id);
    }

    /** Taps the blank space under the chat (the reader drops taps closer than 250 ms). */
    void tap() {
        // Sleeps 260 ms so the tap falls outside the 250 ms window, then clicks the last child,
        // which is the blank space, and idles.
        pause(260);
        View last = list.getChildAt(list.getChildCount() - 1);
        last.performClick();
        idle();
    }

    /** Taps until the end-of-chapter footer shows, and returns it. */
    View readToEnd() {
        // Stops after 20 taps, so this returns null when a chapter's footer never appears.
        for (int i = 0; i < 20 && footer() == null; i++) tap();
        return footer();
    }

    View footer() {
        return list.findViewById(R.id.item_recommend);
    }

    /** The lines shown (text, or the picture's URL), in order. */
    List<String> lines() {
        List<String> shown = new ArrayList<>();
        for (BookDetail.Ret.ContentBean bean : list.getTalkListAdapter().getData()) {
            // A line with no role counts as type 0. Only types up to 2 are shown, and anything
            // above is left out.
            int type = bean.getRole() == null ? 0 : bean.getRole().getProtagonist_type();
            if (type <= 2) shown.add(bean.getContent());
        }
        return shown;
    }

    /** The row showing this line, scrolled into view. */
    View row(String text) {
        List<BookDetail.Ret.ContentBean> data = list.getTalkListAdapter().getData();
        for (int i = 0; i < data.size(); i++) {
            if (text.equals(data.get(i).getContent())) {
                // Scrolls first and then idles so that the row has a bound view holder. The first
                // matching line wins, and null means no line has that text.
                list.scrollToPosition(i);
                idle();
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    /** Closes the reader as the back button does, to its destruction. */
    void leave() {
        // Clicking back alone does not run the Robolectric lifecycle, so the controller then takes
        // the activity to destroy.
        fragment.getView().findViewById(R.id.toolbar_btn_back).performClick();
        controller.pause().stop().destroy();
    }

    static TextView find(View root, String text) {
        // Depth-first search in child order, returning the first TextView whose text equals the
        // given string.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pause(long millis) {
        try {
            // Sleeps the real thread so that time measured in real time passes; the looper's idle
            // helpers do not advance it.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
