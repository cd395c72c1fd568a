/*
 * Base for the app's activities: on creation it lets the router fill bundle-bound fields, routes
 * id extras from the intent to music, musician, radio, show or playlist screens, and 500 ms later
 * checks whether the user must bind a phone. On each resume it subscribes, until pause, to gene
 * changes, pending push ids, network-type changes and quality-upgrade notices. Subclasses turn off
 * intent routing and pending redirects by overriding shouldHandleIntent. It also forwards key-up
 * events to the top fragment, picks the exit animation in finish and reports lifecycle and share
 * results to the statistics manager.
 */
package com.dorbedor.radio.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dorbedor.radio.R;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.model.NGene;
import com.dorbedor.radio.models.model.NMusic;
import com.dorbedor.radio.models.model.NRadio;
import com.dorbedor.radio.models.model.NUser;
import com.dorbedor.radio.models.utils.NetworkHelper;
import com.dorbedor.radio.models.utils.SimpleSubscriber;
import com.dorbedor.radio.router.Routers;
import com.dorbedor.radio.ui.dialog.DialogHelper;
import com.dorbedor.radio.ui.fragment.BaseFragment;
import com.dorbedor.radio.ui.util.ToastUtils;
import com.dorbedor.radio.umengstatistics.UmengManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.Collections;

import rx.functions.Action1;
import rx.functions.Func1;

