/*
 * Lets the user pick lyric lines and a share template, then opens the lyrics preview with them.
 * onViewCreated splits the lyrics into non-empty lines and sets up two adapters that are also the
 * click listeners of the list and the grid. A line click toggles the line, keeps a running
 * selected count, updates which templates are blocked, and expands or collapses the bottom panel.
 * A template click on a template that is not blocked collects the selected lines in list order and
 * routes to the preview with the template's position as its type.
 */
package com.dorbedor.radio.ui.fragment.lyrics;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.animation.ResizeAnimation;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.LyricsEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * onViewCreated reads lyrics and music, so both must be filled before the view is created; music
 * must not be null.
 */
@RouteTarget(name = "LyricsSelect")
public class LyricsShareSelectFragment extends BaseFragment {
    /**
     * One non-empty lyric line; selected is flipped only by LyricsListAdapter.onItemClick and read
     * when building share params and when scrolling after the panel opens.
     */
    class LyricsLine {
        public String text;
        public boolean selected = false;
        public LyricsLine(String text) {
            this.text = text;
        }
    }

    /**
     * Here enabled set to true marks the template as blocked: getView draws its button disabled
     * and TemplateAdapter.onItemClick ignores it; selected marks the template last opened.
     */
    class TemplateItem {
        public int iconRes;
        public String label;
        public boolean selected = false;
        public boolean enabled = true;

        public TemplateItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    /**
     * Shows the lines and handles their clicks; each click also recomputes the blocked state of
     * the three templates and shows or hides the bottom panel.
     */
    class LyricsListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        class LyricsLineView {

            @BindView(R.id.lyrics_line)
            public TextView line;

            @BindView(R.id.lyrics_checked)
            public ImageView checked;

            @BindView(R.id.lyrics_unchecked)
            public View unchecked;

            LyricsLineView(View view) {
                ButterKnife.bind(this, view);
            }
        }

        private List<LyricsLine> lines;
        /**
         * Changed by one per click rather than recounted, so it matches the list only while
         * selected is changed nowhere else.
         */
        private int checkedCount = 0;

        public LyricsListAdapter(List<LyricsLine> lines) {
            this.lines = lines;
        }

        public LyricsLine getLine(int position) {
            return lines.get(position);
        }

        @Override
        public int getCount() {
            return lines.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getLine(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LyricsLineView holder;
            // Rows are recycled: the holder is stored as the row's tag on inflation, and the white
            // check icon is tinted once there because it is the same for every row.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.lyrics_share_select_item_lyrics_list, parent, false);
                holder = new LyricsLineView(convertView);
                convertView.setTag(holder);
                holder.checked.setImageDrawable(KeyboardUtils.getTintedDrawable(R.drawable.ic_common_check_filled, getActivity(), R.color.white));
            } else {
                holder = (LyricsLineView) convertView.getTag();
            }

            LyricsLine line = getLine(position);
            holder.line.setText(line.text);
            // Both branches set every visual property, since a recycled row still carries the look
            // of the line it showed before.
            if (line.selected) {
                convertView.setBackgroundColor(getResources().getColor(R.color.dorbedor));
                holder.line.setTextColor(Color.WHITE);
                holder.checked.setVisibility(View.VISIBLE);
                holder.unchecked.setVisibility(View.INVISIBLE);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.line.setTextColor(getResources().getColor(R.color.common_font_color_gray));
                holder.checked.setVisibility(View.INVISIBLE);
                holder.unchecked.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // XOR with true flips the flag; the count below then follows the new value.
            lines.get(position).selected ^= true;
            notifyDataSetChanged();
            if (lines.get(position).selected) {
                checkedCount++;
            } else {
                checkedCount--;
            }

            // With checkedCount 0 all three templates are blocked; with 1 none is; with 2 or more
            // only template 0 stays blocked, so the simple template needs exactly one line.
            boolean changed = false;
            // Assumes exactly three template items, as built in onViewCreated.
            for (int i = 0; i < 3; i++) {
                TemplateItem item = templateItems.get(i);
                // templates are blocked while no line is selected; the first one also when more than one is
                boolean enabled = checkedCount == 0 || (i == 0 && checkedCount > 1);
                if (enabled != item.enabled) {
                    item.enabled = enabled;
                    changed = true;
                }
            }

            // The grid is redrawn only if some template's state really changed.
            if (changed) {
                templateAdapter.notifyDataSetChanged();
            }

            if (checkedCount == 0) {
                hideBottomPanel();
            } else {
                showBottomPanel();
            }

            // Every line click is logged at index 0 of LyricsEvent, whether it selects or clears.
            UmengManager.trackEventByIndex(0, LyricsEvent.class);
        }
    }

    /**
     * Shows the three templates and, on a click, opens the preview with the selected lines.
     */
    class TemplateAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        class TemplateView {

            @BindView(R.id.button)
            public FrameLayout button;

            @BindView(R.id.button_image)
            public ImageView buttonImage;

            @BindView(R.id.text)
            public TextView textView;

            TemplateView(View view) {
                ButterKnife.bind(this, view);
            }
        }

        private List<TemplateItem> items;

        public TemplateAdapter(List<TemplateItem> items) {
            this.items = items;
        }

