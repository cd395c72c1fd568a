/*
 * Binds nine views of ChooseRadio.SideMenuWrapper. Eight menu entries are each cast to their
 * field's type, and a red tip is kept as a plain View. Every id is required, so a menu layout
 * missing any of them fails during bind, naming the missing field. No click handlers are attached
 * here; reset nulls the same nine fields.
 */
package com.dorbedor.radio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorbedor.radio.R;

public class ChooseRadio$SideMenuWrapper$$ViewBinder<T extends ChooseRadio.SideMenuWrapper> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Lookups run in this order, so when several ids are missing, the exception names the first
    // one reached, here fLLogin before the rest.
    target.fLLogin = finder.castView((View) finder.findRequiredView(source, R.id.login, "field 'fLLogin'"), R.id.login, "field 'fLLogin'");
    target.fLOpus = finder.castView((View) finder.findRequiredView(source, R.id.opus, "field 'fLOpus'"), R.id.opus, "field 'fLOpus'");
    target.fLFavor = finder.castView((View) finder.findRequiredView(source, R.id.favor, "field 'fLFavor'"), R.id.favor, "field 'fLFavor'");
    target.fLOffline = finder.castView((View) finder.findRequiredView(source, R.id.offline, "field 'fLOffline'"), R.id.offline, "field 'fLOffline'");
    target.fLGene = finder.castView((View) finder.findRequiredView(source, R.id.gene, "field 'fLGene'"), R.id.gene, "field 'fLGene'");
    target.fLMessage = finder.castView((View) finder.findRequiredView(source, R.id.message, "field 'fLMessage'"), R.id.message, "field 'fLMessage'");
    target.fLSubscription = finder.castView((View) finder.findRequiredView(source, R.id.subscription, "field 'fLSubscription'"), R.id.subscription, "field 'fLSubscription'");
    target.fLFans = finder.castView((View) finder.findRequiredView(source, R.id.fans, "field 'fLFans'"), R.id.fans, "field 'fLFans'");
    // This takes the first red_tip found under this wrapper's source, which is a different search
    // root from the Holder binder's lookup of the same id.
    target.messRedTip = (View) finder.findRequiredView(source, R.id.red_tip, "field 'messRedTip'");
    return () -> reset(target);
  }

   /**
    * Nulls all nine fields. The Unbinder from bind is the only caller shown.
    */
   public void reset(T target) {
    target.fLLogin = null;
    target.fLOpus = null;
    target.fLFavor = null;
    target.fLOffline = null;
    target.fLGene = null;
    target.fLMessage = null;
    target.fLSubscription = null;
    target.fLFans = null;
    target.messRedTip = null;
  }
}
