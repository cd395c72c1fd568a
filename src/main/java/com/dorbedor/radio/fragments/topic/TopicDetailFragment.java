/*
 * Shows one topic as a zoomable header image over a list whose first row is the topic body and
 * whose remaining rows are paged comments, and lets a logged-in user post, delete and like
 * comments. onCreateView builds the head, section and content views, hands the list to the zoom
 * header and ends with bindTopic, which fills the body and requests comment page 1. loadComments
 * is the single path for fetching pages. It shares commentPage, totalPages and loadingComments
 * with the list's load-more callback, so only one request runs at a time and pages advance in
 * order. The inner adapter owns the comment list, which the delete, append and like handlers
 * change in place before refreshing the rows.
 */
package com.dorbedor.radio.fragments.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import android.text.TextUtils;
import com.dorbedor.radio.utils.ToastUtil;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.fragments.BaseFragment;
import com.dorbedor.radio.helper.ImageLoader;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.model.NComment;
import com.dorbedor.radio.models.model.NCommentList;
import com.dorbedor.radio.models.model.NObject;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.dorbedor.radio.umengstatistics.event.TopicDetailEvent;
import com.dorbedor.radio.ui.adapter.CommentItemUtil;
import com.dorbedor.radio.ui.widget.observablescrollview.ObservableListView;
import com.dorbedor.radio.ui.widget.observablescrollview.ZoomHeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class TopicDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Next page that load-more will request. It stays 0 until the first non-empty page-1 response
     * sets it to 2, and each appended page then increments it.
     */
    private int commentPage = 0;
    /**
     * Page count reported by the server. Starting at 1 lets the initial page-1 request pass the
     * totalPages < page check before any response has arrived.
     */
    private int totalPages = 1;
    private NTopic topic;
    @BindView(R.id.zoom_head_view)
    ZoomHeadView zoomHeadView;
    private LinearLayout picUpLayout;
    private LinearLayout picDownLayout;
    private LinearLayout topicContentView;
    private LinearLayout titleLayout;
    private TextView titleText;
    private TextView contentText;
    private TextView timeText;
    private TextView commentCountText;
    @BindView(R.id.user_input_box)
    View commentLayer;
    @BindView(R.id.user_input_box_edit_text)
    EditText commentEt;
    private ObservableListView listView;
    @BindView(R.id.progressbar)
    View loadingBar;
    /**
     * Set while a page request is in flight, so the list's load-more callback does not start a
     * second one.
     */
    private boolean loadingComments;
    public boolean commentBoxOpen;
    @BindView(R.id.user_input_box_send)
    Button send;
    /**
     * Created once by bindTopic and reused afterwards; its row 0 is the topic content view, so the
     * list has a row even before any comments arrive.
     */
    private TopicDetailFragment.CommentAdapter commentAdapter;

    @Override
    public int getAnimType() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_detail;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // zoomHeadView, commentEt and commentLayer are used right after this call, so the
        // superclass must already have inflated and bound them by the time it returns.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The topic comes from the "topic" argument. If that entry is absent, bindTopic leaves the
        // screen unfilled, but a missing arguments bundle throws here.
        topic = (NTopic) this.getArguments().getSerializable("topic");

        View secView = inflater.inflate(R.layout.widget_topic_section, null);
        View share = secView.findViewById(R.id.topic_share);
        View comment = secView.findViewById(R.id.topic_comment_this);

        View head = inflater.inflate(R.layout.widget_radio_detail_title, null);

        timeText = (TextView) head.findViewById(R.id.topic_title_time);

        topicContentView = (LinearLayout) inflater.inflate(R.layout.item_topic_content, null);
        titleLayout = (LinearLayout) topicContentView.findViewById(R.id.topic_content_title_ll);

        titleText = (TextView) topicContentView.findViewById(R.id.topic_content_title);
        // The title uses an icon font loaded from the app assets, and bindTopic wraps the title
        // text in quotation marks.
        Typeface typeFace = Typeface.createFromAsset(this.getActivity().getResources().getAssets(), "fonts/iconfont.ttf");
        titleText.setTypeface(typeFace);
        contentText = (TextView) topicContentView.findViewById(R.id.topic_content_text);
        picUpLayout = (LinearLayout) topicContentView.findViewById(R.id.topic_content_pic_up_area);
        picDownLayout = (LinearLayout) topicContentView.findViewById(R.id.topic_content_pic_down_area);
        commentCountText = (TextView) topicContentView.findViewById(R.id.topic_comment_num);
        // The list is created in code rather than inflated and is installed as the zoom header's
        // content; the zoom header also receives its scroll callbacks so it can react to list
        // scrolling.
        listView = new ObservableListView(getActivity());

        listView.setDivider(getActivity().getResources().getDrawable(R.drawable.separator));
        listView.setSelector(R.drawable.selector_list_item);
        listView.setOnItemClickListener(this);
        listView.setScrollViewCallbacks(zoomHeadView);
        listView.setLoadMoreEnabled(true);
        zoomHeadView.setContentLayout(listView);
        listView.setFooterEnabled(true);

        zoomHeadView.setHeadLayout(head);
        zoomHeadView.setSectionLayout(secView);

        // Stores the pixel size of 27dp as the edit text's tag; on a 3x density screen that value
        // is 81.
        commentEt.setTag(DensityUtils.dpToPx(getActivity(), 27.0F));
        // The input box starts hidden with the keyboard down; only the comment button on the
        // section view shows it.
        KeyboardUtils.hideKeyBoard(getActivity(), commentEt);
        commentLayer.setVisibility(View.GONE);

        // The list calls onLoad when it wants more rows; the flag check drops calls that arrive
        // while a page is still loading.
        listView.setLoadCallBack(new ObservableListView.LoadCallBack() {
            @Override
            public void onLoad() {
                if (!loadingComments) {
                    loadMoreComments();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Skips the check when only the topic row exists (count 1) or no comments are set.
                // With 10 comments the adapter count is 11, so the floating button hides only when
                // getLastVisiblePosition() equals 11 and shows again at any other position.
                if (commentAdapter != null && commentAdapter.getComments() != null && commentAdapter.getCount() != 1) {
                    if ((listView.getLastVisiblePosition() + 1) == (commentAdapter.getCount() + 1)) {
                        floatingButton.setVisibility(View.GONE);
                    } else {
                        floatingButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Any touch on the list closes an open comment box. Returning false leaves the event to
        // the list, so scrolling and item clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeCommentBox();
                }
                return false;
            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareContent(topic);
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening order: show the layer, mark it open, focus the field, then ask for the
                // keyboard 50 ms later so the request runs after the now-visible field has focus.
                // The text is cleared in that same delayed step.
                commentLayer.setVisibility(View.VISIBLE);
                commentBoxOpen = true;
                commentEt.requestFocus();
                commentEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(commentEt, 0);
                        commentEt.setText("");
                    }
                }, 50L);
                // Event index 0 records opening the box; closeCommentBox records index 2, sending
                // records index 1 and liking records index 3.
                UmengManager.trackEventWithKeys(TopicDetailEvent.eventId[0],TopicDetailEvent.class);
            }
        });

        // Called last because bindTopic writes into the header views, the content row and the
        // list, which must all exist by then.
        bindTopic();
        return v;
    }

    /**
     * Handles taps on comment rows so that a comment's own author can delete it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Row 0 is the topic content, not a comment.
        if (position == 0)
            return;

        // A guest gets a toast and the login screen. A logged-in user who is not the comment's
        // author gets no response at all.
        if (!ModelFacade.getUserManager().isLoggedIn()) {
            ToastUtil.shortShowText(getString(R.string.notify_to_loading));
            openLogin();
        } else {
            // Ownership is decided by comparing the current user's uid with the comment author's
            // uid.
            if (ModelFacade.getUserManager().getCurrentUser().uid == ((NComment) commentAdapter.getItem(position)).user.uid) {
                DialogHelper.showDeleteCommentDialog(getActivity(), new Runnable() {

                    @Override
                    public void run() {
                        // The delete result is not moved to the main thread here, so both handlers
                        // post their UI work through runOnUiThread.
                        ModelFacade.getCommentRepository().deleteComment(((NComment) commentAdapter.getItem(position)).cid)
                                .compose(bindToLifecycle())
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object nObject) {
                                        handleResult(nObject);
                                    }

                                    public void handleResult(Object nObject) {
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                ToastUtil
                                                        .shortShowText(getString(R.string.fragment_topic_delete_comment_success));
                                                // The tapped position is captured when the dialog
                                                // opens. Row p maps to list index p - 1 because of
                                                // the topic row, so tapping row 3 removes
                                                // comments.get(2).
                                                commentAdapter.getComments().remove(position - 1);
                                                commentAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        handleError(throwable);
                                    }

                                    public void handleError(Throwable throwable) {
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                ToastUtil.shortShowText(getString(R.string.no_net_tip));
                                            }
                                        });
                                    }
                                });

                    }
                });
            }
        }
    }

    /**
     * Fills the header and the topic row from the topic, then starts a fresh load of page 1; it
     * does nothing when topic is null.
     */
    private void bindTopic() {
        if (topic != null) {
            // The large cover goes into the zoom header, with bg_topic_nopic as the fallback
            // drawable.
            zoomHeadView.loadHeadImageWithCallback(topic.big_cover, true, R.drawable.bg_topic_nopic, false);
            // Keeps the first ten characters of the date string; a string shorter than ten
            // characters throws.
            timeText.setText(topic.date.substring(0, 10));
            contentText.setText(topic.content);
            titleText.setText("“ " + topic.title + " ”");
            // Both image areas are emptied first, so binding again does not stack duplicate
            // images.
            picUpLayout.removeAllViews();
            picDownLayout.removeAllViews();
            addImageViews(topic.up_image_list, picUpLayout, true);
            addImageViews(topic.down_image_list, picDownLayout, false);

            // The first bind creates and installs the adapter. A later bind keeps the adapter and
            // drops its comments, so only the topic row shows until page 1 returns.
            if (commentAdapter == null) {
                commentAdapter = new TopicDetailFragment.CommentAdapter();
                listView.setAdapter(commentAdapter);
            } else {
                commentAdapter.setComments(null);
            }
            loadComments(topic.topic_id, 1, false, false);
        }
    }

    /**
     * Requests one page of comments for topic tid. With append false the page replaces the list
     * and refreshes the comment count label; with append true it is added at the end. Setting
     * topto scrolls down to the comments afterwards.
     */
    private void loadComments(final int tid, int page, final boolean topto, final boolean append) {

        // Pages beyond the last known one are not requested. With total_page 3, load-more asks for
        // pages 2 and 3, then page 4 fails this check and shows the no-more toast. A page-1
        // request past the limit stays silent.
        if (totalPages < page) {
            if (page != 1) {
                ToastUtil.shortShowText(getString(R.string.fragment_topic_detail_nomore_comment));
            }
        } else {
            ModelFacade.getTopicRepository().getTopicComments(topic.type, tid, page)
                    .compose(bindToLifecycle())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            loadingBar.setVisibility(View.VISIBLE);
                            loadingComments = true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NCommentList>() {
                        @Override
                        public void call(NCommentList nCommentList) {
                            handleResult(nCommentList);
                        }

                        public void handleResult(NCommentList nCommentList) {

                            // An empty page changes neither totalPages, commentPage nor the shown
                            // comments; it only ends the loading state.
                            if (nCommentList.comment_list.size() == 0) {
                                loadingComments = false;
                                loadingBar.setVisibility(View.GONE);

                            } else {
                                totalPages = nCommentList.total_page;
                                if (!append) {
                                    // The label shows the server's total count, or the size of
                                    // this page when that total is 0. For example, a page of 8
                                    // comments with a total of 0 shows 8.
                                    commentCountText
                                            .setText(nCommentList.total_comment_count == 0 ? "评论（"
                                                    + nCommentList.comment_list
                                                    .size() + "）" : "评论（"
                                                    + nCommentList.total_comment_count + "）");
                                    // Clearing before setting matters because setComments keeps
                                    // the exact list it is given, and the append branch below
                                    // later adds to that same list.
                                    commentAdapter.clearComments();
                                    commentAdapter.setComments(nCommentList.comment_list);
                                }
                                if (topto) {
                                    // Waits 50 ms so the rows just set exist, then scrolls to list
                                    // position 2, offset from the top by the zoom header's section
                                    // height plus its top offset, both converted from dp.
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.smoothScrollToPositionFromTop(2, DensityUtils.dpToPx( getActivity(),
                                                    zoomHeadView.sectionHeight
                                                    + zoomHeadView.topOffset));
                                        }
                                    }, 50);

                                }
                                if (append) {
                                    // After a page is appended, commentPage advances by one, so
                                    // the next load-more asks for the following page.
                                    commentPage += 1;
                                    List<NComment> oldComments = commentAdapter.getComments();
                                    // Adds the new page to the adapter's own list in place, then
                                    // hands that list back so the adapter notifies the list view.
                                    oldComments.addAll(oldComments.size(), nCommentList.comment_list);
                                    commentAdapter.setComments(oldComments);
                                }
                                // A fresh page-1 load, including a reload after posting a comment
                                // (topto), makes page 2 the next page to fetch.
                                if (!append) {
                                    commentPage = 2;
                                }
                                loadingComments = false;
                                loadingBar.setVisibility(View.GONE);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                            // On failure the page counters stay unchanged, so the next load-more
                            // retries the same page.
                            ToastUtil.shortShowText(R.string.no_net_tip);
                            loadingBar.setVisibility(View.GONE);
                            loadingComments = false;
                        }
                    });
        }
    }

    /**
     * Reached from the list's load-more callback only when the loading flag is clear.
     */
    private void loadMoreComments() {
        loadComments(topic.topic_id, commentPage, false, true);
    }

    /**
     * Adds one full-width ImageView per URL to layout, for the image group above the topic text
     * (isUp true) or below it (isUp false). A null array throws.
     */
    private void addImageViews(String images[], LinearLayout layout, boolean isUp) {

        int i = 0;
        // Padding is set only when there are images, so an empty group takes no space. The upper
        // group gets 10dp above and 6dp below; the lower group gets 6dp above and none below.
        if (isUp) {
            if (images.length != 0) {
                layout.setPadding(layout.getPaddingLeft(),
                        DensityUtils.dpToPx(getActivity(), 10.0F),
                        layout.getPaddingRight(),
                        DensityUtils.dpToPx(getActivity(), 6.0F));
            }
        } else {
            if (images.length != 0) {
                layout.setPadding(layout.getPaddingLeft(),
                        DensityUtils.dpToPx(getActivity(), 6.0F),
                        layout.getPaddingRight(), 0);
            }
        }
        for (String image : images) {
            i += 1;
            final ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            // Upper images get a 16dp gap above every image except the first, and lower images a
            // 16dp gap below every image except the last, so neither group has a gap at its outer
            // edge. With 3 lower images, the first two get the bottom margin and the third none.
            if (isUp) {
                if (i == 1) {
                    params.topMargin = 0;
                } else {
                    params.topMargin = DensityUtils.dpToPx(DorbedorApplication.getAppContext(), 16.0F);

                }
            } else {
                if (i == images.length) {
                    params.bottomMargin = 0;
                } else {
                    params.bottomMargin = DensityUtils.dpToPx(DorbedorApplication.getAppContext(), 16.0F);
                }
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(imageView);
            // When the URL contains the image host, a resize path segment is inserted right after
            // the host name; other URLs are loaded unchanged.
            StringBuilder uriBuilder = new StringBuilder(image);
            int index = uriBuilder.indexOf("img.musicradio.example");

            if (index >= 0) {
                uriBuilder.insert(index + "img.musicradio.example".length(), "/resize_360x480_90");
            }

            ImageLoader.displayImage(
                    uriBuilder.toString(),
                    imageView,
                    new DisplayImageOptions.Builder().postProcessor(new BitmapProcessor() {
                        @Override
                        public Bitmap process(Bitmap bitmap) {
                            // Sets the view height so the bitmap keeps its aspect ratio at the
                            // content width, which is the screen width minus 32dp. For a 720x1280
                            // bitmap on a 1080px screen at 3x density, the width is 984px, the
                            // scale is 720/984 ≈ 0.73, and the height becomes about 1749px.
                            if (bitmap != null) {
                                try {
                                    // scale the view height to the image's aspect ratio at content width
                                    float scaleWidth = (float) bitmap.getWidth()
                                            / (float) (DensityUtils.getScreenWidth(DorbedorApplication
                                            .getAppContext()) - DensityUtils.dpToPx(
                                            DorbedorApplication.getAppContext(), 32.0F));
                                    imageView.getLayoutParams().height = (int) (bitmap.getHeight() / scaleWidth);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    bitmap = null;
                                }
                            }
                            return bitmap;
                        }
                    }).build());
        }
    }

    /**
     * Hides the input box and keyboard and clears the typed text. When the box is already hidden,
     * the call does nothing and records no event.
     */
    public void closeCommentBox() {
        if (commentLayer.getVisibility() != ViewGroup.GONE) {
            commentEt.setText("");
            commentLayer.setVisibility(ViewGroup.GONE);
            commentBoxOpen = false;
            hideKeyboard();
            UmengManager.trackEventWithKeys(TopicDetailEvent.eventId[2], TopicDetailEvent.class);
        }
    }

    /**
     * Hides the keyboard through the comment field's window token, so the field must still be
     * attached to a window.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEt.getWindowToken(), 0);
    }

    /**
     * Returns characters 5 through 16 of the date string, twelve characters in all; a string
     * shorter than 17 characters throws.
     */
    public static String formatCommentTime(String date) {
        return date.substring(5, 17);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the typed comment for a logged-in user or opens login for a guest; empty text only
     * shows a prompt.
     */
    @OnClick(R.id.user_input_box_send)
    void onSendClick() {
        if (TextUtils.isEmpty(commentEt.getText().toString())) {
            ToastUtil.shortShowText(getString(R.string.fragment_topic_detail_input_comment));
        } else {
            if (ModelFacade.getUserManager().isLoggedIn()) {
                UmengManager.trackEventWithKeys(TopicDetailEvent.eventId[1],TopicDetailEvent.class);
                // The send button stays unclickable and gray until the request ends, which blocks
                // duplicate posts; the success and error handlers both restore it.
                send.setClickable(false);
                send.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
                ModelFacade.getTopicRepository().postComment(topic.type, null, topic.topic_id,
                                commentEt.getText().toString()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<NObject>() {
                            @Override
                            public void call(NObject nObject) {
                                handleResult(nObject);
                            }

                            public void handleResult(NObject nObject) {
                                ToastUtil.shortShowText(getString(R.string.fragment_topic_detail_comment_success));
                                closeCommentBox();
                                // After a successful post, page 1 is reloaded with topto set,
                                // which replaces the list and scrolls down to the comments.
                                loadComments(topic.topic_id, 1, true, false);
                                send.setClickable(true);
                                send.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                handleError(throwable);
                            }

                            public void handleError(Throwable throwable) {
                                ToastUtil.shortShowText(R.string.no_net_tip);
                                send.setClickable(true);
                                send.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                        });

            } else {
                openLogin();
            }
        }
    }

    /**
     * Row 0 is always the topic content view, and row p for p ≥ 1 shows comments.get(p - 1).
     */
    private class CommentAdapter extends BaseAdapter {

        /**
         * The list passed to setComments is kept as given; delete, append and like later change it
         * in place.
         */
        private List<NComment> comments;

        public void setComments(List<NComment> comments) {
            this.comments = comments;
            notifyDataSetChanged();
        }

        public List<NComment> getComments() {
            return comments;
        }

        /**
         * Empties the list in place without notifying the list view; in loadComments, setComments
         * follows right after and sends the notification.
         */
        public void clearComments() {
            if (comments != null) {
                comments.clear();
            }
        }

        @Override
        public int getCount() {
            // With no list the count is 1, which is only the topic row; with 5 comments it is 6.
            return comments == null ? 1 : comments.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Row 0 has no comment item, and row p reads comments.get(p - 1), so a null list
            // throws for any row past 0.
            return position == 0 ? null : comments.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the topic row and type 1 a comment row, so the list never recycles one
            // kind of row as the other.
            return position == 0 ? 0 : 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = null;
            CommentViewHolder viewHolder = null;
            if (position == 0) {
                v = topicContentView;
                // The tag "1" marks the topic view, so the check below never reuses it as a
                // comment row; comment rows carry their view holder as the tag instead.
                v.setTag("1");
            } else {
                if (convertView != null && !convertView.getTag().toString().equals("1")) {
                    v = convertView;
                    viewHolder = (CommentViewHolder) v.getTag();
                } else {
                    v = View.inflate(getActivity(), R.layout.item_topic_comment_list, null);
                    viewHolder = new CommentViewHolder();
                    viewHolder.picture = (ImageView) v
                            .findViewById(R.id.item_topic_comment_pic);
                    viewHolder.name = (TextView) v.findViewById(R.id.item_topic_comment_name);
                    viewHolder.body = (TextView) v.findViewById(R.id.item_topic_comment_body);
                    viewHolder.time = (TextView) v.findViewById(R.id.item_topic_comment_time);

                    viewHolder.likeLayout = v.findViewById(R.id.item_topic_comment_like);
                    viewHolder.likeCount = (TextView) v
                            .findViewById(R.id.item_topic_comment_like_count);
                    viewHolder.likeHeart = (ImageView) v
                            .findViewById(R.id.item_topic_comment_like_heart);

                    v.setTag(viewHolder);
                }

                if (comments != null) {
                    ImageLoader.displayImage(
                            DensityUtils.buildImageUrl(DorbedorApplication.getAppContext(),
                                    comments.get(position - 1).user.big_cover),
                            viewHolder.picture,
                            R.drawable.default_avatar);
                    viewHolder.name.setText(comments.get(position - 1).user.nick);
                    viewHolder.body.setText(comments.get(position - 1).content);
                    viewHolder.time.setText(CommentItemUtil.formatTime(comments.get(position - 1).timestamp));
                    viewHolder.likeCount
                            .setText(comments.get(position - 1).laud_count == 0 ? getString(R.string.like) : ""
                                    + comments.get(position - 1).laud_count);
                    viewHolder.likeHeart
                            .setImageResource(comments.get(position - 1).is_laud ? R.drawable.ic_like_active_16
                                    : R.drawable.selector_comment_like);
                }
                // 评论喜欢
                viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The listener is reattached on every bind, so position always refers to
                        // the row currently shown; a guest is sent to login instead.
                        if (ModelFacade.getUserManager().isLoggedIn()) {
                            UmengManager.trackEventWithKeys(TopicDetailEvent.eventId[3],TopicDetailEvent.class);
                            // The like request is sent even for a comment that is already liked;
                            // the row changes only when the comment was not yet liked.
                            ModelFacade.getCommentRepository()
                                            .likeComment(comments.get(position - 1).cid)
                                    .compose(bindToLifecycle())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object nObject) {
                                            handleResult(nObject);
                                        }

                                        public void handleResult(Object nObject) {
                                            // Updates the row by reaching into the like layout's
                                            // children, the heart image at index 0 and the count
                                            // text at index 1. The model is changed to match, so
                                            // rebinding shows the same state; with laud_count 4,
                                            // the text and the stored count both become 5.
                                            if (!comments.get(position - 1).is_laud) {
                                                ImageView imageView = (ImageView) ((ViewGroup) v).getChildAt(0);
                                                imageView.setImageResource(R.drawable.ic_like_active_16);

                                                TextView textl = (TextView) ((ViewGroup) v).getChildAt(1);
                                                textl.setText(""
                                                        + (comments.get(position - 1).laud_count + 1));

                                                comments.get(position - 1).is_laud = true;
                                                comments.get(position - 1).laud_count += 1;
                                            }

                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            handleError(throwable);
                                        }

                                        public void handleError(Throwable throwable) {
                                            ToastUtil.shortShowText(R.string.no_net_tip);
                                        }
                                    });
                        } else {
                            openLogin();
                        }
                    }
                });

            }
            return v;
        }
    }

    /**
     * Caches a comment row's child views; it is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    private static class CommentViewHolder {
        ImageView picture;
        TextView name;
        TextView body;
        TextView time;
        View likeLayout;
        TextView likeCount;
        ImageView likeHeart;
    }

}
