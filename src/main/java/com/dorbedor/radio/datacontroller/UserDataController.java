/*
 * Keeps the signed-in user, five gene records and the client session in memory, and mirrors them
 * to a private user.json file. Construction reads that file, or the bundled raw default when it is
 * absent, and builds the client from the stored sid. Replies to login, logout, current-user and
 * gene calls go through setUser and updateGeneData. Those replace a field only when isUpdate
 * reports a change, post BaseEvent codes on the default EventBus, and are followed by saveData. A
 * gene still waiting on the server is fetched again ten seconds later, and other gene changes
 * trigger an all-gene fetch five seconds later.
 */
package com.dorbedor.radio.datacontroller;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorbedor.radio.R;
import com.dorbedor.radio.api.IAKClient;
import com.dorbedor.radio.api.IMGene;
import com.dorbedor.radio.api.base.IAKObject;
import com.dorbedor.radio.api.gene.IAKGene;
import com.dorbedor.radio.api.gene.IAKGenre;
import com.dorbedor.radio.api.listener.OnResponseObjectListener;
import com.dorbedor.radio.api.listener.OnResponseStateListener;
import com.dorbedor.radio.api.user.IAKUser;
import com.dorbedor.radio.api.user.IAKUserCurrent;
import com.dorbedor.radio.events.BaseEvent;
import com.dorbedor.radio.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class UserDataController {

    /**
     * This class only ever replaces these five records, never edits them. It does so in loadData
     * and updateGeneData. They are public, so other code reads them directly.
     */
    public IMGene allGeneData;
    public IMGene chooseGeneData;
    public IMGene dorbedorGeneData;
    public IMGene doubanGeneData;
    public IMGene xiamiGeneData;

    private IAKUser _user;
    /**
     * Set to true after a successful setGene. It is cleared when a changed all-gene record
     * arrives, which then hands over to setAllGeneWaitingYes.
     */
    private boolean _allGeneWaiting = false;
    private boolean _allGeneWaitingYes = false;
    /**
     * True only while updateUserCurrent is inside setUser. A sign-out found in a current-user
     * reply therefore does not request the current user again.
     */
    private boolean _inUserCurrentReply = false;
    private IAKClient _client;
    private Context mContext;

    /**
     * Codes carried by the BaseEvent objects this class posts. setAllGeneWaitingYes also posts a
     * bare 9000 that has no constant here.
     */
    public static final int GENE_UPDATE = 51001;
    public static final int ALL_GENE_UPDATE = 51002;
    public static final int ALL_GENE_UPDATE_YES = 51003;
    public static final int USER_UPDATE = 51004;

    /**
     * Loading happens on the calling thread. _client and the gene fields stay null until it
     * finishes, so every other method relies on it.
     */
    public UserDataController(Context context) {
        mContext = context;
        loadData();
    }

    public boolean isAllGeneWaiting() {
        return _allGeneWaiting;
    }
    public boolean isAllGeneWaitingYes() {
        return _allGeneWaitingYes;
    }
    /**
     * Posts ALL_GENE_UPDATE for both true and false, so listeners can read isAllGeneWaiting again.
     */
    private void setAllGeneWaiting(boolean compute) {
        _allGeneWaiting = compute;
        EventBus.getDefault().post(new BaseEvent(ALL_GENE_UPDATE));
    }
    /**
     * With true, the flag is set and ALL_GENE_UPDATE_YES is posted. Event 9000 follows only when
     * the all-gene status is GeneSetYES; otherwise a toast is shown. With false, the flag is
     * cleared and no event is posted.
     */
    public void setAllGeneWaitingYes(boolean compute) {
        if(compute) {
            _allGeneWaitingYes = true;
            EventBus.getDefault().post(new BaseEvent(ALL_GENE_UPDATE_YES));
            if(allGeneData.status == IMGene.GeneStatus.GeneSetYES) {
                EventBus.getDefault().post(new BaseEvent(9000));
            }else {
                ToastUtil.shortShowText("数据缺失，无法运算");
            }
        } else {
            _allGeneWaitingYes = false;
        }
    }

    public String getSid(){
        return _client.getSId();
    }
    public String getAndroidid(){
        return _client.getAndroidId();
    }

    /**
     * Writes the same keys that loadData reads, so the file round-trips: login via Gson, each gene
     * via toJsonObject, and the client's sid. Any failure is printed and swallowed, so callers
     * never learn that a save was lost.
     */
    private void saveData() {
        Gson g = new Gson();
        JsonObject userJsonObject = new JsonObject();
        userJsonObject.add("login", g.toJsonTree(_user).getAsJsonObject());
        userJsonObject.add("all_gene", allGeneData.toJsonObject());
        userJsonObject.add("choose_gene", chooseGeneData.toJsonObject());
        userJsonObject.add("dorbedor_gene", dorbedorGeneData.toJsonObject());
        userJsonObject.add("douban_gene", doubanGeneData.toJsonObject());
        userJsonObject.add("xiami_gene", xiamiGeneData.toJsonObject());

        userJsonObject.addProperty("sid", getSid());

        FileOutputStream input = null;
        try {
            input = mContext.openFileOutput("user.json", Context.MODE_PRIVATE);
            input.write(userJsonObject.toString().getBytes());
            return ;
        }catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(input != null)
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
    /**
     * A missing user.json raises FileNotFoundException, which switches to the raw resource. The
     * parsed object must hold all six keys that saveData writes.
     */
    private void loadData() {
        InputStream input = null;
        String json=null;
        try {
            input = mContext.openFileInput("user.json");
            if(input != null) {
                json = getStringFromInputStream(input);
            }
        } catch (FileNotFoundException e) {
            // no saved user yet, fall back to the bundled default
            input = mContext.getResources().openRawResource(R.raw.user);
            if(input != null) {
                json = getStringFromInputStream(input);
            }
        } finally {
            if(input != null)
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        Gson g = new Gson();
        JsonParser parse = new JsonParser();
        JsonObject userJsonObject = parse.parse(json).getAsJsonObject();
        _user = g.fromJson(userJsonObject.getAsJsonObject("login"), IAKUser.class);
        allGeneData = new IMGene(g.fromJson(userJsonObject.getAsJsonObject("all_gene"), IAKGene.class));
        chooseGeneData = new IMGene(g.fromJson(userJsonObject.getAsJsonObject("choose_gene"), IAKGene.class));
        dorbedorGeneData = new IMGene(g.fromJson(userJsonObject.getAsJsonObject("dorbedor_gene"), IAKGene.class));
        doubanGeneData = new IMGene(g.fromJson(userJsonObject.getAsJsonObject("douban_gene"), IAKGene.class));
        xiamiGeneData = new IMGene(g.fromJson(userJsonObject.getAsJsonObject("xiami_gene"), IAKGene.class));

        // Each call builds a new IAKClient from the stored sid. A sign-out that reloads defaults
        // therefore also replaces the session.
        _client = new IAKClient(mContext, userJsonObject.get("sid").getAsString());
    }
    /**
     * The flag is reset in finally, so it clears even if setUser throws. The five genes are
     * applied after the user, and one save then covers everything.
     */
    private void updateUserCurrent(IAKUserCurrent user) {
        _inUserCurrentReply = true;
        try {
            setUser(user.login);
        } finally {
            _inUserCurrentReply = false;
        }
        updateGeneData(user.all_gene);
        updateGeneData(user.choose_gene);
        updateGeneData(user.dorbedor_gene);
        updateGeneData(user.douban_gene);
        updateGeneData(user.xiami_gene);
        saveData();
    }
    public IAKUser getUser() {
        return _user;
    }
    /**
     * A null user means signed out. Deleting user.json makes loadData fall back to the bundled
     * default. That replaces every gene field and _client, including its sid. Unless this runs for a
     * current-user reply, the current user is then requested again.
     */
    private void setUser(IAKUser user) {
        if(user == null) {
            mContext.deleteFile("user.json");
            loadData();
            if(!_inUserCurrentReply) {
                getUserCurrent();
            }
            EventBus.getDefault().post(new BaseEvent(USER_UPDATE));
            EventBus.getDefault().post(new BaseEvent(GENE_UPDATE));
            EventBus.getDefault().post(new BaseEvent(ALL_GENE_UPDATE));
        }else {
            // The comparison has to run before _user is replaced, because afterwards the two would
            // always be equal. A different user triggers a current-user request to bring in that
            // user's genes.
            if(!_user.equals(user)) {
                getUserCurrent();
            }
            _user = user;
            EventBus.getDefault().post(new BaseEvent(USER_UPDATE));
        }
    }
    /**
     * Wraps the record and picks the field to update by geneType; an unknown type is ignored. The
     * all-gene branch returns early, so it never polls or schedules another all-gene fetch. If a
     * setGene was pending, that branch clears the waiting flag and switches to the yes flag.
     */
    private void updateGeneData(IAKGene gene) {
        final IMGene newGene = new IMGene(gene);
        IMGene oldGene;
        switch (newGene.geneType) {
            case GeneAll:
                oldGene = allGeneData;
                if(oldGene.isUpdate(newGene)) {
                    allGeneData = newGene;
                    EventBus.getDefault().post(new BaseEvent(ALL_GENE_UPDATE));

                    if(_allGeneWaiting) {
                        setAllGeneWaiting(false);
                        setAllGeneWaitingYes(true);
                    }
                }
                return;
            case GeneChoose:
                oldGene = chooseGeneData;
                if(oldGene.isUpdate(newGene)) {
                    chooseGeneData = newGene;
                }
                break;
            case GeneDorbedor:
                oldGene = dorbedorGeneData;
                if(oldGene.isUpdate(newGene)) {
                    dorbedorGeneData = newGene;
                }
                break;
            case GeneDouban:
                oldGene = doubanGeneData;
                if(oldGene.isUpdate(newGene)) {
                    doubanGeneData = newGene;
                }
                break;
            case GeneXiami:
                oldGene = xiamiGeneData;
                if(oldGene.isUpdate(newGene)) {
                    xiamiGeneData = newGene;
                }
                break;
            default:
                return;
        }

        // Trace: setGene for douban returns a waiting record, so getGene(GeneDouban) runs after
        // 10000 ms. Once a changed, non-waiting reply arrives, GENE_UPDATE is posted and
        // getGene(GeneAll) runs after 5000 ms. A changed all-gene reply then calls
        // setAllGeneWaitingYes(true). A waiting record is fetched again whether or not it changed.
        if (newGene.status == IMGene.GeneStatus.GeneSetWaiting) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getGene(newGene.geneType);
                }
            }, 10000);
        } else {
            // oldGene is still the record that was just replaced, so this repeats the comparison
            // made in the switch.
            if(oldGene.isUpdate(newGene)) {
                EventBus.getDefault().post(new BaseEvent(GENE_UPDATE));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getGene(IMGene.GeneType.GeneAll);
                    }
                }, 5000);
            }
        }
    }

    /**
     * Errors are ignored and nothing retries, so a failed request leaves the cached user and genes
     * as they were.
     */
    public void getUserCurrent() {
        _client.getUserCurrent(mContext, new OnResponseObjectListener<IAKUserCurrent>() {
            public void onComplete(IAKUserCurrent obj) {
                updateUserCurrent(obj);
            }
            public void onError(int code, String message) {

            }
        });
    }
    /**
     * setUser runs before saveData, so the file holds the new user before the listener is told of
     * success.
     */
    public void login(Context context, String mail, String password, final OnResponseStateListener listener) {
        _client.login(context, mail, password, new OnResponseObjectListener<IAKUser>() {
            public void onComplete(IAKUser obj) {
                setUser(obj);
                saveData();
                listener.onComplete();
            }
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }
    /**
     * Same handling as the mail login, but the credentials come from an external sign-in.
     */
    public void login(Context context, String openID,
                      String from, String accessToken,
                      String expireTime, String username,
                      final OnResponseStateListener listener) {
        _client.login(context, openID, from, accessToken, expireTime, username,
                new OnResponseObjectListener<IAKUser>() {
                    public void onComplete(IAKUser obj) {
                        setUser(obj);
                        saveData();
                        listener.onComplete();
                    }
                    public void onError(int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }
    /**
     * The error path does exactly what the success path does. The local sign-out always happens,
     * and the listener only ever gets onComplete. setUser(null) has already reloaded the defaults,
     * and saveData writes them back to user.json.
     */
    public void logout(Context context, final OnResponseStateListener listener) {
        _client.logout(context, new OnResponseObjectListener<IAKObject>() {
            public void onComplete(IAKObject obj) {
                setUser(null);
                saveData();
                listener.onComplete();
            }
            public void onError(int code, String message) {
                setUser(null);
                saveData();
                listener.onComplete();
            }
        });
    }

    /**
     * Errors are dropped. Polling is only rescheduled from updateGeneData, so a waiting chain
     * stops at the first failed fetch.
     */
    private void getGene(IMGene.GeneType type) {
        _client.getGene(mContext, type, new OnResponseObjectListener<IAKGene>() {
            public void onComplete(IAKGene obj) {
                updateGeneData(obj);
                saveData();
            }
            public void onError(int code, String message) {

            }
        });
    }
    /**
     * The server replies with the resulting record, which goes through updateGeneData like any
     * other reply, including its polling.
     */
    public void deleteGene(Context context, IMGene.GeneType type, final OnResponseStateListener listener) {
        _client.deleleGene(context, type, new OnResponseObjectListener<IAKGene>() {
            public void onComplete(IAKGene obj) {
                updateGeneData(obj);
                saveData();
                listener.onComplete();
            }
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }
    /**
     * The waiting flag is set before the reply is applied. That way a changed all-gene record in
     * the same reply hands over to the yes flag at once.
     */
    public void setGene(Context context, IMGene.GeneType type, String json, final OnResponseStateListener listener) {
        _client.setGene(context, type, json, new OnResponseObjectListener<IAKGene>() {
            public void onComplete(IAKGene obj) {
                setAllGeneWaiting(true);
                updateGeneData(obj);
                saveData();
                listener.onComplete();
            }
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }
    /**
     * Same flow as the other overload, but it sends a genre list instead of a JSON string.
     */
    public void setGene(Context context, List<IAKGenre> list, final OnResponseStateListener listener) {
        _client.setGene(context, list, new OnResponseObjectListener<IAKGene>() {
            public void onComplete(IAKGene obj) {
                setAllGeneWaiting(true);
                updateGeneData(obj);
                saveData();
                listener.onComplete();
            }
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /**
     * Joins the lines with no separators, so line breaks are dropped; JSON still parses. The
     * platform default charset is used. A read error returns whatever was read so far. Closing the
     * reader also closes the stream that was passed in.
     */
    private String getStringFromInputStream(InputStream input) {
        InputStreamReader inputStreamReader = new InputStreamReader(input);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String line = "";
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return  sb.toString();
    }
}
