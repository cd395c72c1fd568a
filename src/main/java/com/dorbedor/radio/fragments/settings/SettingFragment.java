/*
 * Builds the settings screen as one list whose rows come from a fixed title list inside
 * SettingAdapter, which both renders the rows and handles their clicks. Rows 0 and 1 carry
 * switches bound to PrefConfig flags. Row 2 shows the countdown read from the stored shut-down
 * time, and row 6 shows update status. The other rows open child pages, the app market, a web page
 * or a sign-out dialog. The adapter hides the last row when no user is logged in, and the list is
 * redrawn whenever the observed user changes or the screen resumes.
 */
package com.dorbedor.radio.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.config.PrefConfig;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.PreferenceUtils;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.SettingDetailEvent;
import com.dorbedor.radio.umengstatistics.event.SettingEvent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Arrays;

import rx.functions.Action0;
import rx.functions.Action1;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.setting_list)
    ListView mSettingList;

    /**
     * Kept so onResumeHook can forward the resume to the countdown page while that page is
     * visible; a new instance replaces it on each tap of row 2.
     */
    private TimingShutDown mTimingShutDown;
    /**
     * Created in onViewCreated; onResumeHook uses it without a null check, so the view must have
     * been created before the first resume hook.
     */
    private SettingAdapter mAdapter;

    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.fragment_setting_title));
        mAdapter = new SettingAdapter();
        mSettingList.setOnItemClickListener(mAdapter);
        mSettingList.setSelector(R.drawable.selector_list_item);
        mSettingList.setAdapter(mAdapter);

        // Redraws the list on every emitted user so getCount re-evaluates the uid check, making
        // the sign-out row appear or disappear with the login state.
        ModelFacade.getUserManager().observeUser().compose(this.<NUser>bindToLifecycle())
                .subscribe(new Action1<NUser>() {
                    @Override
                    public void call(NUser o) {
                        onUserChanged(o);
                    }

                    // 登陆状态改变，更新列表
                    public void onUserChanged(NUser user) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Redrawing refreshes the row 2 countdown and the switch states, which may have changed on
     * other screens, before a visible countdown page refreshes its own display.
     */
    @Override
    public void onResumeHook() {
        mAdapter.notifyDataSetChanged();
        if (mTimingShutDown != null && mTimingShutDown.isVisible()) {
            mTimingShutDown.onResumeHook();
        }
    }

    /**
     * 是否仅在wifi下，缓存下载设置改变
     */
    private void setWifiOnly(final boolean only) {
        // Turning the restriction on applies at once to both the player and the stored preference;
        // turning it off takes effect only when the user confirms the dialog, so nothing changes
        // if it is dismissed.
        if (only) {
            ModelFacade.getPlayer().setOnlyWiFi(true);
            PrefConfig.setConnectOnlyByWiFi(true);
            ToastUtils.shortShowText(R.string.setting_only_wifi_on);
            ModelFacade.getPlayer().setOnlyWiFi(only);
            // Event index 8 marks the switch-on case and index 9 below marks the switch-off case;
            // both lie past indices 0 to 7, which onItemClick uses for rows.
            UmengManager.trackEventWithKeys(SettingEvent.eventId[8], SettingEvent.class);
        } else {
            DialogHelper.showWifiOnlyDialog(getActivity(), new Runnable() {
                @Override
                public void run() {
                    PrefConfig.setConnectOnlyByWiFi(only);
                    ToastUtils.shortShowText(R.string.setting_only_wifi_off);
                    ModelFacade.getPlayer().setOnlyWiFi(false);
                    UmengManager.trackEventWithKeys(SettingEvent.eventId[9], SettingEvent.class);
                }
            });
        }
    }

    /**
     * 移动网络播放设置
     */
    private void setMobileDataPlayback(final boolean use) {
        // Stores the inverse of use as the Wi-Fi-only flag, so allowing mobile playback clears it
        // at once, while disallowing it waits for confirmation in the flow-remind dialog.
        if (use) {
            PrefConfig.setConnectOnlyByWiFi(!use);
            UmengManager.trackEventWithKeys(SettingEvent.eventId[10], SettingEvent.class);
        } else {
            DialogHelper.showFlowRemindDialog(getActivity(), new Runnable() {
                @Override
                public void run() {
                    PrefConfig.setConnectOnlyByWiFi(!use);
                    UmengManager.trackEventWithKeys(SettingEvent.eventId[11], SettingEvent.class);
                }
            });
        }
    }

    /**
     * Unlike the Wi-Fi toggle, this writes the preference directly, with no dialog and no
     * analytics event.
     */
    private void setDataTipEnabled(boolean enabled) {
        PrefConfig.setFlowRemind(enabled);
    }

    /**
     * 用来填ListView的adapter
     */
    private class SettingAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener {

        /**
         * Row order is fixed here, and every position check in getView and onItemClick indexes
         * into it, so reordering entries means updating each of those checks; the last entry is
         * the sign-out row.
         */
        private final ArrayList<String> items = new ArrayList<String>(Arrays.asList("仅Wi-Fi下联网", "耗费流量提示", "定时关闭",
                "给I'M独立音乐评分", "意见反馈", "关于我们", "检查更新", "隐私政策", "退出登录"));
        private LayoutInflater inflater;

        public SettingAdapter() {
            // Passes resource id 0 and no backing list, because getCount, getItem and getView are
            // all overridden to work from items directly.
            super(SettingFragment.this.getActivity(), 0);
            inflater = getActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            // With a uid above 0 all 9 rows show; otherwise 8 rows show, which drops only the
            // sign-out row because it sits at the end of the list.
            return ModelFacade.getUserManager().getCurrentUser().uid > 0 ? items.size() : items.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return getItemTitle(position);
        }

        public String getItemTitle(int position) {
            return items.get(position);
        }

        /**
         * Splits milliseconds into whole minutes and leftover seconds. For example, 125500 gives 2
         * minutes with 5500 left, which is 5 seconds, so the result is "02:05". Minutes are not
         * capped at 59, so 90 minutes shows as "90:00".
         */
        private String formatDuration(long duration) {
            long minutes = duration / (1000 * 60);
            duration -= minutes * 1000 * 60;
            long seconds = duration / 1000;
            return String.format("%02d:%02d", minutes, seconds);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows reuse their ViewHolder through the view tag, so every branch below
            // must reset gravity, colour and visibility rather than rely on an earlier row's
            // settings.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_setting_list, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.setting_list_item_title);
                holder.contentView = (TextView) convertView.findViewById(R.id.setting_list_item_content);
                holder.switchView = (Switch) convertView.findViewById(R.id.switch_btn);
                holder.separatorView = convertView.findViewById(R.id.separate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Compares with the full list size, so the centred, coloured style applies only to the
            // sign-out row, which exists only while a user is logged in.
            if (position == items.size() - 1) {
                holder.titleView.setGravity(Gravity.CENTER);
                holder.titleView.setTextColor(getActivity().getResources().getColor(R.color.btn_text_loginout));
                holder.contentView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.GONE);
            } else {
                holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
                holder.titleView.setTextColor(getActivity().getResources().getColor(R.color.white));
                holder.contentView.setVisibility(View.VISIBLE);
                holder.switchView.setVisibility(View.GONE);
            }

            // The separator shows on row 1 and, only when the sign-out row is present, on row 7.
            holder.separatorView.setVisibility((1 == position || (7 == position && getCount() == items.size())) ?
                    View.VISIBLE : View.GONE);

            String title = getItemTitle(position);
            holder.titleView.setText(title);
            if (holder.contentView != null) {
                holder.contentView.setText("");
            }

            // Only rows 0 and 1 have switch state; for every other row, checked stays false and is
            // never read.
            boolean checked = false;
            if (0 == position) {
                checked = PrefConfig.isConnectOnlyByWiFi();
            } else if (1 == position) {
                checked = PrefConfig.isFlowRemind();
            }

            if (position < 2) {
                holder.contentView.setVisibility(View.GONE);
                holder.switchView.setVisibility(View.VISIBLE);
                // Setting the state from code does not fire an OnClickListener, so this refresh
                // cannot trigger setWifiOnly or setDataTipEnabled.
                if (holder.switchView.isChecked() != checked) {
                    holder.switchView.setChecked(checked);
                }
                // The listener is replaced on each bind so it captures this row's position, and it
                // applies the switch's state after the click.
                holder.switchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Switch button = (Switch) v;
                        final boolean checked = button.isChecked();
                        if (0 == position) {
                            setWifiOnly(checked);
                        } else if (1 == position) {
                            setDataTipEnabled(checked);
                        }
                    }
                });
            }
            if (2 == position) {
                // Defaulting to now makes a missing key give zero remaining. The 1000 ms threshold
                // leaves the text blank when less than a second remains or the time has passed; a
                // stored time 65000 ms ahead shows "01:05".
                long now = System.currentTimeMillis();
                long shutDownTime = (Long) PreferenceUtils.get("time_shut_down", now);
                if (shutDownTime - now > 1000) {
                    holder.contentView.setText(formatDuration(shutDownTime - now));
                }
            } else if (6 == position) {
                // hasUpdate is a static flag that selects between a new-update message and the
                // current version name.
                if (DorbedorApplication.hasUpdate) {
                    holder.contentView.setText(getString(R.string.fragment_setting_have_new_update));
                } else {
                    holder.contentView.setText(getString(R.string.fragment_setting_current_version) + DensityUtils.getVersionName(getActivity()));
                }
            }
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows 1 to 8 log SettingEvent ids 0 to 7; row 0 is not logged here because
            // setWifiOnly logs its own on and off events.
            if (position > 0) {
                UmengManager.trackEventWithKeys(SettingEvent.eventId[position - 1], SettingEvent.class);
            }

            switch (position) {
                case 0:  //是否仅在wifi下
                    setWifiOnly(!PrefConfig.isConnectOnlyByWiFi());
                    break;
                case 1:  //耗费流量提示
                    setDataTipEnabled(!PrefConfig.isFlowRemind());
                    break;
                case 2: { //定时关闭
                    // A fresh page is created on every tap and kept in mTimingShutDown so that
                    // onResumeHook can reach it.
                    mTimingShutDown = new TimingShutDown();
                    push(mTimingShutDown);
                    break;
                }
                case 3: { //给I'M独立音乐评分
                    // Opens the store listing for this package; startActivity throws when no app
                    // handles market URIs, and the catch reports that with a toast instead of
                    // letting it propagate.
                    String uri = "market://details?id=" + getActivity().getPackageName();
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(Uri.parse(uri));
                    try {
                        startActivity(goToMarket);
                    } catch (Exception e) {
                        ToastUtils.longShowText(getString(R.string.fragment_setting_havenot_install_market));
                    }
                    break;
                }
                case 4://反馈
                    push(new FeedbackPage());
                    break;
                case 5://关于我们
                    push(new AboutUsPage());
                    break;
                case 6://检查更新
                    // Only when the static flag reports an update does this force the update flow
                    // and log detail event 6; otherwise it only shows that no update is needed.
                    if (DorbedorApplication.hasUpdate) {
                        UmengUpdateAgent.forceUpdate(getActivity());
                        UmengManager.trackEventWithKeys(SettingDetailEvent.eventId[6], SettingDetailEvent.class);
                    } else {
                        ToastUtils.shortShowText(getString(R.string.fragment_setting_dont_need_update));
                    }
                    break;
                case 7:
                    // Uses the row's own label as the page title.
                    openWebView("http://www.musicsite.example/aboutus/privacy/", items.get(7));
                    break;
                case 8:
                    // Logout starts only after the user confirms. Its success, error and
                    // completion actions are empty, so a failed logout is swallowed rather than
                    // raised, and any list refresh must come from the user observer in
                    // onViewCreated.
                    DialogHelper.showSignOutDialog(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            ModelFacade.getUserManager()
                                    .logout()
                                    .subscribe(new Action1<NObject>() {
                                        @Override
                                        public void call(NObject o) {
                                            onSuccess(o);
                                        }

                                        public void onSuccess(NObject success) {
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable o) {
                                            onError(o);
                                        }

                                        public void onError(Throwable throwable) {
                                        }
                                    }, new Action0() {
                                        @Override
                                        public void call() {
                                        }
                                    });
                        }
                    });
                    break;
            }
        }

        /**
         * Caches the row's child views on first inflate so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView titleView;
            TextView contentView;
            View separatorView;
            Switch switchView;
        }
    }

}
