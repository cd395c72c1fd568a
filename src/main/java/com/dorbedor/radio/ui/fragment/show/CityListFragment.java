/*
 * Shows the supported cities as a sectioned list, with a narrow letter strip beside it that jumps
 * to a section. When the view is created, the city list is fetched, and its result builds
 * CityListAdapter: a location row, a hot-city section, then one section per letter group. A
 * location fetch then refreshes the location row and may offer to switch to the located city.
 * Tapping a city selects it and calls back(), while tapping the failed-location row starts
 * locating again. cityAdapter stays null until the list arrives, so the touch, click and location
 * paths check it first.
 */
package com.dorbedor.radio.ui.fragment.show;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.core.CityShowApi;
import com.dorbedor.radio.models.model.NCity;
import com.dorbedor.radio.models.model.NCityList;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.event.ShowEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;

public class CityListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	@BindView(R.id.city_lv)
	ListView mCityLv;
	@BindView(R.id.section_navi)
	ListView mSectionNavi;

	private CityListAdapter cityAdapter;
	private BaseAdapter navigationAdapter;
	/**
	 * Each character of this resource string is one row of the letter strip, so its length is the
	 * strip's row count.
	 */
	private String navigationText;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_city_list;
	}

	@Override
	protected boolean isGestureEnabled() {
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		navigationText = getString(R.string.fragment_city_list_navi);

		// Strip adapter over navigationText. An out-of-range position gives null, which lets the
		// touch handler skip touches that land outside any row.
		navigationAdapter = new BaseAdapter() {

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				if (position < 0 || position >= navigationText.length()) {
					return null;
				}
				return navigationText.charAt(position);
			}

			@Override
			public int getCount() {
				return navigationText.length();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView navigationTv = new TextView(parent.getContext());
				// getItem returns a boxed Character here, because position is always in range when
				// the list asks for a view.
				navigationTv.setText(String.valueOf(((char) getItem(position))));
				navigationTv.setGravity(Gravity.CENTER);
				navigationTv.setClickable(false);
				navigationTv.setTextSize(12);
				return navigationTv;
			}
		};
		mSectionNavi.setItemsCanFocus(false);
		mSectionNavi.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Until the city list has loaded there are no sections to jump to, so touches are
				// left to the list untouched.
				if (cityAdapter == null) {
					return false;
				}
				// The strip is highlighted while a finger is down and cleared on UP or CANCEL;
				// MOVE events leave the colour as it is.
				if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					mSectionNavi.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mSectionNavi.setBackgroundColor(ContextCompat.getColor(getActivity(),
							R.color.setting_list_item_selected));
				}
				// Every touch event, including moves, maps the finger's x/y to a strip row.
				// Outside all rows pointToPosition gives -1, getItem then gives null, and no jump
				// happens.
				Object item = navigationAdapter.getItem(mSectionNavi.pointToPosition((int) event.getX(), (int) event.getY()));
				if (item != null) {
					String section = String.valueOf(item);
					int secPos = cityAdapter.findSectionPosition(section);
					// For example, touching the row for "B" finds the first section header
					// starting with b (case ignored) and scrolls the city list to it. A letter
					// with no section gives -1 and the list stays where it is.
					if (secPos != -1) {
						mCityLv.setSelection(secPos);
					}
				}
				// Returning false leaves the event unconsumed, so the strip's own touch handling
				// still runs.
				return false;
			}
		});
		mSectionNavi.setAdapter(navigationAdapter);

		ModelFacade.getCityRepository()
		// 获取支持城市列表
				.fetchCityList()
				// 活动生命周期控制
				.compose(this.<NCityList>bindToLifecycle())
				// 订阅，关注结果
				.subscribe(new SimpleSubscriber<NCityList>() {

					@Override
					public void onError(Throwable e) {
						// On failure only a toast is shown; mCityLv gets no adapter and
						// cityAdapter stays null.
						ToastUtils.showNoNetToast();
					}

					@Override
					public void onNext(NCityList citys) {
						showCities(citys);
					}

				});
	}

	/**
	 * 显示获取到的支持城市列表
	 * 
	 * @param citys
	 */
	private void showCities(NCityList citys) {
		// The saved city decides the location row's first text. Without one, the row shows the
		// fail text, which can be tapped to locate.
		final NCity currentCity = ModelFacade.getCityRepository().getSavedCity();
		cityAdapter = new CityListAdapter(citys, currentCity == null ? null : currentCity.city);
		mCityLv.setAdapter(cityAdapter);
		mCityLv.setOnItemClickListener(this);
		ModelFacade.getCityRepository()
		// 获取用户位置信息，检查是否有变化
				.fetchCurrentCity()
				// 活动生命周期控制
				.compose(this.<NCity>bindToLifecycle())
				// 订阅，关注结果
				.subscribe(new SimpleSubscriber<NCity>() {

					@Override
					public void onNext(NCity newLocateCity) {
						// The first fetched location always replaces the location row's text, even
						// when it matches the saved city.
						if (cityAdapter != null) {
							cityAdapter.changeLocateInfo(newLocateCity.city);
						}
						// The switch dialog appears only when a saved city exists and the located
						// city name differs from it.
						if (currentCity != null && !newLocateCity.city.equals(currentCity.city)) {
							DialogHelper.showNotifyDialog(getActivity(), String.format(
									getString(R.string.fragment_city_list_dialog_change_location),
									currentCity != null ? currentCity.city : "", newLocateCity.city), new Runnable() {

								@Override
								public void run() {
									// Confirming selects the located city by name only, passing no
									// NCity, and leaves the screen.
									ModelFacade.getCityRepository().selectCity(newLocateCity.city, null);
									back();
								}
							});
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The failed-locate row is recognised only by its text. While it holds the locating text a
		// tap is ignored, and the failed text starts locating again. Any other text, such as a city
		// name, goes to the else branch and is selected as a city.
		String text = cityAdapter.getText(position);
		if (getString(R.string.fragment_show_list_locating).equals(text)) {
			return;
		}
		if (getString(R.string.fragment_city_list_fail).equals(text)
				|| getString(R.string.fragment_show_list_locate_fail).equals(text)) {
			// Index 1 is logged for a relocate tap, index 2 for a city pick.
			UmengManager.trackEventByIndex(1, ShowEvent.class, new int[0]);
			ModelFacade.getCityRepository()
					.fetchCurrentCity()
					.compose(this.<NCity>bindToLifecycle())
					.doOnSubscribe(new Action0() {

						@Override
						public void call() {
							if (cityAdapter != null) {
								cityAdapter.changeLocateInfo(getString(R.string.fragment_show_list_locating));
							}
						}
					})
					.subscribe(new SimpleSubscriber<NCity>() {

						@Override
						public void onError(Throwable e) {
							if (cityAdapter != null) {
								cityAdapter.changeLocateInfo(getString(R.string.fragment_show_list_locate_fail));
							}
							// Only a location-provider failure offers to open the system location
							// settings; any other error just leaves the fail text in the row.
							if (e instanceof CityShowApi.LocationProviderException) {
								DialogHelper.showMessageDialog(getActivity(), R.string.fragment_show_list_locate_fail,
										R.string.fragment_city_list_dialog, new Runnable() {

											@Override
											public void run() {
												Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
												startActivity(intent);
											}
										});
							}
						}

						@Override
						public void onNext(NCity city) {
							// The new location is saved and passed as an NCity to selectCity,
							// unlike the plain city-name selection in the else branch.
							ModelFacade.getCityRepository().saveLocationInfo(city);
							if (cityAdapter != null) {
								cityAdapter.changeLocateInfo(city.city);
								ModelFacade.getCityRepository().selectCity(city.city, city);
								back();
							}
						}
					});
		} else {
			UmengManager.trackEventByIndex(2, ShowEvent.class, new int[0]);
			// The tapped row's text is used as the city name. Section rows never reach here
			// because isEnabled makes them unclickable.
			ModelFacade.getCityRepository().selectCity(cityAdapter.getText(position), null);
			back();
		}

	}

	/**
	 * Flattens NCityList into one list of section headers and city rows, each tagged with a type
	 * that drives enabling, view choice and section lookup.
	 */
	private class CityListAdapter extends BaseAdapter {
		private static final int TYPE_SECTION = 0;
		private static final int TYPE_ITEM = 1;
		private final AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.item_list_1_no_pic_height));

		private class AdapterItem {
			public AdapterItem(String name, int type) {
				this.text = name;
				this.type = type;
			}

			public String text;
			public int type;
		}

		/**
		 * Built once in the constructor and never reordered. Only changeLocateInfo edits it, by
		 * replacing the text at index 1.
		 */
		private final ArrayList<AdapterItem> items = new ArrayList<>();

		/**
		 * 在构造函数里把所有Item放入items
		 * 
		 * @param citys
		 * @param locatedCity
		 *            获取到的地理位置
		 */
		public CityListAdapter(NCityList citys, String locatedCity) {
			// Both branches put the location header at index 0 and a location row at index 1;
			// changeLocateInfo relies on that fixed slot.
			if (locatedCity != null) {
				items.add(new AdapterItem(getString(R.string.fragment_city_list_locate), TYPE_SECTION));
				items.add(new AdapterItem(locatedCity, TYPE_ITEM));
			} else {
				items.add(new AdapterItem(getString(R.string.fragment_city_list_locate), TYPE_SECTION));
				items.add(new AdapterItem(getString(R.string.fragment_city_list_fail), TYPE_ITEM));
			}
			items.add(new AdapterItem(getString(R.string.fragment_city_list_hot), TYPE_SECTION));
			// Hot cities come right after their header, in the order top_cities gives them.
			for (String city : citys.top_cities) {
				items.add(new AdapterItem(city, TYPE_ITEM));
			}
			// Sections follow the map's own iteration order, and each key is upper-cased for its
			// header; the letter jumps depend on that order only through findSectionPosition's
			// first match.
			for (Map.Entry<String, List<String>> entry : citys.cities.entrySet()) {
				items.add(new AdapterItem(entry.getKey().toUpperCase(), TYPE_SECTION));
				for (String city : entry.getValue()) {
					items.add(new AdapterItem(city, TYPE_ITEM));
				}
			}
		}

		/**
		 * 获取position位置的字符串
		 * 
		 * @param position
		 * @return
		 */
		public String getText(int position) {
			return items.get(position).text;
		}

		public void changeLocateInfo(String newName) {
			// Index 1 is always the location row, so this swaps its text and redraws the list.
			items.get(1).text = newName;
			notifyDataSetChanged();
		}

		@Override
		public boolean isEnabled(int position) {
			// Only city rows, including the location row, are clickable; headers are not.
			return items.get(position).type == TYPE_ITEM;
		}

		@Override
		public Object getItem(int position) {
			return getText(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View ret;
			// Header views are inflated fresh on every call, and only city rows reuse convertView.
			if (getItemViewType(position) == TYPE_SECTION) {
				// 如果当前项为section,加载item_city_list_section布局
				View itemSection = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_city_list_section, parent, false);
				// The top separator is hidden only for the header at position 0.
				if (position == 0) {
					// 首位间隔不显示
					ButterKnife.findById(itemSection, R.id.top_separator).setVisibility(View.GONE);
				}
				// 获取到section_text对应的textView
				TextView sectionText = ButterKnife.findById(itemSection, R.id.section_text);
				// 加载对应的Item名称
				sectionText.setText(getText(position));
				ret = itemSection;
			} else {
				// A recycled view is reused only when it is a TextView, which only the city branch
				// creates. Anything else gets a new, fully styled TextView.
				if (convertView == null || !(convertView instanceof TextView)) {
					TextView sectionText = new TextView(parent.getContext());
					sectionText.setText(getText(position));
					sectionText.setTextColor(Color.WHITE);
					sectionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					sectionText.setLayoutParams(itemLayoutParams);
					sectionText.setGravity(Gravity.CENTER_VERTICAL);
					sectionText.setPadding(getResources().getDimensionPixelSize(R.dimen.common_margin), 0, 0, 0);
					ret = sectionText;
				} else {
					TextView sectionText = (TextView) convertView;
					sectionText.setText(getText(position));
					ret = sectionText;
				}
			}
			return ret;

		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return items.get(position).type;
		}

		/**
		 * 查找首字母与section相同的标题位置
		 * 
		 * @param section
		 * @return -1：无同名的section 其他：第一个标题为section的的position
		 */
		public int findSectionPosition(String section) {
			// The first header whose first character matches the letter wins. The location and hot
			// headers are checked too, since they come first in items.
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).type == TYPE_SECTION
				// 如果当前位置的标签和参数相等
						&& items.get(i).text.substring(0, 1).equalsIgnoreCase(section)) {
					return i;
				}
			}
			return -1;
		}

	}
}
