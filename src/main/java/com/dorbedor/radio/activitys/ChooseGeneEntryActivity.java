/*
 * Shows four gene entries (choose your own, or import from one of three sources) that slide up one
 * after another, and fills in their icons and text once the user's genes are known. onCreate binds
 * the views and subscribes to gene type 0. Its callback fetches the other three genes into the
 * slot list, and the click handlers later read their status from that list. The choose-self entry
 * opens ChooseGeneActivity, the dorbedor entry opens SignActivity only while that gene is
 * unimported, and the other two open an import dialog unless their gene is still computing. The
 * self and dorbedor entries close this screen 200 ms after the tap.
 */
package com.dorbedor.radio.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.activity.SignActivity;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.model.NGene;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Entry screen for building a gene: choose it yourself, or import it from dorbedor, xiami or
 * douban. The entries slide in one after another, and a tap on the background closes the screen.
 */
public class ChooseGeneEntryActivity extends BaseActivity {
    public static String importPlatformName = "import_platform_name";

    @BindView(R.id.entry_import_dorbedor)
    protected LinearLayout mLlEntryDorbedor;
    @BindView(R.id.entry_import_xiami)
    protected LinearLayout mLlEntryXiami;
    @BindView(R.id.entry_import_douban)
    protected LinearLayout mLlEntryDouban;
    @BindView(R.id.entry_choose_self)
    protected LinearLayout mLlEntrySelf;
    /**
     * Created lazily on the first animation run and then shared by all four entry springs.
     */
    private SpringSystem springSystem;
    /**
     * Slots follow the on-screen order: 0 self, 1 dorbedor, 2 xiami, 3 douban. The click handlers
     * read the genes by these slot numbers.
     */
    private ArrayList<NGene> genes = new ArrayList<NGene>(4);

