/*
 * Shows a single tutorial overlay over the current screen, chosen by the page code in guiderPage,
 * which is filled in from the launch intent's extras in onCreate. Each overlay is a ViewStub in
 * activity_guide that is inflated only when its page is requested. Taps step the user through the
 * overlay's parts by switching their visibility, and the last step calls finish(), which also
 * applies a fade exit.
 */
package com.dorbedor.radio.ui.activity.other;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.BundleField;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.util.KeyboardUtils;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.ui.widget.GuideView;

@RouteTarget(name = "Guide")
public class GuideActivity extends AppCompatActivity {

    /**
     * Page codes that callers put in the route bundle; 1 has no constant, and onCreate has no case
     * for PAGE_NONE, so that value inflates no guide stub.
     */
    public static final int PAGE_NONE = -1;
    public static final int PAGE_PLAYER = 0;
    public static final int PAGE_RADIO_DETAIL = 2;
    public static final int PAGE_CHOOSE_TAG = 3;
    public static final int PAGE_MAIN = 4;
    public static final int PAGE_TRACK = 5;
    public static final String GUIDE_PAGE_NAME = "guide_page_name";

    private boolean chooseRadioGuideActive = true;
    /**
     * Package-private so GuideNode.bind, in the same package, can assign it directly; it keeps
     * PAGE_NONE only if binding leaves it untouched.
     */
    @BundleField
    int guiderPage = PAGE_NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        // Must run before the switch, because guiderPage holds only its default until the extras
        // are bound.
        Routers.getInstance().bind(this, getIntent().getExtras());