        public TemplateItem getTemplateItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at three rather than items.size(); the item list built in onViewCreated has
            // exactly three entries.
            return 3;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getTemplateItem(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TemplateView holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.lyrics_share_select_item_template, parent, false);
                holder = new TemplateView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TemplateView) convertView.getTag();
            }

            TemplateItem item = getTemplateItem(position);
            // The button's enabled state is the inverse of item.enabled, so a blocked template is
            // drawn disabled.
            holder.button.setEnabled(!item.enabled);
            holder.buttonImage.setImageResource(item.iconRes);
            holder.textView.setText(item.label);

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Template clicks are logged at indices 3 to 5; for example, position 1 logs index 4.
            int eventIndex = position + 3;
            UmengManager.trackEventByIndex(eventIndex, LyricsEvent.class);

            TemplateItem item = items.get(position);
            // Blocked templates log the click but do nothing else; otherwise this template becomes
            // the only selected one.
            if (!item.enabled) {
                for (TemplateItem i : items) {
                    i.selected = false;
                }
                items.get(position).selected = true;
                notifyDataSetChanged();

                // Lines are gathered in list order, not click order: ticking the sixth line and
                // then the third gives the third line first.
                ArrayList<String> selectedLines = new ArrayList<>();
                for (LyricsLine line : lines) {
                    if (line.selected) {
                        selectedLines.add(line.text);
                    }
                }

                // The grid position doubles as the template type, matching TEMPLATE_SIMPLE,
                // TEMPLATE_IMAGE_TEXT and TEMPLATE_PURE_TEXT for 0, 1 and 2.
                LyricsShareParams params = new LyricsShareParams(position, music, selectedLines);
                LyricsPreviewNode node = new LyricsPreviewNode(params);
                Routers.getInstance().open(node);
            }
        }
    }

    @BindView(R.id.lyrics_list)
    protected ListView mLvLyricsList;
    @BindView(R.id.operator_panel)
    protected LinearLayout mLlBottomPanel;
    @BindView(R.id.lyrics_share_templates)
    protected GridView mGvTemplates;

    @BundleField
    String lyrics;
    @BundleField
    NMusic music;

    private List<LyricsLine> lines;
    private List<TemplateItem> templateItems;
    /**
     * Full panel height in pixels, derived from 168 dp in onViewCreated.
     */
    private int expandedPanelHeight;

    private LyricsListAdapter lyricsAdapter;
    private TemplateAdapter templateAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.lyrics_share_select_fragment;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        lines = new ArrayList<>();

        // Lyrics passed to this page win; the song's own lyrics are used only when that value is
        // null or empty.
        if (TextUtils.isEmpty(lyrics)) {
            lyrics = music.lyrics;
        }

        // Empty lines are dropped, so list positions index the filtered list, not lines of the
        // original text.
        for (String lyricsLine : lyrics.split("\n")) {
            if (!TextUtils.isEmpty(lyricsLine)) {
                lines.add(new LyricsLine(lyricsLine));
            }
        }

        // The order must match the template type constants, since a template's position is passed
        // on as its type.
        templateItems = Arrays.asList(
                new TemplateItem(R.drawable.ic_common_template_simple, getString(R.string.fragment_lyrics_share_type_single)),
                new TemplateItem(R.drawable.ic_common_template_imagetext, getString(R.string.fragment_lyrics_share_type_mix)),
                new TemplateItem(R.drawable.ic_common_template_text, getString(R.string.fragment_lyrics_share_pure_text))
        );

        setTitle(getString(R.string.fragment_lyrics_share_select_title));

        templateAdapter = new TemplateAdapter(templateItems);
        mGvTemplates.setAdapter(templateAdapter);
        mGvTemplates.setOnItemClickListener(templateAdapter);

        lyricsAdapter = new LyricsListAdapter(lines);
        mLvLyricsList.setAdapter(lyricsAdapter);
        mLvLyricsList.setOnItemClickListener(lyricsAdapter);

        // The panel starts collapsed at 1 px; show and hide compare against this value and
        // expandedPanelHeight to decide whether to animate.
        expandedPanelHeight = DensityUtils.dpToPx(v.getContext(), 168.0F);
        mLlBottomPanel.getLayoutParams().height = 1;
    }

    private void showBottomPanel() {
        // Nothing happens if the panel is already at full height, so further clicks while it is
        // open do not restart the animation.
        if (mLlBottomPanel.getHeight() != expandedPanelHeight) {
            ResizeAnimation anim = new ResizeAnimation(mLlBottomPanel);
            anim.setDuration(400);
            anim.setHeightRange(mLlBottomPanel.getHeight(), expandedPanelHeight);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(final Animation animation) {
                    // 100 ms after the panel finishes growing, the list scrolls to the first
                    // selected line if that line is below the last visible row; with no line
                    // selected, firstSelected stays 0.
                    mLlBottomPanel.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<LyricsLine> lyricsLines = lyricsAdapter.lines;
                            int firstSelected = 0;
                            for (int i = 0; i < lyricsLines.size(); i++) {
                                if (lyricsLines.get(i).selected) {
                                    firstSelected = i;
                                    break;
                                }
                            }
                            if (mLvLyricsList.getLastVisiblePosition() < firstSelected) {
                                mLvLyricsList.setSelection(firstSelected);
                            }
                        }
                    }, 100);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            mLlBottomPanel.startAnimation(anim);
        }
    }
    private void hideBottomPanel() {
        // Collapses back to the 1 px starting height over 400 ms; a panel already at 1 px is left
        // alone.
        if (mLlBottomPanel.getHeight() != 1) {
            ResizeAnimation anim = new ResizeAnimation(mLlBottomPanel);
            anim.setDuration(400);
            anim.setHeightRange(mLlBottomPanel.getHeight(), 1);
            mLlBottomPanel.startAnimation(anim);

        }
    }
}
