/*
 * Builds and shows app-styled alert dialogs from string resources and wires each button to an
 * optional Runnable, which is skipped when null. The private add*Button overloads attach those
 * listeners either to an AlertDialog.Builder before create or, through setButton, to an
 * AlertDialog that already exists. Three core builders differ in two ways: whether the message is
 * a resource id or a String, and whether a dismiss callback is attached. These are showDialog,
 * showDialogWithDismiss and showDialogWithMessage. Most named show*Dialog methods only fill them
 * with fixed title, message and label resources, while a few build their own dialog or hand off to
 * GeneImportDialog.
 */
package com.dorbedor.radio.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.model.NGene;

public class DialogHelper {

    /**
     * Adds a negative button to a builder. The null check lets callers pass null, so the click
     * only closes the dialog, which AlertDialog does by itself after any button click.
     */
    private static void addNegativeButton(final AlertDialog.Builder builder, int ResString,
                                          final Runnable action) {
        builder.setNegativeButton(ResString, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != action)
                    action.run();
            }
        });
    }

    /**
     * Same as the overload above, but takes a literal label instead of a string resource.
     */
    private static void addNegativeButton(final AlertDialog.Builder builder, String ResString,
                                          final Runnable action) {
        builder.setNegativeButton(ResString, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != action)
                    action.run();
            }
        });
    }

    /**
     * Variant for a dialog that is already created. setButton takes a CharSequence, so the
     * resource is resolved through the dialog's own context. showDialog needs this form because it
     * calls create() before adding its buttons.
     */
    private static void addNegativeButton(final AlertDialog builder, int ResString,
                                          final Runnable action) {
        builder.setButton(AlertDialog.BUTTON_NEGATIVE,
                builder.getContext().getString(ResString), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (null != action)
                            action.run();
                    }
                });
    }

    /**
     * Positive-button counterpart of the builder overload; a null action again leaves only the
     * default close behaviour.
     */
    private static void addPositiveButton(final AlertDialog.Builder builder, int ResString,
                                          final Runnable action) {
        builder.setPositiveButton(ResString, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != action)
                    action.run();
            }
        });
    }

    /**
     * Positive-button counterpart of the setButton form that showDialog uses.
     */
    private static void addPositiveButton(final AlertDialog builder, int ResString,
                                          final Runnable action) {
        builder.setButton(AlertDialog.BUTTON_POSITIVE,
                builder.getContext().getString(ResString), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != action)
                            action.run();
                    }
                });
    }

    private void addPositiveButton(final AlertDialog.Builder builder, String text,
                                   final Runnable action) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != action)
                    action.run();
            }
        });
    }

    /**
     * Creates the dialog first, then sets title, message and buttons on it, so the AlertDialog
     * overloads of the button helpers apply. dismissAction is bound to the negative button, not to
     * dismissal, so nothing runs when the dialog is closed by back or an outside touch.
     */
    public static void showDialog(Context context, int title, int message, int negative,
                                  int positive, Runnable dismissAction, final Runnable postiveAction) {
        AlertDialog dialog = new AlertDialog.Builder(context,
                R.style.IMAlertDialogStyle).create();
        dialog.setTitle(title);
        dialog.setMessage(context.getResources().getString(message));
        addNegativeButton(dialog, negative, dismissAction);
        addPositiveButton(dialog, positive, postiveAction);
        dialog.show();
    }

    /**
     * Like showDialog, but built through the Builder and with a third callback. Each button action
     * runs from its click listener. action is a dismiss listener, so it runs whenever the dialog
     * goes away: after either button's own action, and also on back or an outside touch.
     */
    public static void showDialogWithDismiss(Context context, int title, int message, int negative,
                                             int positive, Runnable dismissAction, final Runnable postiveAction, final Runnable action) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context,
                R.style.IMAlertDialogStyle);
        dialog.setTitle(title);
        dialog.setMessage(message);
        addNegativeButton(dialog, negative, dismissAction);
        addPositiveButton(dialog, positive, postiveAction);
        AlertDialog b = dialog.create();
        b.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (action != null) {
                    action.run();
                }
            }
        });
        b.show();
    }

    /**
     * Same layout as the other builders, but the message is a ready-made String for text composed
     * at run time. builder.show() creates and shows the dialog in one step.
     */
    public static void showDialogWithMessage(Context context, int title, String message, int negative,
                                             int positive, Runnable dismissAction, final Runnable postiveAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.IMAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        addNegativeButton(builder, negative, dismissAction);
        addPositiveButton(builder, positive, postiveAction);
        AlertDialog dialog = builder.show();
    }

    // 确认对话框
    public static void showConfirmDialog(Context context, int title, int message, int negative,
                                         int positive, Runnable runnable) {
        // With a null dismiss action, the negative button only closes the dialog.
        showDialog(context, title, message, negative, positive, null, runnable);
    }

    public static void showMessageDialog(Context context, int title, int message,
                                         Runnable runnable) {
        showDialog(context, title, message, R.string.cancel, R.string.common_confirm, null, runnable);
    }

    /**
     * The notify overloads share the common notify title. The int form resolves the message from
     * resources and the String form passes it unchanged. The three-int form also lets callers pick
     * both button labels.
     */
    public static void showNotifyDialog(Context context, int message, final Runnable runnable) {
        DialogHelper.showDialog(context, R.string.dialog_common_notify, message,
                R.string.common_cancel, R.string.common_confirm, null, runnable);
    }

    public static void showNotifyDialog(Context context, String message, Runnable runnable) {

        showDialogWithMessage(context, R.string.dialog_common_notify, message,
                R.string.common_cancel, R.string.common_confirm, null, runnable);
    }

    public static void showNotifyDialog(Context context, int message, int dismissStr, int postiveStr, Runnable runnable) {
        showDialog(context, R.string.dialog_common_notify, message,
                dismissStr, postiveStr, null, runnable);
    }

    public static void showSignOutDialog(Context context, final Runnable runnable) {
        showDialog(context, R.string.dialog_signout_title, R.string.sign_out_tip,
                R.string.cancel, R.string.common_confirm, null, runnable);
    }

    public static void showWifiOnlyDialog(Context context, final Runnable runnable) {
        showNotifyDialog(context, R.string.dialog_connect_only_wifi_content, runnable);
    }

    public static void showDeleteCommentDialog(Context context, final Runnable runnable) {
        showNotifyDialog(context, R.string.dialog_deleteComment_content, runnable);
    }


    public static void showOfflineDialog(Context context, final Runnable runnable) {
        showNotifyDialog(context, R.string.dialog_offline_content, runnable);
    }

    public static void showFirstAddToOfflineDialog(Context context, final Runnable runnable) {
        showNotifyDialog(context, R.string.dialog_first_add_to_offline_content, R.string.common_cancel, R.string.dialog_first_add_to_offline_right, runnable);
    }

    /**
     * Uses the same texts as showFirstAddToOfflineDialog. dismiss also runs whenever the dialog
     * closes, and after runnable when the positive button was pressed.
     */
    public static void showAddToOfflineDialog(Context context, Runnable runnable, Runnable dismiss) {
        showDialogWithDismiss(context, R.string.dialog_common_notify, R.string.dialog_first_add_to_offline_content,
                R.string.common_cancel, R.string.dialog_first_add_to_offline_right, null, runnable, dismiss);
    }


    /**
     * Arguments map as follows: dismiss goes to the left (negative) button, runnable to the right
     * (positive) button, and finish runs on every dismissal.
     */
    public static void showFirstFavorDialog(Context context, final Runnable dismiss, final Runnable runnable, final Runnable finish) {
        showDialogWithDismiss(context, R.string.dialog_first_add_to_favor_title, R.string.dialog_first_add_to_favor_content,
                R.string.dialog_first_add_to_favor_left, R.string.dialog_first_add_to_favor_right, dismiss, runnable, finish);
    }

    public static void showFlowRemindDialog(Context context, final Runnable runnable) {
        showNotifyDialog(context, R.string.dialog_flow_remind_content, runnable);
    }

    public static void showGeneUpdatedDialog(Context context, String geneId, final Runnable runnable, final Runnable dismissAction) {
        // The message is a fixed text, a line break and geneId. As passed here, runnable is bound
        // to the negative button and dismissAction to the positive one.
        showDialogWithMessage(context, R.string.dialog_common_notify, "基因电台已更新，你的基因为\n" + geneId,
                R.string.dialog_gene_compute_complete_left, R.string.dialog_gene_compute_complete_right, runnable, dismissAction);
    }

    public static void showWeixinDialog(Context context, final Runnable runnable) {
        showDialog(context, R.string.dialog_common_notify, R.string.dialog_goto_weixin_content,
                R.string.common_soon_late, R.string.dialog_goto_weixin_focus_dorbedor, null, runnable);
    }

    public static void showTrashDialog(Context context, final Runnable runnable) {
        showNotifyDialog(context, R.string.dialog_trash_content, runnable);
    }

    public static void showUnsubscribeDialog(Context context, final Runnable runnable) {
        showNotifyDialog(context, R.string.dialog_un_subscribe_content, runnable);
    }

    /**
     * The GeneImportDialog constructor builds and shows the dialog itself, so the instance is not
     * kept. The input is prefilled with gene.email, except when getGeneStatus() is 0, in which
     * case it starts empty. gene must not be null, because its status is read here.
     */
    public static void showGeneImportDialog(FragmentActivity activity, NGene gene, int title, int hint, String content, final Runnable manage) {
        GeneImportDialog importDialog = new GeneImportDialog(activity, gene, title, hint, gene.getGeneStatus() == 0 ? null : gene.email, manage);
    }

    public static void showSetFavorCacheDialog(Context context,final Runnable completeAction, Runnable cancelAction) {
        // completeAction runs on confirm. cancelAction is the dismiss callback, so it also runs
        // after confirm, not only after cancel.
        showDialogWithDismiss(context, R.string.dialog_common_notify, R.string.dialog_set_favor_cache_tip, R.string.common_cancel, R.string.common_confirm,
                null, completeAction, cancelAction);
    }

    public static void showShareTipDialog(Context context,final Runnable action){
        // Single-button dialog with an empty title and a centred message.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.IMAlertDialogStyle);
        builder.setTitle("");
        builder.setMessage(R.string.dialog_share_tip_content);
        builder.setPositiveButton(R.string.dialog_share_tip_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (action != null) {
                    action.run();
                }
            }
        });
        AlertDialog c = builder.show();

        // 调整后的文本居中
        TextView tvMsg = (TextView) c.findViewById(android.R.id.message);
        if (null != tvMsg) {
            tvMsg.setGravity(Gravity.CENTER);
        }

        Button btn = c.getButton(AlertDialog.BUTTON_POSITIVE);
        if (btn != null) {
            btn.setTextColor(context.getResources().getColor(R.color.dorbedor));
        }

        c.show();
    }

    public static void showDeletePlaylistDialog(Context context,Runnable action){
        // The negative button carries the confirm label and is the one that runs action; the
        // positive button, labelled cancel, only closes the dialog. The next two playlist dialogs
        // place their buttons the same way.
        showDialogWithDismiss(context,R.string.dialog_common_notify, R.string.create_playlist_playlist_del_playlist_tip,
                R.string.common_confirm,R.string.common_cancel ,action , null, null);
    }

    public static void showDeleteFavorPlaylistDialog(Context context,Runnable action){
        showDialogWithDismiss(context, R.string.dialog_common_notify, R.string.create_playlist_playlist_del_favor_playlist_tip,
                R.string.common_confirm, R.string.common_cancel, action, null, null);
    }

    public static void showUncommittedPlaylistDialog(Context context,Runnable action){
        showDialogWithDismiss(context, R.string.dialog_common_notify, R.string.create_playlist_playlist_change_un_commit_tip,
                R.string.common_confirm, R.string.common_cancel, action, null, null);
    }

    public static void showNotWiFiUpgradeMusicQuality(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.IMAlertDialogStyle);
        builder.setTitle(R.string.dialog_common_notify);
        builder.setMessage(R.string.not_wifi_status_upgrade_music_quality);
        // A null listener still produces a button that simply closes the dialog.
        builder.setPositiveButton(R.string.not_wifi_status_upgrade_music_quality_confirm,null);
        builder.show().show();
    }

    public static void showFlowRemindSecondDialog(Context context, final Runnable runnable) {
        // Only the positive button does anything; there is no dismiss callback.
        showDialogWithDismiss(context, R.string.dialog_common_notify, R.string.dialog_flow_remind_content_2,
                R.string.common_cancel, R.string.common_confirm, null, runnable, null);
    }

    public static void showGeneReviseDialog(Context context, String title, final Runnable revise){
        // Shows nothing when title is null or empty.
        if(!TextUtils.isEmpty(title)){
            String newTitle = title;
            int count = 0;
            int index = -1;
            // shorten the path to its first five segments
            do {
                // Each pass searches from one past the previous slash. The loop ends after the
                // fifth slash is found or when no slash is left.
                index++;
                index = title.indexOf('/', index);
            } while (++count<5 && index != -1);
            // Worked example: in "a/b/c/d/e/f" the slashes sit at 1, 3, 5, 7 and 9, so count
            // reaches 5 with index 9 and newTitle becomes "a/b/c/d/e...". "a/b/c/d/e" has only
            // four slashes, so the last search returns -1 and the title is kept whole.
            if(count == 5 && index != -1){
                newTitle = title.substring(0,index) + "...";
            }
            // newTitle is inserted into the format resource. The revise label sits on the negative
            // button, which runs revise, and the positive button, labelled cancel, only closes the
            // dialog.
            showDialogWithMessage(context, R.string.dialog_common_notify, String.format(context.getString(R.string.fragment_set_gene_alert), newTitle),
                    R.string.common_revise, R.string.common_cancel, revise, null);
        }
    }
}