        switch (guiderPage) {
            case PAGE_PLAYER:
                showPlayerGuide();
                break;
            case PAGE_RADIO_DETAIL:
                showRadioDetailGuide();
                break;
            case PAGE_CHOOSE_TAG:
                showChooseTagGuide();
                break;
            case PAGE_MAIN:
                showMainGuide();
                break;
            case PAGE_TRACK:
                showTrackGuide();
                break;
        }
    }

    private void showPlayerGuide() {
        // Setting a ViewStub visible inflates it, so the step views looked up below exist only
        // after this call.
        ViewStub playerStub = (ViewStub) findViewById(R.id.player_stub);
        playerStub.setVisibility(View.VISIBLE);

        final RelativeLayout step0 = (RelativeLayout) findViewById(R.id.step_0);
        final RelativeLayout step1 = (RelativeLayout) findViewById(R.id.step_1);
        final RelativeLayout step2 = (RelativeLayout) findViewById(R.id.step_2);
        LinearLayout more = (LinearLayout) findViewById(R.id.more);

        // 模式为1时菜单栏只有三格
        if (ModelFacade.getPlayer().getRadioType() == NRadio.RadioGENE) {
            more.setWeightSum(3);
        }

        // The steps form a fixed chain: a tap on step0 shows step1, a tap on step1 shows step2,
        // and a tap on step2 closes the guide.
        step0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step0.setVisibility(View.GONE);
                step1.setVisibility(View.VISIBLE);
            }
        });
        step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step1.setVisibility(View.GONE);
                step2.setVisibility(View.VISIBLE);
            }
        });
        step2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step2.setVisibility(View.GONE);
                finish();
            }
        });
    }

    private void showChooseRadioGuide() {
        if (!chooseRadioGuideActive) return;

        ViewStub chooseRadioStub = (ViewStub) findViewById(R.id.choose_radio_stub);
        if (chooseRadioStub != null) {
            chooseRadioStub.setVisibility(View.VISIBLE);
        }
        final View chooseRadioPageGuider = findViewById(R.id.choose_radio_page_guider);
        final View loading = chooseRadioPageGuider.findViewById(R.id.loading);
        final View step0 = chooseRadioPageGuider.findViewById(R.id.step_0);
        final View step1 = chooseRadioPageGuider.findViewById(R.id.step_1);

        NGene gene = ModelFacade.getUserManager().getGene(0);
        if (gene == null || gene.getGeneStatus() != 2) {
            // 第一个基因状态不为2时直接显示最后一步引导
            loading.setVisibility(View.GONE);
            step0.setVisibility(View.GONE);
            step1.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.VISIBLE);
            //显示loading 3秒后显示引导一
            loading.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chooseRadioGuideActive = false;
                    loading.setVisibility(View.GONE);
                    step0.setVisibility(View.VISIBLE);
                }
            }, 3000);
            View geneSection = step0.findViewById(R.id.gene_section);
            geneSection.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels*3/4;
            geneSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseRadioGuideActive = false;
                    int state = ModelFacade.getPlayer().playRadio(NRadio.RadioGENE);
                    if (state == 0) {
                        finish();
                    } else if (state == 1) {
                        ToastUtils.shortShowText(getString(R.string.no_net_tip));
                    }
                    step0.setVisibility(View.GONE);
                    step1.setVisibility(View.VISIBLE);
                }
            });
            step0.setVisibility(View.GONE);
            step1.setVisibility(View.GONE);
            step0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseRadioGuideActive = false;
                    step0.setVisibility(View.GONE);
                    step1.setVisibility(View.VISIBLE);
                }
            });
        }

        step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step1.setVisibility(View.GONE);
                finish();
            }
        });
    }

    private void showRadioDetailGuide() {
        ViewStub radioDetailStub = (ViewStub) findViewById(R.id.radio_detail_stub);
        // inflate() returns the inflated root, and only its radio_detail_step_0 child closes the
        // guide on tap.
        View self = radioDetailStub.inflate();
        self.findViewById(R.id.radio_detail_step_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showChooseTagGuide() {
        ViewStub chooseTagStub = (ViewStub) findViewById(R.id.choose_tag_stub);
        // The whole inflated overlay acts as one tap target that closes the guide.
        View self = chooseTagStub.inflate();

        self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showMainGuide() {
        ViewStub mainActivityStub = (ViewStub) findViewById(R.id.main_activity_stub);
        View self = mainActivityStub.inflate();

        // Three steps are walked with the next button, while skip closes the guide from any step.
        final View step0 = self.findViewById(R.id.step_0);
        final View step1 = self.findViewById(R.id.step_1);
        final View step2 = self.findViewById(R.id.step_2);
        final GuideView guideView = (GuideView) self.findViewById(R.id.guide_view);
        final TextView musicTag = (TextView) self.findViewById(R.id.main_tag_music);
        final TextView feedTag = (TextView) self.findViewById(R.id.main_tag_feed);
        final TextView next = (TextView) self.findViewById(R.id.next);
        final TextView skip = (TextView) self.findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        KeyboardUtils.setIMFont(musicTag);
        KeyboardUtils.setIMFont(feedTag);

        // 初始化显示状态
        step0.setVisibility(View.VISIBLE);
        step1.setVisibility(View.INVISIBLE);
        step2.setVisibility(View.INVISIBLE);
        musicTag.setVisibility(View.INVISIBLE);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler works out the current step from whichever step view is visible, so
                // exactly one of them must be visible whenever next is tapped.
                if (step0.getVisibility() == View.VISIBLE) {
                    step0.setVisibility(View.INVISIBLE);
                    step1.setVisibility(View.VISIBLE);
                    feedTag.setVisibility(View.INVISIBLE);

                    // Highlights a point 33dp in from the right edge and 33dp down from the top of
                    // the guide view, with 36dp as the size argument, all converted to pixels for
                    // this screen.
                    guideView.highlight(new Point(
                            guideView.getWidth() - DensityUtils.dpToPx(GuideActivity.this, 33),
                            DensityUtils.dpToPx(GuideActivity.this, 33)),
                            DensityUtils.dpToPx(GuideActivity.this, 36));
                } else if (step1.getVisibility() == View.VISIBLE) {
                    step1.setVisibility(View.INVISIBLE);
                    step2.setVisibility(View.VISIBLE);
                } else if (step2.getVisibility() == View.VISIBLE) {
                    // On the last tap, the highlight moves to the origin with a size of 0, and the
                    // button gets new text and a listener that finishes. Skip is hidden because
                    // next now does the same thing.
                    step2.setVisibility(View.INVISIBLE);
                    next.setText(R.string.guide_2_6);
                    guideView.highlight(new Point(0, 0), 0);
                    next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    skip.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void showTrackGuide() {
        View trackPageStub = ((ViewStub) findViewById(R.id.track_page_stub)).inflate();
        int screenW = DensityUtils.getScreenWidth(this);
        int width = screenW / 4;
        // The cast holds only while step_0_arrow sits inside a FrameLayout. The margin is changed
        // before the first layout pass, so it takes effect without an explicit relayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) trackPageStub.findViewById(R.id.step_0_arrow).getLayoutParams();
        // Places the arrow one quarter of the screen width from the left, so a 1080px wide screen
        // gives a 270px margin.
        lp.leftMargin = width;
        trackPageStub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path calls this override, so the guide always fades out instead of using the
        // default window transition.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
