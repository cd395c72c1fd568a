/*
 * Shows a musician's profile as plain text. onViewCreated reads the title, story, location and
 * style strings from the fragment arguments, sets the title, and writes the other three into their
 * text views.
 */
package com.dorbedor.radio.ui.fragment.musician;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.fragment.BaseFragment;

public class MusicianProfileFragment extends BaseFragment {

    @BindView(R.id.profile_story)
    TextView mStoryTv;
    @BindView(R.id.profile_style)
    TextView mStyleTv;
    @BindView(R.id.profile_location)
    TextView mLocationTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pure_text_musician_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be set before the view is created; a null bundle would throw here.
        Bundle bundle = getArguments();
        // A missing key gives an empty string, so the matching text view is left blank and never
        // null.
        String title = bundle.getString("title", "");
        String story = bundle.getString("story", "");
        String location = bundle.getString("location", "");
        String style = bundle.getString("style", "");
        setTitle(title);
        mStoryTv.setText(story);
        mLocationTv.setText(location);
        mStyleTv.setText(style);

    }

    @Override
    protected boolean shouldShowMusicTip() {
        return true;
    }

}