public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengManager.onActivityCreate(this);

        // This runs before any subclass code that follows super.onCreate, so @BundleField fields
        // such as AccountActivity.user are already set when the subclass reads them.
        Routers.getInstance().bind(this, getIntent().getExtras());
        routeIntent(getIntent());

        // Posted to this thread's looper 500 ms after creation; the check itself may open
        // BindPhoneActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPhoneBinding();
            }
        }, 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to an existing instance has its ids routed the same way, but
        // @BundleField fields are not rebound.
        routeIntent(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        final BaseFragment f;
        // The top fragment is the one tagged with the name of the newest back-stack entry; with an
        // empty back stack it is the fragment in the fragment_stack container.
        if (fm.getBackStackEntryCount() > 0) {
            f = (BaseFragment) fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        } else {
            f = (BaseFragment) fm.findFragmentById(R.id.fragment_stack);
        }
        // Only a fragment implementing View.OnKeyListener gets the event, with a null view, and
        // its return value replaces the default handling.
        if ((f != null) && (f instanceof View.OnKeyListener)) {
            return ((View.OnKeyListener) f).onKey(null, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void finish() {
        // Read before super.finish; addType defaults to 1 when absent, so 1 slides out to the
        // right, 2 fades out, and any other value has no exit animation.
        int addType = getIntent().getIntExtra("addType", 1);
        super.finish();
        if (addType == 1) {
            overridePendingTransition(0, R.anim.activity_slide_to_right);
        } else if (addType == 2) {
            overridePendingTransition(0, R.anim.activity_alpha_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Subclasses return false to skip both routing in routeIntent and pending redirects in
     * onResume.
     */
    protected boolean shouldHandleIntent() {
        return true;
    }

    private void routeIntent(Intent intent) {
        if (shouldHandleIntent()) {
            int mid, uid, tid, aid, pid;
            String type;
            try {
                Bundle bundle = intent.getExtras();
                // An intent without extras routes nothing.
                if (bundle == null) {
                    return;
                }
                // Ids arrive as strings; a missing key becomes -1, which the checks below treat as
                // absent.
                mid = Integer.valueOf(bundle.getString("mid", "-1"));
                uid = Integer.valueOf(bundle.getString("uid", "-1"));
                tid = Integer.valueOf(bundle.getString("tid", "-1"));
                aid = Integer.valueOf(bundle.getString("aid", "-1"));
                pid = Integer.valueOf(bundle.getString("pid", "-1"));
                type = bundle.getString("type", "");
            } catch (NumberFormatException exp) {
                return;
            }

            // Only the first positive id in the order mid, uid, tid (with a non-empty type), aid,
            // pid is routed; e.g. mid "12" with uid "5" only plays music 12.
            if (mid > 0) {
                ModelFacade.getMusicSettings().fetchMusic(mid).compose(bindToLifecycle()).subscribe(new Action1<NMusic>() {
                    @Override
                    public void call(NMusic music) {
                        // The player screen opens only when playMusics returns 0 and this activity
                        // is not PlayerActivity, compared by simple class name; fetch errors are
                        // ignored.
                        if (ModelFacade.getPlayer().playMusics(Collections.singletonList(music)) == 0) {
                            if (!BaseActivity.this.getClass().getSimpleName().equals(PlayerActivity.class.getSimpleName()))
                                Routers.getInstance().open(new PlayerNode(null));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            } else if (uid > 0) {
                Routers.getInstance().open(new MusicianNode(false, null, null, uid));
            } else if (!TextUtils.isEmpty(type) && tid > 0) {
                // type is matched ignoring case: "now" gives 3, "fm" 4, "ing" 5, and any other
                // text passes -1 to RadioDetailNode.
                int a_type = -1;
                if (type.compareToIgnoreCase("now") == 0) {
                    a_type = 3;
                } else if (type.compareToIgnoreCase("fm") == 0) {
                    a_type = 4;
                } else if (type.compareToIgnoreCase("ing") == 0) {
                    a_type = 5;
                }
                Routers.getInstance().open(new RadioDetailNode(a_type, tid, false, false));
            } else if (aid > 0) {
                Routers.getInstance().open(new ShowDetailNode(null, aid));
            } else if (pid > 0) {
                Routers.getInstance().open(new PlaylistDetailNode(null, false, pid));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengManager.onActivityResume(this);

        // Everything below needs the user manager; without one only the statistics call runs.
        if (ModelFacade.getUserManager() != null) {
            if (shouldHandleIntent()) {
                handlePendingRedirects();
            }
            // bindToLifecycle here ends these subscriptions at the matching onPause, so
            // subscribing on each resume does not pile up observers.
            NetworkHelper.observeType()
                    .compose(bindToLifecycle())
                    .subscribe(new SimpleSubscriber<>(new Action1<Integer>() {
                        @Override
                        public void call(Integer i) {
                            // A toast is shown only while the shared networkState is nonzero, and
                            // networkState is reset to 0 afterwards, so each nonzero setting
                            // yields at most one toast.
                            if (NetworkHelper.networkState != 0) {
                                switch (i) {
                                    case -1:
                                        ToastUtils.shortShowText("\u7f51\u7edc\u5df2\u65ad\u5f00,\u8bf7\u6536\u542c\u79bb\u7ebf\u6b4c\u66f2");
                                        break;
                                    case 0:
                                        // For 0 the text depends on the player's isOnlyWifi
                                        // setting.
                                        if (ModelFacade.getPlayer().isOnlyWifi()) {
                                            ToastUtils.shortShowText("\u5df2\u5207\u6362\u81f3\u8fd0\u8425\u5546\u7f51\u7edc");
                                        } else {
                                            ToastUtils.shortShowText("\u5df2\u5207\u6362\u81f3\u8fd0\u8425\u5546\u7f51\u7edc\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017");
                                        }
                                        break;
                                    case 1:
                                        // For 1 no toast is shown when networkState is -1.
                                        if (NetworkHelper.networkState != -1) {
                                            ToastUtils.shortShowText(
                                                    "\u5df2\u5207\u6362\u81f3Wi-Fi\u7f51\u7edc"
                                            );
                                        }
                                        break;
                                    default:
                                        break;
                                }

                                NetworkHelper.networkState = 0;
                            }
                        }
                    }));

            // Each completed quality upgrade shows one tip toast while the activity is resumed.
            ModelFacade.getMusicSettings().observeQualityUpgradeDone()
                    .compose(bindToLifecycle())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // notify a choose music quality update
                            ToastUtils.shortShowText(R.string.choose_music_quality_update_quality_done_tip);
                        }
                    });
        }

    }

    @Override
    public void onPause() {
        // The statistics pause is recorded before the framework pause, while onResume records it
        // after super.
        UmengManager.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Subscribes, until the lifecycle ends, to gene changes and to each pending push id held by
     * the push manager. Each id is reset to 0 before it is routed, so the same push is not handled
     * again on a later resume, and the > 0 filters drop the cleared values.
     */
    public void handlePendingRedirects() {
        ModelFacade.getUserManager().observeDefaultGeneChange().compose(bindToLifecycle()).subscribe(new SimpleSubscriber<>(new Action1<NGene>() {
            @Override
            public void call(final NGene gene) {
                // A gene with no genre list only shows a toast; otherwise the dialog's two actions
                // open gene selection again or play the gene radio.
                if (org.apache.commons.collections4.CollectionUtils.isEmpty(gene.genre_list)) {
                    ToastUtils.shortShowText(R.string.platform_no_sufficient_data);
                } else {
                    DialogHelper.showGeneUpdatedDialog(BaseActivity.this, gene.getShowString(), new Runnable() {
                        @Override
                        public void run() {
                            Routers.getInstance().open(new ChooseIMGeneNode(false, false));
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            ModelFacade.getPlayer().playRadio(NRadio.RadioGENE);
                        }
                    });
                }
            }
        }));
        ModelFacade.getPushManager().observeMid()
                .compose(bindToLifecycle()).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer > 0;
            }
        }).subscribe(new SimpleSubscriber<>(new Action1<Integer>() {
            @Override
            public void call(Integer mid) {
                ModelFacade.getPushManager().setMid(0);
                // Handled like an id from the intent in routeIntent: play the single track and
                // open the player unless this is already PlayerActivity.
                ModelFacade.getMusicSettings().fetchMusic(mid).compose(BaseActivity.this.bindToLifecycle()).subscribe(new Action1<NMusic>() {
                    @Override
                    public void call(NMusic music) {
                        if (ModelFacade.getPlayer().playMusics(Collections.singletonList(music)) == 0) {
                            if (!BaseActivity.this.getClass().getSimpleName().equals(PlayerActivity.class.getSimpleName()))
                                Routers.getInstance().open(new PlayerNode(null));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }
        }));
        ModelFacade.getPushManager().observeUid()
                .compose(bindToLifecycle()).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer > 0;
            }
        }).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer uid) {
                ModelFacade.getPushManager().setUid(0);
                Routers.getInstance().open(new MusicianNode(false, null, null, uid));
            }
        });
        ModelFacade.getPushManager().observeTid()
                .compose(bindToLifecycle()).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer > 0;
            }
        }).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer tid) {
                // Read the type before setTopic clears it to -1.
                int type = ModelFacade.getPushManager().getTopicRadioType();
                ModelFacade.getPushManager().setTopic(0, NRadio.RadioNULL);
                Routers.getInstance().open(new RadioDetailNode(type, tid, false, false));
            }
        });
        ModelFacade.getPushManager().observeAid()
                .compose(bindToLifecycle()).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer > 0;
            }
        }).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer aid) {
                ModelFacade.getPushManager().setAid(0);
                Routers.getInstance().open(new ShowDetailNode(null, aid));
            }
        });
        ModelFacade.getPushManager().observePid()
                .compose(bindToLifecycle()).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return integer > 0;
            }
        }).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer pid) {
                ModelFacade.getPushManager().setPid(0);
                Routers.getInstance().open(new PlaylistDetailNode(null, false, pid));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UmengManager.handleShareResult(requestCode, resultCode, data, this);
    }

    /**
     * Skipped on the binding and web-view screens. A user with a phone ends the check; with no
     * user yet it waits for a user emission and runs again; a logged-in user without a phone is
     * sent to BindPhoneActivity; on SignActivity it waits for a user update and opens binding if
     * that user is logged in without a phone.
     */
    private void checkPhoneBinding() {
        if ((this instanceof BindPhoneActivity) || (this instanceof WebViewActivity)) {
            return;
        }
        final NUser user = ModelFacade.getUserManager().getCurrentUser();
        if (user != null && user.has_phone) {
            return;
        } else if (user == null) {
            // This subscription is not bound to the lifecycle and reruns the whole check for each
            // emitted user; errors are ignored.
            ModelFacade.getUserManager().observeUser().subscribe(new Action1<NUser>() {
                @Override
                public void call(NUser user) {
                    checkPhoneBinding();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
            return;
        } else if (ModelFacade.getUserManager().isLoggedIn()) {
            Routers.getInstance().open(new BindPhoneNode());
        } else if (this instanceof SignActivity) {
            ModelFacade.getUserManager().observeUser().subscribe(new Action1<NUser>() {
                @Override
                public void call(NUser user) {
                    if (ModelFacade.getUserManager().isLoggedIn() && !ModelFacade.getUserManager().getCurrentUser().has_phone) {
                        Routers.getInstance().open(new BindPhoneNode());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }
}
