/*
 * Shows one show's detail screen: blurred cover, title, artist grid, price tiles, publisher,
 * dates, description and action buttons. onViewCreated sizes the app bar and draws the passed-in
 * summary through bindShow when there is one. It then requests the full detail by id. bindDetail
 * stores the result in showDetail and fills the rest. Every click handler does nothing until
 * showDetail is set. The subscribe and favor actions run inside a login node handed to the router.
 */
package com.dorbedor.radio.ui.fragment.show;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NPrice;
import com.dorbedor.radio.models.model.NShow;
import com.dorbedor.radio.models.model.NShowDetail;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.MusicianNode;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.popmenu.ShareNode;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.CircleImageView;
import com.dorbedor.radio.ui.widget.LineWrapLayout;
import com.dorbedor.radio.ui.widget.TintImageView;
import com.dorbedor.radio.umengstatistics.event.ShowEvent;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.Calendar;
import java.util.Locale;

import retrofit2.Response;

@RouteTarget(name = "ShowDetailInner")
public class ShowDetailFragment extends BaseFragment {
  /**
   * Optional summary used to draw the page right away. When it is null, only showId drives the
   * request and the page stays mostly empty until the detail arrives.
   */
  @Nullable
  @BundleField
  NShow show;
  /**
   * Id for the detail request. It is overwritten by show.aid whenever show is non-null.
   */
  @BundleField
  int showId;

  @BindView(R.id.top_bar_bg)
  ImageView mTopBarBg;
  @BindView(R.id.show_type)
  TextView mShowType;
  @BindView(R.id.collapsing_top_bar_layout)
  CollapsingToolbarLayout mCollapsingTopBarLayout;
  @BindView(R.id.app_bar_layout)
  AppBarLayout mAppBarLayout;
  @BindView(R.id.info_blur_bg)
  ImageView mInfoBlurBg;
  @BindView(R.id.show_name)
  TextView mShowName;
  @BindView(R.id.show_location)
  TextView mShowLocation;
  @BindView(R.id.times)
  LinearLayout mTimesContent;
  @BindView(R.id.price_content)
  LineWrapLayout mPriceContent;
  @BindView(R.id.info_model)
  FrameLayout mInfoModel;
  @BindView(R.id.artists)
  GridLayout mArtistsGrid;
  @BindView(R.id.artist_model)
  LinearLayout mArtistModel;
  @BindView(R.id.description)
  TextView mDescription;
  @BindView(R.id.description_more)
  TextView mDescriptionMore;
  @BindView(R.id.description_model)
  LinearLayout mDescriptionModel;
  @BindView(R.id.playlist_author_pic)
  CircleImageView mPublisherPic;
  @BindView(R.id.playlist_musician_flag)
  ImageView mPublisherMusicianFlag;
  @BindView(R.id.edit_by)
  TextView mPublisherEditBy;
  @BindView(R.id.playlist_author_name)
  TextView mPublisherName;
  @BindView(R.id.subscribe_txt)
  TextView mSubscribeTxt;
  @BindView(R.id.top_bar_right_option_ic)
  TintImageView mRightOptionIc;
  @BindView(R.id.top_bar_right_option)
  FrameLayout mRightOption;
  @BindView(R.id.top_bar)
  View mTopBarRoot;
  @BindView(R.id.artists_more)
  View mArtistsMore;
  @BindView(R.id.footer)
  View mFooter;
  @BindView(R.id.favor_ic)
  ImageView mFavorIc;

  // 数据
  private NShowDetail showDetail;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_show_detail;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // After the base setup, the top bar is made transparent and the app bar height is set to
    // screen width / 2 * 3 using integer division. For example, a 1080 px wide screen gives 540 *
    // 3 = 1620 px, and a 1081 px screen also gives 1620.
    super.onViewCreated(view, savedInstanceState);

