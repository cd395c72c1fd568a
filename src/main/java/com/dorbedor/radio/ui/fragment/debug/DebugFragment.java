/*
 * Debug screen that shows the current API address, API version, user id and device registration
 * id, and lets a tester change the addresses the app uses. Each row opens an AlertDialog with a
 * text box prefilled from DebugPrefs. OK writes the new value back through DebugPrefs and shows a
 * toast asking for a restart; nothing here applies the value to running code. The web view row
 * instead records a URL and routes to it, and the close button leaves debug mode. The view fields
 * must be filled by the matching binder before onViewCreated reads them.
 */
package com.dorbedor.radio.ui.fragment.debug;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DebugPrefs;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.router.annotation.RouteTarget;
import com.dorbedor.radio.ui.activity.WebViewNode;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;

/**
 * 切换调试模式相关
 */
@RouteTarget(name = "debug")
public class DebugFragment extends BaseFragment {

    @OnClick(R.id.top_bar_right_option)
    public void closeDebug(View v) {
        // Debug mode is cleared first, then the activity handles back as if the user had pressed
        // it.
        DebugPrefs.clearDebugMode();
        getActivity().onBackPressed();
    }

    @OnClick(R.id.choose_api)
    public void chooseApi(final View v) {

        // The input is built on the builder's context so the text box takes the dialog's theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final AppCompatAutoCompleteTextView apiInput = new AppCompatAutoCompleteTextView(builder.getContext());
        // Suggestions come from the saved API history, shown in the platform one-line list item
        // layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(v.getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, DebugPrefs.getApiHistory());
        apiInput.setAdapter(adapter);
        apiInput.setHint("请输入api地址");
        apiInput.setText(DebugPrefs.getApiUri());
        // The cursor goes to the end of the prefilled address so the tester can edit its tail.
        apiInput.setSelection(DebugPrefs.getApiUri().length());

        builder.setView(apiInput).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String input = apiInput.getText().toString();
                // Nothing is saved or toasted when the text equals the current address: with
                // current "x", OK on "x" does nothing, while OK on "y" stores "y" as the address
                // and adds it to history.
                if (!DebugPrefs.getApiUri().equals(input)) {
                    DebugPrefs.saveInputApiUri(input);
                    DebugPrefs.saveApiUriHistory(input);
                    ToastUtils.shortShowText("请重启应用");
                }
            }
        }).show();
    }

    @OnClick(R.id.choose_api_version)
    public void chooseApiVersion(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final EditText apiVersionInput = new EditText(builder.getContext());
        apiVersionInput.setHint("请输入api版本");
        apiVersionInput.setText(DebugPrefs.getApiVersion());
        apiVersionInput.setSelection(DebugPrefs.getApiVersion().length());

        builder.setView(apiVersionInput).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String input = apiVersionInput.getText().toString();
                // As with the address, an unchanged version is neither saved nor toasted.
                if (!DebugPrefs.getApiVersion().equals(input)) {
                    DebugPrefs.saveInputApiVersion(input);
                    ToastUtils.shortShowText("请重启应用");
                }
            }
        }).show();
    }

    /**
     * The payment host and the statistics collector are set like the API address, one dialog for
     * both rows.
     */
    @OnClick({R.id.choose_pay_api, R.id.choose_stats_api})
    public void chooseHost(View v) {
        // pay is true only for the payment row; any other view, here the stats row, edits the
        // statistics address.
        final boolean pay = v.getId() == R.id.choose_pay_api;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final EditText hostInput = new EditText(builder.getContext());
        hostInput.setHint("请输入地址");
        hostInput.setText(pay ? DebugPrefs.getInputPayUri() : DebugPrefs.getInputStatsUri());

        // Unlike the API dialogs, this one saves and shows the restart toast on every OK, even
        // when the text is unchanged.
        builder.setView(hostInput).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pay) {
                    DebugPrefs.saveInputPayUri(hostInput.getText().toString());
                } else {
                    DebugPrefs.saveInputStatsUri(hostInput.getText().toString());
                }
                ToastUtils.shortShowText("请重启应用");
            }
        }).show();
    }

    @OnClick(R.id.goto_web_view)
    public void gotoWebView(final View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final AppCompatAutoCompleteTextView urlInput = new AppCompatAutoCompleteTextView(builder.getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(v.getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, DebugPrefs.getUriHistory());
        urlInput.setAdapter(adapter);
        urlInput.setHint("请输入URL");
        String defaultUrl = "http://www";
        urlInput.setText(defaultUrl);
        urlInput.setSelection(defaultUrl.length());

        builder.setView(urlInput).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String input = urlInput.getText().toString();
                if (input.length() > 10) {
                    DebugPrefs.saveUriHistory(input);
                    Routers.getInstance().open(new WebViewNode(urlInput.getText().toString(), "", false));
                }
            }
        }).show();
    }

    /**
     * These fields are set and later nulled by the binder, so they hold views only between bind
     * and unbind.
     */
    @BindView(R.id.current_api)
    TextView mCurrentApi;

    @BindView(R.id.current_api_version)
    TextView mCurrentApiVersion;

    @BindView(R.id.uid)
    EditText mCurrentUid;

    @BindView(R.id.top_bar_right_option_ic)
    ImageView mRightIc;

    @BindView(R.id.top_bar_right_option)
    View mRightOption;

    @BindView(R.id.device_token)
    EditText mDeviceToken;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_debug;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The top bar's right option becomes a close button: it gets the close icon, is made
        // visible, and its click runs closeDebug.
        mRightIc.setImageResource(R.drawable.ic_action_close);
        mRightOption.setVisibility(View.VISIBLE);
        // Appending "" turns the uid into a string for display.
        mCurrentUid.setText(ModelFacade.getUserManager().getCurrentUser().uid + "");
        mCurrentApi.setText("当前API URL: " + DebugPrefs.getApiUri());
        mCurrentApiVersion.setText("当前API 版本: " + DebugPrefs.getApiVersion());
        mDeviceToken.setText(UmengManager.getRegistrationId(getContext()));
    }

}
