/*
 * Collapsing-header container: onFinishInflate requires exactly three XML children (head, section,
 * Scrollable content), detaches them, re-parents them into its own inflated layout and adds a
 * loading/error/empty overlay on top. As the content's scroll callbacks, it resizes headLayout on
 * each onScrolled, fades the blur layer in and the head views out, and switches to a collapsed
 * look when scrolling crosses switchThreshold. With headLayoutHideOnScroll it also slides the
 * head, which touch drags can move directly. Content stays hidden behind the overlay until
 * onLoadFinish, and showLoading, showError and onLoadError fade it back out. Setters that size the
 * head only work after inflation.
 */
package com.dorbedor.radio.ui.widget.observablescrollview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.ui.animation.AnimationEndAdapter;
import com.dorbedor.radio.ui.util.ImageHelper;
import com.dorbedor.radio.ui.widget.pullrefreshload.LoadingErrorEmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scroll callbacks so the content view can drive the head; it is registered in
 * setupContent and setContentLayout and unregistered on detach.
 */
public class ZoomHeadView extends FrameLayout implements ObservableScrollViewCallbacks
{
    private LayoutInflater inflater;
    private FrameLayout   headContent;              //滚动上来时第二层顶部显示的内容区域
    private LinearLayout  headLayout;               //第一层顶部的totalLayout
    private FrameLayout   sectionContent;           //第一层中间显示的内容区域
    private LinearLayout  contentContainer;         //第一层最底部的内容区域
    private ImageView     headBg;                   //第一层的背景图
    private ImageView     blur;                     //第二层的背景图
    /**
     * Content view taken from the third child or from setContentLayout; it is also cast to View
     * throughout, so an implementation must be a View.
     */
    private Scrollable    scrollable;
    /**
     * Built anew on each overscroll release by animateOverScrollBack; it is cancelled and dropped
     * on detach.
     */
    private ValueAnimator overScrollAnimator;

    private ScrollState scrollDirection;             //滚动的方向(向上，向下，停止)
    private boolean     pastThreshold;               //是否穿过了阀值
    private boolean     autoExpandCollapse = false;            //是否可以自动收缩或展开
    private boolean     sectionAlphaDismiss;         //section的view在滚动的时候隐藏
    private boolean     needSectionHideAction;                 //自动向上滚动时，section的view隐藏掉
    private boolean     sectionHidden;               //section的view是否已经在滚动的过程中隐藏了
    private boolean     sectionTouchBlocked;         //sectionTouch事件是否被拦截
    private boolean     sectionVisible;              //section是否显示
    private boolean headLayoutHideOnScroll;  //是否在滚动时隐藏掉headLayout
    private boolean headCollapsed;             //headLayout是否折叠
    private float     touchDownY;                  //按下点的Y坐标
    private float     dragDelta;                   //手指滑动的距离，dragDeltaY>0时，手指向下滑动，dragDeltaY<0时，手指向上滑动
    private boolean   headOverscrolled;            //顶部是否overscroll状态

    /**
     * 200 dp converted to pixels; it only scales the duration of the overscroll bounce.
     */
    private int       maxDragDistance;             //控件最大可拉伸的距离
    private int       headHeight;                  //状态栏+section高度
    /**
     * The head's resting height in pixels; below the threshold, onScrolled sets the head height to
     * this value minus scrollY.
     */
    private int       headHeightNormal;            //状态栏+section高度
    private String    headImageUrl;                //当前头部的图片url
    private List<View> alphaViews = new ArrayList<>(); //滚动过程中需要改变alpha状态的view
    /**
     * Held in dp, converted in init from the pixel status bar height, so every later use passes it
     * back through dpToPx.
     */
    public int topOffset;                          //状态栏高度

    private int       alphaFadeHeight;             //在达到什么样的高度的时候相关透明度已经变为0
    /**
     * Pixel value of (topOffset − BASE_SECTION_HEIGHT) dp, set in setSectionVisible; a scrollY at
     * or above it counts as past the threshold.
     */
    private int       switchThreshold;             //到达什么样的高度进行切换
    /**
     * top_bar_height plus sectionHeight dp in pixels; the drag and collapse logic keeps
     * headLayout's y within [−maxHeadTranslation, 0].
     */
    private int maxHeadTranslation;                   //向上移动时，head的最大偏移量。

    private int       stickyViewId;                //在第二层停靠的view id值
    private View      stickyView;                  //第二层停靠的view
    private int       stickyViewHeight;            //停靠的view高度

    /**
     * −1000 marks that no scroll has been seen yet; the first onScrolled replaces it with that
     * call's scrollY.
     */
    private int       lastScrollY = -1000;         //上次滚动的scrollY

    /**
     * Spacer put at the top of a ScrollView's child by onLoadFinish; it is remembered so repeated
     * calls don't add a second one to the same child.
     */
    private Space     scrollSpacer;                //ScrollView内容顶部的占位

    private Context context;
    /**
     * Status bar px + section px − maxHeadTranslation; onScrolled slides the head by how far
     * scrollY lies from this value.
     */
    private int     collapseOffset;                //最多可以折叠的Offset

