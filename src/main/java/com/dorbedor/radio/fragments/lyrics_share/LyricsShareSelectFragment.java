/*
 * Lets the user tick lyric lines of a song and then pick one of three share templates, passing the
 * choice on to LyricsSharePreviewFragment. The song comes from the arguments; its lyrics are split
 * into LyricLine rows shown by LyricsAdapter, while TemplateAdapter shows three Template cells
 * that start disabled. Each line toggle updates a running count of checked lines and enables or
 * disables templates. A click on an enabled template gathers the checked lines, builds
 * LyricsShareParams with the template's position as its type and pushes the preview fragment. Both
 * adapters work on the same lines and templates lists, so a change made by one is seen by the
 * other.
 */
package com.dorbedor.radio.fragments.lyrics_share;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.ui.fragment.lyrics.LyricsShareParams;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.LyricsEvent;

import java.util.ArrayList;
import java.util.Arrays;

public class LyricsShareSelectFragment extends BaseFragment {

    /**
     * TemplateAdapter holds this same list, and LyricsAdapter enables and disables its entries.
     */
    private ArrayList<Template> templates;
    private TemplateAdapter templateAdapter;

    /**
     * Also read by TemplateAdapter on a template click, to collect the checked lines.
     */
    private ArrayList<LyricLine> lines;

    private NMusic music;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arg = getArguments();
        music = (NMusic) arg.getSerializable("music_info");

        // lines
        lines = new ArrayList<LyricLine>();

        // Lyrics are split on newlines and empty lines are dropped; "a\n\nb" gives the rows a and
        // b.
        final String lyricsArray[] = music.lyrics.split("\n");

        for (String strLine : lyricsArray) {
            if (!TextUtils.isEmpty(strLine)) {
                lines.add(new LyricLine(strLine));
            }
        }

