/*
 * Lists four gene entries taken from the application's UserDataController and sends the user's
 * actions on them to unbind, sign-in or editing screens. onCreate fills _model and wraps it in a
 * SetGeneListAdapter. The adapter's delete callback starts a logout or an unbind request behind a
 * loading dialog. Its set callback takes a screen capture and then opens SignActivity or a
 * SetNetGeneFragment. Tapping the first row parses a raw JSON resource and opens
 * SetChooseGeneFragment with it. The fragment stays registered on the default EventBus from
 * onCreate to onDestroy and reloads the list when event type 51001 arrives, while adapter
 * refreshes are skipped whenever no view exists.
 */
package com.dorbedor.radio.fragments.gene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.ui.activity.SignActivity;
import com.dorbedor.radio.adapters.SetGeneListAdapter;
import com.dorbedor.radio.api.IMGene;
import com.dorbedor.radio.api.gene.IAKGenreList;
import com.dorbedor.radio.api.listener.OnResponseStateListener;
import com.dorbedor.radio.datacontroller.UserDataController;
import com.dorbedor.radio.ui.dialog.LoadingProgress;
import com.dorbedor.radio.dialogs.SignOutDialog;
import com.dorbedor.radio.events.BaseEvent;
import com.dorbedor.radio.utils.CaptureFactory;
import com.dorbedor.radio.ui.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetGeneFragment extends GeneBaseFragment {

    /**
     * Created once in onCreate around _model and attached again to each new ListView in
     * onViewCreated, so it outlives any recreation of the view.
     */
    private SetGeneListAdapter _adapter;
    /**
     * The order is fixed at choose, dorbedor, douban, xiami, and onItemClick relies on index 0
     * being the choose gene. The adapter holds this same list, so it is refilled in place and
     * never replaced.
     */
    private List<IMGene> _model = new ArrayList<IMGene>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // updateModel runs before _adapter is assigned. This works only because getView() is still
        // null during onCreate, so updateView never reaches _adapter here. Without the getView()
        // check in updateView, this call would use a null adapter.
        updateModel();
        _adapter = new SetGeneListAdapter(_model, new SetGeneListAdapter.OnItemCheckedChangeListener() {
            @Override
            public void update(IMGene data) {
            }

            @Override
            public void delete(IMGene data) {

                // Unbinding the Dorbedor gene means logging out, so it asks for confirmation first.
                // Every other gene type is unbound straight away.
                if (data.geneType == IMGene.GeneType.GeneDorbedor) {
                    // Logout starts only when the dialog's right button runs the callback below,
                    // because no other button callback is set here.
                    final SignOutDialog dialog = new SignOutDialog();
                    dialog.setRightBtnCallback(new Runnable() {

                        @Override
                        public void run() {
                            // The progress dialog is shown before the asynchronous logout and is
                            // dismissed in both onError and onComplete. A logout error is not
                            // shown to the user; only the dialog closes.
                            final LoadingProgress mLoadingProgress = new LoadingProgress();
                            mLoadingProgress.setMessage("退出登录中...");
                            mLoadingProgress.show(getFragmentManager(), "退出登录中...");
                            DorbedorApplication.getUserDataController().logout(getActivity(), new OnResponseStateListener() {

                                @Override
                                public void onError(int errorCode, String errorMessage) {
                                    mLoadingProgress.dismiss();
                                }

                                @Override
                                public void onComplete() {
                                    mLoadingProgress.dismiss();
                                }
                            });

                        }
                    });
                    dialog.show(getActivity().getFragmentManager(), "");
                } else {
                    final LoadingProgress mLoadingProgress = new LoadingProgress();
                    mLoadingProgress.setMessage("基因解绑中...");
                    mLoadingProgress.show(getFragmentManager(), "基因解绑中...");

                    // On failure the server's message is appended to the toast text, and on
                    // success event type 8000 is posted on the default EventBus. onEventMainThread
                    // here handles only 51001, so this fragment does not refresh its own list from
                    // the 8000 post.
                    DorbedorApplication.getUserDataController().deleteGene(getActivity(), data.geneType, new OnResponseStateListener() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            mLoadingProgress.dismiss();
                            ToastUtils.shortShowText("解绑失败：" + errorMessage);
                        }

                        @Override
                        public void onComplete() {
                            mLoadingProgress.dismiss();
                            EventBus.getDefault().post(new BaseEvent(8000));
                        }
                    });


                }
            }

            @Override
            public void set(IMGene data) {

                // Both branches first capture the current view through CaptureFactory under this
                // class's simple name, the same kind of name key that ShareFragment passes to
                // getCapture, and only then navigate away.
                if (data.geneType == IMGene.GeneType.GeneDorbedor) {
                    CaptureFactory.takeCapture(getView(), SetGeneFragment.class.getSimpleName());
                    Intent intent = new Intent(getActivity(), SignActivity.class);
                    intent.putExtra("gene", true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);

                } else {

                    CaptureFactory.takeCapture(getView(), SetGeneFragment.class.getSimpleName());
                    Bundle bd = new Bundle();
                    // The tapped gene travels as the "gene" argument, so IMGene must be
                    // Serializable. The new fragment is added on top of fragment_container instead
                    // of replacing it, and the back stack entry lets Back pop it off.
                    bd.putSerializable("gene", data);
                    SetNetGeneFragment setNetGeneFragment = new SetNetGeneFragment();
                    setNetGeneFragment.setArguments(bd);
                    getActivity().getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.animator.fragment_slide_to_top, R.animator.fragment_slide_to_bottom,
                                    R.animator.fragment_slide_to_top, R.animator.fragment_slide_to_bottom)
                            .add(R.id.fragment_container, setNetGeneFragment)
                            .addToBackStack("gotoSetNetGene").commit();
                }
            }
        });


        mLayoutResID = R.layout.fragment_set_gene;
        // Registration lasts from onCreate to onDestroy rather than for the view's lifetime, so
        // events can arrive while no view exists, and updateView guards that case. greenrobot
        // EventBus delivers to onEventMainThread on the main thread by its naming convention.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("设定基因");
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(_adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only the first row responds to a plain tap; the other rows act through the
                // adapter's set and delete callbacks.
                if (position == 0) {
                    // excludeFieldsWithoutExposeAnnotation means only the @Expose fields of
                    // IAKGenreList are filled from the JSON, and the raw resource is read and
                    // parsed again on every tap.
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    IAKGenreList genreListAll = gson.fromJson(readRaw(R.raw.all), IAKGenreList.class);

                    Bundle bd = new Bundle();
                    bd.putSerializable("chooseGene", _model.get(0));
                    bd.putSerializable("genreListAll", genreListAll);
                    SetChooseGeneFragment setChooseGeneFragment = new SetChooseGeneFragment();
                    setChooseGeneFragment.setArguments(bd);
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.fragment_slide_to_left, R.anim.fragment_slide_to_right,
                                    R.anim.fragment_slide_to_left, R.anim.fragment_slide_to_right)
                            .add(R.id.fragment_container, setChooseGeneFragment)
                            .addToBackStack("gotoSetChooseGene").commit();
                }
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // This only redraws rows from the current contents of _model; the model itself is reloaded
        // from the controller in onCreate and on event 51001.
        updateView();
    }


    /**
     * Clears and refills the same list the adapter holds, leaving exactly four elements in the
     * fixed order. A controller field that is null becomes a null element, because Arrays.asList
     * accepts nulls.
     */
    private void updateModel() {
        UserDataController userDataController = DorbedorApplication.getUserDataController();
        _model.clear();
        _model.addAll(Arrays.asList(
                userDataController.chooseGeneData,
                userDataController.dorbedorGeneData,
                userDataController.doubanGeneData,
                userDataController.xiamiGeneData
        ));
        updateView();
    }

    /**
     * getView() is null before onCreateView and after the view is destroyed, for example during
     * the first updateModel call in onCreate, so the adapter is notified only while a view exists.
     */
    private void updateView() {
        if (getView() != null) {
            _adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any event type other than 51001 is ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.eventType) {
            case 51001:
                updateModel();
                break;
        }
    }

    /**
     * Reads the resource line by line and joins the lines with no separator, so a file holding {
     * on one line, "a":1 on the next and } on a third becomes {"a":1}, which does not change the
     * JSON parsed in onItemClick. If reading fails partway, the text read so far is still
     * returned. InputStreamReader uses the platform default charset.
     */
    private String readRaw(int res) {
        InputStream inputStream = getResources().openRawResource(res);
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Closing the BufferedReader also closes the wrapped InputStreamReader and the
            // resource stream.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

}
