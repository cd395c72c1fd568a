/*
 * Shows one topic in a TopicDetailFragment. The topic is either taken whole from the intent or,
 * when only an id is given, fetched from the topic repository before the fragment is attached.
 * Back presses are routed to the fragment's comment box, and activity results are handed to the
 * share library's single sign-on handler.
 */
package com.dorbedor.radio.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.topic.TopicDetailFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NTopic;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import rx.functions.Action1;

public class TopicDetailActivity extends BaseActivity {

    private TopicDetailFragment topicFragment;
    /**
     * Set only after a fragment has been added, so onPostResume keeps retrying on each resume
     * while the topic is missing or its fetch fails.
     */
    private boolean topicLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Loading waits for onPostResume, and this guard keeps later resumes from adding the
        // fragment a second time.
        if (!topicLoaded) {
            NTopic topic = (NTopic) getIntent().getSerializableExtra("topic");
            topicFragment = new TopicDetailFragment();
            if (topic != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("topic", topic);
                addFragment(topicFragment, bundle);
                topicLoaded = true;

            } else {
                // An id of 0 (the extra is absent) makes no request, and no fragment is attached. The
                // id is looked up as a programme topic of the "now" radio.
                int id = getIntent().getIntExtra("tidFromOutside", 0);
                if (id != 0) {
                    ModelFacade.getTopicRepository().getTopic("now", id).compose(bindToLifecycle()).subscribe(new Action1<NTopic>() {
                        @Override
                        public void call(NTopic nTopic) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("topic", nTopic);
                            addFragment(topicFragment, bundle);
                            topicLoaded = true;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed fetch only shows the no-network toast; topicLoaded stays
                            // false, so the next resume tries again.
                            ToastUtils.showNoNetToast();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the comment box is open, back calls closeCommentBox() instead of leaving.
        if (topicFragment != null && topicFragment.commentBoxOpen) {
            topicFragment.closeCommentBox();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        // The request code selects the sign-on handler that started the login; an unknown code
        // gives null and the result is ignored.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