    /**
     * The four entry layouts reuse the ids icon, b_title_one and b_title_two, so each view is
     * looked up through its own entry container rather than through the activity.
     */
    private ImageView selfIcon, dorbedorIcon, xiamiIcon, doubanIcon;
    private TextView selfTitle, selfSubtitle, dorbedorTitle, dorbedorSubtitle, xiamiTitle, xiamiSubtitle, doubanTitle, doubanSubtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_gene_entry);
        ButterKnife.bind(this);

        selfIcon = (ImageView) mLlEntrySelf.findViewById(R.id.icon);
        dorbedorIcon = (ImageView) mLlEntryDorbedor.findViewById(R.id.icon);
        xiamiIcon = (ImageView) mLlEntryXiami.findViewById(R.id.icon);
        doubanIcon = (ImageView) mLlEntryDouban.findViewById(R.id.icon);

        selfTitle = (TextView) mLlEntrySelf.findViewById(R.id.b_title_one);
        selfSubtitle = (TextView) mLlEntrySelf.findViewById(R.id.b_title_two);
        dorbedorTitle = (TextView) mLlEntryDorbedor.findViewById(R.id.b_title_one);
        dorbedorSubtitle = (TextView) mLlEntryDorbedor.findViewById(R.id.b_title_two);
        xiamiTitle = (TextView) mLlEntryXiami.findViewById(R.id.b_title_one);
        xiamiSubtitle = (TextView) mLlEntryXiami.findViewById(R.id.b_title_two);
        doubanTitle = (TextView) mLlEntryDouban.findViewById(R.id.b_title_one);
        doubanSubtitle = (TextView) mLlEntryDouban.findViewById(R.id.b_title_two);

        // The gene of type 0 arrives in the callback below. That callback fills every slot
        // and sets each entry's icon and text lines.
        ModelFacade.getUserManager().observeGene(0).compose(bindToLifecycle()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onGeneLoaded((NGene) o);
            }

            public void onGeneLoaded(NGene gene) {
                // Slot 2 is filled from gene type 3 and slot 3 from type 2, so for xiami and
                // douban the slot number and the gene type differ.
                genes.add(0, gene);
                genes.add(1, ModelFacade.getUserManager().getGene(1));
                genes.add(2, ModelFacade.getUserManager().getGene(3));
                genes.add(3, ModelFacade.getUserManager().getGene(2));

                // gene status: 2 = still computing, 1 = ready, otherwise not imported yet
                if (gene.getGeneStatus() == 2) {
                    selfIcon.setImageResource(R.drawable.ic_dna_select_k);
                    selfTitle.setText(R.string.ChooseGeneEntryActivity_self_name_null);
                } else if (gene.getGeneStatus() == 1) {
                    selfIcon.setImageResource(R.drawable.ic_dna_select_w);
                    selfTitle.setText(R.string.ChooseGeneEntryActivity_self_name);
                } else {
                    selfIcon.setImageResource(R.drawable.ic_dna_select_k);
                    selfTitle.setText(R.string.ChooseGeneEntryActivity_self_name_null);
                }

                NGene dorbedorGene = genes.get(1);
                // The imported entries use the _w icon both while computing and when ready. A
                // ready gene replaces the title with its shortened show string and clears the
                // subtitle, while an unimported one shows the source name with a hint line. The
                // xiami and douban blocks below follow the same three cases.
                if (dorbedorGene.getGeneStatus() == 2) {
                    dorbedorIcon.setImageResource(R.drawable.ic_dna_dorbedor_w);
                    dorbedorTitle.setText(R.string.ChooseGeneEntryActivity_dorbedor_name);
                    dorbedorSubtitle.setText("正在运算");
                } else if (dorbedorGene.getGeneStatus() == 1) {
                    dorbedorIcon.setImageResource(R.drawable.ic_dna_dorbedor_w);
                    dorbedorTitle.setText(getShortShowString(dorbedorGene));
                    dorbedorSubtitle.setText("");
                } else {
                    dorbedorIcon.setImageResource(R.drawable.ic_dna_dorbedor_k);
                    dorbedorTitle.setText(R.string.ChooseGeneEntryActivity_dorbedor_name);
                    dorbedorSubtitle.setText(R.string.ChooseGeneEntryActivity_dorbedor_second_line_tip);
                }

                NGene xiamiGene = genes.get(2);
                if (xiamiGene.getGeneStatus() == 2) {
                    xiamiIcon.setImageResource(R.drawable.ic_dna_xiami_w);
                    xiamiTitle.setText(R.string.ChooseGeneEntryActivity_xiami_name);
                    xiamiSubtitle.setText("正在运算");
                } else if (xiamiGene.getGeneStatus() == 1) {
                    xiamiIcon.setImageResource(R.drawable.ic_dna_xiami_w);
                    xiamiTitle.setText(getShortShowString(xiamiGene));
                    xiamiSubtitle.setText("");
                } else {
                    xiamiIcon.setImageResource(R.drawable.ic_dna_xiami_k);
                    xiamiTitle.setText(R.string.ChooseGeneEntryActivity_xiami_name);
                    xiamiSubtitle.setText(R.string.ChooseGeneEntryActivity_xiami_second_line_tip);
                }
                NGene doubanGene = genes.get(3);
                if (doubanGene.getGeneStatus() == 2) {
                    doubanIcon.setImageResource(R.drawable.ic_dna_douban_w);
                    doubanTitle.setText(R.string.ChooseGeneEntryActivity_douban_name);
                    doubanSubtitle.setText("正在运算");
                } else if (doubanGene.getGeneStatus() == 1) {
                    doubanIcon.setImageResource(R.drawable.ic_dna_douban_w);
                    doubanTitle.setText(getShortShowString(doubanGene));
                    doubanSubtitle.setText("");
                } else {
                    doubanIcon.setImageResource(R.drawable.ic_dna_douban_k);
                    doubanTitle.setText(R.string.ChooseGeneEntryActivity_douban_name);
                    doubanSubtitle.setText(R.string.ChooseGeneEntryActivity_douban_second_line_tip);
                }
            }
        });

        // A tap on the content root that no entry handles closes the screen.
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View container = findViewById(R.id.container);
        // The first entry starts 400 ms after creation and each later one 100 ms after the one
        // before, so douban starts at 700 ms.
        animateEntry(container, R.id.entry_choose_self, 400);
        animateEntry(container, R.id.entry_import_dorbedor, 400 + 100);
        animateEntry(container, R.id.entry_import_xiami, 400 + 200);
        animateEntry(container, R.id.entry_import_douban, 400 + 300);
    }

    @OnClick(R.id.entry_choose_self)
    protected void onEntrySelfClick() {
        openChooseGene(R.id.entry_choose_self);
        // The screen closes 200 ms after ChooseGeneActivity is started, not at once.
        mLlEntrySelf.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @OnClick(R.id.entry_import_dorbedor)
    protected void onEntryDorbedorClick() {
        // Only an unimported dorbedor gene (status 0) leads to SignActivity, which gets this
        // screen's "image" extra and finish_direction 0. For any other status the tap only closes
        // this screen after 200 ms.
        if (genes.get(1).getGeneStatus() == 0) {
            Intent intent = new Intent(this, SignActivity.class);
            intent.putExtra("image", (Parcelable) getIntent().getParcelableExtra("image"));
            intent.putExtra("finish_direction", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }
        mLlEntryDorbedor.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @OnClick(R.id.entry_import_xiami)
    protected void onEntryXiamiClick() {
        // A gene that is still computing (status 2) ignores the tap. The dialog gets no email for
        // an unimported gene (status 0) and the gene's stored email otherwise, plus a runnable
        // that finishes this screen.
        if (genes.get(2).getGeneStatus()  != 2) {
            DialogHelper.showGeneImportDialog(this, genes.get(2), R.string.ImportGeneDialog_xiami_title, R.string.ImportGeneDialog_first_xiami_hint, genes.get(2).getGeneStatus() == 0 ? null : genes.get(2).email, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });

        }
    }

    @OnClick(R.id.entry_import_douban)
    protected void onEntryDoubanClick() {
        // Same rules as the xiami entry, applied to slot 3.
        if (genes.get(3).getGeneStatus() != 2) {
            DialogHelper.showGeneImportDialog(this, genes.get(3), R.string.ImportGeneDialog_douban_title, R.string.ImportGeneDialog_first_douban_hint, genes.get(3).getGeneStatus() == 0 ? null : genes.get(3).email, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    /**
     * With entry_choose_self, ChooseGeneActivity starts with only that id as its extra. With any
     * other id, slot 0's gene goes along as a Serializable wrapped in a Bundle under "gene", and
     * nothing starts when that slot is null.
     */
    private void openChooseGene(int selfBtn) {
        Intent intent = new Intent(this, ChooseGeneActivity.class);
        intent.putExtra("choose_gene_entry", selfBtn);

        if (selfBtn == R.id.entry_choose_self) {
            startActivity(intent);
        } else if (genes.get(0) != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("gene", genes.get(0));
            intent.putExtra("gene", bundle);
            startActivity(intent);
        }
    }

    // Cuts the show string off at its third '/' (a '/' at index 0 is not counted).
    private String getShortShowString(NGene gene) {
        // A null gene yields an empty title.
        if (gene != null) {
            String showString = gene.getShowString();

            // Each round steps one past the previous match before searching. For "a/b/c/d" the
            // matches fall at 1, 3 and 5 and the result is "a/b/c". With fewer than three slashes,
            // as in "a/b", the search returns -1 and the whole string comes back.
            int pos = 0;
            for (int i = 0; i < 3; i++) {
                pos++;
                pos = showString.indexOf("/", pos);
                if (pos == -1) {
                    break;
                }
            }
            if (pos != -1) {
                showString = showString.substring(0, pos);
            }
            return showString;
        }
        return "";
    }

    private void animateEntry(final View container, final int viewId, long delayMillis) {
        // The spring is built only after the delay has passed, inside the posted runnable.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (springSystem == null) {
                    springSystem = SpringSystem.create();
                }
                // The spring starts at 352 dp converted to pixels and is driven to 0, so each
                // entry rises from 352 dp below into its laid-out position.
                final float endTranslationY = DensityUtils.dp2px(DorbedorApplication.getInstance(), 352);

                final View view = container.findViewById(viewId);
                Spring spring = springSystem.createSpring();
                spring.setCurrentValue(endTranslationY);
                // onSpringUpdate copies the spring's current value into translationY on every call.
                // onSpringActivate pins the view at endTranslationY and makes it visible.
                spring.addListener(new SpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        float translationY = (float) spring.getCurrentValue();
                        view.setTranslationY(translationY);
                    }

                    @Override
                    public void onSpringAtRest(Spring spring) {
                    }

                    @Override
                    public void onSpringActivate(Spring spring) {
                        // The offset is set before the view is shown, so the entry first appears
                        // at the start offset rather than at its final place.
                        view.setTranslationY(endTranslationY);
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSpringEndStateChange(Spring spring) {
                    }
                });
                // Setting the end value starts the motion; the listener is attached before this
                // call so that the activate and update callbacks reach it.
                spring.setEndValue(0);
            }
        }, delayMillis);
    }
}
