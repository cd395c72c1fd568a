/*
 * Shows a fixed list of five settings rows and turns a tap on a row into an action. Three rows
 * post a BaseEvent on the default EventBus for other components to handle, and two rows start
 * ACTION_VIEW activities. The adapter is built in onCreate, before any view exists. List styling
 * waits for onViewCreated, when getListView() can return the view. Row order matters because
 * onListItemClick chooses the action by position alone.
 */
package com.dorbedor.radio.fragments.internal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.events.BaseEvent;
import com.dorbedor.radio.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingList extends ListFragment
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Positions 0 to 4 of these titles must stay aligned with the cases in onListItemClick.
		// Copying into an ArrayList gives the adapter a resizable list, since a list from
		// Arrays.asList throws on add.
		ArrayAdapter<String> adapter = 
				new SettingListAdapter(new ArrayList<String>(Arrays.asList(new String[]{
															"管理缓存曲库",
															"支持I'M独立音乐",
															"意见反馈", 
															"关于我们",
															"隐私政策"
															})));
		setListAdapter(adapter);
	}

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		getListView().setSelector(R.drawable.selector_list_item);
		getListView().setDivider(getResources().getDrawable(R.drawable.separator));
	}
	

	private class SettingListAdapter extends ArrayAdapter<String>
	{
		public SettingListAdapter(ArrayList<String> items)
		{
			// Resource id 0 is passed because getView inflates its own row layout instead of
			// relying on the adapter's default text view.
			super(getActivity(), 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row is reused when the list supplies one, so inflation happens only for
			// rows that are new.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_setting_list, null);
			}
			String title = getItem(position);
			TextView mTvTitle = (TextView) convertView
					.findViewById(R.id.setting_list_item_title);
			mTvTitle.setText(title);
			return convertView;
		}
	}
	

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		switch (position) {
			case 0:
				EventBus.getDefault().post(new BaseEvent(2005));
				break;
				
			case 1:
				String mAddress = "market://details?id=" + getActivity().getPackageName();
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse(mAddress));
				// If no installed app can handle the market link, startActivity throws, and a long
				// toast is shown instead of the fragment crashing.
				try {
					startActivity(marketIntent);
				} catch (Exception e) {
					ToastUtil.longShowText("未安装应用市场");
				}				
				break;
			case 2:
				EventBus.getDefault().post(new BaseEvent(2007));
				break;
			case 3:
				EventBus.getDefault().post(new BaseEvent(2008));
				break;
			case 4:
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.radio-app.example/aboutus/privacy/"));
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	

}
