/*
 * Hosts the four content tabs in one container. initView restores any tabs the fragment manager
 * kept, wires the bottom bar and selects home; onCheckedChanged turns each selection into showTab,
 * which hides the other tabs and adds or shows the chosen one. Two bus subscriptions light the
 * messages dot while the screen lives and are disposed in onDestroy, and onNewIntent can switch
 * back to home.
 */
package com.brinotia.inextricable;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brinotia.data.common.entity.MessageEntity;
import com.brinotia.data.common.rx.RxBus;
import com.brinotia.data.local.db.DBUtils;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.BaseFragment;
import com.brinotia.inextricable.common.bus.RefreshEvent;
import com.brinotia.inextricable.modules.find.FindFragment;
import com.brinotia.inextricable.modules.home.HomeFragment;
import com.brinotia.inextricable.modules.msg.MsgFragment;
import com.brinotia.inextricable.modules.my.MyFragment;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.CheckUpdateUtils;
import com.brinotia.inextricable.view.BottomNavigationView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The main screen: home, find, messages and my as tabs of the bottom navigation, and its create
 * button. Each tab's fragment is made the first time the tab is chosen and then only shown and
 * hidden.
 */
public class MainActivity extends BaseActivity implements BaseFragment.OnFragmentInteractionListener,
        BottomNavigationView.NavCheckedChangeListener {

    /**
     * Tab indices double as positions in TAB_TAGS and tabFragments, so the three must stay in the
     * same order.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_FIND = 1;
    private static final int TAB_NOTIFY = 2;
    private static final int TAB_MY = 3;
    private static final String[] TAB_TAGS = {"tab_home", "tab_find", "tab_notify", "tab_my"};

    private BottomNavigationView bottomNav;

    private final Fragment[] tabFragments = new Fragment[TAB_TAGS.length];

    private final CompositeDisposable msgSubscriptions = new CompositeDisposable();

    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        CheckUpdateUtils.checkUpdate(this);
    }

    @Override
    protected void initView() {
        // After a re-creation the fragment manager already holds the tabs made before.
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            tabFragments[i] = fragmentManager.findFragmentByTag(TAB_TAGS[i]);
        }
        bottomNav = findViewById(R.id.bottom_nav);
        RadioGroup navGroup = bottomNav.getNavGroup();
        for (int i = 0; i < navGroup.getChildCount(); i++) {
            View child = navGroup.getChildAt(i);
            // Only RadioButton children get the selector; any other view in the group is left as
            // it is.
            if (child instanceof RadioButton) {
                bottomNav.setButtonSelector((RadioButton) child);
            }
        }
        bottomNav.setOnCheckedChangeListener(this);
        // Checking home after the listener is registered is what opens the first tab through
        // onCheckedChanged; on a re-created screen showTab finds the restored home fragment and
        // shows it instead of adding a second one.
        navGroup.check(R.id.nav_home);
        // A stored (pushed) message shows the messages tab's dot, and so do those still stored
        // after the messages tab refreshed; choosing the tab clears it.
        Consumer<Throwable> ignore = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        };
        // The bus delivers on the main thread, so showMsgPoint can touch the bottom bar directly.
        msgSubscriptions.add(RxBus.getIntanceBus().doSubscribe(MessageEntity.class, new Consumer<MessageEntity>() {
            @Override
            public void accept(MessageEntity messageEntity) {
                showMsgPoint();
            }
        }, ignore));
        msgSubscriptions.add(RxBus.getIntanceBus().doSubscribe(RefreshEvent.class, new Consumer<RefreshEvent>() {
            @Override
            public void accept(RefreshEvent refreshEvent) {
                if ("msg_status".equals(refreshEvent.getRefreshType())) {
                    showMsgPoint();
                }
            }
        }, ignore));
    }

    private void showMsgPoint() {
        // Only turns the dot on; when no messages are stored it is left as it was.
        if (DBUtils.getMessageManager(this).getMessageSize() > 0) {
            bottomNav.showPoint(R.id.nav_notify);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // nav_create never reaches showTab, so no fragment changes for it.
        switch (checkedId) {
            case R.id.nav_home:
                showTab(TAB_HOME);
                break;
            case R.id.nav_find:
                showTab(TAB_FIND);
                break;
            case R.id.nav_notify:
                showTab(TAB_NOTIFY);
                break;
            case R.id.nav_my:
                showTab(TAB_MY);
                break;
            case R.id.nav_create:
                // Asks for a login first when logged out; the chosen tab stays.
                AppUtils.toCreateBook(this);
                break;
        }
    }

    /**
     * Example: going from home to my for the first time, the transaction hides tab 0 and adds a
     * new MyFragment tagged "tab_my"; going back hides my and shows the kept HomeFragment with its
     * state.
     */
    private void showTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            if (i != tab && tabFragments[i] != null) {
                transaction.hide(tabFragments[i]);
            }
        }
        if (tabFragments[tab] == null) {
            tabFragments[tab] = newTabFragment(tab);
            transaction.add(R.id.main_container, tabFragments[tab], TAB_TAGS[tab]);
        } else {
            transaction.show(tabFragments[tab]);
        }
        // commit() is applied asynchronously on the main thread, after this method returns.
        transaction.commit();
    }

    private Fragment newTabFragment(int tab) {
        switch (tab) {
            case TAB_FIND:
                return new FindFragment();
            case TAB_NOTIFY:
                return new MsgFragment();
            case TAB_MY:
                return new MyFragment();
            // TAB_HOME and any unknown index both get the home fragment.
            default:
                return new HomeFragment();
        }
    }

    /**
     * Other screens come back here with startActivity: the login screen after a logout, and the
     * tasks screen with INTENT_KEY_TO_HOME, which selects the home tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() returning the newest intent instead of the one that first started this
        // screen.
        setIntent(intent);
        if (intent.getBooleanExtra("INTENT_KEY_TO_HOME", false)) {
            // RadioGroup ignores a check of the id already checked, so returning here while home
            // is shown leaves the tab as it is.
            bottomNav.getNavGroup().check(R.id.nav_home);
        }
    }

    @Override
    protected void onDestroy() {
        // The bus outlives this screen, so subscriptions left undisposed would keep calling into a
        // destroyed activity.
        msgSubscriptions.dispose();
        super.onDestroy();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
