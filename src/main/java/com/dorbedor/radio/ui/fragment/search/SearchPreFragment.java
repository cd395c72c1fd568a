/*
 * Shows the pre-search screen: recent searches read from the search store and a wrap of hot-search
 * tags, each turning a tap into a keyword pushed on the stream from getKeywordStream.
 * onViewCreated loads history and builds the tags, onHiddenChanged reloads history when shown
 * again, and showHistory rebuilds the whole list each time. getKeywordStream creates the subject
 * lazily, so it has to be called before any tap reaches onNext.
 */
package com.dorbedor.radio.ui.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SearchPreFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.tag_layout)
    FlexboxLayout mTagLayout;

    @BindView(R.id.search_history_lv)
    LinearLayout mSearchHistoryList;
    @BindView(R.id.clear_history)
    View mClear;
    @BindView(R.id.recent)
    View mRecentTitle;
    /**
     * History as last read from the store in onViewCreated or onHiddenChanged; row deletes do not
     * update it, and onClear passes this list to the store.
     */
    private List<String> history;
    private Unbinder unbinder;

    @OnClick(R.id.goto_hot)
    public void gotoHot(View v) {
        // The parent's music tip is only told to suspend when playRadio returns 0 and the parent
        // is a BaseFragment with a tip nav.
        if (ModelFacade.getPlayer().playRadio(NRadio.RadioHOT) == 0) {
            Fragment fragment = getParentFragment();
            if (fragment != null && fragment instanceof BaseFragment && ((BaseFragment) fragment).getMusicTipNav() != null) {
                ((BaseFragment) fragment).getMusicTipNav().scheduleSuspend();
            }
        }
    }

    @OnClick(R.id.clear_history_text)
    public void onClear(View v) {
        ModelFacade.getSearchStore().trimHistory(history);
        // The list is emptied on screen directly instead of reading the store back, which also
        // hides the clear control and title.
        showHistory(new ArrayList<String>());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pre_search, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        history = ModelFacade.getSearchStore().getSearchHistory();
        showHistory(history);

        // One params object is shared by all tags: content width, with the height from dpToPx(24).
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPx(getActivity(), 24.0F));


        List<String> tags = ModelFacade.getContentCacheManager().getHotSearchWords();
        for (String s : tags) {
            TextView t = new TextView(getActivity());
            t.setBackgroundResource(R.drawable.item_choose_tag_bg);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            t.setPadding(DensityUtils.dpToPx(getActivity(), 8.0F), 0, DensityUtils.dpToPx(getActivity(), 8.0F), 0);
            t.setText(s);
            t.setLayoutParams(lp);
            t.setGravity(Gravity.CENTER);
            // The tag holds the word itself, which onClick reads back to know which keyword was
            // tapped.
            t.setTag(t.getText().toString());
            mTagLayout.addView(t);
            t.setOnClickListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            history = ModelFacade.getSearchStore().getSearchHistory();
            showHistory(history);
        }
    }

    private void showHistory(List<String> keywords) {
        // Clearing first keeps rows from piling up, since this runs on every load, clear and
        // delete.
        mSearchHistoryList.removeAllViews();

        // With no keywords the clear control and recent title are hidden, so an empty history
        // shows no heading.
        if (keywords.size() == 0) {
            mClear.setVisibility(View.GONE);
            mRecentTitle.setVisibility(View.GONE);
        } else {
            mClear.setVisibility(View.VISIBLE);
            mRecentTitle.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < keywords.size(); i++) {
            View v = createHistoryItem(keywords.get(i));
            mSearchHistoryList.addView(v);
        }
    }

    public View createHistoryItem(final String keyword) {
        // Inflated with the list as parent but not attached, so its layout params come from the
        // list while showHistory adds it.
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_history, mSearchHistoryList, false);
        ViewHolder holder = new ViewHolder(v);

        v.setTag(holder);

        holder.text.setText(keyword);

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list the store returns is shown directly as the new history.
                List<String> keywords = ModelFacade.getSearchStore().trimHistory(Collections.singletonList(keyword));
                showHistory(keywords);
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywordSubject.onNext(keyword);
            }
        });
        return v;
    }

    private PublishSubject<String> keywordSubject;

    public Observable<String> getKeywordStream() {
        if (keywordSubject == null) {
            keywordSubject = PublishSubject.create();
        }
        // asObservable hides the subject, so callers can subscribe but not push values.
        return keywordSubject.asObservable();
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored; every hot tag carries its word, so tapping a tag emits
        // that word.
        if (v.getTag() != null) {
            keywordSubject.onNext((String) v.getTag());
        }
    }

    static class ViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.delete)
        View delete;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
