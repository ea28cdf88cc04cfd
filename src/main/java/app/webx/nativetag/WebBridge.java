/*
 * Receives native-tag commands from the page through JavascriptInterface methods and carries them
 * out on native components held by a NativeAdapter. Each entry point parses the JSON string,
 * records its callbackId in CallbackTimestamps, takes the payload from data.data and hands it to a
 * private method. That method posts the adapter work to NativeRuntime's handler. When the work
 * finishes, sendCallback replies through WebViewJsSender; batch replies hold a data array whose
 * items carry result 0 for success or -1 for failure. The adapter is held only weakly, so once it
 * is collected every command is dropped without a reply.
 */
package app.webx.nativetag;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.nativerender.component.UnsupportedComponent;

import webx.core.Logger2;
import webx.core.NativeRuntime;
import webx.core.NativeTagBridge;
import webx.nativerender.NativeAdapter;
import webx.nativerender.NativeComponent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBridge implements NativeTagBridge {
    public static final String TAG = "WebX_WebBridge";

    /**
     * Weak, so the bridge does not stop the adapter from being collected; read it only through
     * getAdapter.
     */
    public WeakReference<NativeAdapter> adapterRef;
    /**
     * Target of every reply; sendCallback drops replies while it is null.
     */
    public WebView webView;


    public WebBridge(WebView webView, NativeAdapter adapter) {
        this.webView = webView;
        adapterRef = new WeakReference<>(adapter);
    }

    /**
     * Logs a warning and returns null once the adapter has been collected. Callers then return
     * without posting any work.
     */
    private NativeAdapter getAdapter() {
        NativeAdapter adapter = adapterRef.get();
        if (adapter == null) {
            Logger2.warn(TAG, "nativeAdapter 被回收");
        }
        return adapter;
    }

    /**
     * Silently drops the reply when there is no WebView, no callback id or no payload. Otherwise
     * the callback id becomes the name given to WebViewJsSender.
     */
    private void sendCallback(WebView webView, String callbackId, JSONObject params){

        if (webView == null || TextUtils.isEmpty(callbackId) || params == null) {
            return;
        }

        JsSender jsSender = new WebViewJsSender(webView, callbackId);
        jsSender.send(params);

    }

    /**
     * 发送 JSCallback
     * @param callbackId the id the reply is sent to
     */
    private void insertTags(final List<ComponentData> components, final String callbackId){

        // The adapter is fetched once here and captured by the posted task, which keeps it
        // reachable until the task runs.
        final NativeAdapter adapter = getAdapter();
        if (adapter == null) { return; }

        NativeRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray result = new JSONArray();
                    ArrayList<NativeComponent> ncs = new ArrayList<>();
                    // A null component or an UnsupportedComponent is reported as -1, but an
                    // UnsupportedComponent is still inserted along with the successful ones.
                    for(ComponentData cd: components) {
                        NativeComponent nc = adapter.createComponent(cd);
                        boolean insertStatus = nc != null
                                && !(nc instanceof UnsupportedComponent);
                        if (nc != null) {
                            ncs.add(nc);
                        }
                        // For two tags where only the second type is unsupported, the reply reads
                        // {"data":[{"result":0,"id":1,...},{"result":-1,"id":2,...}]}.
                        JSONObject tagRes = new JSONObject();
                        tagRes.put("result", insertStatus ? 0 : -1);
                        tagRes.put("id", cd.id);
                        tagRes.put("type", cd.type);
                        result.put(tagRes);
                    }

                    // All created components are inserted in one call after the loop, and the
                    // reply is sent only after that. An exception anywhere in this task is logged
                    // and no reply is sent.
                    adapter.insertComponents(ncs);
                    JSONObject jo = new JSONObject();
                    jo.put("data", result);

                    sendCallback(webView, callbackId, jo);
                } catch(Throwable e) {
                    Logger2.error(TAG, "insertNativeTags error", e);
                }
            }
        });
    }

    /**
     * 发送 JSCallback
     * @param callbackId the id the reply is sent to
     */
    private void deleteTags(final int[] ids, final String callbackId){
        final NativeAdapter adapter = getAdapter();
        if (adapter == null) { return; }

        // A missing or empty id list ends the call without any reply.
        if (ids == null || ids.length == 0) {
            return;
        }

        NativeRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray result = new JSONArray();

                    for(int id: ids) {
                        // Existence is checked before removal, so an id with no component reports
                        // -1, while removeComponents still receives every id.
                        boolean deleteStatus = adapter.hasComponent(id);
                        JSONObject tagRes = new JSONObject();
                        tagRes.put("result", deleteStatus ? 0 : -1);
                        tagRes.put("id", id);
                        result.put(tagRes);
                    }

                    adapter.removeComponents(ids);
                    JSONObject jo = new JSONObject();
                    jo.put("data", result);
                    sendCallback(webView, callbackId, jo);
                } catch (Throwable e) {
                    Logger2.error(TAG, "deleteNativeTags error", e);
                }
            }
        });
    }

    /**
     * Expects {"data": {"data": [{"id": ...}, ...]}}. An entry without an id contributes 0, and
     * the result array is sized to the entry count.
     */
    @NonNull
    private int[]  parseDeleteIds(JSONObject jo) throws JSONException {
        JSONArray array = jo.getJSONObject("data").getJSONArray("data");
        ArrayList<ComponentData> components = new ArrayList<>();
        final int length = array.length();
        int[] ids = new int[length];
        int index = 0;
        for (int i = 0; i < length; i++) {
            JSONObject entry = array.getJSONObject(i);
            if (entry == null) {
                continue;
            }
            ids[index++] = entry.optInt("id");
        }

        return ids;
    }

    /**
     * Expects the same data.data array, with each entry a full component object. One entry lacking
     * id or type throws JSONException and aborts the whole batch.
     */
    @NonNull
    private ArrayList<ComponentData> parseTags(JSONObject jo) throws JSONException {
        JSONArray array = jo.getJSONObject("data").getJSONArray("data");
        ArrayList<ComponentData> components = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            components.add(new ComponentData(entry));
        }

        return components;
    }

    /**
     * Components with an unknown id are skipped. The empty-object reply is sent after every action
     * has been dispatched, whether or not any target existed.
     */
    private void runActions(final List<ActionRequest> actions, final String callbackId) {
        final NativeAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        NativeRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (ActionRequest ar: actions) {
                    NativeComponent nc = adapter.getComponent(ar.id);
                    if (nc == null) { continue; }
                    nc.dispatchEvent(ar.methodName, ar.data);
                }
                sendCallback(webView, callbackId, new JSONObject());
            }
        });
    }

    private void updateTags(final List<ComponentData> components, final String callbackId) {
        final NativeAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        NativeRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONArray result = new JSONArray();
                try {
                    ArrayList<NativeComponent> ncs = new ArrayList<>();

                    // Only components that already exist are rebound to the new data. Unknown ids
                    // report -1 and are not created.
                    for (ComponentData cd: components) {
                        int id = cd.id;
                        NativeComponent nc = adapter.getComponent(id);
                        boolean updateStatus = nc != null;
                        if(updateStatus) {
                            ncs.add(nc);
                            nc.bind(cd);
                        }
                        adapter.updateComponents(ncs);

                        JSONObject tagRes = new JSONObject();
                        tagRes.put("result", updateStatus ? 0 : -1);
                        tagRes.put("id", cd.id);
                        tagRes.put("type", cd.type);
                        result.put(tagRes);
                    }

                    JSONObject jo = new JSONObject();
                    jo.put("data", result);
                    sendCallback(webView, callbackId, jo);
                } catch(JSONException e){
                    Logger2.error(TAG, "updateNativeTags error because of json exception", e);
                }
            }
        });
    }

    /**
     * Destroys everything the adapter holds, not a chosen set. If params is not valid JSON the
     * destroy still runs, but callbackId stays null, so sendCallback sends no reply.
     */
    @Override
    @JavascriptInterface
    public void deleteAllNativeTag(final String params) {
        Logger2.debug(TAG, "deleteAllNativeTag");

        final NativeAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        String callbackId = null;
        try {
            JSONObject eventData = new JSONObject(params);
            callbackId = eventData.optString("callbackId");

            // 记录 回调ID 的执行时间
            CallbackTimestamps.getInstance().recordTime(callbackId);

        } catch (JSONException e) {
            Logger2.error(TAG, "deleteNativeTag error", e);
        }

        // Copied into a final local because callbackId is reassigned above, and the anonymous
        // Runnable can capture only final or effectively final variables.
        final String id = callbackId;

        NativeRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                adapter.destroy();
                sendCallback(webView, id, new JSONObject());
            }
        });
    }

    /**
     * Alias of dispatchAction.
     */
    @Override
    @JavascriptInterface
    public void nativeTagAction(String params) {
        dispatchAction(params);
    }


    /**
     * Handles a single action. data.data must hold id, methodName and data; a missing field throws
     * JSONException, which is logged and gets no reply. The action is wrapped in a one-element
     * list for runActions.
     */
    @Override
    @JavascriptInterface
    public void dispatchAction(String params) {
        try {
            Logger2.debug(TAG, "nativeTagAction params=", params);
            JSONObject jo = new JSONObject(params);
            JSONObject data = jo.getJSONObject("data").getJSONObject("data");
            String callbackId = jo.optString("callbackId");
            CallbackTimestamps.getInstance().recordTime(callbackId);

            ArrayList<ActionRequest> actions = new ArrayList<>();

            ActionRequest ar = new ActionRequest();
            ar.id = data.getInt("id");
            ar.methodName = data.getString("methodName");
            ar.data = data.getJSONObject("data");
            actions.add(ar);
            runActions(actions, callbackId);
        } catch (JSONException e) {
            Logger2.error(TAG, "dispatchAction", e);
            e.printStackTrace();
        }
    };


    /**
     * Catches Throwable, so a payload of the wrong shape is logged and gets no reply.
     */
    @Override
    @JavascriptInterface
    public void deleteNativeTag(final String params) {
        Logger2.debug(TAG, "deleteNativeTag params=", params);

        try {
            JSONObject jo = new JSONObject(params);
            String callbackId = jo.optString("callbackId");
            CallbackTimestamps.getInstance().recordTime(callbackId);
            deleteTags(parseDeleteIds(jo), callbackId);
        } catch (Throwable e) {
            Logger2.error(TAG, "deleteNativeTag error", e);
        }

    }

    /**
     * Unlike the delete and update entry points, this one catches only JSONException, so any other
     * exception from parsing propagates to the caller.
     */
    @Override
    @JavascriptInterface
    public void insertNativeTag(final String params){
        Logger2.debug(TAG, "insertNativeTag params=", params);
        try {
            JSONObject jo = new JSONObject(params);
            String callbackId = jo.optString("callbackId");
            CallbackTimestamps.getInstance().recordTime(callbackId);
            insertTags(parseTags(jo), callbackId);
        } catch (JSONException e) {
            Logger2.error(TAG, "insertNativeTag error", e);
        }

    }

    /**
     * Update payloads go through parseTags, so each entry must carry id and type just as for an
     * insert. Styles are recomputed from the entry's data.
     */
    @Override
    @JavascriptInterface
    public void updateNativeTag(final String params){
        Logger2.debug(TAG, "updateNativeTag params=", params);
        try {
            JSONObject jo = new JSONObject(params);
            String callbackId = jo.optString("callbackId");
            CallbackTimestamps.getInstance().recordTime(callbackId);
            updateTags(parseTags(jo), callbackId);
        } catch (Throwable e) {
            Logger2.error(TAG, "updateNativeTag error", e);
        }
    }
}
