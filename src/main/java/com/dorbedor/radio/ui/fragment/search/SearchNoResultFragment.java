/*
 * Shows the fallback screen for a search with no hits: a sorry line naming the keyword, a
 * question, answer and image taken from a joke passed in the arguments, and a button that opens
 * feedback. onCreateView binds the views and captures the sorry text as a template before anything
 * changes it. onViewCreated and every onHiddenChanged then call refreshContent, which rebuilds the
 * screen from the current arguments. The bindings are released in onDestroyView.
 */
package com.dorbedor.radio.ui.fragment.search;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Callback;
import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NJoke;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.util.IntentHelper;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.umengstatistics.event.SearchEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;

public class SearchNoResultFragment extends android.support.v4.app.Fragment {
	@BindView(R.id.search_result_sorry)
	TextView searchResultSorry;
	@BindView(R.id.search_result_q)
	TextView searchResultQ;
	@BindView(R.id.search_result_img)
	ImageView searchResultImg;
	@BindView(R.id.search_result_a)
	TextView searchResultA;
	@BindView(R.id.search_tellus)
	Button searchTellus;
	@BindView(R.id.search_feedback)
	LinearLayout searchFeedback;
	@BindView(R.id.search_result_null)
	ScrollView searchResultNull;
    private Unbinder unbinder;
    /**
     * The keyword the sorry line shows now, or "XXX" before the first refresh. Each refresh replaces
     * "XXX", which the layout string is expected to contain, in the layout text of the current view.
     */
    private String lastKeyword = "XXX";
    /**
     * Sorry text as inflated from the layout, captured once per view so every refresh substitutes
     * into the original text rather than into the previous keyword.
     */
    private String sorryTemplate;

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_search_no_result,container,false);
		unbinder = ButterKnife.bind(this,v);
		// Must run after bind and before the first refresh, since refreshContent overwrites this
		// view's text.
		sorryTemplate = searchResultSorry.getText().toString();
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        refreshContent();
		searchTellus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the feedback screen first, then reports the click through UmengManager.
				IntentHelper.gotoFeedback(getActivity());
				UmengManager.trackEventByIndex(8,SearchEvent.class);
			}
		}) ;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, so arguments changed while hidden are picked up when
        // the fragment returns.
        refreshContent();
	}

    /**
     * Does nothing when the arguments hold no "joke", leaving the previous content on screen.
     */
    public void refreshContent() {
        NJoke joke = (NJoke) getArguments().getSerializable("joke");
        if (joke!=null) {
            String keyword = getArguments().getString("keyword");
            searchResultQ.setText(joke.title);
            searchResultA.setText(joke.text);
            String url=DensityUtils.getImageUrl(getContext(),joke.image);
            // onSuccess reads the drawable now in the view, so the size comes from the loaded
            // bitmap rather than from the layout.
            ImageHelper.loadUrlWithCallback(url,searchResultImg,new Callback(){
                @Override
                public void onSuccess() {
                    // Fit the loaded image to the screen width minus margins, keeping its aspect ratio
                    if (searchResultImg != null) {
                        Drawable d = searchResultImg.getDrawable();
                        if (d != null && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
                            // Example: if getScreenWidth gives 1080 and dpToPx(80) gives 240, the
                            // width is 840; a 420x300 bitmap gets scale 2.0 and height 600, the
                            // same 7:5 shape.
                            float scale = (float) (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dpToPx(getActivity(), 80.0F)) / (float) ((BitmapDrawable) d).getBitmap().getWidth();
                            searchResultImg.getLayoutParams().width = DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dpToPx(getActivity(), 80.0F);
                            searchResultImg.getLayoutParams().height = (int) (scale * (float) ((BitmapDrawable) d).getBitmap().getHeight());
                        }
                    }
                }
                @Override
                public void onError() {

                }
            });
            // The placeholder in the layout text is replaced, so the fixed text stays as it is.
            searchResultSorry.setText(sorryTemplate.replace("XXX",keyword));
            lastKeyword = keyword;
            // Returns the scroll view to the top so a new result is not shown partway down.
            searchResultNull.scrollTo(0, 0);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second call would throw, so unbind only once per created
        // view.
        unbinder.unbind();
    }

    public static final String FEEDBACK = "feedback";
}
