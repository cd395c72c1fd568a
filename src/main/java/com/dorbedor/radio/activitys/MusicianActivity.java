/*
 * Shows a musician's page by adding one MusicianFragment with a uid, cover and nick. These come
 * from the musician extra, the user extra or a bare uid extra, or, when none is given, from the
 * author of the track now playing. The fragment is added in onPostResume, and a flag stops later
 * resumes from adding it again.
 */
package com.dorbedor.radio.activitys;

import android.os.Bundle;

import com.dorbedor.radio.DorbedorApplication;
import com.dorbedor.radio.R;
import com.dorbedor.radio.fragments.MusicianFragment;
import com.dorbedor.radio.models.ModelFacade;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.dorbedor.radio.models.model.NMusician;
import com.dorbedor.radio.models.model.NUser;

/**
 * 音乐人页面
 */
public class MusicianActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Set once the fragment is added. onPostResume runs on every resume, so without this flag each
     * return would stack another fragment.
     */
    private boolean hasLoadedFragment;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!hasLoadedFragment) {
            int uid = 0;
            String cover = null;
            String nick = null;
            NMusician musician = (NMusician) getIntent().getSerializableExtra("musician");
            NUser user = (NUser) getIntent().getSerializableExtra("user");
            int _uid = getIntent().getIntExtra("uid", 0);
            if (musician == null && user == null && _uid == 0) {
                // Any failure here, such as no current track, is only logged. Values set before
                // the failure stay, and the rest keep uid 0 and null.
                try {
                    uid = ModelFacade.getPlayer().getCurrentMusic().author.uid;
                    cover = ModelFacade.getPlayer().getCurrentMusic().getCover();
                    nick = ModelFacade.getPlayer().getCurrentMusic().author.nick;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (musician != null && user == null) {
                try {
                    uid = musician.author.uid;
                    cover = DensityUtils.getImageUrl(DorbedorApplication.getAppContext(), musician.author.big_cover);
                    nick = musician.author.nick;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (musician == null && user != null) {
                try {
                    uid = user.uid;
                    cover = DensityUtils.getImageUrl(DorbedorApplication.getAppContext(), user.big_cover);
                    nick = user.nick;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                uid = _uid;
            }
            Bundle b = new Bundle();
            MusicianFragment f = new MusicianFragment();
            // The arguments are attached before they are filled. This works because the same
            // Bundle object is filled afterwards.
            f.setArguments(b);
            b.putInt("uid", uid);
            b.putString("music_cover", cover);
            b.putString("nick", nick);
            addFragment(f, b);
            hasLoadedFragment = true;
        }
    }
}
