/*
 * Base for per-network adapters that push IronSource metadata through PinIronSource. buildMetaData
 * first applies the config object stored under getTag's key, with arrays becoming string lists and
 * strings single values. It then applies the subclass's defineMetaData and defineMetaDataList
 * maps, so subclass values for a key are set after config values.
 */
package vng.com.gtsdk.ironsource;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vng.com.gtsdk.core.helper.Utils;

public abstract class IronAdapter {

    /**
     * Throws until PinIronSource.init has stored a config, so adapters must be created inside or
     * after its onComplete callback.
     */
    public IronAdapter() {
        if(!PinIronSource.checkInit())
            throw new RuntimeException("Iron Adapter needs init");
    }

    private void initDefaults(JSONObject ironSourceConfig){
        JSONObject adapterConfig = ironSourceConfig.optJSONObject(getTag());
        if(adapterConfig != null){
            Iterator<String> keys = adapterConfig.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                Object value = adapterConfig.opt(key);
                // Numbers, booleans and nested objects fall to the log branch and are skipped.
                if(value instanceof JSONArray){
                    Gson gson = new Gson();
                    ArrayList<String> values = gson.fromJson(value.toString(), new TypeToken<List<String>>(){}.getType());
                    setMetaData(key, values);
                }else if(value instanceof String){
                    setMetaData(key, (String) value);
                }else{
                    Utils.printLog("Do not have this format");
                }
            }
        }
    }

    protected abstract String getTag();
    protected void setMetaData(String key, String value){
        PinIronSource.setMetaData(key, value);
    }
    protected void setMetaData(String key, List<String> values){
        PinIronSource.setMetaData(key, values);
    }

    public void buildMetaData(Activity activity){
        initDefaults(PinIronSource.getIronSourceConfig());
        HashMap<String, String> meta = defineMetaData();
        HashMap<String, List<String>> listMeta = defineMetaDataList();
        // A null map from either hook is allowed and simply skipped.
        if(meta != null){
            for (String key : meta.keySet()) {
                setMetaData(key, meta.get(key));
            }
        }

        if(listMeta != null){
            for (String key : listMeta.keySet()) {
                setMetaData(key, listMeta.get(key));
            }
        }
    }

    public abstract HashMap<String, String> defineMetaData();
    public abstract HashMap<String, List<String>> defineMetaDataList();
}
