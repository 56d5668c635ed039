/*
 * Parses favourite routes from a JSON response. getModels reads the "Data2" array and turns each
 * element into a model through getModel. getModel copies DT, FROM_STOP and TO_STOP when present
 * and otherwise keeps the empty-string defaults.
 */
package aot.com.vscdl.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteRoutesModel {

    public String dt = "";
    public String from_stop = "";
    public String to_stop = "";

    public static FavouriteRoutesModel getModel(JSONObject object) throws JSONException {
        FavouriteRoutesModel model = new FavouriteRoutesModel();
        if (object.has("DT")) {
            model.dt = object.getString("DT");
        }
        if (object.has("FROM_STOP")) {
            model.from_stop = object.getString("FROM_STOP");
        }
        if (object.has("TO_STOP")) {
            model.to_stop = object.getString("TO_STOP");
        }
        return model;
    }

    /**
     * A missing or non-array "Data2", or a non-object element, throws JSONException, so no partial
     * list is returned. An empty array gives an empty list.
     */
    public static ArrayList<FavouriteRoutesModel> getModels(JSONObject object) throws JSONException {
        ArrayList<FavouriteRoutesModel> list = new ArrayList<FavouriteRoutesModel>();
        JSONArray jsonArray = object.getJSONArray("Data2");
        for (int i = 0; i < jsonArray.length(); i++) {
            FavouriteRoutesModel model = getModel(jsonArray.getJSONObject(i));
            list.add(model);
        }
        return list;
    }
}
