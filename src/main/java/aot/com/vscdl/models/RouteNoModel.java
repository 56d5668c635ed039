/*
 * Turns a JSON response into RouteNoModel objects: getModels takes the array under "Data1" and
 * passes each element to getModel, which copies up to five string values into a new instance. A
 * key that is absent leaves its field as an empty string, so fields are never null but a missing
 * key looks the same as an empty value.
 */
package aot.com.vscdl.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteNoModel implements Serializable{
    public String routeNo = "";
    public String routeCode = "";
    public String routeName = "";
    public String route_snm = "";
    public String routeType = "";


    /**
     * Each field is set only when its key exists, so an element with none of RNO, ROUTE_CODE,
     * R_FNM, R_SNM or RTYPE yields an all-empty model instead of an error.
     */
    public static RouteNoModel getModel(JSONObject jsonobject) throws JSONException {
        RouteNoModel model = new RouteNoModel();
        if (jsonobject.has("RNO")) {
            model.routeNo = jsonobject.getString("RNO");
        }
        if (jsonobject.has("ROUTE_CODE")) {
            model.routeCode = jsonobject.getString("ROUTE_CODE");
        }

        if (jsonobject.has("R_FNM")) {
            model.routeName = jsonobject.getString("R_FNM");
        }

        if (jsonobject.has("R_SNM")) {
            model.route_snm = jsonobject.getString("R_SNM");
        }

        if (jsonobject.has("RTYPE")) {
            model.routeType = jsonobject.getString("RTYPE");
        }

        return model;
    }

    public static ArrayList<RouteNoModel> getModels(JSONObject jsonObject) throws JSONException {
        ArrayList<RouteNoModel> list = new ArrayList<>();
        // A missing or non-array "Data1" throws JSONException, and an empty array returns an empty
        // list.
        JSONArray jArray = jsonObject.getJSONArray("Data1");
        for (int i = 0; i < jArray.length(); i++) {
            RouteNoModel userModel = RouteNoModel.getModel(jArray.getJSONObject(i));
            list.add(userModel);
        }
        return list;
    }

}