    /**
     * Moves headLayout's y for 150 ms when a touch is released.
     */
    private ObjectAnimator headAnimator;

    private LoadingErrorEmptyLayout stateLayout;   //状态布局：loading,error,empty(含headLayout条件下)

    /**
     * Shared 300 ms alpha animations that keep their end state; each show/load method replaces
     * fadeOutAnimation's listener, so only the action set last runs when it ends.
     */
    private AlphaAnimation fadeInAnimation, fadeOutAnimation;
    /**
     * Last layout id passed to showEmptyLayout; a repeat of the same id returns at once. It starts
     * at 0.
     */
    private int            stateLayoutId;
    /**
     * Empty-state view that showEmptyLayout adds into headLayout; clearStateView removes it and
     * restores the sizes.
     */
    private View           stateView;


    /**
     * View type that HeaderRecyclerAdapter returns for position 0. A wrapped adapter that used
     * this value for its own rows would get spacer holders for them.
     */
    public static final int HEADER_VIEW_TYPE = -1000;
    /**
     * Section height in dp used for the threshold math and for the collapsed head height in
     * resetHeadState; it is static, so all instances share it.
     */
    public static       int BASE_SECTION_HEIGHT=64;
    /**
     * Current section height in dp: setSectionVisible sets it to 64 when the section is visible
     * and 0 otherwise.
     */
    public              int sectionHeight=64;

    /**
     * Each of the three constructors runs init. That happens before the children are inflated, so
     * headLayout is still null there.
     */
    public ZoomHeadView(Context context){
        super(context);
        init(context, null);
    }

