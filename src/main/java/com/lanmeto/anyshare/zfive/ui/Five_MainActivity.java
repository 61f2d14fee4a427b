package com.lanmeto.anyshare.zfive.ui;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanmeto.anyshare.R;
import com.lanmeto.anyshare.base.BaseActivity;
import com.lanmeto.anyshare.main.ui.MainAdapter;
import com.lanmeto.anyshare.zfive.customview.Five_BottomBar;
import com.lanmeto.anyshare.zfive.customview.viewpager.Five_NoScrollViewPager;
import com.lanmeto.anyshare.zfive.file.ui.Five_FileFragment;
import com.lanmeto.anyshare.zfive.global.Five_ConnectionChangeReceiver;
import com.lanmeto.anyshare.zfive.global.TransportEvents;
import com.lanmeto.anyshare.zfive.recently.ui.Five_CommonFragment;
import com.lanmeto.anyshare.zfive.setting.ui.Five_SettingFragment;
import com.lanmeto.anyshare.zfive.transport.ui.Five_TransportFragment;
import com.lanmeto.libcommon.zfive.base.Five_BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen of the legacy interface: four tabs (0 documents, 1 common, 2 transport, 3 settings)
 * in a pager driven by the bottom bar. Started with extra "tag" 1 it shows one location on the
 * documents tab, without the bar; back then closes it.
 */
public class Five_MainActivity extends BaseActivity implements Five_BottomBar.BottomBarClickListener {

    /**
     * The main screen in front, or the last one that was.
     */
    public static Five_MainActivity instance;

    private Five_NoScrollViewPager viewPager;
    private Five_BottomBar bottomBar;
    private View clearAllLayout;
    private View operateBar;
    private TextView clearAllText;
    private ArrayList<Five_BaseFragment> fragments;
    private Five_ConnectionChangeReceiver connectionReceiver;

    @Override
    public View createContentView() {
        instance = this;
        View view = View.inflate(context, R.layout.zfive_activity_main, null);
        viewPager = (Five_NoScrollViewPager) view.findViewById(R.id.vp_main);
        bottomBar = (Five_BottomBar) view.findViewById(R.id.bottom_bar);
        clearAllLayout = view.findViewById(R.id.ll_clear_all);
        clearAllText = (TextView) view.findViewById(R.id.tv_clear_all);
        operateBar = view.findViewById(R.id.ll_operate_bar);
        return view;
    }

    @Override
    public void initViews() {
        fragments = new ArrayList<>();
        fragments.add(new Five_FileFragment());
        fragments.add(new Five_CommonFragment());
        fragments.add(new Five_TransportFragment());
        fragments.add(new Five_SettingFragment());
        viewPager.setAdapter(new MainAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setScrollable(false);

        bottomBar.setBottomBarClickListener(this);
        bottomBar.setBottombarStatus(0);
        bottomBar.setVisibility(isLocationView() ? View.GONE : View.VISIBLE);
        clearAllLayout.setVisibility(View.GONE);
        clearAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Five_TransportFragment asks and then deletes what is selected.
                EventBus.getDefault().post(new TransportEvents.ProgressEvent(8));
            }
        });

        int[] buttons = {R.id.tv_operate_download, R.id.tv_operate_move, R.id.tv_operate_copy, R.id.tv_operate_more};
        // Five_FileListPage: 0 download, 2 move, 3 copy, 12 the menu of the chosen items.
        final int[] codes = {0, 2, 3, 12};
        for (int i = 0; i < buttons.length; i++) {
            final int code = codes[i];
            operateBar.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TransportEvents.ItemsEvent(code));
                }
            });
        }

        EventBus.getDefault().register(this);
        connectionReceiver = new Five_ConnectionChangeReceiver(context);
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Started with "tag" 1 for one location.
     */
    private boolean isLocationView() {
        return getIntent() != null && getIntent().getIntExtra("tag", 0) == 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Bottom bar tab clicked.
     */
    @Override
    public void onClick(int tabPosition) {
        viewPager.setCurrentItem(tabPosition, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransportEvents.ProgressEvent event) {
        switch (event.current) {
            case 5:// 有传输任务
                bottomBar.showRedPoint();
                break;
            case 6:// 传输页已查看或任务为空
                bottomBar.hideTransportRedPoint();
                break;
            case 7:// 传输记录已清空
                bottomBar.hideRedPoint();
                break;
            case 11:// 未读共享消息数
                bottomBar.setBadgeCount(context, event.total);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the attached page of the given type; after a restore the pager holds other instances
     * than the list.
     */
    private <T extends Fragment> T findPage(Class<T> type, int index) {
        List<Fragment> attached = getSupportFragmentManager().getFragments();
        if (attached != null) {
            for (Fragment fragment : attached) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
            }
        }
        return type.cast(fragments.get(index));
    }

    public Five_SettingFragment getSettingFragment() {
        return findPage(Five_SettingFragment.class, 3);
    }

    /**
     * Multi-select of the documents list: the bar gives way to the list's own operations.
     */
    public void setOperationBarVisible(boolean visible) {
        bottomBar.setVisibility(visible || isLocationView() ? View.GONE : View.VISIBLE);
        operateBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Multi-select of the transport lists: the delete button takes the place of the bar.
     */
    public void setSelectionMode(boolean selectionMode) {
        bottomBar.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        clearAllLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        if (!selectionMode) {
            updateClearAllButton(0);
        }
    }

    public void updateClearAllButton(int count) {
        String text = getString(R.string.delete_file);
        clearAllText.setText(count > 0 ? text + "(" + count + ")" : text);
        clearAllText.setEnabled(count > 0);
    }

    /**
     * The documents page started another screen.
     */
    public void onChildActivityStarted() {
        slideNext();
    }

    /**
     * A page of the settings tab opened another screen.
     */
    public void closeMenu() {
        slideNext();
    }

    @Override
    public void onBackPressed() {
        int current = viewPager.getCurrentItem();
        if (current == 0 && findPage(Five_FileFragment.class, 0).handleBackPressed()) {
            return;
        }
        if (current == 2 && findPage(Five_TransportFragment.class, 2).handleBackPressed()) {
            return;
        }
        if (isLocationView()) {
            finish();
            slidePrevious();
        } else if (current != 0) {
            viewPager.setCurrentItem(0, false);
            bottomBar.setBottombarStatus(0);
        } else {
            // Transfers go on in the background.
            moveTaskToBack(true);
        }
    }
}
