/*
 * Shows a slide-in popup with four gene-source rows and routes taps on each row. onViewCreated
 * finds each row's icon and text views, then subscribes to gene 0 from the user manager. Each
 * emission fills the genes list with gene 0 and three other genes and redraws every row from its
 * status. The click handlers then read that list by slot to open a route, show an import dialog or
 * do nothing, so they depend on at least one emission having arrived.
 */
package com.dorbedor.radio.ui.fragment.popmenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.ChooseIMGeneNode;
import com.dorbedor.radio.ui.activity.LoginNode;
import com.dorbedor.radio.ui.dialog.DialogHelper;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Routed popup under the name "setGenePop" with four rows (self, dorbedor, xiami, douban), each
 * showing the state of one gene source.
 */
@RouteTarget(name = "setGenePop")
public class SetGenePopMenu extends BasePopMenu {

    /**
     * The bound fields are protected so the generated binder in this package can assign them and
     * set them to null.
     */
    @BindView(R.id.container)
    protected LinearLayout mLlContainer;
    @BindView(R.id.root_view)
    protected View mRootView;
    @BindView(R.id.entry_choose_self)
    protected LinearLayout mLlEntrySelf;
    @BindView(R.id.entry_import_dorbedor)
    protected LinearLayout mLlEntryDorbedor;
    @BindView(R.id.entry_import_xiami)
    protected LinearLayout mLlEntryXiami;
    @BindView(R.id.entry_import_douban)
    protected LinearLayout mLlEntryDouban;

    /**
     * These are children of the four rows, found once in onViewCreated; the self row has no
     * subtitle view.
     */
    private ImageView selfIcon;
    private ImageView dorbedorIcon;
    private ImageView xiamiIcon;
    private ImageView doubanIcon;
    private TextView selfTitle;
    private TextView dorbedorTitle;
    private TextView dorbedorSubtitle;
    private TextView xiamiTitle;
    private TextView xiamiSubtitle;
    private TextView doubanTitle;
    private TextView doubanSubtitle;
    /**
     * Slots 0 to 3 hold the self, dorbedor, xiami and douban genes, in that order. The click
     * handlers read them by these fixed indices.
     */
    private ArrayList<NGene> genes = new ArrayList<NGene>(4);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_gene_entry;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every row layout reuses the ids icon, b_title_one and b_title_two, so each lookup is
        // scoped to its row view rather than to the whole popup.
        selfIcon = (ImageView) mLlEntrySelf.findViewById(R.id.icon);
        dorbedorIcon = (ImageView) mLlEntryDorbedor.findViewById(R.id.icon);
        xiamiIcon = (ImageView) mLlEntryXiami.findViewById(R.id.icon);
        doubanIcon = (ImageView) mLlEntryDouban.findViewById(R.id.icon);
        selfTitle = (TextView) mLlEntrySelf.findViewById(R.id.b_title_one);
        dorbedorTitle = (TextView) mLlEntryDorbedor.findViewById(R.id.b_title_one);
        dorbedorSubtitle = (TextView) mLlEntryDorbedor.findViewById(R.id.b_title_two);
        xiamiTitle = (TextView) mLlEntryXiami.findViewById(R.id.b_title_one);
        xiamiSubtitle = (TextView) mLlEntryXiami.findViewById(R.id.b_title_two);
        doubanTitle = (TextView) mLlEntryDouban.findViewById(R.id.b_title_one);
        doubanSubtitle = (TextView) mLlEntryDouban.findViewById(R.id.b_title_two);

