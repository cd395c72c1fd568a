package com.dorbedor.radio.programme;

import static com.dorbedor.radio.programme.RadioProgrammeTest.lastToast;
import static com.dorbedor.radio.programme.RadioProgrammeTest.showHomeCard;
import static com.dorbedor.radio.programme.RadioProgrammeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.PlayerActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The music gene, its radio and share, choosing it and importing it, from the home card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class GeneTest {

    @Test
    public void geneIsChosenPlayedSharedAndImported() throws Exception {
        MainActivity main = App.launchToMain();
        showHomeCard(main, 2);
        App.click(main, R.id.dna_number);
        Activity gene = App.followStarted();
        // No gene yet: set it, choosing the styles oneself.
        App.click(gene, R.id.setting);
        App.click(gene, R.id.entry_choose_self);
        Activity choose = App.followStarted();
        App.waitFor(() -> ((GridView) choose.findViewById(R.id.gridView)).getChildCount() == 5);
        GridView grid = choose.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("Chosen 2 of 5", text(choose.getWindow().getDecorView(), R.id.top_bar_title));
        App.click(choose, R.id.doneButton);
        App.waitFor(choose::isFinishing);

        // The gene the server now holds shows its styles; the circle plays the gene radio.
        App.waitFor(() -> gene.findViewById(R.id.labels_container) != null);
        ViewGroup labels = gene.findViewById(R.id.labels_container);
        assertEquals("流行", ((TextView) labels.getChildAt(1)).getText().toString());
        assertEquals("民谣", ((TextView) labels.getChildAt(2)).getText().toString());
        App.click(gene, R.id.circle_gene_image);
        App.waitFor(() -> ModelFacade.getPlayer().getCurrentMusic() != null);
        assertTrue(Arrays.asList("流行", "民谣").contains(ModelFacade.getPlayer().getCurrentMusic().genre_text));
        assertEquals(PlayerActivity.class.getName(), shadowOf(App.app()).getNextStartedActivity().getComponent().getClassName());
        App.click(gene, R.id.top_bar_right_option);
        App.click(gene, R.id.share_btn_wechat);
        assertEquals(gene.getString(R.string.common_share_success), lastToast());

        // Import from a Xiami account's e-mail: an unknown one (a long top-level domain is valid) is
        // refused by the server; a known one has the gene worked out again from that account's likes.
        importFromXiami(gene, "nobody@example.museum");
        App.waitFor(() -> "该邮箱的账号不存在".equals(lastToast()));
        assertEquals(NGene.GeneSetYES, ModelFacade.getUserManager().getGene(NGene.GenePrefer).getGeneStatus());
        importFromXiami(gene, "ming@example.com");
        App.waitFor(() -> gene.findViewById(R.id.radio_now) != null);
        assertEquals("民谣", ModelFacade.getUserManager().getGene(NGene.GeneXiami).genre_text);
        assertEquals(NGene.GeneSetWaiting, ModelFacade.getUserManager().getGene(NGene.GenePrefer).getGeneStatus());

    }

    /** Opens the gene menu, chooses the Xiami import and confirms this e-mail. */
    static void importFromXiami(Activity gene, String email) {
        App.click(gene, R.id.set_gene);
        App.click(gene, R.id.entry_import_xiami);
        AlertDialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.edtInput) != null) {
                dialog = (AlertDialog) shown;
            }
        }
        ((TextView) dialog.findViewById(R.id.edtInput)).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