    public ZoomHeadView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs);
    }

    public ZoomHeadView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet){
        this.context = context;
        // Kept in dp rather than pixels, so later code must convert it back with dpToPx.
        this.topOffset = (int) DensityUtils.pxToDp(getContext(),DensityUtils.getStatusBarHeight(getContext()));
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.ZoomHeadView);
        // section_visible defaults to true when the attribute is absent. It only takes effect in
        // onFinishInflate through setSectionVisible, because that method needs the inflated views.
        sectionVisible = true;
        if(typedArray.hasValue(R.styleable.ZoomHeadView_section_visible)){
            sectionVisible = typedArray.getBoolean(R.styleable.ZoomHeadView_section_visible, true);
        }
        typedArray.recycle();

        maxDragDistance = DensityUtils.dpToPx(getContext(), 200);

        // The 0→0 values are placeholders; onTouchEvent sets the real start and end values before
        // each start.
        headAnimator = ObjectAnimator.ofFloat(headLayout, "y", 0, 0);
        headAnimator.setDuration(150);

        // fillAfter keeps the final alpha after the animation ends, so a view that has faded out
        // stays invisible until a fade-in runs.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(3*100);
        fadeInAnimation.setFillAfter(true);
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(3*100);
        fadeOutAnimation.setFillAfter(true);
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        // The XML must hold exactly head, section and a Scrollable content view, in that order.
        if(getChildCount() != 3){
            throw new RuntimeException("ZoomHeadView can only have 3 child (1.head content 2.section view 3.content view(implement scrollable))");
        }
        View headView = getChildAt(0);
        View sectionView = getChildAt(1);

        if(!(getChildAt(2) instanceof Scrollable)){
            throw new RuntimeException("ZoomHeadView content view must be a Scrollable");
        }

        scrollable = (Scrollable) getChildAt(2);
        // The children must be detached here, because adding a view that still has a parent
        // throws.
        removeAllViews();

        inflater.inflate(R.layout.widget_zoom_head_view, this, true);

        contentContainer = (LinearLayout) findViewById(R.id.content);
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        // headLayout只有在布局加载之后才存在，此时再作为动画的目标
        headAnimator.setTarget(headLayout);
        headBg = (ImageView) findViewById(R.id.head_bg);
        blur = (ImageView) findViewById(R.id.blur);
        // The blur layer starts fully transparent; onScrolled raises its alpha toward 1 as scrollY
        // nears switchThreshold.
        blur.setAlpha(0f);
        headContent = (FrameLayout) findViewById(R.id.head_content);
        sectionContent = (FrameLayout) findViewById(R.id.section_content);


        // Order matters. Head and section are re-parented first, then the content, then the state
        // overlay is added last so it draws above everything else in the FrameLayout.
        // setSectionVisible finally sizes headLayout and sectionContent.
        setHeadLayout(headView);
        setSectionLayout(sectionView);
        setupContent(scrollable);
        initStateLayout();
        setSectionVisible(sectionVisible);
    }

    /**
     * Hides the content until onLoadFinish fades it in. A ListView's spacer header is added here,
     * so an adapter set earlier is rejected with an exception; set the adapter after inflation.
     */
    private void setupContent(Scrollable contentView){
        ((View)contentView).setVisibility(INVISIBLE);
        contentContainer.addView((View) contentView);
        contentView.setScrollViewCallbacks(this);
        if(contentView instanceof ObservableListView){
            if(((ObservableListView) contentView).getAdapter()!=null){
                throw new RuntimeException("please call setAdapter after finish inflater(like fragment onViewCreated())");
            }
            Space space = new Space(context);
            // Spacer height is (sectionHeight + topOffset) dp, e.g. 64 + 24 = 88 dp, so the first
            // row starts below the head. It is added as a non-selectable header, so taps on it do
            // nothing.
            AbsListView.LayoutParams spaceLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, sectionHeight + topOffset));
            space.setLayoutParams(spaceLayoutParams);
            ((ObservableListView) contentView).addHeaderView(space, null, false);
        }
    }

    private void initStateLayout(){
        stateLayout = new LoadingErrorEmptyLayout(context);
        LayoutParams stateParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Screen height minus status bar, anchored to the bottom, so the overlay covers everything
        // below the status bar.
        stateParams.height = DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context);
        stateParams.gravity = Gravity.BOTTOM;
        stateLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.common_bg_color));
        stateLayout.setLayoutParams(stateParams);

        // Added after the inflated layout, so it is the top-most child and hides the content until
        // it is hidden.
        addView(stateLayout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // A touchDownY of 0 means no gesture is in progress; UP/CANCEL reset it, and a
                // second DOWN before that does not overwrite it.
                if(touchDownY == 0){
                    touchDownY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDownY = 0;
                // dragDelta is the last MOVE's step, so its sign gives the finger's final
                // direction. After a downward drag, a head raised less than three quarters of
                // maxHeadTranslation animates back to 0, and one raised further snaps fully up.
                // E.g. with 200, y = −100 animates to 0 and y = −180 jumps to −200.
                if(headLayout.getY() > -maxHeadTranslation * 3 / 4 && dragDelta > 0){
                    headAnimator.setFloatValues(headLayout.getY(), 0);
                    headAnimator.start();

                }else if(headLayout.getY() < -maxHeadTranslation * 3 / 4 && dragDelta > 0){
                    headLayout.setY(-maxHeadTranslation);
                }

                // After an upward drag the limit is one quarter: below −maxHeadTranslation/4 the
                // head animates fully up, and above it the head snaps back to 0. E.g. with 200, y
                // = −60 goes to −200 and y = −30 to 0. A zero delta leaves the head where it is.
                if(headLayout.getY() < -maxHeadTranslation / 4 && dragDelta < 0){
                    headAnimator.setFloatValues(headLayout.getY(), -maxHeadTranslation);
                    headAnimator.start();
                }else if(headLayout.getY() > -maxHeadTranslation / 4 && dragDelta < 0){
                    headLayout.setY(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous event's Y, not from the DOWN point.
                dragDelta = event.getY() - touchDownY;

                // A finger moving up (negative delta) is recorded as DOWN, and one moving down as
                // UP.
                if(dragDelta < 0){
                    scrollDirection = ScrollState.DOWN;
                }else{
                    scrollDirection = ScrollState.UP;
                }

                // If y + delta stays within [−maxHeadTranslation, 0], the head follows the finger.
                // Above 0 it stays put and is flagged overscrolled; below the bottom it is clamped
                // to −maxHeadTranslation.
                if(headLayout.getY() + dragDelta <= 0 && headLayout.getY() + dragDelta >= -maxHeadTranslation){//正常滑动
                    headLayout.setY(headLayout.getY() + dragDelta);
                    headOverscrolled = false;
                }else if(headLayout.getY() + dragDelta > 0){//超过顶部，overscoll状态
                    headOverscrolled = true;
                }else if(headLayout.getY() + dragDelta < -maxHeadTranslation){ //超过底部
                    headLayout.setY(-maxHeadTranslation);
                    headOverscrolled = false;
                }


                // Re-basing here makes each MOVE's delta an increment since the last event.
                touchDownY = event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // Only when the head hides on scroll and is collapsed does each event first go through
        // onTouchEvent, so the head can be dragged back even while a child consumes the touch. The
        // event then reaches the children as usual.
        if(this.headLayoutHideOnScroll){
            if(headCollapsed){
                onTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // Unregisters from the content and stops any bounce, so neither keeps calling into the
        // detached view.
        if(scrollable != null){
            scrollable.setScrollViewCallbacks(null);
        }
        if(overScrollAnimator != null){
            overScrollAnimator.cancel();
            overScrollAnimator = null;
        }
    }

    @Override
    public void onScrolled(int scrollY, boolean firstScroll, boolean dragging, boolean addCurrentScroll){
        // The first callback only seeds lastScrollY, so no direction is inferred from the −1000
        // sentinel.
        if(lastScrollY == -1000){
            lastScrollY = scrollY;
        }

        // Here the given scrollY is a delta added to the content's current offset, e.g. 30 with a
        // current offset of 100 becomes 130.
        if(addCurrentScroll){
            scrollY += scrollable.getCurrentScrollY();
        }

        // Scrolling back with scrollY ≤ collapseOffset shows the head fully. A distance from
        // collapseOffset beyond maxHeadTranslation hides it once and marks it collapsed. Otherwise
        // y = −|collapseOffset − scrollY|, e.g. collapseOffset 50 and scrollY 130 give y = −80
        // when maxHeadTranslation is 200.
        if(headLayoutHideOnScroll && pastThreshold){
            if(collapseOffset-scrollY>=0&&lastScrollY>scrollY) {
                headLayout.setY(0);
            }else if(-Math.abs(collapseOffset-scrollY)<-maxHeadTranslation){
                if(!headCollapsed){
                    headLayout.setY(-maxHeadTranslation);
                    headCollapsed=true;
                }
            }else{
                // A head dragged past the top in onTouchEvent is held at 0 instead.
                if(headOverscrolled){
                    headLayout.setY(0);
                }else{
                    headLayout.setY(-Math.abs(collapseOffset-scrollY));
                }
                headCollapsed=false;
            }
        }

        // The collapsed look is applied once, when scrollY crosses the threshold; later scrolls
        // above it only update lastScrollY and the head slide.
        if(scrollY >= switchThreshold){//到达或超过阀值
            if(!pastThreshold){
                resetHeadState();
                pastThreshold = true;

                // The section's inner wrapper slides up by the section height and blocks touches;
                // sectionHidden prevents a repeat.
                if(needSectionHideAction && !sectionHidden){
                    // 自动滚上去的时候，section的view隐藏掉
                    sectionContent.getChildAt(0).animate().translationY(-sectionContent.getHeight())
                                  .setDuration(150).start();
                    sectionTouchBlocked = true;
                    sectionHidden = true;
                }
            }

            lastScrollY = scrollY;
        }else{//没有达到阀值
            // Back below the threshold, a hidden section slides down again and accepts touches.
            if(needSectionHideAction && sectionHidden){
                sectionContent.getChildAt(0).animate().translationY(0).setDuration(150).start();
                sectionTouchBlocked = false;
                sectionHidden = false;
            }

            pastThreshold = false;
            // The head height follows the scroll: headHeightNormal − scrollY, so pulling down
            // (negative scrollY) makes it taller. E.g. with 264 px, scrollY −40 gives 304 px and
            // scrollY 100 gives 164 px.
            if(scrollY < 0){
                headLayout.getLayoutParams().height = headHeightNormal - (int) (scrollY * 1.0);
            }else{
                headLayout.getLayoutParams().height = headHeightNormal - scrollY;
                // While the head is still taller than maxHeadTranslation, it is pinned at y = 0
                // and the overscroll flag is cleared.
                if(headLayout.getLayoutParams().height>maxHeadTranslation){
                    headLayout.setY(0);
                    headOverscrolled=false;
                }
            }

            // Needed because only the LayoutParams field was changed.
            headLayout.requestLayout();

            // Blur alpha is scrollY / switchThreshold, e.g. 150 of 300 gives 0.5. The head views
            // fade as 1 − scrollY / alphaFadeHeight and reach 0 at about two thirds of the
            // threshold distance.
            blur.setAlpha(scrollY / ((float) switchThreshold));
            setAlphaForViews(alphaViews, 1 - (scrollY / ((float) alphaFadeHeight)));

            lastScrollY = scrollY;
        }

    }

    @Override
    public void onDownMotionEvent(){

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState){
        // A ListView pulled past its top with OVER_SCROLL_ALWAYS bounces back, and this takes
        // priority. Otherwise, with auto expand/collapse on, the scroll settles.
        if(scrollable instanceof ObservableListView
           && ((ObservableListView) scrollable).getOverScrollY() < 0
           && ((ObservableListView) scrollable).getOverScrollMode() == View.OVER_SCROLL_ALWAYS){
            animateOverScrollBack();
        }else if(autoExpandCollapse){
            settleScroll(scrollState);
        }
    }

    private void settleScroll(ScrollState scrollState){
        int dismissOffset = 0;
        // When the section hides on scroll, its dimension height is added to the settle distance.
        if(needSectionHideAction){
            dismissOffset = getResources().getDimensionPixelSize(R.dimen.zoom_head_section_height);
        }

        // Status bar px − top_bar_height + dismissOffset, e.g. 72 − 48 + 0 = 24 px.
        int switchHeight = DensityUtils.dpToPx(getContext(), topOffset)-getResources().getDimensionPixelSize(R.dimen.top_bar_height)+dismissOffset;

        // Only a scroll inside the switch zone is settled: UP finishes at switchHeight and DOWN
        // returns to 0, over 400 ms in a list (a ScrollView takes (dx, dy) and its own duration).
        if(scrollable.getCurrentScrollY() <= switchHeight){
            // A STOP state, or any other content type, leaves the scroll where it is.
            if(scrollable instanceof ObservableScrollView){
                if(scrollState == ScrollState.UP){
                    ((ObservableScrollView) scrollable).smoothScrollBy(0, switchHeight - scrollable.getCurrentScrollY());
                }else if(scrollState == ScrollState.DOWN){
                    ((ObservableScrollView) scrollable).smoothScrollBy(0, -scrollable.getCurrentScrollY());
                }
            }else if(scrollable instanceof ObservableListView){
                if(scrollState == ScrollState.UP){
                    ((ObservableListView) scrollable).smoothScrollBy(switchHeight - scrollable.getCurrentScrollY(), 400);
                }else if(scrollState == ScrollState.DOWN){
                    ((ObservableListView) scrollable).smoothScrollBy(-scrollable.getCurrentScrollY(), 400);
                }
            }
        }
    }


    /**
     * 刚切换的时候，一些相关控件的重置
     */
    private void resetHeadState(){
        // Hides the alpha views, shrinks the head to (BASE_SECTION_HEIGHT + sectionHeight) dp,
        // e.g. 64 + 64 = 128 dp, and shows the blur fully: the look held above the threshold.
        setAlphaForViews(alphaViews, 0);
        headLayout.getLayoutParams().height = DensityUtils.dpToPx(context, BASE_SECTION_HEIGHT +sectionHeight);
        headLayout.requestLayout();
        blur.setAlpha(1);
    }

    /**
     * 设置滚动时需要改变alpha状态的view
     *
     * @param alphaViews
     * @param alpha
     */
    private void setAlphaForViews(List<View> alphaViews, float alpha){
        // With no registered alpha views, the whole head content fades; otherwise only those views
        // do. Only in the first case, and only with sectionAlphaDismiss, the section fades too and
        // blocks touches below alpha 0.1, e.g. 0.05 blocks and 0.2 does not.
        if(alphaViews.size() == 0){
            headContent.setAlpha(alpha);
            if(sectionAlphaDismiss){
                sectionContent.setAlpha(alpha);
                sectionTouchBlocked = alpha < 0.1f;
            }
        }else{
            for(View view : alphaViews){
                view.setAlpha(alpha);
            }
        }
    }

    private void clearStateView(){
        // Undoes showEmptyLayout: it restores the head and section heights and removes the view.
        // stateLayoutId is kept, so calling showEmptyLayout again with the same id still returns
        // early.
        if(stateView!=null){
            stateView.setVisibility(GONE);

            headLayout.getLayoutParams().height = headHeightNormal;
            sectionContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), sectionHeight)));

            headLayout.removeView(stateView);

            stateView=null;
        }
    }


    public void onLoadFinish(){
        if(scrollable instanceof ObservableRecyclerView){
            // The wrap below needs an adapter, so onLoadFinish must come after setAdapter.
            if(((ObservableRecyclerView) scrollable).getAdapter() == null){
                throw new RuntimeException("please call onLoadFinish after setAdapter");
            }
            // The RecyclerView adapter is wrapped so position 0 becomes the header spacer; an
            // adapter that is already wrapped is kept as it is.
            RecyclerView.Adapter orugalAdapter = ((ObservableRecyclerView) scrollable).getAdapter();
            if(!(orugalAdapter instanceof HeaderRecyclerAdapter)){
                ((ObservableRecyclerView) scrollable).setAdapter(new HeaderRecyclerAdapter(orugalAdapter));
            }
        }

        ((View)scrollable).startAnimation(fadeInAnimation);
        ((View)scrollable).setVisibility(View.VISIBLE);
        // The content fades in while the overlay fades out; stateLayout.hide runs when the
        // fade-out ends.
        stateLayout.startAnimation(fadeOutAnimation);

        // This replaces the listener showLoading, showError or onLoadError left on the shared
        // fade-out, so their hide-content action does not run after this animation.
        fadeOutAnimation.setAnimationListener(new AnimationEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation){
                stateLayout.hide();
            }
        });

        // Shows the section, which setSectionLayout left invisible.
        sectionContent.setVisibility(View.VISIBLE);

        // A ScrollView gets a (sectionHeight + topOffset) dp spacer at index 0 of its first child,
        // which must be a ViewGroup. A new child gets a new spacer; the same child does not get a
        // second one.
        if(scrollable instanceof ObservableScrollView){
            ViewGroup scrollChild = (ViewGroup) (((ObservableScrollView) scrollable).getChildAt(0));
            if(scrollSpacer == null || scrollSpacer.getParent() != scrollChild){
                Space space = new Space(context);
                ViewGroup.LayoutParams spaceLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, sectionHeight+topOffset));
                space.setLayoutParams(spaceLayoutParams);
                scrollSpacer = space;
                scrollChild.addView(space, 0);
            }
        }
    }

    /**
     * Fades the content out and the overlay in, hides the content when the fade ends, then shows
     * the empty state with the given title, tip and action.
     */
    public void showError(String title, String tipMessage, OnClickListener onClickListener){
        ((View)scrollable).startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new AnimationEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation){
                ((View)scrollable).setVisibility(View.INVISIBLE);
            }
        });
        stateLayout.startAnimation(fadeInAnimation);
        stateLayout.showEmptyWithAction(title, tipMessage, onClickListener);
    }

    /**
     * Same fade swap as showError, with the loading state.
     */
    public void showLoading(){
        ((View)scrollable).startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new AnimationEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation){
                ((View)scrollable).setVisibility(View.INVISIBLE);
            }
        });
        stateLayout.startAnimation(fadeInAnimation);
        stateLayout.showLoading();
    }

    /**
     * Same fade swap, passing onClickListener to the no-network state.
     */
    public void onLoadError(OnClickListener onClickListener){
        ((View)scrollable).startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new AnimationEndAdapter(){
            @Override
            public void onAnimationEnd(Animation animation){
                ((View)scrollable).setVisibility(View.INVISIBLE);
            }
        });
        stateLayout.startAnimation(fadeInAnimation);
        stateLayout.setStateToNoNet(onClickListener);
    }


    // ----------------------------控件设置相关--------------------------------------//

    /**
     * 设置headLayout滚动时是否隐藏
     *
     * @param headLayoutHideOnScroll
     */
    public void setHeadLayoutHideOnScroll(boolean headLayoutHideOnScroll){
        this.headLayoutHideOnScroll = headLayoutHideOnScroll;
        // Head hiding and section hiding exclude each other. Enabling this turns section hiding
        // off, and the false argument stops the two setters from calling each other again.
        if(headLayoutHideOnScroll){
            setNeedSectionHideAction(false);
        }
    }

    public boolean isSectionVisible(){
        return sectionVisible;
    }

    /**
     * Recomputes every height and threshold from sectionHeight and topOffset; it uses headLayout
     * and sectionContent, so it only works after onFinishInflate.
     */
    public void setSectionVisible(boolean sectionVisible){
        this.sectionVisible = sectionVisible;
        if(this.sectionVisible){
            sectionHeight = 64;
        }else{
            sectionHeight = 0;
        }

        // switchThreshold and alphaFadeHeight use BASE_SECTION_HEIGHT, so they do not change with
        // visibility. E.g. with topOffset 24, section shown and density 2, headHeightNormal is 88
        // dp = 176 px.
        switchThreshold = DensityUtils.dpToPx(context, topOffset-BASE_SECTION_HEIGHT);
        headHeightNormal = DensityUtils.dpToPx(context, topOffset + sectionHeight);
        alphaFadeHeight = DensityUtils.dpToPx(context, ( topOffset-BASE_SECTION_HEIGHT)*2/3);
        maxHeadTranslation = getResources().getDimensionPixelSize(R.dimen.top_bar_height)+DensityUtils.dpToPx(context, sectionHeight);
        // maxHeadTranslation already includes the section pixels, so this reduces to status bar px
        // − top_bar_height.
        collapseOffset = DensityUtils.getStatusBarHeight(context)+DensityUtils.dpToPx(context,sectionHeight)-maxHeadTranslation;
        headHeight = DensityUtils.getStatusBarHeight(getContext()) + DensityUtils.dpToPx(context, sectionHeight);

        headLayout.getLayoutParams().height = DensityUtils.getStatusBarHeight(context) + DensityUtils.dpToPx(context, sectionHeight);
        sectionContent.getLayoutParams().height = DensityUtils.dpToPx(getContext(), sectionHeight);
    }

    /**
     * 设置向上滚动时，section的view是否自动隐藏
     *
     * @param needSectionHideAction
     */
    public void setNeedSectionHideAction(boolean needSectionHideAction){
        this.needSectionHideAction = needSectionHideAction;
        // After either setter is called with true, the other flag is false, so both are never true
        // at once.
        if(needSectionHideAction){
            setHeadLayoutHideOnScroll(false);
        }
    }

    /**
     * 滚动时是否自动回到标准位置
     *
     * @param autoExpendCollapse
     */
    public void setAutoExpendCollapse(boolean autoExpendCollapse){
        // Read in onUpOrCancelMotionEvent to decide whether settleScroll runs.
        this.autoExpandCollapse = autoExpendCollapse;
    }


    /**
     * 设置滚动时section是否改变透明度
     *
     * @param sectionAlphaDismiss
     */
    public void setSectionScrollAlphaDismiss(boolean sectionAlphaDismiss){
        // Read by setAlphaForViews; it only matters when no alpha views are registered.
        this.sectionAlphaDismiss = sectionAlphaDismiss;
    }

    /**
     * 返回head image
     */
    public ImageView getHeadImageView(){
        return headBg;
    }

    /**
     * 设置head image
     *
     * @param resId
     */
    public void setHeadImage(int resId){
        getHeadImageView().setImageResource(resId);

    }

    /**
     * 设置head image
     *
     * @param imageUrl
     */
    public void loadHeadImageWithCallback(String imageUrl, boolean asyncBlur, int defaultHeadResId, boolean useImageAsAlphaBG){
        this.headImageUrl = imageUrl;
        // With asyncBlur, ImageHelper loads into both the background and the blur view; otherwise
        // only headBg is loaded, with defaultHeadResId passed along. The URL is kept for
        // getHeadImageUrl.
        if(asyncBlur){
            ImageHelper.loadBlurBackgroundWithFallback(imageUrl, headBg, blur);
        }else{
            ImageHelper.loadUrlWithRes(imageUrl, headBg, defaultHeadResId);
        }
    }

    /**
     * 设置head view，以及在headview滚动时需要保持停留的view
     *
     * @param headView
     * @param stickyViewId
     * @param alphaViewIds
     */
    public void setHeadViewWithStickies(View headView, int stickyViewId, int... alphaViewIds){
        this.stickyViewId = stickyViewId;
        // setHeadLayout appends to headContent without removing earlier views.
        setHeadLayout(headView);

        // The height is read in a post, so it is taken after layout when getHeight is set; an id
        // of 0 or an id that is not found skips this.
        if(stickyViewId != 0){
            stickyView = headView.findViewById(stickyViewId);
            if(stickyView != null){
                headView.post(new Runnable(){
                    @Override
                    public void run(){
                        stickyViewHeight = stickyView.getHeight();
                    }
                });
            }
        }

        // Ids that are not found are skipped. Once any alpha view exists, setAlphaForViews fades
        // only these instead of the whole head content.
        for(int alphaViewId : alphaViewIds){
            View alphaView = headView.findViewById(alphaViewId);
            if(alphaView != null){
                alphaViews.add(alphaView);
            }
        }

    }

    /**
     * 设置headView
     *
     * @param headView
     */
    public void setHeadLayout(View headView){
        // Resets the head height to status bar + section px before adding the view.
        headLayout.getLayoutParams().height = DensityUtils.getStatusBarHeight(context) + DensityUtils.dpToPx(context, sectionHeight);
        headContent.addView(headView);

    }

    /**
     * 设置sectionView
     *
     * @param sectionView
     */
    public void setSectionLayout(View sectionView){
        sectionContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), sectionHeight)));

        // The section holds a single touch-blocking FrameLayout, created on the first call and
        // emptied on later ones, so a new section view replaces the old one. While
        // sectionTouchBlocked is true, its onInterceptTouchEvent takes touches from the wrapped
        // view.
        if(sectionContent.getChildCount() != 0){
            ((ViewGroup) sectionContent.getChildAt(0)).removeAllViews();
        }else{
            FrameLayout touchBlockLayout = new FrameLayout(getContext()){
                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev){
                    return sectionTouchBlocked;
                }
            };
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            touchBlockLayout.setLayoutParams(params);
            sectionContent.addView(touchBlockLayout);
        }

        ((ViewGroup) sectionContent.getChildAt(0)).addView(sectionView);

        // Hidden until onLoadFinish, setContentLayout or clearSectionContent makes it visible.
        sectionContent.setVisibility(INVISIBLE);
    }

    /**
     * 设置contentLayout
     *
     * @param contentView
     */
    public void setContentLayout(Scrollable contentView){
        // Same order rule as for inflated content: set a ListView's adapter only after this call.
        if(contentView instanceof ObservableListView && ((ObservableListView) contentView).getAdapter() != null){
            throw new RuntimeException("must call setContentLayout(Scrollable view) before setAdapter(ObservableListView)!!!!!!!");
        }

        // Any empty-state view is removed first, so the head returns to its normal size.
        clearStateView();

        sectionContent.setVisibility(VISIBLE);
        //替换contentContainer中原有的内容
        scrollable = contentView;
        contentView.setScrollViewCallbacks(this);

        // Only the first child of contentContainer is replaced.
        View childView = contentContainer.getChildAt(0);
        if(childView != null){
            contentContainer.removeView(childView);
        }
        contentContainer.addView((View) contentView);


        // Spacer height is status bar + section px minus 1, e.g. 72 + 128 − 1 = 199 px, painted in
        // the common background color.
        LinearLayout space = new LinearLayout(context);
        AbsListView.LayoutParams spaceLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(context) + DensityUtils.dpToPx(context, sectionHeight) - 1);
        space.setLayoutParams(spaceLayoutParams);
        space.setBackgroundColor(ContextCompat.getColor(context,R.color.common_bg_color));

        // A ListView gets the spacer only if needHeaderSpace is set. A ScrollView's first child
        // must be a LinearLayout and gets it at index 0, and a WebView gets none. All three have
        // overscroll and the scrollbar turned off, so such a list does not bounce in
        // onUpOrCancelMotionEvent unless its mode is changed later.
        if(contentView instanceof ObservableListView && ((ObservableListView) contentView).needHeaderSpace){
            ((ObservableListView) contentView).addHeaderView(space, null, false);
            ((ObservableListView) contentView).setOverScrollMode(View.OVER_SCROLL_NEVER);
            ((ObservableListView) contentView).setVerticalScrollBarEnabled(false);
        }else if(contentView instanceof ObservableScrollView){
            ((LinearLayout) ((ObservableScrollView) contentView).getChildAt(0)).addView(space, 0);
            ((ObservableScrollView) contentView).setOverScrollMode(View.OVER_SCROLL_NEVER);
            ((ObservableScrollView) contentView).setVerticalScrollBarEnabled(false);
        }else if(contentView instanceof ObservableWebView){
            ((ObservableWebView) contentView).setOverScrollMode(View.OVER_SCROLL_NEVER);
            ((ObservableWebView) contentView).setVerticalScrollBarEnabled(false);
        }

    }



    /**
     * 重置headLayout
     */
    public void resetHeadLayout(){
        headLayout.getLayoutParams().height = headHeightNormal;
        headLayout.requestLayout();

        // Blur and alpha are reset only when SDK_INT is above 11; the section wrapper's
        // translation is reset in every case.
        if(Build.VERSION.SDK_INT > 11){
            blur.setAlpha(0);
            setAlphaForViews(alphaViews, 1);
        }
        sectionContent.getChildAt(0).setTranslationY(0);
    }

    /**
     * 回弹动画
     */
    public void animateOverScrollBack(){
        // Casts the content to ObservableListView; onUpOrCancelMotionEvent checks the type before
        // calling this.
        final int dragDistance = ((ObservableListView) scrollable).getOverScrollY();
        overScrollAnimator = ValueAnimator.ofInt(Math.abs(dragDistance), 0);
        // Duration grows with distance: |overscroll| / maxDragDistance × 300 ms, e.g. −100 px with
        // a 600 px max gives 50 ms.
        overScrollAnimator.setDuration((long) Math.abs((float) dragDistance / maxDragDistance * 300));
        overScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator value){
                // Each frame sets scrollY to minus the remaining distance, moving the list from
                // where it was pulled back to 0.
                int newValue = ((Integer) value.getAnimatedValue());
                ((ObservableListView) scrollable).setScrollY(-newValue);
            }
        });
        overScrollAnimator.start();
    }

    /**
     * 显示空列表视图
     *
     * @param layoutId
     * @param onClickListener
     */
    public void showEmptyLayout(@LayoutRes int layoutId, OnClickListener onClickListener){
        // Repeated calls with the same layout id do nothing.
        if(stateLayoutId==layoutId) return ;

        this.stateLayoutId=layoutId;

        clearStateView();
        if(stateView==null){
            // The empty view is only built when no content is set; with content present, the call
            // only logs.
            if(scrollable!=null){
                Log.v("AAA","this view is not empty");
            }else{
                stateView = inflater.inflate(layoutId, this,false);

                // Fills the head with the empty view: the view's height is screen − status bar,
                // the head takes the whole screen and the section shrinks to 0. clearStateView
                // undoes all three.
                stateView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(getContext()) - DensityUtils.getStatusBarHeight(getContext())));
                headLayout.getLayoutParams().height = DensityUtils.getScreenHeight(getContext());
                sectionContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));

                headLayout.addView(stateView);
                if(onClickListener!=null){
                    // When a listener is given, the layout must contain a view with id operation.
                    stateView.findViewById(R.id.operation).setOnClickListener(onClickListener);
                }
            }
        }
    }

    /**
     * 清空内容区域
     */
    public void clearContent(){
        // Removes the content views but keeps the scrollable reference and its callbacks; the head
        // returns to its normal size.
        contentContainer.removeAllViews();
        resetHeadLayout();
    }

    /**
     * 清空section区域内容
     */
    public void clearSectionContent(){
        // Empties the touch-blocking wrapper but keeps it, so setSectionLayout can put a new view
        // into it.
        sectionContent.setVisibility(VISIBLE);
        ((ViewGroup) sectionContent.getChildAt(0)).removeAllViews();
    }

    /**
     * 获取设置的图片url
     */
    public String getHeadImageUrl(){
        return headImageUrl;
    }

    /**
     * 给RecyclerView加上一个header占位
     */
    private class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private final RecyclerView.Adapter wrappedAdapter;

        public HeaderRecyclerAdapter(RecyclerView.Adapter adapter){
            wrappedAdapter = adapter;
            // Forwards every change of the wrapped adapter shifted by one position, so the spacer
            // at 0 is never reported; e.g. an insert of 3 items at 0 becomes an insert at 1.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver(){
                @Override
                public void onChanged(){
                    HeaderRecyclerAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount){
                    HeaderRecyclerAdapter.this.notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount){
                    HeaderRecyclerAdapter.this.notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload){
                    HeaderRecyclerAdapter.this.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount){
                    HeaderRecyclerAdapter.this.notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount){
                    HeaderRecyclerAdapter.this.notifyItemMoved(fromPosition + 1, toPosition + 1);
                }
            });
        }

        @Override
        public int getItemViewType(int position){
            // Position 0 is the spacer; every other position maps to wrapped position − 1, e.g.
            // list position 5 shows wrapped item 4.
            if(position == 0){
                return HEADER_VIEW_TYPE;
            }
            return wrappedAdapter.getItemViewType(position - 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
            RecyclerView.ViewHolder viewHolder = null;
            if(viewType == HEADER_VIEW_TYPE){
                Space space = new Space(context);
                // Same (sectionHeight + topOffset) dp height as setupContent's ListView spacer.
                RecyclerView.LayoutParams stateParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, (sectionHeight+topOffset)));
                space.setLayoutParams(stateParams);
                // Anonymous subclass, because RecyclerView.ViewHolder is abstract.
                viewHolder = new RecyclerView.ViewHolder(space){
                };
            }else{
                viewHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
            // The spacer holder needs no binding.
            if(position > 0){
                wrappedAdapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount(){
            // One more than the wrapped count, so an empty wrapped adapter still shows the spacer.
            return wrappedAdapter.getItemCount() + 1;
        }
    }
}