        // Only gene 0 is observed; the other three are read with getGene on each emission, so a
        // change to them alone does not redraw the rows. bindToLifecycle, from the base class,
        // ties the subscription to the popup's lifecycle.
        ModelFacade.getUserManager().observeGene(0)
                .compose(bindToLifecycle())
                .subscribe(new Action1<NGene>() {
                    @Override
                    public void call(NGene gene) {
                        // Slot 2 (the xiami row) takes getGene(3) and slot 3 (the douban row)
                        // takes getGene(2), so slot order and gene ids differ; the click handlers
                        // go by slot.
                        genes.add(0, gene);
                        genes.add(1, ModelFacade.getUserManager().getGene(1));
                        genes.add(2, ModelFacade.getUserManager().getGene(3));
                        genes.add(3, ModelFacade.getUserManager().getGene(2));
                        // 个人基因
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
                        // Status 2 shows the w icon, the source name and a fixed literal subtitle.
                        // Status 1 shows the shortened show string with an empty subtitle. Any
                        // other status shows the k icon, the name and a tip line. The xiami and
                        // douban rows below follow the same three-way pattern with their own
                        // resources.
                        if (dorbedorGene.getGeneStatus() == 2) {
                            dorbedorIcon.setImageResource(R.drawable.ic_dna_dorbedor_w);
                            dorbedorTitle.setText(R.string.ChooseGeneEntryActivity_dorbedor_name);
                            dorbedorSubtitle.setText("正在运算");
                        } else if (dorbedorGene.getGeneStatus() == 1) {
                            dorbedorIcon.setImageResource(R.drawable.ic_dna_dorbedor_w);
                            // The title is cut just before the third '/', so "a/b/c/d" shows as
                            // "a/b/c".
                            dorbedorTitle.setText(getShortShowString(dorbedorGene));
                            dorbedorSubtitle.setText("");
                        } else {
                            dorbedorIcon.setImageResource(R.drawable.ic_dna_dorbedor_k);
                            dorbedorTitle.setText(R.string.ChooseGeneEntryActivity_dorbedor_name);
                            dorbedorSubtitle.setText(R.string.ChooseGeneEntryActivity_dorbedor_second_line_tip);
                        }
                        //// 虾米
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
                        //// 豆瓣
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

        // slideIn is called straight after subscribing and does not wait for the first emission.
        slideIn();

    }

    @OnClick(R.id.entry_choose_self)
    protected void onEntrySelfClick() {
        // Unlike the other rows, this one makes no status check; the chooser opens on every tap.
        Routers.getInstance().open(new ChooseIMGeneNode(false, false));
    }

    @OnClick(R.id.entry_import_dorbedor)
    protected void onEntryDorbedorClick() {
        // Only status 0 opens the login route; taps at status 1 or 2 do nothing. Slot 1 exists
        // only after the first emission.
        if (genes.get(1).getGeneStatus() == 0) {
            Routers.getInstance().open(new LoginNode());
        }
    }

    @OnClick(R.id.entry_import_xiami)
    protected void onEntryXiamiClick() {
        // At status 2 taps are ignored. Otherwise the import dialog opens with the slot 2 gene,
        // the xiami title and hint, and the stored email, or null at status 0. The dialog's
        // callback runs onRootViewClick.
        if (genes.get(2).getGeneStatus() != 2) {
            DialogHelper.showGeneImportDialog(getActivity(), genes.get(2), R.string.ImportGeneDialog_xiami_title, R.string.ImportGeneDialog_first_xiami_hint,
                    genes.get(2).getGeneStatus() == 0 ? null : genes.get(2).email, new Runnable() {
                        @Override
                        public void run() {
                            onRootViewClick();
                        }
                    });
        }
    }

    @OnClick(R.id.entry_import_douban)
    protected void onEntryDoubanClick() {
        // The flow matches the xiami row but uses slot 3, which holds getGene(2), and the douban
        // strings.
        if (genes.get(3).getGeneStatus() != 2) {
            DialogHelper.showGeneImportDialog(getActivity(), genes.get(3), R.string.ImportGeneDialog_douban_title, R.string.ImportGeneDialog_first_douban_hint,
                    genes.get(3).getGeneStatus() == 0 ? null : genes.get(3).email, new Runnable() {
                        @Override
                        public void run() {
                            onRootViewClick();
                        }
                    });
        }
    }


    // Keeps the show string only up to its third '/'
    private String getShortShowString(NGene gene) {
        // A null gene yields an empty string.
        if (gene != null) {
            String showString = gene.getShowString();
            int index = 0;
            // The search starts at index + 1, so a '/' at position 0 is never counted. Example:
            // "a/b/c/d/e" finds slashes at 1, 3 and 5 and returns "a/b/c"; "/a/b/c" finds 2 and 4,
            // then -1, and returns the whole string.
            for (int i = 0; i < 3; i++) {
                index = showString.indexOf("/", index + 1);
                // With fewer than three slashes past position 0 the loop stops at -1 and the
                // string comes back unchanged, e.g. "a/b" stays "a/b".
                if (index == -1) break;
            }
            if (index != -1) showString = showString.substring(0, index);
            return showString;
        }
        return "";
    }
}
