/*
 * Shows messages in one pull-to-refresh list with three tabs: received, sent and subscribed. The
 * adapter keeps a separate list for each tab. Choosing a tab sets currentTab and the adapter type,
 * restores that tab's scroll position, and loads its first page if it holds nothing yet.
 * loadNextPage asks the comment repository for the next page and converts it with toMessageList
 * into an NMessageListResponse tagged with the tab; the success handler then replaces or appends
 * that tab's rows and sets the pull mode from the page counts. Replying stores the target ids in
 * fields and opens the comment input, then sends the text when the input stream delivers it.
 */
package com.dorbedor.radio.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorbedor.radio.R;
import com.dorbedor.radio.helper.ImageLoader;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentEntity;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NMessage;
import com.dorbedor.radio.models.model.NMessageListResponse;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NMusicCommentList;
import com.dorbedor.radio.models.model.NNewMessageCount;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.ListOptionEvent;
import com.dorbedor.radio.umengstatistics.event.MyMessageEvent;
import com.dorbedor.radio.ui.adapter.CommentItemUtil;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Acts as its own listener for list scrolling, item clicks, the tab radio group and
 * pull-to-refresh; each handler routes through currentTab to the matching page counters, scroll
 * field and adapter list.
 */
public class MyMessageFragment extends BaseFragment implements
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Radio group choosing the tab: onCheckedChanged maps radiob0 to the subscribed tab
     * (currentTab 2), radiob1 to received (0) and radiob2 to sent (1).
     */
    @BindView(R.id.message_tag)
    RadioGroup tag;
    @BindView(R.id.message_radiob0)
    RadioButton subscribeTag;
    @BindView(R.id.message_radiob1)
    RadioButton receiveTag;
    @BindView(R.id.message_radiob2)
    RadioButton sendTag;
    @BindView(R.id.message_list)
    PullToRefreshListView list;
    @BindView(R.id.loading_pb)
    ProgressBar loadingPb;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.no_net_retry)
    View noNetRetry;
    /**
     * Count label that onViewCreated moves into the list as a header, so it scrolls with the rows
     * and takes one of the header positions that onItemClick skips.
     */
    @BindView(R.id.total_count)
    TextView countTextView;

    private MessageAdapter messageAdapter;
    /**
     * Popup last opened by showMorePopup, kept in a field so the like animation and the comment
     * button can dismiss it.
     */
    private PopupWindow morePopup;

    /**
     * Last page loaded for each tab, 0 meaning none yet; loadNextPage requests this value plus
     * one, so resetting it to 0 reloads from page 1.
     */
    private int subscribePage = 0;
    private int receivePage = 0;
    private int sendPage = 0;
    /**
     * Total pages for each tab from the last response, -1 while unknown so it never equals a page
     * number; once the page equals the total, the list stops offering pull-up.
     */
    private int subscribeTotalPages = -1;
    private int receiveTotalPages = -1;
    private int sendTotalPages = -1;
    /**
     * Tab shown: 0 received, 1 sent, 2 subscribed. It also selects the adapter list, the scroll
     * field onScroll writes, and the tab a new request is tagged with.
     */
    private int currentTab = 0;
    /**
     * Target of a reply, set by the reply button in getView and read when the comment input emits
     * text.
     */
    private int replyCommentId = -1;
    private int replyMediaId = -1;
    /**
     * Whether a tab holds loaded data; switching back to a loaded tab skips the request. An empty
     * first page sets it false, so that tab requests again each time it is shown.
     */
    private boolean sendLoaded = false, receiveLoaded = false, subscribeLoaded = false;
    /**
     * First visible position for each tab, saved by onScroll and restored with setSelection when
     * the tab is shown again.
     */
    private int receiveScrollPosition;
    private int sendScrollPosition;
    private int subscribeScrollPosition;
    /**
     * Totals for the count header, indexed by radio-button order, not by currentTab: 0 subscribed,
     * 1 received, 2 sent.
     */
    private int[] tabCounts = new int[3];
    /**
     * Row whose more popup is open, or -1; while it is set, tapping that row's button again does
     * nothing.
     */
    private int morePopupPosition = -1;

    @Override
    public int getAnimType() {
        return 1;
    }

    @Override
    protected boolean hasFloatingButton() {
        return true;
    }

    @Override
    protected boolean shouldLoadBackground() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_message;
    }

    /**
     * Retry button of the no-network empty view; it requests the current tab's next page, which is
     * page 1 when the failed load was the first.
     */
    @OnClick(R.id.retry)
    public void retry(View view) {
        loadNextPage();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.fragment_message_title));
        // Both directions are allowed at start. Next, the first child of the label's parent is
        // removed because addHeaderView needs a view without a parent; the code relies on that
        // child being the label itself, which then gets list layout params of top-bar height.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        ((ViewGroup) countTextView.getParent()).removeViewAt(0);
        countTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.top_bar_height)));
        countTextView.setPadding(getResources().getDimensionPixelOffset(R.dimen.common_margin), countTextView.getPaddingTop(), countTextView.getPaddingRight(), countTextView.getPaddingBottom());
        list.getInnerListView().addHeaderView(countTextView);
        messageAdapter = new MessageAdapter();
        list.setAdapter(messageAdapter);
        list.setOnRefreshListener(this);

        list.setOnScrollListener(this);
        list.setOnItemClickListener(this);
        list.setShowViewWhileRefreshing(true);

        tag.setOnCheckedChangeListener(this);

        // The comment input (AddCommentFragment) hands the reply text on through observeCommentInput,
        // received only while the fragment's lifecycle allows.
        ModelFacade.getCommentRepository().observeCommentInput().compose(bindToLifecycle())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onIntent((NCommentEntity) o);
                    }

                    // A uid of 0 is treated as no user, so login opens instead. Only commentType
                    // 1, the type the reply button passes to openComments, is sent, using the ids
                    // that button stored; empty text is dropped.
                    public void onIntent(NCommentEntity intent) {
                        if (ModelFacade.getUserManager().getCurrentUser().uid == 0) {
                            openLogin();
                        } else {
                            if (intent.commentType == 1) {
                                String content = intent.content;
                                if (!TextUtils.isEmpty(content)) {
                                    sendComment(replyCommentId, replyMediaId, content, currentTab);
                                }
                            }
                        }
                    }
                });

        // When an unread count reaches zero, the badge drawable of the received or subscribed tag
        // is cleared. A non-zero count leaves the current drawable alone, and the sent tag is
        // never changed here.
        ModelFacade.getCommentRepository().getUnreadCount().compose(bindToLifecycle())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        updateTagDrawables((NNewMessageCount) o);
                    }

                    public void updateTagDrawables(NNewMessageCount newMessageCount) {
                        if (newMessageCount.new_rec_count == 0) {
                            receiveTag.setCompoundDrawables(null, null, null, null);
                        }
                        if (newMessageCount.new_music_count == 0) {
                            subscribeTag.setCompoundDrawables(null, null, null, null);
                        }
                    }
                });

        // Checking the first button fires onCheckedChanged, which makes the subscribed tab current
        // and loads its first page; the initial currentTab of 0 only holds until then.
        subscribeTag.setChecked(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands this list's scroll events to the floating button; done on each resume.
        floatingButton.setOnScrollListener(this);
        floatingButton.setOnScrollHandler(list.getInnerListView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * tab is the tab that was current when the reply text arrived.
     */
    private void sendComment(int commentId, int musicId, String content, final int tab) {
        ModelFacade.getCommentRepository().addMusicComment(commentId, musicId, content).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onCommentSent(new NMusicCommentList.MusicComment()); // the new comment arrives only on success (status 0); failures go to the error action
            }

            // On status 0, the received or sent tab has its counters reset, so loadNextPage
            // requests page 1 and replaces that list. For the subscribed tab nothing is reset, so
            // the following page is fetched instead. Any other status only shows the network tip.
            public void onCommentSent(NMusicCommentList.MusicComment response) {
                if (response.status == 0) {
                    ToastUtils.shortShowText(R.string.fragment_topic_detail_comment_success);
                    if (tab == 0) {
                        receivePage = 0;
                        receiveTotalPages = -1;
                    } else if (tab == 1) {
                        sendPage = 0;
                        sendTotalPages = -1;
                    }
                    loadNextPage();
                } else {
                    ToastUtils.shortShowText(R.string.no_net_tip);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            // A failed request shows the same tip as a non-zero status.
            public void onError(Throwable throwable) {
                ToastUtils.shortShowText(R.string.no_net_tip);
            }
        });
    }

    /**
     * Requests the page after the last one held for currentTab. Example: receivePage 3 gives page
     * 4; after a pull-down reset it is 0, giving page 1.
     */
    private void loadNextPage() {
        ModelFacade.getCommentRepository().refresh(); // fetches the unread counts again
        // View.GONE is 8, which matches neither 2 nor 4 in updateEmptyState, so the empty view
        // shows the loading state during the request.
        updateEmptyState(View.GONE);
        int pageToRequest = -1;
        switch (currentTab) {
            case 0://receive
                pageToRequest = receivePage + 1;
                break;
            case 1://send
                pageToRequest = sendPage + 1;
                break;
            case 2://subscribe
                pageToRequest = subscribePage + 1;
                break;
        }
        // The repository's filter numbers differ from the tab numbers: (tab + 1) % 3 maps received
        // 0 to 1, sent 1 to 2 and subscribed 2 to 0. The tab given to toMessageList is fixed when
        // the request is made, so a late response still fills its own tab's list.
        ModelFacade.getCommentRepository().getFilteredCommentList(pageToRequest, (currentTab + 1) % 3, false).map(toMessageList(currentTab)).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onMessagesLoaded((NMessageListResponse) o);
            }

            public void onMessagesLoaded(NMessageListResponse response) {
                MyMessageFragment.this.list.onRefreshComplete();
                // Only a subscribed-tab response updates the subscribed total; the received and
                // sent totals arrive with every response.
                tabCounts[0] = response.type == 2 ? response.comment_list_detail.total_comment_count : tabCounts[0];
                tabCounts[1] = response.comment_list_detail.all_rec_count;
                tabCounts[2] = response.comment_list_detail.all_send_count;
                // The header text is refreshed here only for the subscribed tab; for the other
                // tabs it is set when the tab is chosen.
                if (currentTab == 2) {
                    countTextView.setText(getString(R.string.fragment_message_receive_count).replace("XX", "" + tabCounts[0]));
                    countTextView.setVisibility(tabCounts[0] == 0 ? View.GONE : View.VISIBLE);
                }

                // Resets to both directions; the branches below narrow it to pull-down only once
                // the last page has arrived.
                list.setMode(PullToRefreshBase.Mode.BOTH);

                if (response.type == 0) {
                    // A response for the page already held is ignored, so a repeated page does not
                    // duplicate rows.
                    if (receivePage != response.comment_list_detail.page) {
                        // An empty first page clears the tab, shows the empty message and leaves
                        // the tab marked unloaded. Any other page records the page numbers,
                        // replacing the rows for page 1 and appending otherwise. Example:
                        // total_page 3 with page 3 just loaded switches the list to pull-down
                        // only.
                        if (response.comment_list_detail.comment_list.size() == 0 && receivePage == 0) {
                            messageAdapter.addMessages(response.comment_list_detail.comment_list, response.type, true);
                            updateEmptyState(2);
                            receiveLoaded = false;
                        } else {
                            receiveTotalPages = response.comment_list_detail.total_page;
                            receivePage = response.comment_list_detail.page;
                            messageAdapter.addMessages(response.comment_list_detail.comment_list, response.type, receivePage == 1 ? true : false);
                            if (receivePage == receiveTotalPages) {
                                list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            receiveLoaded = true;
                        }
                    }
                } else if (response.type == 1) {
                    // Same handling as the received branch, using the sent tab's counters.
                    if (sendPage != response.comment_list_detail.page) {
                        if (response.comment_list_detail.comment_list.size() == 0 && sendPage == 0) {
                            messageAdapter.addMessages(response.comment_list_detail.comment_list, response.type, true);
                            updateEmptyState(2);
                            sendLoaded = false;
                        } else {
                            sendTotalPages = response.comment_list_detail.total_page;
                            sendPage = response.comment_list_detail.page;
                            messageAdapter.addMessages(response.comment_list_detail.comment_list, response.type, sendPage == 1 ? true : false);
                            if (sendPage == sendTotalPages) {
                                list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            sendLoaded = true;
                        }
                    }
                } else {
                    // Any type other than 0 and 1 is the subscribed tab.
                    if (subscribePage != response.comment_list_detail.page) {
                        if (response.comment_list_detail.comment_list.size() == 0 && subscribePage == 0) {
                            messageAdapter.addMessages(response.comment_list_detail.comment_list, response.type, true);
                            updateEmptyState(2);
                            subscribeLoaded = false;
                        } else {
                            subscribeTotalPages = response.comment_list_detail.total_page;
                            subscribePage = response.comment_list_detail.page;
                            messageAdapter.addMessages(response.comment_list_detail.comment_list, response.type, subscribePage == 1 ? true : false);
                            if (subscribePage == subscribeTotalPages) {
                                list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            subscribeLoaded = true;
                        }
                    }
                }
            }
        }, new Action1() {

            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            // The retry view becomes the empty view, which the list shows only while it has no
            // rows; when rows remain, a toast reports the failure instead.
            public void onError(Throwable throwable) {
                list.onRefreshComplete();
                updateEmptyState(4);
                if (messageAdapter.getCurrentMessages().size() != 0) {
                    ToastUtils.shortShowText(R.string.no_net_tip);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Runs on every tab change, including the programmatic check in onViewCreated; it first
        // ends any refresh still showing from the previous tab.
        list.onRefreshComplete();
        switch (i) {
            case R.id.message_radiob0:
                UmengManager.trackEventWithKeys(MyMessageEvent.eventId[7], MyMessageEvent.class);

                // tabCounts is read by button index, so index 0 here is the subscribed total.
                countTextView.setText(getString(R.string.fragment_message_receive_count).replace("XX", "" + tabCounts[0]));
                countTextView.setVisibility(tabCounts[0] == 0 ? View.GONE : View.VISIBLE);

                // The adapter type and currentTab must be set before the load, because
                // loadNextPage and addMessages read currentTab.
                messageAdapter.setCurrentType(2);
                currentTab = 2;
                // Restores the position saved by onScroll; a tab never scrolled starts at 0.
                list.setSelection(subscribeScrollPosition);
                if (!subscribeLoaded) {
                    loadNextPage();
                }
                break;
            case R.id.message_radiob1:
                UmengManager.trackEventWithKeys(MyMessageEvent.eventId[8], MyMessageEvent.class);

                countTextView.setText(getString(R.string.fragment_message_receive_count).replace("XX", "" + tabCounts[1]));
                countTextView.setVisibility(tabCounts[1] == 0 ? View.GONE : View.VISIBLE);

                messageAdapter.setCurrentType(0);
                currentTab = 0;
                list.setSelection(receiveScrollPosition);
                if (!receiveLoaded) {
                    loadNextPage();
                }
                break;
            case R.id.message_radiob2:
                UmengManager.trackEventWithKeys(MyMessageEvent.eventId[9], MyMessageEvent.class);

                countTextView.setText(getString(R.string.fragment_message_receive_count).replace("XX", "" + tabCounts[2]));
                countTextView.setVisibility(tabCounts[2] == 0 ? View.GONE : View.VISIBLE);

                messageAdapter.setCurrentType(1);
                currentTab = 1;
                list.setSelection(sendScrollPosition);
                if (!sendLoaded) {
                    loadNextPage();
                }
                break;
        }
        // Restores the pull mode of the new tab: pull-down only when its last page is held, both
        // directions otherwise. A tab never loaded has a total of -1, so it gets both.
        switch (currentTab) {
            case 0:
                if (receivePage == receiveTotalPages) {
                    list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    list.setMode(PullToRefreshBase.Mode.BOTH);
                }
                break;
            case 1:
                if (sendPage == sendTotalPages) {
                    list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    list.setMode(PullToRefreshBase.Mode.BOTH);
                }
                break;
            default:
                if (subscribePage == subscribeTotalPages) {
                    list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    list.setMode(PullToRefreshBase.Mode.BOTH);
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    /**
     * i is the first visible position, stored for whichever tab is current.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        switch (currentTab) {
            case 0:
                receiveScrollPosition = i;
                break;
            case 1:
                sendScrollPosition = i;
                break;
            case 2:
                subscribeScrollPosition = i;
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Resetting makes loadNextPage request page 1, and the success handler then replaces the
        // tab's rows instead of appending.
        switch (currentTab) {
            case 0://receive
                receivePage = 0;
                receiveTotalPages = -1;
                break;
            case 1://send
                sendPage = 0;
                sendTotalPages = -1;
                break;
            default://subscribe
                subscribePage = 0;
                subscribeTotalPages = -1;
                break;
        }
        // value1s is indexed by currentTab.
        UmengManager.trackEventWithKeys(ListOptionEvent.eventId[1], ListOptionEvent.class, new String[]{ListOptionEvent.value1s[currentTab]});
        loadNextPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Loads the page after the last one held; Mode.PULL_FROM_START turns this gesture off once
        // the last page is in.
        UmengManager.trackEventWithKeys(ListOptionEvent.eventId[0], ListOptionEvent.class, new String[]{ListOptionEvent.value1s[currentTab]});
        loadNextPage();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Only the sent tab reacts to row clicks, by offering to delete the comment. The first two
        // positions are treated as headers, one of them the count label, so the message index is i
        // - 2.
        if (i > 1) {
            if (currentTab == 1) {
                UmengManager.trackEventWithKeys(MyMessageEvent.eventId[1], MyMessageEvent.class, new String[]{MyMessageEvent.value1s[currentTab]});
                DialogHelper.showDeleteCommentDialog(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        UmengManager.trackEventWithKeys(MyMessageEvent.eventId[2], MyMessageEvent.class, new String[]{MyMessageEvent.value1s[currentTab]});
                        // The message is looked up when the dialog is confirmed, not when the row
                        // was clicked.
                        ModelFacade.getCommentRepository().deleteComment(messageAdapter.getMessage(i - 2).cid).compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onDeleteResponse((Response) o);
                            }

                            public void onDeleteResponse(Response response) {
                                // Success is judged by the HTTP status code. On success the tab
                                // reloads from page 1.
                                if (response.isSuccessful()) {//删除成功
                                    ToastUtils.shortShowText(R.string.fragment_topic_delete_comment_success);
                                    onPullDownToRefresh(list);
                                } else {
                                    ToastUtils.shortShowText(R.string.no_net_tip);
                                }
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                onDeleteError((Throwable) o);
                            }

                            public void onDeleteError(Throwable throwable) {
                                ToastUtils.shortShowText(getString(R.string.no_net_tip));
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * The app's notification list (E29, NCommentList of NComment) in this screen's form: the tab's
     * NMessageListResponse, each comment an NMessage (music comments have comment_type 1).
     */
    private static Func1<NCommentList, NMessageListResponse> toMessageList(final int tab) {
        return new Func1<NCommentList, NMessageListResponse>() {
            @Override
            public NMessageListResponse call(NCommentList list) {
                // Going through a JSON tree carries every field of the source list, such as the
                // page and total counts, over under its own name, while comment_list is rebuilt
                // with NMessage's field names.
                Gson gson = new Gson();
                JsonObject detail = gson.toJsonTree(list).getAsJsonObject();
                JsonArray messages = new JsonArray();
                // Each comment becomes one message. A comment without music_info gets an empty
                // NMusic, so media_info is not null after the mapping; getView relies on this when
                // it reads media_info.mid.
                for (NComment comment : list.comment_list) {
                    JsonObject message = new JsonObject();
                    message.addProperty("cid", comment.cid);
                    message.addProperty("content", comment.content);
                    message.addProperty("pub_time", comment.timestamp);
                    message.addProperty("comment_type", comment.isMusicType() ? 1 : 0);
                    message.add("media_info", gson.toJsonTree(comment.music_info != null ? comment.music_info : new NMusic()));
                    // Without a user, the nick, avatar and uid keys are absent, and Gson leaves
                    // those fields at their defaults.
                    if (comment.user != null) {
                        message.addProperty("nick", comment.user.nick);
                        message.addProperty("avatar", comment.user.cover);
                        message.addProperty("uid", comment.user.uid);
                    }
                    messages.add(message);
                }
                detail.add("comment_list", messages);
                JsonObject response = new JsonObject();
                response.add("comment_list_detail", detail);
                // type is the tab the request was made for; onMessagesLoaded uses it to pick the
                // list to fill.
                response.addProperty("type", tab);
                return gson.fromJson(response, NMessageListResponse.class);
            }
        };
    }

    // 2: list is empty, 4: no network, anything else: loading
    private void updateEmptyState(int position) {
        // Every call first resets to the loading look, so each case only changes what differs.
        noNetRetry.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        emptyText.setText(R.string.common_loading_waiting);
        loadingPb.setVisibility(View.VISIBLE);

        switch (position) {
            case 2:
                if (currentTab == 2) {//subscribe
                    emptyText.setText(R.string.fragment_message_subscribe_null);
                } else {
                    emptyText.setText(R.string.fragment_music_comment_null);
                }
                loadingPb.setVisibility(View.GONE);
                // The list shows its empty view only while the adapter has no rows.
                list.setEmptyView(emptyView);
                break;
            case 4:
                list.setEmptyView(noNetRetry);
                break;
            default:
                list.setEmptyView(emptyView);
                break;
        }
    }

    /**
     * Holds the rows of all three tabs at once, so switching tabs needs no reload; currentType
     * picks the list that getCount, getMessage and getView read.
     */
    private class MessageAdapter extends BaseAdapter {
        private List<NMessage> receiveMessages = new ArrayList<>();
        private List<NMessage> sendMessages = new ArrayList<>();
        private List<NMessage> subscribeMessages = new ArrayList<>();

        /**
         * Stays -1 until a tab is chosen; until then getCount returns 0 and getCurrentMessages
         * returns null.
         */
        private int currentType = -1;

        @Override
        public Object getItem(int i) {
            return getMessage(i);
        }

        @Override
        public int getCount() {
            int count = 0;
            switch (currentType) {
                case 0:
                    count = receiveMessages.size();
                    break;
                case 1:
                    count = sendMessages.size();
                    break;
                case 2:
                    count = subscribeMessages.size();
                    break;
            }
            return count;
        }

        public List<NMessage> getCurrentMessages() {
            List<NMessage> messages;
            switch (currentType) {
                case 0:
                    messages = receiveMessages;
                    break;
                case 1:
                    messages = sendMessages;
                    break;
                case 2:
                    messages = subscribeMessages;
                    break;
                default:
                    messages = null;
                    break;
            }
            return messages;
        }

        public NMessage getMessage(int i) {
            // Any type other than 0 and 1 reads the subscribed list.
            return currentType == 0 ? receiveMessages.get(i) : (currentType == 1 ? sendMessages.get(i) : subscribeMessages.get(i));
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Notifies at once so the list redraws with the chosen tab's rows.
         */
        public void setCurrentType(int type) {
            this.currentType = type;
            notifyDataSetChanged();
        }

        /**
         * clear replaces the tab's rows; otherwise the new rows are appended. The list redraws
         * only when type is the current tab, so a response for a hidden tab fills its list without
         * a redraw.
         */
        public void addMessages(List<NMessage> messages, int type, boolean clear) {
            switch (type) {
                case 0:
                    if (clear) receiveMessages.clear();
                    receiveMessages.addAll(messages);
                    break;
                case 1:
                    if (clear) sendMessages.clear();
                    sendMessages.addAll(messages);
                    break;
                default:
                    if (clear) subscribeMessages.clear();
                    subscribeMessages.addAll(messages);
                    break;
            }
            if (type == currentTab) {
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(getActivity(), R.layout.item_message_list, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Rows are recycled, so the media panel and the more button are hidden first and shown
            // again only for messages that need them.
            holder.messageSrc.setVisibility(View.GONE);
            holder.messageMore.setVisibility(View.GONE);
            if (currentType == 0) {
                holder.messageBody.setText(receiveMessages.get(i).content);
                holder.messageName.setText(receiveMessages.get(i).nick);
                holder.messageTime.setText(CommentItemUtil.formatTime(receiveMessages.get(i).pub_time));
                // The media panel shows only for a music comment whose media id is not 0.
                if (receiveMessages.get(i).comment_type == 1 && receiveMessages.get(i).media_info != null && receiveMessages.get(i).media_info.mid != 0) {
                    holder.messageSrcTitle.setText(receiveMessages.get(i).media_info.mediaName + "\n by " + receiveMessages.get(i).media_info.author.nick);
                    ImageLoader.display(receiveMessages.get(i).media_info.getCover(), holder.messageSrcThumb);
                    holder.messageSrc.setVisibility(View.VISIBLE);
                }
                ImageLoader.display(receiveMessages.get(i).avatar, holder.messageHeadPic, R.drawable.default_avatar);
                // Reply is offered only when the message has media to reply on.
                holder.messageReply.setVisibility(receiveMessages.get(i).media_info.mid == 0 ? View.GONE : View.VISIBLE);
            } else if (currentType == 1) {
                holder.messageBody.setText(sendMessages.get(i).content);
                holder.messageName.setText(sendMessages.get(i).nick);
                holder.messageTime.setText(CommentItemUtil.formatTime(sendMessages.get(i).pub_time));
                if (sendMessages.get(i).comment_type == 1 && sendMessages.get(i).media_info != null && sendMessages.get(i).media_info.mid != 0) {
                    holder.messageSrcTitle.setText(sendMessages.get(i).media_info.mediaName + "\n by " + sendMessages.get(i).media_info.author.nick);
                    ImageLoader.display(sendMessages.get(i).media_info.getCover(), holder.messageSrcThumb);
                    holder.messageSrc.setVisibility(View.VISIBLE);
                }
                ImageLoader.display(sendMessages.get(i).avatar, holder.messageHeadPic, R.drawable.default_avatar);
                holder.messageReply.setVisibility(sendMessages.get(i).media_info.mid == 0 ? View.GONE : View.VISIBLE);
            } else {
                holder.messageBody.setText(subscribeMessages.get(i).content);
                holder.messageName.setText(subscribeMessages.get(i).nick);
                holder.messageTime.setText(CommentItemUtil.formatTime(subscribeMessages.get(i).pub_time));
                if (subscribeMessages.get(i).comment_type == 1 && subscribeMessages.get(i).media_info != null && subscribeMessages.get(i).media_info.mid != 0) {
                    holder.messageSrcTitle.setText(subscribeMessages.get(i).media_info.mediaName + "\n by " + subscribeMessages.get(i).media_info.author.nick);
                    ImageLoader.display(subscribeMessages.get(i).media_info.getCover(), holder.messageSrcThumb);
                    holder.messageSrc.setVisibility(View.VISIBLE);
                }
                ImageLoader.display(subscribeMessages.get(i).avatar, holder.messageHeadPic, R.drawable.default_avatar);
                // Subscribed rows have no reply button; they get the more button instead.
                holder.messageReply.setVisibility(View.GONE);
                holder.messageMore.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind so that each captures this row's position i.
            holder.messageReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any tab other than received reads the sent list; the button is hidden on the
                    // subscribed tab. The stored ids are read by the comment input handler in
                    // onViewCreated, which sends the reply once the text arrives.
                    replyMediaId = (currentType == 0) ? receiveMessages.get(i).media_info.mid : sendMessages.get(i).media_info.mid;
                    if (replyMediaId != 0) {
                        replyCommentId = (currentType == 0) ? receiveMessages.get(i).cid : sendMessages.get(i).cid;
                        String name = (currentType == 0) ? receiveMessages.get(i).nick : sendMessages.get(i).nick;
                        openComments(getString(R.string.fragment_message_reply) + " " + name, 1);
                        UmengManager.trackEventWithKeys(MyMessageEvent.eventId[4], MyMessageEvent.class, new String[]{MyMessageEvent.value1s[currentType]});
                    }
                }
            });

            holder.messageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the button of the row whose popup is already open does nothing; the
                    // dismiss handler clears morePopupPosition.
                    if (i != morePopupPosition)
                        showMorePopup(view, i);
                }
            });

            // A recycled row keeps this listener after the tab changes, so the click checks
            // currentType again.
            if (currentType == 2) {
                holder.messageHeadPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (currentType == 2) {
                            openMusician(subscribeMessages.get(i).media_info.author, 0);
                        }
                    }
                });
            }

            // Plays the message's media as a one-item list through handleNetworkAction.
            holder.messageSrc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NMusic music;
                    switch (currentType) {
                        case 0:
                            music = receiveMessages.get(i).media_info;
                            break;
                        case 1:
                            music = sendMessages.get(i).media_info;
                            break;
                        default:
                            music = subscribeMessages.get(i).media_info;
                            break;
                    }
                    handleNetworkAction(
                            ModelFacade.getPlayer().playMusics(Arrays.asList(new NMusic[]{music})),
                            view, new int[0]);
                    UmengManager.trackEventWithKeys(MyMessageEvent.eventId[0], MyMessageEvent.class, new String[]{MyMessageEvent.value1s[currentType]});
                }
            });
            return view;
        }
    }

    /**
     * Binds one row's views with ButterKnife; getView stores it as the row's tag and reuses it for
     * recycled rows.
     */
    static class ViewHolder {
        @BindView(R.id.item_message_head_pic)
        ImageView messageHeadPic;
        @BindView(R.id.item_message_name)
        TextView messageName;
        @BindView(R.id.item_message_body)
        TextView messageBody;
        @BindView(R.id.item_message_src)
        View messageSrc;
        @BindView(R.id.item_message_src_thumb)
        ImageView messageSrcThumb;
        @BindView(R.id.item_message_src_title)
        TextView messageSrcTitle;
        @BindView(R.id.item_message_time)
        TextView messageTime;
        @BindView(R.id.item_message_reply)
        LinearLayout messageReply;
        @BindView(R.id.item_message_more)
        LinearLayout messageMore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void showMorePopup(View view, final int position) {
        // Uses index 2 of value1s, the subscribed tab, since only that tab shows the more button.
        UmengManager.trackEventWithKeys(MyMessageEvent.eventId[3], MyMessageEvent.class, new String[]{MyMessageEvent.value1s[2]});
        final View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_message_more, null);
        // If the music is already liked, the popup opens in the liked state, with its label
        // offering cancel.
        if (messageAdapter.getMessage(position).media_info.isInLike()) {
            ((ImageView) popupView.findViewById(R.id.favor_iv)).setImageResource(R.drawable.ic_like_active);
            ((TextView) popupView.findViewById(R.id.favorit_tv)).setText(R.string.common_cancel);
        }
        popupView.findViewById(R.id.favor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Toggles the like on the message's NMusic object and updates the label to match.
                if (messageAdapter.getMessage(position).media_info.isInLike()) {
                    messageAdapter.getMessage(position).media_info.unLike();
                    UmengManager.trackEventWithKeys(MyMessageEvent.eventId[6], MyMessageEvent.class, new String[]{MyMessageEvent.value1s[2]});
                    ((TextView) popupView.findViewById(R.id.favorit_tv)).setText(R.string.common_collect);
                } else {
                    messageAdapter.getMessage(position).media_info.like();
                    UmengManager.trackEventWithKeys(MyMessageEvent.eventId[5], MyMessageEvent.class, new String[]{MyMessageEvent.value1s[2]});
                    ((TextView) popupView.findViewById(R.id.favorit_tv)).setText(R.string.common_cancel);
                }

                // Grows the icon to 1.2 times its size over 200 ms; the listener dismisses the
                // popup when the animation ends.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, 0.5f, 0.5f);
                scaleAnimation.setDuration(200);
                popupView.findViewById(R.id.favor_iv).startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (morePopup != null)
                            morePopup.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // Opens the music's comments, then closes the popup.
        popupView.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                openMusicComments(messageAdapter.getMessage(position).media_info);
                UmengManager.trackEventWithKeys(MyMessageEvent.eventId[4], MyMessageEvent.class, new String[]{MyMessageEvent.value1s[2]});
                if (morePopup != null)
                    morePopup.dismiss();
            }
        });

        // Not focusable and touchable outside, so a touch elsewhere dismisses the popup.
        morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(false);
        morePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        morePopup.setAnimationStyle(R.style.more_popup_style);
        // Opens 150 dp to the left of the button and moved up by the button's height plus 2
        // pixels. For a 40 px button the y offset is -42, so the popup's top sits 2 px above the
        // button's top.
        morePopup.showAsDropDown(view, -DensityUtils.dipToPx(getActivity(), 150), -view.getHeight() - 2);
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Delay the reset so the click that dismissed the popup does not reopen it
                list.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        morePopupPosition = -1;
                    }
                }, 100);
            }
        });
        // Set after showing, so the same row's button cannot open a second popup until the delayed
        // reset in onDismiss runs.
        morePopupPosition = position;
    }
}
