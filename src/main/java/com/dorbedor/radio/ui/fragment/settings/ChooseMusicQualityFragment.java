/*
 * Settings screen where the user picks a music quality, either for online playback or for cached
 * downloads, chosen by sourceFrom. onViewCreated builds the option list for that mode, hands it to
 * an adapter that also serves as the click listener, then marks the stored setting as checked. The
 * ListView's checked state is the only record of the selection: getView reads it to style each
 * row, so every change is followed by notifyDataSetChanged. A tap on any option other than quality
 * 0 while logged out restores the old check and opens login; otherwise the choice is passed to the
 * SettingsFragment found by tag.
 */
package com.dorbedor.radio.ui.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.LoginNode;
import com.dorbedor.radio.ui.adapter.PagingListAdapter;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择音频品质
 */
@RouteTarget(name = "ChooseMusicQuality")
public class ChooseMusicQualityFragment extends BaseFragment {
    /**
     * Serves as both the list's data source and its item click listener.
     */
    private Adapter adapter;
    @BindView(R.id.list_view)
    protected ListView mListView;
    /**
     * Filled from the route's bundle; ChooseMusicQualityNode.bind writes it. Defaults to
     * MODE_ONLINE.
     */
    @BundleField
    int sourceFrom = MODE_ONLINE;

    public static final int MODE_ONLINE = 0;
    public static final int MODE_CACHE = 1;
    public static final String SOURCE_FROM = "source_from";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_music_quality;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new Adapter(getActivity());
        // Stays null if sourceFrom matches neither mode, and is passed to the adapter unchanged.
        List<QualityOption> qualityOptions = null;

        // The online order is auto (2), normal (0), HD (1), so a list index is not a quality code;
        // matching always goes through QualityOption.quality.
        if (sourceFrom == MODE_ONLINE) {
            qualityOptions = new ArrayList<QualityOption>(3);
            qualityOptions.add(new QualityOption(2, getString(R.string.choose_music_quality_choose_auto_line_one), getString(R.string.choose_music_quality_choose_auto_line_two)));
            qualityOptions.add(new QualityOption(0, getString(R.string.choose_music_quality_choose_normal_line_one), getString(R.string.choose_music_quality_choose_normal_line_two)));
            qualityOptions.add(new QualityOption(1, getString(R.string.choose_music_quality_choose_hd_line_one), getString(R.string.choose_music_quality_choose_hd_line_two)));
            setTitle(R.string.choose_music_quality_title_online);
        } else if (sourceFrom == MODE_CACHE){
            // Cached downloads offer only codes 0 and 1, with no auto option.
            qualityOptions = new ArrayList<QualityOption>(2);
            qualityOptions.add(new QualityOption(0, getString(R.string.choose_music_quality_choose_cache_normal_line_one), getString(R.string.choose_music_quality_choose_cache_normal_line_two)));
            qualityOptions.add(new QualityOption(1, getString(R.string.choose_music_quality_choose_cache_hd_line_one), getString(R.string.choose_music_quality_choose_cache_hd_line_two)));
            setTitle(R.string.choose_music_quality_title_cache);
        }

        adapter.setDataList(qualityOptions);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(adapter);

