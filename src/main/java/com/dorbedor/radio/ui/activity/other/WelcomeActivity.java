/*
 * Two-page intro opened on first launch. A pager builds each page from one layout with a
 * background taken from pageBackgrounds, and a circle indicator follows the pager. The last page
 * hides the foreground image and shows an entry button. That button opens the main screen and
 * closes the intro.
 */
package com.dorbedor.radio.ui.activity.other;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.MainNode;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

@RouteTarget(name = "welcome")
public class WelcomeActivity extends AppCompatActivity {

	/**
	 * The page count comes from this array, so each drawable added here adds a page.
	 */
	private final int[] pageBackgrounds = new int[] {
			R.drawable.bg_intro_p1, R.drawable.bg_intro_p2
	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_intro);

		ViewPager pager = (ViewPager) findViewById(R.id.intro_view_pager);
		pager.setAdapter(new PagerAdapter() {
			List<View> pages=new ArrayList<View>(){
				@Override
				public boolean remove(Object object) {
					ViewGroup view=(ViewGroup)object;
					view.removeAllViews();
					return super.remove(object);
				}
			};


			@Override
			public int getCount() {
				return pageBackgrounds.length;
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// An identity check works because instantiateItem returns the page view itself as
				// the key.
				return arg0 == arg1;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				for(int i=0;i<pages.size();i++ ){
					if(((Integer) pages.get(i).getTag()).intValue()==position)
					{
						container.removeView(pages.get(i));
						pages.remove(i);
						break;
					}
				}
			}


			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				int layoutId=R.layout.intro;
				View v = createPage(position, layoutId);
				if(v!=null) {
					container.addView(v);
				}
				return v;
			}

			private View createPage(int position, int layoutId) {
				// Inflated with no parent and then added by instantiateItem, so the container's
				// layout params are not applied at inflate time.
				View v = getLayoutInflater().inflate(layoutId, null);
				ImageView bg = (ImageView) v.findViewById(R.id.background);
				ImageView fg = (ImageView) v.findViewById(R.id.foreground);

				// Only the last position, getCount() - 1, hides the foreground and gets the entry
				// button.
				fg.setVisibility((position == getCount() - 1) ? View.GONE
						: View.VISIBLE);

				bg.setImageResource(pageBackgrounds[position]);

				if (position == getCount() - 1) {
					View into = v.findViewById(R.id.into);
					into.setVisibility(View.VISIBLE);
					into.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Finishing after routing removes the intro from the back stack.
							Routers.getInstance().open(new MainNode());
							WelcomeActivity.this.finish();
						}
					});
				}
				return v;
			}
		});

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.intro_indicator);
		indicator.setViewPager(pager);
	}

}
