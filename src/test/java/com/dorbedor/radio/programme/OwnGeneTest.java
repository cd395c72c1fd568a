package com.dorbedor.radio.programme;

import static com.dorbedor.radio.programme.RadioProgrammeTest.showHomeCard;
import static com.dorbedor.radio.programme.RadioProgrammeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorbedor.radio.App;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ServerApp;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.ui.activity.MainActivity;
import com.dorbedor.radio.ui.activity.SignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** For a signed-in listener: the gene of the own account (its class of its own: it signs in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerApp.class)
public class OwnGeneTest {

    /** The own account's gene is made from its likes; its row in the gene menu shows it and asks no sign-in. */
    @Test
    public void ownAccountGeneComesFromItsLikes() throws Exception {
        MainActivity main = App.launchToMain();
        App.signIn("13900000010");
        App.waitFor(() -> ModelFacade.getUserManager().getGene(NGene.GenePrefer).getGeneStatus() == NGene.GeneSetYES);
        showHomeCard(main, 2);
        App.click(main, R.id.dna_number);
        Activity gene = App.followStarted();
        App.click(gene, R.id.set_gene);
        View own = App.click(gene, R.id.entry_import_dorbedor);
        assertEquals("民谣", text(own, R.id.b_title_one));
        for (Intent started; (started = shadowOf(App.app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(SignActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