        // Must follow setAdapter, since it searches the adapter's items and checks a position on
        // the list.
        selectCurrentQuality();
    }

    /**
     * Reads the stored play or download quality and checks the first item with that code. For
     * example, online mode with stored quality 1 finds it at index 2, which becomes list position
     * 2 plus any header count. If nothing matches, no row is checked.
     */
    private void selectCurrentQuality() {
        int currentQuality = 0;
        if (sourceFrom == MODE_ONLINE){
            currentQuality = ModelFacade.getMusicSettings().getMusicPlayQuality();
        } else if (sourceFrom == MODE_CACHE){
            currentQuality = ModelFacade.getMusicSettings().getMusicDownloadQuality();
        }

        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i).quality == currentQuality) {
                // Header rows come before the items in list positions, so their count is added to
                // the item index.
                mListView.setItemChecked(i + mListView.getHeaderViewsCount(), true);
                // Rows take their styling from the checked state, so they are redrawn after it
                // changes.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 选项对象
     */
    class QualityOption {
        /**
         * Code 0 is the only value selectable without login, and code 1 shows the privilege flag.
         */
        public int quality;
        public String lineOne;
        public String lineTwo;

        public QualityOption(int quality, String lineOne, String lineTwo) {
            super();
            this.quality = quality;
            this.lineOne = lineOne;
            this.lineTwo = lineTwo;
        }
    }

    class Adapter extends PagingListAdapter<QualityOption> implements AdapterView.OnItemClickListener {

        public Adapter(Context context) {
            super(context);
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // The tapped list position minus the header count gives the item index. For example,
            // position 1 with no headers is the online normal option (code 0).
            int cQuality = items.get(position - mListView.getHeaderViewsCount()).quality;
            // 非普通音质需要登录
            if (!ModelFacade.getUserManager().isLoggedIn() && (sourceFrom == MODE_ONLINE && cQuality != 0 ||
                    sourceFrom == MODE_CACHE && cQuality != 0)) {
                selectCurrentQuality();  // 重新选中刚才的项目
                // For example, a logged-out user who taps HD (1) gets the stored quality
                // re-checked, then the login route.
                Routers.getInstance().open(new LoginNode());
                return;
            }
            // The settings screen is found by its class's simple name as tag. If it is not found,
            // the choice is not reported, but the rows are still redrawn.
            SettingsFragment fragment = (SettingsFragment) getFragmentManager().findFragmentByTag(SettingsFragment.class.getSimpleName());
            if (fragment != null) {
                fragment.onQualityChoose(items.get(position - mListView.getHeaderViewsCount()).quality);
            }

            notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows carry their holder as the tag, so the child views are looked up only
            // once per inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.item_select_music_quality, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            QualityOption qualityOption = getItem(i);

            // The same header offset as in selectCurrentQuality maps this item back to its list
            // position.
            final boolean cIsChecked = mListView.isItemChecked(i + mListView.getHeaderViewsCount());

            // 样式
            if (cIsChecked) {
                // A checked row gets the brand background, a white-tinted check icon and white
                // second line. An unchecked row gets a transparent background and a dot.
                holder.rootView.setBackgroundResource(R.color.dorbedor);
                holder.checkedFlag.setImageDrawable(KeyboardUtils.getTintedDrawable(
                        R.drawable.ic_common_check_filled, getActivity(),
                        R.color.white));
                holder.lineTwoText.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.rootView.setBackgroundResource(R.color.transparent);
                holder.checkedFlag.setImageResource(R.drawable.dot_w);
                holder.lineTwoText.setTextColor(getResources().getColor(R.color.music_name_color));
            }

            // 显示隐藏、VIP标识
            if (sourceFrom == MODE_ONLINE && qualityOption.quality == 1 ||
                    sourceFrom == MODE_CACHE && qualityOption.quality == 1 ) {
                // In both modes only code 1 shows the flag, so the auto (2) and normal (0) rows
                // hide it.
                holder.privilegeFlag.setVisibility(View.VISIBLE);
            } else {
                holder.privilegeFlag.setVisibility(View.GONE);
            }

            holder.lineOneText.setText(qualityOption.lineOne);
            holder.lineTwoText.setText(qualityOption.lineTwo);

            return convertView;
        }

        class ViewHolder {
            /**
             * The row's root view itself, cast in the constructor, so item_select_music_quality
             * must have a FrameLayout root.
             */
            public FrameLayout rootView;
            @BindView(R.id.privilege_flag)
            public FrameLayout privilegeFlag;
            @BindView(R.id.line_one)
            public TextView lineOneText;
            @BindView(R.id.line_two)
            public TextView lineTwoText;
            @BindView(R.id.checked_flag)
            public ImageView checkedFlag;

            public ViewHolder(View v) {
                rootView = (FrameLayout) v;
                // Fills the annotated fields from the row view.
                ButterKnife.bind(this, v);
            }

        }
    }
}
