/*
 * Sends requests to the radio service's HTTP API. Each public call picks an endpoint path and
 * fields, then goes through requestWithGET or requestWithPOST, which add version, android_id and,
 * when set, sid. Last, requestWithURL sends the request with Ion and hands the listener either an
 * object of the requested class or an error code and message. The sid is shared mutable state: it
 * starts from the constructor and is replaced by any non-empty sid in a reply, so later calls
 * carry the newest session. Calls are asynchronous and results arrive only through the listener.
 */
package com.dorbedor.radio.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorbedor.radio.api.base.IAKObject;
import com.dorbedor.radio.api.gene.IAKGene;
import com.dorbedor.radio.api.gene.IAKGenre;
import com.dorbedor.radio.api.listener.OnResponseObjectListener;
import com.dorbedor.radio.api.user.IAKUser;
import com.dorbedor.radio.api.user.IAKUserCurrent;
import com.dorbedor.radio.models.utils.DensityUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.GsonFutureBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IAKClient {



    /**
     * Sent as the version field on every request, in the query or the form body alike.
     */
    private final String _version = "v3";
    private final String baseUrl = "https://m.musicradio.example/";

    private final String get_gene_all = baseUrl + "gene/all/get";
    private final String get_gene_choose = baseUrl + "gene/choose/get";
    private final String get_gene_dorbedor = baseUrl + "gene/dorbedor/get";
    private final String get_gene_douban = baseUrl + "gene/douban/get";
    private final String get_gene_xiami = baseUrl + "gene/xiami/get";

    private final String del_gene_douban = baseUrl + "gene/douban/del";
    private final String del_gene_xiami = baseUrl + "gene/xiami/del";
    private final String set_gene_choose = baseUrl + "gene/choose/set";
    private final String set_gene_douban = baseUrl + "gene/douban/set";
    private final String set_gene_xiami = baseUrl + "gene/xiami/set";
    private final String set_gene_dorbedor = baseUrl + "gene/dorbedor/set";
    private final String get_user_current = baseUrl + "user/current";
    private final String auth_login = baseUrl + "auth/login";
    private final String auth_logout = baseUrl + "auth/logout";
    private final String auth_third_party = baseUrl + "auth/third_party";


    /**
     * Session id; when empty or null no sid field is sent.
     */
    private String _sid;
    private String _android_id;

    public String getSId(){ return _sid; }
    public String getAndroidId(){return _android_id;};

    /**
     * android_id is read once here from DensityUtils.getDeviceId and reused for every request.
     */
    public IAKClient(Context context,String sid){

        _sid = sid;
        _android_id = DensityUtils.getDeviceId(context);
    }

    /**
     * Builds the query by appending fields in a fixed order: version, android_id, sid if set, then
     * each parameter in the map's iteration order. For example, getGene with GeneAll and sid abc
     * yields baseUrl + gene/all/get?version=v3&android_id=<device id>&sid=abc.
     */
    private <T> void requestWithGET(Context context,String url_path,Map<String,String> parameters,final Class<T> clazz,final OnResponseObjectListener<T> listener){

        StringBuilder stringBuilder = new StringBuilder(url_path);

        stringBuilder.append("?version=").append(_version);
        stringBuilder.append("&android_id=").append(_android_id);

        if (!TextUtils.isEmpty(_sid)){
            stringBuilder.append("&sid=").append(_sid);
        }
        if (parameters!=null){
            for (Map.Entry<String,String> entry : parameters.entrySet()){
                stringBuilder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        String url = stringBuilder.toString();

        requestWithURL(context, url, null, clazz, listener);
    }

    /**
     * Puts version, android_id and, when set, sid into the given map, so the caller's map is
     * modified, or into a new map when null; a parameter already named one of these is
     * overwritten.
     */
    private <T> void requestWithPOST(Context context,String url_path,Map<String,List<String>> parameters,final Class<T> clazz,final OnResponseObjectListener<T> listener){

        Map<String,List<String>> postData = parameters;
        if (postData ==null){
            postData = new HashMap<String, List<String>>();
        }
        postData.put("version", Arrays.asList(_version));
        postData.put("android_id", Arrays.asList(_android_id));

        if (!TextUtils.isEmpty(_sid)){
            postData.put("sid", Arrays.asList(_sid));
        }

        requestWithURL(context, url_path, postData, clazz, listener);
    }

    private <T> void requestWithURL(Context context,String url,Map<String,List<String>> parameters,final Class<T> clazz,final OnResponseObjectListener<T> listener){

        GsonFutureBuilder future;

        // Only the POST path passes a map, so a non-null map means the fields go in a form body;
        // the GET path already carries them in the URL.
        if (parameters!=null){

            future = Ion.with(context)
                    .load(url)
                    .setBodyParameters(parameters);
        }else{
            future = Ion.with(context)
                    .load(url);
        }


        future.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {

                if (e == null){

                    Gson gson = new Gson();

                    // Any reply with a non-empty sid updates the shared session before the
                    // listener runs, even if the reply is an error.
                    if (result != null && result.get("sid") != null && !result.get("sid").isJsonNull() && !TextUtils.isEmpty(result.get("sid").getAsString())){
                        _sid = result.get("sid").getAsString();
                    }

                    // A reply counts as an error only when it carries both error_code and msg;
                    // with either missing, or no body at all, the whole JSON is parsed into clazz,
                    // and Gson returns null for a null body.
                    if (result == null || result.get("error_code") == null || result.get("msg") == null){
                        listener.onComplete(gson.fromJson(result, clazz));
                    }else {
                        listener.onError(result.get("error_code").getAsInt(),result.get("msg").getAsString());
                    }

                }else {
                    // On a transport or parse failure, a body with both error fields still reports
                    // the server's code; otherwise the code is 600 with the exception's message.
                    if (result != null && result.get("error_code") != null && result.get("msg") != null){
                        listener.onError(result.get("error_code").getAsInt(),result.get("msg").getAsString());
                    }else {
                        listener.onError(600,e.getLocalizedMessage());
                    }

                }
            }
        });
    }



    // MARK - gene

	/*获取用户指定类型的委托*/
    public void getGene(Context context,IMGene.GeneType geneType,final OnResponseObjectListener<IAKGene> listener){

        String request_name;

        // Any other type returns without a request and without calling the listener.
        switch (geneType){
            case GeneAll:
                request_name = get_gene_all;
                break;
            case GeneChoose:
                request_name = get_gene_choose;
                break;
            case GeneDorbedor:
                request_name = get_gene_dorbedor;
                break;
            case GeneDouban:
                request_name = get_gene_douban;
                break;
            case GeneXiami:
                request_name = get_gene_xiami;
                break;
            default:
                return;
        }

        requestWithGET(context,request_name,null,IAKGene.class,listener);
    }

	/*删除用户指定委托*/
    public void deleleGene(Context context,IMGene.GeneType geneType,final OnResponseObjectListener<IAKGene> listener){

        String request_name;

        // Only Douban and Xiami can be deleted; other types return without calling the listener.
        // The request is a GET with no extra fields.
        switch (geneType){
            case GeneDouban:
                request_name = del_gene_douban;
                break;
            case GeneXiami:
                request_name = del_gene_xiami;
                break;
            default:
                return;
        }

        requestWithGET(context,request_name,null,IAKGene.class,listener);
    }

	
	/*设置用户指定委托，douban、xiami委托以email参数传入name*/
    public void setGene(Context context,IMGene.GeneType geneType, String name, final OnResponseObjectListener<IAKGene> listener){

        Map<String,List<String>> parameters = new HashMap<String, List<String>>();

        String request_name;
        switch (geneType){
            case GeneDorbedor:
                request_name = set_gene_dorbedor;
                break;
            // Douban and Xiami send the name in the email field. Dorbedor sends no extra field.
            case GeneDouban:
                request_name = set_gene_douban;
                parameters.put("email",Arrays.asList(name));
                break;
            case GeneXiami:
                request_name = set_gene_xiami;
                parameters.put("email",Arrays.asList(name));
                break;
            default:
                return;
        }

        requestWithPOST(context,request_name,parameters, IAKGene.class, listener);
    }

    /**
     * Sends the chosen genres as repeated genre fields holding each gid as text; for gids 3 and 7
     * the body has genre=3 and genre=7.
     */
    public void setGene(Context context,List<IAKGenre> array,final OnResponseObjectListener<IAKGene> listener){
        ArrayList<String> gids = new ArrayList<String>();

        for (IAKGenre genre : array){
            gids.add(String.valueOf(genre.gid));
        }

        Map<String,List<String>> parameters = new HashMap<String, List<String>>();
        parameters.put("genre",gids);

        requestWithPOST(context,set_gene_choose,parameters,IAKGene.class,listener);
    }
    // MARK - user

	/*获取当前登录用户的用户信息*/
    public void getUserCurrent(Context context,final OnResponseObjectListener<IAKUserCurrent> listener){
        // The reply is parsed as IAKUserCurrent; since any reply sid replaces the stored one, this
        // call also refreshes the session.
        requestWithGET(context,get_user_current,null,IAKUserCurrent.class,listener);
    }

	/*帐号登录*/
    public void login(Context context,String username, String password,final OnResponseObjectListener<IAKUser> listener){

        // Empty or null credentials fail at once with code 602, with no request sent.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){
            listener.onError(602,"请输入用户名或密码！");
            return;
        }

        Map<String,List<String>> parameters = new HashMap<String, List<String>>();

        parameters.put("username", Arrays.asList(username));
        parameters.put("password", Arrays.asList(password));

        requestWithPOST(context, auth_login, parameters, IAKUser.class, listener);
    }

	/*第三方帐号委托得到数据后登录*/
    public void login(Context context,String openID, String from, String accessToken,String expireTime,String username,final OnResponseObjectListener<IAKUser> listener){

        // Posts the third-party account data under openID, login_from, accessToken, expireTime and
        // username; unlike the password login, no field is checked before sending.
        Map<String,List<String>> parameters = new HashMap<String, List<String>>();

        parameters.put("openID", Arrays.asList(openID));
        parameters.put("login_from", Arrays.asList(from));
        parameters.put("accessToken", Arrays.asList(accessToken));
        parameters.put("expireTime", Arrays.asList(expireTime));
        parameters.put("username", Arrays.asList(username));

        requestWithPOST(context,auth_third_party,parameters,IAKUser.class,listener);
    }

	/*退出账号*/
    public void logout(Context context,final OnResponseObjectListener<IAKObject> listener){

        // A GET with only the standard fields; the reply is parsed as a plain IAKObject.
        requestWithGET(context,auth_logout,null,IAKObject.class,listener);
    }
}