        // Order matters: a template's position becomes the type passed to the preview, which
        // treats type 2 as text only and hides its photo picker.
        templates = new ArrayList<Template>(Arrays.asList(
                new Template(R.drawable.ic_lyric_share_template_simple,
                        getString(R.string.fragment_lyrics_share_type_single)),
                new Template(R.drawable.ic_lyric_share_template_imagetext,
                        getString(R.string.fragment_lyrics_share_type_mix)),
                new Template(R.drawable.ic_lyric_share_template_text,
                        getString(R.string.fragment_lyrics_share_pure_text))));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lyrics_share_select_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.fragment_lyrics_share_select_title));

        GridView templateGrid = (GridView) view.findViewById(R.id.lyrics_share_templates);

        templateAdapter = new TemplateAdapter(templates);
        templateGrid.setAdapter(templateAdapter);
        templateGrid.setOnItemClickListener(templateAdapter);

        ListView lyricsListView = (ListView) view.findViewById(R.id.lyrics_list);
        LyricsAdapter lyricsAdapter = new LyricsAdapter(lines);
        lyricsListView.setAdapter(lyricsAdapter);
        lyricsListView.setOnItemClickListener(lyricsAdapter);
    }

    // ============= items and adapters =============

    private class Template {
        public int iconRes;
        public String label;

        public boolean selected = false;
        /**
         * Every template starts disabled and stays so until at least one line is checked.
         */
        public boolean disabled = true;

        public Template(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    private class LyricLine {
        public String text;

        public boolean selected = false;

        public LyricLine(String text) {
            this.text = text;
        }
    }

    private class TemplateAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private ArrayList<Template> templates;

        public TemplateAdapter(ArrayList<Template> targetList) {
            super();
            this.templates = targetList;
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three templates built in onCreate.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return getTemplate(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public Template getTemplate(int position) {
            return templates.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            TemplateHolder holder;

            if (convertView == null) {
                Context context = parent.getContext();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.lyrics_share_select_item_template, parent, false);

                holder = new TemplateHolder();
                holder.button = (FrameLayout) convertView.findViewById(R.id.button);
                holder.buttonImage = (ImageView) convertView.findViewById(R.id.button_image);
                holder.text = (TextView) convertView.findViewById(R.id.text);

                convertView.setTag(holder);
            } else {
                holder = (TemplateHolder) convertView.getTag();
            }

            Template template = getTemplate(position);
            // The button's enabled state mirrors the disabled flag, which onItemClick checks again
            // before acting.
            holder.button.setEnabled(!template.disabled);
            holder.buttonImage.setImageResource(template.iconRes);
            holder.text.setText(template.label);

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // 模版被点击
            UmengManager.trackEventWithKeys(
                    LyricsEvent.eventId[position + 3],
                    LyricsEvent.class
            );

            // Clearing every flag before setting one keeps a single template marked selected.
            if (!templates.get(position).disabled) {
                for (Template t : templates) {
                    t.selected = false;
                }
                templates.get(position).selected = true;
                notifyDataSetChanged();

                // Checked lines are gathered in lyric order, not in the order they were ticked.
                ArrayList<String> selectedLines = new ArrayList<>();
                for (LyricLine item : lines) {
                    if (item.selected) {
                        selectedLines.add(item.text);
                    }
                }

                // The position doubles as the template type that the preview fragment reads.
                LyricsShareParams shareModel = new LyricsShareParams(position, music, selectedLines);

                LyricsSharePreviewFragment nextFragment = new LyricsSharePreviewFragment();

                Bundle bundle = new Bundle();
                bundle.putSerializable("lyrics_share_model", shareModel);
                nextFragment.setArguments(bundle);

                push(nextFragment);
            }
        }

        private class TemplateHolder {
            public FrameLayout button;
            public ImageView buttonImage;
            public TextView text;
        }
    }

    private class LyricsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private ArrayList<LyricLine> lines;

        /**
         * This count tracks how many lines are checked, and it drives template enabling.
         */
        private int checkedCount = 0;

        /**
         * Counts lines that are already checked, so the first toggle starts from the right total.
         */
        public LyricsAdapter(ArrayList<LyricLine> lines) {
            super();
            this.lines = lines;
            for (LyricLine line : lines) {
                if (line.selected) {
                    checkedCount++;
                }
            }
        }

        @Override
        public int getCount() {
            return lines.size();
        }

        @Override
        public Object getItem(int position) {
            return getLine(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public LyricLine getLine(int position) {
            return lines.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LyricViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.lyrics_share_select_item_lyrics_list, parent, false);

                holder = new LyricViewHolder();
                holder.lyricText = (TextView) convertView.findViewById(R.id.lyrics_line);
                holder.checkedIcon = (ImageView) convertView.findViewById(R.id.lyrics_checked);
                holder.uncheckedIcon = convertView.findViewById(R.id.lyrics_unchecked);

                convertView.setTag(holder);
            } else {
                holder = (LyricViewHolder) convertView.getTag();
            }

            LyricLine line = getLine(position);
            holder.lyricText.setText(line.text);

            // Both states set every attribute, because convertView may be a reused row that last
            // showed another line.
            if (line.selected) {
                convertView.setBackgroundColor(getResources().getColor(R.color.dorbedor));
                holder.lyricText.setTextColor(Color.WHITE);
                holder.checkedIcon.setVisibility(View.VISIBLE);
                holder.uncheckedIcon.setVisibility(View.INVISIBLE);
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.lyricText.setTextColor(getResources().getColor(R.color.common_font_color_gray));
                holder.checkedIcon.setVisibility(View.INVISIBLE);
                holder.uncheckedIcon.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The flag flips first and the count then moves the same way, which keeps checkedCount
            // equal to the number of checked lines.
            lines.get(position).selected = !lines.get(position).selected;
            notifyDataSetChanged();

            if (lines.get(position).selected) {
                checkedCount++;
            } else {
                checkedCount--;
            }

            boolean templateNeedUpdate = false;
            for (int i = 0; i < 3; i++) {
                Template t = templates.get(i);

                // Every template is disabled when no line is checked, and template 0 also when
                // more than one is checked; with two checked lines, templates 1 and 2 are enabled
                // and template 0 is not.
                boolean shouldDisable =
                        (checkedCount == 0) || (i == 0 && checkedCount > 1);

                if (shouldDisable != t.disabled) {
                    t.disabled = shouldDisable;
                    templateNeedUpdate = true;
                }
            }

            // The template grid is redrawn only when at least one template's state changed.
            if (templateNeedUpdate) {
                templateAdapter.notifyDataSetChanged();
            }

            // 歌词项被点击
            UmengManager.trackEventWithKeys(
                    LyricsEvent.eventId[0],
                    LyricsEvent.class
            );
        }

        private class LyricViewHolder {
            public TextView lyricText;
            public ImageView checkedIcon;
            public View uncheckedIcon;
        }
    }
}
