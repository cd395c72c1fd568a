/*
 * Hosts two message pages, received and sent, in a ViewPager, and uses the top bar title as a
 * switcher between them. The title is a label followed by two spaces, the last of which is drawn
 * as a down-arrow image; tapping it opens a small list dialog at the title's screen position whose
 * items jump to page 0 or 1. When a page is selected, onPageSelected rebuilds the title with that
 * page's label and the same arrow. Pages come from MessagePagerAdapter, which gets each one from
 * the router with a message node.
 */
package com.dorbedor.radio.ui.fragment.message;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import butterknife.BindView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.adapter.BaseLazyPageAdapter;
import com.dorbedor.radio.ui.dialog.ListDialog;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.fragment.BaseViewPagerFragment;

public class NewMessageFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewpager_message_list) ViewPager mViewPager;

    @Override protected boolean shouldShowMusicTip() {
        return true;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_my_message;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        assert mTopBarTitle != null;
        // Two spaces are appended and the span covers only the last, so one plain space separates
        // the label from the arrow.
        SpannableString content = new SpannableString(getString(R.string.mine_menu_message_name)+"  ");
        Drawable d = ContextCompat.getDrawable(getContext(),R.drawable.bg_tip_arrow_down);
        final int iconHeight = d.getIntrinsicHeight();
        // ImageSpan draws the drawable within its bounds, so they are set to its natural size.
        d.setBounds(0,0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The offset is -titleHeight/2 + iconHeight in integer pixels; with a 48 px title and a 12
        // px icon, the arrow is drawn 12 px higher.
        content.setSpan(new ImageSpan(d){
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                // lift the arrow icon so it lines up with the title text
                canvas.translate(0, -mTopBarTitle.getHeight()/2+iconHeight);
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            }
        }, content.length()-1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(content);
        // The child fragment manager keeps the page fragments owned by this fragment.
        MessagePagerAdapter adapter = new MessagePagerAdapter(getChildFragmentManager(), mViewPager);
        mViewPager.setAdapter(adapter);
        // From here on, each page change replaces the title set above.
        mViewPager.addOnPageChangeListener(this);
        mTopBarTitle.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                // The dialog is placed at the title's on-screen top-left corner and is 140 dp
                // wide.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                new ListDialog.Builder(NewMessageFragment.this.getContext(), R.style.IMAlertDialogStyle)
                        .setMenu(R.menu.menu_messages_tag)
                        .setWidth(DensityUtils.dpToPx(NewMessageFragment.this.getContext(),140))
                        .setPosition(location[0],location[1])
                        .setOnItemClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is compared with the menu item ids of menu_messages_tag.
                                // setCurrentItem without smooth scroll still fires onPageSelected
                                // when the page changes, so the title follows.
                                switch (which) {
                                    case R.id.my_message:
                                        mViewPager.setCurrentItem(0, false);
                                        break;
                                    case R.id.my_send:
                                        mViewPager.setCurrentItem(1, false);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .show();
            }
        });
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Page 0 shows the received label and any other position shows the sent label; the arrow span
     * is rebuilt the same way as in onViewCreated.
     */
    @Override public void onPageSelected(int position) {
        assert mTopBarTitle != null;
        SpannableString content = null;

        switch (position) {
            case 0:
                content = new SpannableString(getString(R.string.fragment_message_receive)+"  ");
                break;
            default:
                content = new SpannableString(getString(R.string.fragment_message_send)+"  ");
                break;
        }
        Drawable d = ContextCompat.getDrawable(getContext(),R.drawable.bg_tip_arrow_down);
        final int iconHeight = d.getIntrinsicHeight();
        d.setBounds(0,0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        content.setSpan(new ImageSpan(d){
            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

                canvas.translate(0, -mTopBarTitle.getHeight()/2+iconHeight);
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            }
        }, content.length()-1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTitle(content);
    }

    @Override public void onPageScrollStateChanged(int state) {
    }

    /**
     * Two pages; each comes from the router with a MessageNode, 1 for position 0 and 2 for
     * position 1. Other positions would give null, but getCount limits positions to 0 and 1.
     */
    private class MessagePagerAdapter extends BaseLazyPageAdapter {

        public MessagePagerAdapter(FragmentManager fm, ViewPager container) {
            super(fm, container, true);
        }

        @Override public BaseViewPagerFragment createFragment(int position) {
            BaseViewPagerFragment fragment = null;
            switch (position) {
                case 0:
                    // received messages
                    fragment = Routers.getInstance().getFragment(new MessageNode(1));
                    break;
                case 1:
                    // sent messages
                    fragment = Routers.getInstance().getFragment(new MessageNode(2));
                    break;
            }
            return fragment;
        }

        @Override public int getCount() {
            return 2;
        }
    }
}