    // 顶栏背景透明
    mTopBarRoot.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
    // appbar高度按屏幕宽度比例计算
    mAppBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenWidth(getActivity()) / 2 * 3));

    // The summary is bound before the request is sent, so the page has content while the detail
    // loads.
    if (show != null) {
      bindShow(show);
      showId = show.aid;
    }
    // The request goes through the fragment's bindToLifecycle transformer before subscribing. A
    // failure only shows the no-network toast and leaves showDetail null, which keeps every click
    // handler inert.
    ModelFacade.getCityRepository().fetchShowDetail(showId)
        .compose(bindToLifecycle())
        .subscribe(new SimpleSubscriber<NShowDetail>() {
          @Override
          public void onError(Throwable error) {
            ToastUtils.showNoNetToast();
          }

          @Override
          public void onNext(NShowDetail response) {
            bindDetail(response);
          }
        });
  }

  /**
   * Fills what a summary provides: blurred cover, title, up to six artists, price tiles and
   * publisher. Items are appended with addView and never cleared, so this must run at most once
   * per view.
   */
  private void bindShow(NShow data) {
    ImageHelper.loadBlurBackgroundCanvas(DensityUtils.getImageUrl(getActivity(), data.cover), mTopBarBg, mInfoBlurBg);
    mShowName.setText(data.title);

    if (data.artist_list.size() == 0) {
      mArtistsGrid.setVisibility(View.GONE);
    }
    // The more indicator shows only for 7 or more artists, that is, only when some artists do not
    // fit in the six grid slots.
    if (data.artist_list.size() < 7) {
      mArtistsMore.setVisibility(View.GONE);
    }

    // Column count is min(size, 3). Row count is 1 for up to three artists and 2 otherwise. For
    // example, 2 artists give a 2x1 grid and 5 artists give a 3x2 grid.
    mArtistsGrid.setColumnCount(data.artist_list.size() < 3 ? data.artist_list.size() : 3);// 设置一行最多3个
    mArtistsGrid.setRowCount(data.artist_list.size() <= 3 ? 1 : 2);// 设置最多2行
    // 最多展示两行6张艺人
    for (int i = 0; i < data.artist_list.size() && i <= 5; i++) {
      // The loop stops after index 5, so at most six artists are inflated. Each one is captured by
      // its own click listener below.
      NUser artist = data.artist_list.get(i);
      View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_show_artist_grid, mArtistsGrid, false);
      ImageHelper.loadUrlWithRes(DensityUtils.getImageUrl(getActivity(), artist.cover, true), (ImageView) item.findViewById(R.id.cover), R.drawable
          .ic_avatar_null);
      // 是有效用户跳到艺人详情页
      if (artist.uid != 0) {
        ((TextView) item.findViewById(R.id.name)).setText(artist.nick);
        ((TextView) item.findViewById(R.id.genre)).setText(artist.genre_text);
        // Only artists with a non-zero uid get a click listener and a visible musician flag. The
        // others show their nick with the unknown-user text as genre and do nothing when tapped.
        item.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            UmengManager.trackEventByIndex(9, ShowEvent.class);
            Routers.getInstance().open(new MusicianNode(false, null, artist, 0));
          }
        });
        item.findViewById(R.id.playlist_musician_flag).setVisibility(View.VISIBLE);
      }
      //不是有效用户，不能跳到艺人详情页
      else {
        ((TextView) item.findViewById(R.id.name)).setText(artist.nick);
        ((TextView) item.findViewById(R.id.genre)).setText(getString(R.string.fragment_show_detail_unknow_user));
      }

      // Each item is 120dp square and placed explicitly: column i % 3, row 0 when i < 3 and row 1
      // otherwise. For example, i = 4 lands in column 1, row 1.
      GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
      layoutParams.height = DensityUtils.dp2px(getActivity(), 120.0F);
      layoutParams.width = DensityUtils.dp2px(getActivity(), 120.0F);
      layoutParams.setGravity(Gravity.CENTER);
      layoutParams.columnSpec = GridLayout.spec(i % 3);
      layoutParams.rowSpec = GridLayout.spec(i < 3 ? 0 : 1);
      item.setLayoutParams(layoutParams);
      item.setBackgroundResource(R.drawable.selector_list_item);

      mArtistsGrid.addView(item);
    }

    // 设置价格布局
    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(DensityUtils.dp2px(getActivity(), 112.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    mPriceContent.shouldPaddingAuto(false);
    mPriceContent.setCellHeight(getResources().getDimensionPixelSize(R.dimen.common_margin_half));
    mPriceContent.setCellWidth(getResources().getDimensionPixelSize(R.dimen.common_margin_half));
    // A single MarginLayoutParams instance, 112dp wide with wrapped height, is shared by every
    // price item.
    for (final NPrice price : data.price) {
      View item = null;
      // 展示线上票,填入购票地址
      if (!TextUtils.isEmpty(data.purchase_url) && !price.price_type.contains(getString(R.string.fragment_show_ticket_type))) {
        // A tile uses the blue, tappable layout only when the show has a purchase URL and the
        // price type does not contain the fragment_show_ticket_type string. Otherwise it is the
        // plain item with no listener.
        item = LayoutInflater.from(getActivity()).inflate(R.layout.item_price_blue, mPriceContent, false);
        item.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            UmengManager.trackEventByIndex(8, ShowEvent.class);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The URL is trimmed before parsing, so whitespace around it in the data does not
            // reach the VIEW intent.
            intent.setData(Uri.parse(data.purchase_url.trim()));
            startActivity(intent);
          }
        });
      }
      //线上票为空 或者 线下票
      else {
        item = LayoutInflater.from(getActivity()).inflate(R.layout.item_price, mPriceContent, false);
      }

      ((TextView) item.findViewById(R.id.price_name)).setText(price.price_type.length() > 4 ? price.price_type.substring(0, 4) : price.price_type);//票类型名称截取4个字符
      ((TextView) item.findViewById(R.id.price_number)).setText(String.valueOf(price.price_num));//票价格
      // The name set above keeps at most 4 characters, so "ABCDEF" becomes "ABCD". The price
      // number is shown through String.valueOf.
      item.setLayoutParams(params);
      mPriceContent.addView(item);
    }

    //设置发布者布局
    ImageHelper.loadUrlWithRes(DensityUtils.getImageUrl(getActivity(), data.publisher.cover, true), mPublisherPic, R.drawable.ic_avatar_null);
    // The publisher's musician flag is always made visible here, unlike artist items, where it
    // depends on uid.
    mPublisherMusicianFlag.setVisibility(View.VISIBLE);
    mPublisherEditBy.setText(R.string.fragment_show_detail_publisher);
    mPublisherName.setText(data.publisher.nick);

    // The footer gets its selector background here. Its click handler is bound separately and
    // waits for showDetail.
    mFooter.setBackgroundResource(R.drawable.selector_list_item);
  }

  /**
   * Stores the full detail first, which enables the click handlers. It then fills the type label,
   * favorite icon, location, dates and description, and reveals the share button.
   */
  private void bindDetail(NShowDetail data) {
    // Only the favorited icon is set here. When favoured is false, the icon is left as it was.
    if (data.favoured) {
      mFavorIc.setImageResource(R.drawable.ic_common_favorited);
    }
    showDetail = data;

    // An activity_type outside these four values leaves the type label unchanged.
    switch (data.activity_type) {
      case "concert":
        mShowType.setText(R.string.fragment_show_detail_type_concert);
        mShowType.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.show_concert));
        break;
      case "festival":
        mShowType.setText(R.string.fragment_show_detail_type_festival);
        mShowType.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.show_festival));
        break;
      case "site":
        mShowType.setText(R.string.fragment_show_detail_type_site);
        mShowType.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.show_site));
        break;
      case "other":
        mShowType.setText(R.string.fragment_show_detail_type_other);
        mShowType.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.show_other));
        break;
    }
    Calendar tempCalendar = Calendar.getInstance();
    Calendar tempCalendarEnd = Calendar.getInstance();
    // The condensed font is loaded from assets once per call and applied to every date line below.
    Typeface tv = Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/Dorbedor_Sans_Condensed.ttf");

    // 未传入show时用详情数据填充基本信息
    if (show == null) {
      // When show was given, bindShow already ran in onViewCreated. Skipping it here keeps the
      // artist and price items from being appended a second time.
      bindShow(data);
    }
    // Without a venue name, the general location is shown instead. Each case uses its own format
    // string.
    if (TextUtils.isEmpty(data.venue_name)) {
      mShowLocation.setText(String.format(getString(R.string.fragment_show_detail_location), data.location));
    } else {
      mShowLocation.setText(String.format(getString(R.string.fragment_show_detail_location_venue), data.venue_name));
    }

    // 添加演出时间
    for (int i = 0; i < data.time.size(); i++) {
      //时间成对出现：偶数位为开始时间，下一位为结束时间
      if (i % 2 == 0) {
        // Times are seconds and are multiplied by 1000L to get milliseconds, which makes the
        // product a long. The list needs an even number of entries, because index i + 1 is read
        // for every even i. For example, [s0, e0, s1, e1] yields two rows.
        tempCalendar.setTimeInMillis(data.time.get(i) * 1000L);
        tempCalendarEnd.setTimeInMillis(data.time.get(i + 1) * 1000L);
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_show_time, mTimesContent, false);
        TextView tempTv = ((TextView) item.findViewById(R.id.show_time));
        // Calendar.MONTH is zero-based, so 1 is added: a January start prints as month 1.
        tempTv.setText(String.format(getString(R.string.fragment_show_detail_time), tempCalendar.get(Calendar.YEAR), +tempCalendar.get
            (Calendar.MONTH) + 1, tempCalendar.get(Calendar.DAY_OF_MONTH)));
        tempTv.setTypeface(tv);

        TextView tempTvSub = ((TextView) item.findViewById(R.id.show_sub_time));
        // The second line gets the start's weekday name in Simplified Chinese, then the start hour
        // and minute, then the end hour and minute. The end's date is never displayed.
        tempTvSub.setText(String.format(getString(R.string.fragment_show_detail_subtime), tempCalendar.getDisplayName(Calendar.DAY_OF_WEEK,
            Calendar
                .LONG,
            Locale
                .SIMPLIFIED_CHINESE),
            tempCalendar
                .get(Calendar.HOUR_OF_DAY), tempCalendar.get(Calendar.MINUTE), tempCalendarEnd.get(Calendar.HOUR_OF_DAY), tempCalendarEnd.get
                (Calendar.MINUTE)));//结束时间取下一项的hour和minute

        mTimesContent.addView(item);
      }
    }

    //描述
    mDescription.setText(data.detail);
    //没有详情链接时隐藏更多
    if (TextUtils.isEmpty(data.detail_url)) {
      mDescriptionMore.setVisibility(View.GONE);
    }

    // The share button and its icon appear only after detail data exists, since share() reads
    // showDetail.share.
    mRightOption.setVisibility(View.VISIBLE);
    mRightOptionIc.setImageResource(R.drawable.ic_action_share);
  }

  // 关注号主
  @OnClick(R.id.subscribe_txt)
  public void subscribePublisher(View view) {
    // The follow request is built inside the callback given to FakeNodeLogin, so it is sent only
    // when the router runs that callback. Success switches the label to the subscribed text. This
    // method has no path back to unsubscribe.
    if (showDetail != null) {
      Routers.getInstance().open(new Routers.FakeNodeLogin(() -> ModelFacade.getRelationRepository().followUser(showDetail.publisher.uid)
          .compose(bindToLifecycle())
          .subscribe(new SimpleSubscriber<Response>() {
            @Override
            public void onError(Throwable error) {
              ToastUtils.showNoNetToast();
            }

            @Override
            public void onNext(Response response) {
              mSubscribeTxt.setText(R.string.mine_menu_subscribed_name);
            }
          })));
    }
  }

  // 更多详情
  @OnClick(R.id.description_more_touch_area)
  public void gotoDescriptionMore(View view) {
    // Records event index 10, then opens the web view with the detail URL and title from the
    // loaded detail.
    if (showDetail != null) {
      UmengManager.trackEventByIndex(10, ShowEvent.class);
      Routers.getInstance().open(new WebViewNode(showDetail.detail_url, showDetail.title, false));
    }
  }

  // 地图定位
  @OnClick(R.id.show_location)
  public void onLocate(View view) {
    // Opens the map node with the detail's location field, not with the venue name that the label
    // may show.
    if (showDetail != null) {
      UmengManager.trackEventByIndex(7, ShowEvent.class);
      Routers.getInstance().open(new MapNode(showDetail.location));
    }
  }

  // 发布者，正常艺人
  @OnClick(R.id.footer)
  public void gotoPublisher(View view) {
    // This handler and onVenue both open the publisher's musician page by uid. They differ only in
    // the tracked event index: 11 here, 4 there.
    if (showDetail != null) {
      UmengManager.trackEventByIndex(11, ShowEvent.class);
      Routers.getInstance().open(new MusicianNode(false, null, null, showDetail.publisher.uid));
    }
  }

  // 场馆，跳到发布者页
  @OnClick(R.id.locate)
  public void onVenue(View view) {
    // Tapping the locate view leads to the publisher page, not the map. The map is reached through
    // the show_location label instead.
    if (showDetail != null) {
      UmengManager.trackEventByIndex(4, ShowEvent.class);
      Routers.getInstance().open(new MusicianNode(false, null, null, showDetail.publisher.uid));
    }
  }

  // 收藏
  @OnClick(R.id.favor)
  public void favor(View view) {
    if (showDetail != null) {
      // favoured is read when the router runs this callback, not at tap time, so the choice
      // between favor and unfavor uses the latest state. On success the flag and icon flip
      // together. Only favoring shows a success toast, and each failure shows its own offline
      // toast.
      Routers.getInstance().open(new Routers.FakeNodeLogin(() -> {
        if (!showDetail.favoured) {
          UmengManager.trackEventByIndex(5, ShowEvent.class);
          ModelFacade.getCityRepository().favorShow(showDetail.aid)
              .compose(bindToLifecycle())
              .subscribe(new SimpleSubscriber<Response>() {
                @Override
                public void onError(Throwable error) {
                  ToastUtils.shortShowText(R.string.common_offline_can_not_favor);
                }

                @Override
                public void onNext(Response response) {
                  // Setting the flag here makes the next tap choose unfavor.
                  showDetail.favoured = true;
                  mFavorIc.setImageResource(R.drawable.ic_common_favorited);
                  ToastUtils.shortShowText(R.string.playlist_favor_success);
                }
              });
        } else {
          UmengManager.trackEventByIndex(6, ShowEvent.class);
          ModelFacade.getCityRepository().unfavorShow(showDetail.aid)
              .compose(bindToLifecycle())
              .subscribe(new SimpleSubscriber<Response>() {
                @Override
                public void onError(Throwable error) {
                  ToastUtils.shortShowText(R.string.common_offline_can_not_unfavor);
                }

                @Override
                public void onNext(Response response) {
                  showDetail.favoured = false;
                  mFavorIc.setImageResource(R.drawable.ic_common_favorite);
                }
              });
        }
      }));
    }
  }

  // 分享
  @OnClick(R.id.top_bar_right_option)
  public void share(View view) {
    if (showDetail != null) {
      // Passes the detail's share payload to ShareNode together with the constant 8.
      Routers.getInstance().open(new ShareNode(8, showDetail.share));
    }
  }
}
