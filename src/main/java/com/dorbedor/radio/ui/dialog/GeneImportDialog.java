/*
 * Shows a themed dialog that asks for an email address and, on confirm, imports a gene for that
 * address through the user manager. The constructor inflates the layout, wires the buttons and
 * shows the dialog immediately, so constructing the object is all a caller does. The confirm click
 * runs handleInput, which checks the text with isValidEmail, shows a loading fragment and
 * subscribes to importGene; the loading view closes when the request errors or completes. A
 * dismiss listener clears the activity and input fields, so handleInput can only work while the
 * dialog is open.
 */
package com.dorbedor.radio.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.ui.activity.BaseActivity;
import com.dorbedor.radio.ui.util.HttpErrorAction;
import com.dorbedor.radio.ui.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action0;
import rx.functions.Action1;

public class GeneImportDialog {

    /**
     * Used by handleInput for resources, the fragment manager and the lifecycle binding; cleared
     * on dismiss.
     */
    private FragmentActivity activity;

    public AppCompatEditText input;

    /**
     * Gene whose type is sent with the import; the confirm click reads it back through this field.
     */
    public NGene gene;

    /**
     * title selects the accent colour further down. content, when not null, prefills the input.
     * manage runs after every confirm click, whether or not the input passed validation.
     */
    public GeneImportDialog(final FragmentActivity activity, final NGene gene, int title, int hint, String content, final Runnable manage) {
        this.activity = activity;
        this.gene = gene;
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_import_gene, null);
        input = (AppCompatEditText) view.findViewById(R.id.edtInput);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.IMAlertDialogStyle);
        dialog.setTitle(title);
        input.setHint(hint);
        if(null != content)
            input.setText(content);
        dialog.setView(view);
        dialog.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click listener runs before the dialog is dismissed, so input and activity
                // are still set when handleInput reads them.
                if (null != GeneImportDialog.this.gene)
                    handleInput(GeneImportDialog.this.gene);
                if (manage != null){
                    manage.run();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // release references once the dialog is gone
                GeneImportDialog.this.activity = null;
                GeneImportDialog.this.input = null;
            }
        });
        AlertDialog d = dialog.create();
        // Asks for the keyboard to appear as soon as the dialog window gains focus.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // show() must come before the getButton calls below, because the buttons are only created
        // when the dialog is first shown.
        d.show();
        // The input background is wrapped so it can be tinted. For any title other than the two
        // douban and two xiami ones, the wrapped drawable is set back untinted and the buttons
        // keep the style's colours.
        Drawable dra = DrawableCompat.wrap(input.getBackground());
        if(title == R.string.ImportGeneDialog_douban_title || title == R.string.ImportGeneDialog_first_douban_title){
            DrawableCompat.setTint(dra, activity.getResources().getColor(R.color.douban));
            d.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(activity.getResources().getColor(R.color.douban));
            d.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(activity.getResources().getColor(R.color.douban));
        }else if(title == R.string.ImportGeneDialog_xiami_title || title == R.string.ImportGeneDialog_first_xiami_title){
            DrawableCompat.setTint(dra, activity.getResources().getColor(R.color.xiami));
            d.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(activity.getResources().getColor(R.color.xiami));
            d.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(activity.getResources().getColor(R.color.xiami));
        }
        input.setBackgroundDrawable(dra);
    }

    /**
     * The gene argument supplies the type sent to importGene. Empty or malformed input only shows
     * a toast and starts nothing.
     */
    public void handleInput(NGene gene){
        String str = input.getText().toString();
        if(TextUtils.isEmpty(str)) {
            ToastUtils.shortShowText(R.string.fragment_set_net_gene_input_email);
            return;
        }
        if(!isValidEmail(str)){
            ToastUtils.shortShowText(R.string.fragment_set_net_gene_input_email_error);
            return;
        }
        final LoadingProgress progress = new LoadingProgress();
        progress.setMessage(activity.getResources().getString(R.string.fragment_set_choose_gene_setting));
        progress.show(activity.getSupportFragmentManager(),activity.getResources().getString(R.string.fragment_set_choose_gene_setting));
        // activity must be a BaseActivity, or this cast throws; bindToLifecycle ties the request
        // to that activity. The success callback ignores the returned gene. The loading view is
        // closed by the error callback or on completion.
        ModelFacade.getUserManager().importGene(gene.getGeneType(), str)
                .compose(((BaseActivity)activity).bindToLifecycle())
                .subscribe(new Action1<NGene>() {
                    @Override
                    public void call(NGene netGene) {
                    }
                }, new HttpErrorAction(){
                    @Override
                    public void call(Throwable throwable) {
                        // HttpErrorAction's own handling runs first, then the loading view is
                        // closed and the error toast is shown.
                        super.call(throwable);
                        if(progress != null){
                            progress.dismiss();
                        }
                        showErrorToast();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if(progress!=null){
                            progress.dismiss();
                        }
                    }
                });
    }

    /**
     * 邮箱验证
     */
    public boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$",Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

}
