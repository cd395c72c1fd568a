/*
 * Shows a paged, pull-to-refresh list of users with a recommendations block. Musicians get
 * fetchFollowers and everyone else gets fetchFollowing. onViewCreated wires the recycler view, two
 * divider decorations, the load-more helper and the refresh listener, then calls loadData(true);
 * onRefresh and onLoadMore re-enter loadData with refresh set to true or false. loadData keeps
 * page, totalPage and totalCount as shared state and picks its request from the uid and the
 * musician flag. While the adapter holds nothing, it fetches recommendations before the main list.
 * One success handler and one error handler feed the adapter, whose row layout depends on login,
 * the musician flag and the reported total.
 */
package com.dorbedor.radio.ui.fragment.track;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.model.NUserList;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.adapter.RecomItemUtil;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.pullrefreshload.DividerDecoration;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadMoreHelper;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.PullRefreshLayout;
import com.dorbedor.radio.ui.widget.pullrefreshload.RotatingIconDrawable;
import com.dorbedor.radio.umengstatistics.UmengManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

@RouteTarget(name = "TrackingPeople")
public class TrackingPeopleFragment extends BaseFragment implements
		PullRefreshLayout.OnRefreshListener, LoadMoreHelper.LoadMoreListener {

	/**
	 * Sent with every request; the server's total_page and page, not this value, decide when
	 * load-more stops.
	 */
	private static final int PAGE_SIZE = 20;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.pull_refresh_layout)
	PullRefreshLayout refreshLayout;
	private TrackingPeopleAdapter adapter;
	private LoadMoreHelper loadMoreHelper;
	/**
	 * Set to 1 on refresh and incremented on load-more. A successful non-empty response overwrites
	 * it with the server's page, and a failed load-more steps it back.
	 */
	private int page = 0;
	/**
	 * Stays -1 until a non-empty response sets it; it is compared with page to choose the
	 * load-more state.
	 */
	private int totalPage = -1;

	@BindView(R.id.lee_layout)
	LoadingErrorEmptyLayout leeLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tracking_people;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new TrackingPeopleAdapter();
		// Black gap, list_black_gap thick with no margin, drawn where the filter's argument equals
		// TYPE_EMPTY, TYPE_GOTO or TYPE_RECOMMEND_GROUP.
		recyclerView.addItemDecoration(new DividerDecoration.DividerItemDecorationBuilder(
				getActivity())
				.color(R.color.black)
				.orientation(1)
				.size(getResources().getDimensionPixelSize(
						R.dimen.list_black_gap))
				.margin(0)
				.filter(new DividerDecoration.DecorationFilter() {
					@Override
					public boolean accept(int position) {
						return position == TrackingPeopleAdapter.TYPE_EMPTY
								|| position == TrackingPeopleAdapter.TYPE_GOTO
								|| position == TrackingPeopleAdapter.TYPE_RECOMMEND_GROUP;
					}
				}).build());
		// One-pixel separator inset by common_margin, for arguments equal to TYPE_ONE_LINE or
		// TYPE_RECOMMEND; these sets don't overlap with the black gap's.
		recyclerView.addItemDecoration(new DividerDecoration.DividerItemDecorationBuilder(
				getActivity())
				.color(R.color.common_separator_color)
				.orientation(1)
				.size(1)
				.margin(getResources().getDimensionPixelSize(R.dimen.common_margin))
				.filter(new DividerDecoration.DecorationFilter() {
					@Override
					public boolean accept(int position) {
						return position == TrackingPeopleAdapter.TYPE_ONE_LINE ||
								position == TrackingPeopleAdapter.TYPE_RECOMMEND;
					}
				}).build());
		// Returning true lets a changed item reuse its own holder during the change animation, so
		// no second holder is created.
		DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
			@Override
			public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder holder) {
				return true;
			}
		};
		recyclerView.setItemAnimator(itemAnimator);
		recyclerView.setAdapter(adapter);
		
		// The helper watches the recycler view and calls onLoadMore. Each response sets its state,
		// and onFinally calls onLoadFinished after every request.
		loadMoreHelper = new LoadMoreHelper(this);
		loadMoreHelper.with(recyclerView);
		refreshLayout.setRefreshDrawable(new RotatingIconDrawable(getActivity(),
				refreshLayout));
		refreshLayout.setOnRefreshListener(this);
		// The same is_musician flag also chooses fetchFollowers over fetchFollowing in loadData.
		if (ModelFacade.getUserManager().getCurrentUser().is_musician)
			setTitle(R.string.fragment_track_tracked_people);
		else
			setTitle(R.string.fragment_track_tracking_people);
		loadData(true);
	}

	private void loadData(final boolean refresh) {
		// A refresh restarts at page 1 and clears the totals. Load-more advances page before the
		// request, so with page 2 loaded the request asks for page 3.
		if (refresh) {
			totalCount = 0;
			totalPage = -1;
			page = 1;
		} else {
			page++;
		}
		
		// Attached with doOnTerminate, so it runs after completion or error alike.
		final Action0 onFinally = new Action0() {
			@Override
			public void call() {
				refreshLayout.setRefreshing(false);
				loadMoreHelper.onLoadFinished();
			}
		};
		
		final Action1<NUserList> onSuccess = new Action1<NUserList>() {
			@Override
			public void call(NUserList t) {
				// A result marked isCache turns the refresh indicator on; onFinally turns it off
				// when the stream ends.
				if (t.isCache) {
					refreshLayout.setRefreshing(true);
				}
				// A null author list only shows content and redraws. Counts, the page number and
				// the load-more state are left as they were.
				if (t.author_list == null) {
					leeLayout.hide();
					adapter.notifyDataSetChanged();
				} else {
					// The adapter stores this total as the musician or user total and as
					// displayedCount, and those totals choose its row layout.
					totalCount = t.total_count;
					adapter.setTotalCount(totalCount);
					final List<NUser> list = t.author_list;
					// An empty first page still clears the list. Recommendations may keep rows
					// visible, so the empty message appears only when getItemCount is 0.
					if (list.size() == 0 && page == 1) {
						adapter.onRefresh(list);
						if (adapter.getItemCount() == 0) {

							leeLayout.showEmptyRes(R.string.fragment_tracked_people_empty, 0);
						} else {
							leeLayout.hide();
						}
						loadMoreHelper.setState(3);
					} else {
						leeLayout.hide();
						// A refresh, or a first page the server also reports as page 1, replaces
						// the list; any other page is appended. For example, a load-more for page
						// 3 answered with page 3 appends.
						if (refresh || page == 1 && page == t.page) {
							adapter.onRefresh(list);
						} else {
							adapter.appendMessageComment(list);
						}
						totalPage = t.total_page;
						// The next load-more increments from the server's page number, not from
						// the one requested.
						page = t.page;
						// For example, total_page 4 with page 3 gives state 1 (more to load),
						// while page 4 gives state 2.
						if (totalPage > page) {
							loadMoreHelper.setState(1);
						} else {
							loadMoreHelper.setState(2);
						}
					}
				}
			}
		};
		// HttpErrorAction's own handling runs first. The no-network view, whose retry reloads from
		// page 1, appears only when no tracked users are held.
		final HttpErrorAction errorAction = new HttpErrorAction() {
			@Override
			public void call(Throwable t) {
				super.call(t);
				if (adapter.getTrackedUsers().size() != 0) {
					leeLayout.hide();
				} else {
					leeLayout.setStateToNoNet(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							loadData(true);
						}
					});
				}
				// Only a failed load-more changes the helper's state, and its page is asked for
				// again on the next load-more; a failed refresh leaves it as it was.
				if (!refresh) {
					page--;
					loadMoreHelper.setState(0);
				}
				// The toast appears only when the adapter reports more than one row.
				if (adapter.getItemCount() > 1) {
					ToastUtils.shortShowText(R.string.no_net_tip);
				}
			}
		};
		Observable request;
		// A uid of 0 is also what the adapter treats as logged out. Here it yields NUserList.EMPTY
		// at once, with no fetch.
		if (ModelFacade.getUserManager().getCurrentUser().uid == 0)
			request = Observable.just(NUserList.EMPTY); 
		else {
			if (ModelFacade.getUserManager().getCurrentUser().is_musician) {
				request = ModelFacade.getRelationRepository().fetchFollowers(page, PAGE_SIZE);
			} else {
				request = ModelFacade.getRelationRepository().fetchFollowing(page, PAGE_SIZE);
			}
		}
		
		// With an empty adapter, recommendations are stored first, with a total of 0, and flatMap
		// then chains the main request. A failure in either step clears the recommendations before
		// the usual error handling runs.
		if (adapter.isEmpty()) {
			final Observable recommendRequest = request;
			ModelFacade.getRelationRepository().getRecommendUsers()
					.flatMap(new Func1<NUserList, Observable<NUserList>>() {
						@Override
						public Observable<NUserList> call(NUserList t) {
							adapter.updateRecommend(t.author_list, 0);
							return recommendRequest;
						}
					}).doOnTerminate(onFinally).compose(bindToLifecycle()).subscribe(onSuccess, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							adapter.setRecommendList(null);
							errorAction.call(throwable);
						}
					});
		} else {
			request.doOnTerminate(onFinally).compose(bindToLifecycle()).subscribe(onSuccess, errorAction);
		}
	}

	/**
	 * Last total_count from the server, reset to 0 on refresh.
	 */
	private int totalCount;

	/**
	 * Builds rows from two lists, recommendations and tracked users, plus a total that picks the
	 * layout. For example, a logged-in non-musician with total 3 and 3 users gets the
	 * recommendation group, the count line and 3 recommend rows, 5 items in all.
	 */
	private class TrackingPeopleAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * The divider filters in onViewCreated match against these same values.
		 */
		public static final int TYPE_GOTO = 0;
		public static final int TYPE_RECOMMEND = 1;
		public static final int TYPE_ONE_LINE = 2;
		private static final int TYPE_RECOMMEND_GROUP = 3;
		private static final int TYPE_EMPTY = 4;

		private List<NUser> recommendList = new ArrayList<>();
		/**
		 * Stays -1 until observeFollowingCount emits; after that, onRefresh copies it into
		 * userTotalCount.
		 */
		private int serverCount = -1;
		private List<NUser> trackedUsers = new ArrayList<>();

		private int userTotalCount;
		private int musicianTotalCount;
		private int displayedCount;
		/**
		 * Both flags are read once, when the adapter is built in onViewCreated.
		 */
		private boolean loggedIn;
		private boolean isMusician;

		public TrackingPeopleAdapter() {
			loggedIn = ModelFacade.getUserManager().getCurrentUser().uid != 0;
			isMusician = ModelFacade.getUserManager().getCurrentUser().is_musician;

			ModelFacade.getRelationRepository().observeFollowingCount().compose(bindToLifecycle()).subscribe(new Action1<Integer>() {
				@Override
				public void call(Integer integer) {
					serverCount = integer;
				}
			});
		}

		/**
		 * loadData passes 0 here, so the zero-total layouts apply until setTotalCount runs.
		 */
		public void updateRecommend(List<NUser> recommendList, int totalCount) {
			if (isMusician) {
				musicianTotalCount = totalCount;
			} else {
				userTotalCount = totalCount;
			}
			setRecommendList(recommendList);
		}

		public List<NUser> getTrackedUsers() {
			return trackedUsers;
		}

		/**
		 * Null counts as empty. A true result makes loadData fetch recommendations first.
		 */
		public boolean isEmpty() {
			return (trackedUsers == null || trackedUsers.size() == 0)
					&& (recommendList == null || recommendList.size() == 0);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			RecyclerView.ViewHolder viewHolder = null;
			LayoutInflater layoutInflater = (LayoutInflater) parent
					.getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			switch (viewType) {
			case TYPE_GOTO:
				viewHolder = new GotoHolder(layoutInflater.inflate(
						R.layout.item_track_people_goto, parent, false));
				break;
			case TYPE_RECOMMEND:
				viewHolder = RecomItemUtil.createRecommendItemHolder(parent,
						layoutInflater);
				break;
			case TYPE_ONE_LINE:
				viewHolder = RecomItemUtil.createOneLineActionHolder(parent,
						layoutInflater);
				break;

			case TYPE_RECOMMEND_GROUP:
				viewHolder = RecomItemUtil.RecommendGroup.create(layoutInflater,
						parent);
				break;
			case TYPE_EMPTY:
				viewHolder = RecomItemUtil.createEmptyListHolder(parent, layoutInflater);
				break;
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder,
				final int position) {
			switch (holder.getItemViewType()) {
			case TYPE_GOTO:
				((GotoHolder) holder).bind(isMusician);
				break;
			case TYPE_RECOMMEND:
				NUser user = getUser(position);
				RecomItemUtil.bindRecommendItem(((RecomItemUtil.RecommendItem) holder), user,
						null, null, getActivity());
				break;
			case TYPE_ONE_LINE:
				RecomItemUtil.bindOneLineActionText((RecomItemUtil.OneLineActionItem)holder,
						isMusician ? getString(R.string.fragment_track_tracked_people_num, displayedCount)
								: getString(R.string.fragment_track_tracking_people_num, displayedCount),
						null, false, null, null);
				break;
			case TYPE_RECOMMEND_GROUP:
				int type = trackedUsers.size() > 0 ? 3 : 5;
				((RecomItemUtil.RecommendGroup) holder).bind(recommendList, type, TrackingPeopleFragment.this, this, null);
				break;
			case TYPE_EMPTY:
				RecomItemUtil.bindEmptyList((RecomItemUtil.EmptyListItem)holder, 0,
						R.string.fragment_tracked_people_empty);
				break;
			}
		}

		/**
		 * Recommend rows start after two header rows, so position p maps to trackedUsers index p -
		 * 2. It returns null for a zero total or when logged out.
		 */
		private NUser getUser(int position) {
			if (loggedIn) {
				if (isMusician) {
					if (musicianTotalCount == 0)
						return null;
					return trackedUsers.get(position - 2);
				} else {
					if (userTotalCount == 0)
						return null;
					if (userTotalCount < 5)
						return trackedUsers.get(position - 2);
					else
						return trackedUsers.get(position - 2);
				}
			} else {
				return null;
			}
		}

		@Override
		public int getItemCount() {
			// 0 when both lists are empty. Logged out always gives 2, a musician with zero total
			// 1, and a non-musician with zero total 2. Otherwise it is two header rows plus one
			// per tracked user: a musician with 20 users loaded gets 22.
			if (recommendList.size() == 0 && trackedUsers.size() == 0)
				return 0;
			if (loggedIn) {
				if (isMusician) {
					if (musicianTotalCount == 0)
						return 1;
					return 2 + trackedUsers.size();
				} else {
					if (userTotalCount == 0)
						return 2;
					if (userTotalCount < 5)
						return 2 + trackedUsers.size();
					else
						return 2 + trackedUsers.size();
				}
			} else {
				return 2;
			}
		}

		@Override
		public int getItemViewType(int position) {
			// Must agree with getItemCount. Logged out gives the empty row, then the
			// recommendation group. A musician gets goto, the count line, then users. A
			// non-musician with a total under 5 puts the recommendation group where the goto row
			// would be.
			if (recommendList.size() == 0 && trackedUsers.size() == 0)
				return -1;
			if (!loggedIn){
				switch (position) {
				case 0:
					return TYPE_EMPTY;
				case 1:
					return TYPE_RECOMMEND_GROUP;
				default:
					break;
				}
				return -1;
			}
			if (isMusician) {
				if (musicianTotalCount == 0) {
					switch (position) {
					case 0:
						return TYPE_GOTO;
						default:
							break;
					}
				} else {
					switch (position) {
					case 0:
						return TYPE_GOTO;
					case 1:
						return TYPE_ONE_LINE;
					default:
						return TYPE_RECOMMEND;
					}
				}
			} else {
				if (userTotalCount == 0){
					switch (position) {
					case 0:
						return TYPE_EMPTY;
					case 1:
						return TYPE_RECOMMEND_GROUP;
					default:
						break;
					}
				}else if (userTotalCount < 5) {
					switch (position) {
					case 0:
						return TYPE_RECOMMEND_GROUP;
					case 1:
						return TYPE_ONE_LINE;
					default:
						return TYPE_RECOMMEND;
					}
				}else {
					switch (position) {
					case 0:
						return TYPE_GOTO;
					case 1:
						return TYPE_ONE_LINE;
					default:
						return TYPE_RECOMMEND;
					}
				}
			}
			return -1;
		}

		/**
		 * The total goes to the current role's field and also to displayedCount, which the count
		 * line shows.
		 */
		public void setTotalCount(int totalCount) {
			if (isMusician) {
				musicianTotalCount = totalCount;
			} else {
				userTotalCount = totalCount;
			}

			displayedCount = totalCount;
		}

		/**
		 * Copies into the adapter's own list, so a null argument just empties it.
		 */
		public void setRecommendList(List<NUser> recommendList) {
			this.recommendList.clear();
			if(recommendList != null)this.recommendList.addAll(recommendList);
		}

		/**
		 * When serverCount has been observed, it replaces the userTotalCount that setTotalCount
		 * set just before.
		 */
		public void onRefresh(List<NUser> trackedUsers) {
			if (serverCount != -1)
				userTotalCount = serverCount;
			this.trackedUsers.clear();
			this.trackedUsers.addAll(trackedUsers);
			notifyDataSetChanged();
		}

		/**
		 * Counts rows before and after adding, so only the new rows are announced. For example, 22
		 * rows plus 20 users notifies 20 inserted at 22.
		 */
		public void appendMessageComment(List<NUser> trackedUsers) {
			int start = getItemCount();
			this.trackedUsers.addAll(trackedUsers);
			notifyItemRangeInserted(start, getItemCount() - start);
		}
	}

	@Override
	public void onLoadMore() {
		loadData(false);
	}

	@Override
	public void onRefresh() {
		loadData(true);
	}

	/**
	 * Row holding the recommend and track buttons, bound by ButterKnife in the constructor.
	 */
	public static class GotoHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.recommend)
		View recommend;
		@BindView(R.id.track)
		View track;

		public GotoHolder(View itemView) {
			super(itemView);

			ButterKnife.bind(this, itemView);
		}

		/**
		 * Track is shown only for musicians. Each click logs an event and opens
		 * RecommendFollowNode, with 0 for recommend and 1 for track; every bind replaces the
		 * previous listeners.
		 */
		public void bind(boolean isMusician) {

			track.setVisibility(isMusician?View.VISIBLE:View.GONE);

			recommend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengManager.simpleEvent("track_people_recomend");
					Routers.getInstance().open(new RecommendFollowNode(0));
				}
			});
			track.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengManager.simpleEvent("track_people_my_track");
					Routers.getInstance().open(
							new RecommendFollowNode(1));
				}
			});

		}

	}
}
