/*
 * Turns the "Data1" array of a JSON response into route records. getModels builds one model per
 * element via getModel, which maps the short keys ID, CODE, NM, NM_G and NM_H, plus three shelter
 * keys, onto descriptive public fields. The fields match APBusStopModel, but only this class
 * parses JSON into them.
 */
package aot.com.vscdl.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FromToRouteNoModel {

    public String routeId = "";
    public String routeCode = "";
    public String routeName = "";
    public String routeNameGujarati = "";
    public String routeNameHindi = "";

    public String shelterType = "";
    public String shelterTypeDesc = "";
    public String shelterCapcity = "";

    /**
     * Every key is optional. For example, an element with just ID and NM sets routeId and
     * routeName and leaves the other six fields as empty strings. The object itself must be
     * non-null, or the first has call throws.
     */
    public static FromToRouteNoModel getModel(JSONObject object) throws JSONException {
        FromToRouteNoModel model = new FromToRouteNoModel();
        if (object.has("ID")) {
            model.routeId = object.getString("ID");
        }
        if (object.has("CODE")) {
            model.routeCode = object.getString("CODE");
        }
        if (object.has("NM")) {
            model.routeName = object.getString("NM");
        }
        if (object.has("NM_G")) {
            model.routeNameGujarati = object.getString("NM_G");
        }
        if (object.has("NM_H")) {
            model.routeNameHindi = object.getString("NM_H");
        }
        if (object.has("SHELTER_TYPE")) {
            model.shelterType = object.getString("SHELTER_TYPE");
        }
        if (object.has("SHELTER_TYPE_DESC")) {
            model.shelterTypeDesc = object.getString("SHELTER_TYPE_DESC");
        }
        if (object.has("SHELTER_CAPACITY")) {
            model.shelterCapcity = object.getString("SHELTER_CAPACITY");
        }
        return model;
    }

    /**
     * The list keeps the array's order. Any JSONException from a missing "Data1" or a bad element
     * stops parsing, and no list is returned.
     */
    public static ArrayList<FromToRouteNoModel> getModels(JSONObject object) throws JSONException {
        ArrayList<FromToRouteNoModel> list = new ArrayList<FromToRouteNoModel>();
        JSONArray jsonArray = object.getJSONArray("Data1");
        for (int i = 0; i < jsonArray.length(); i++) {
            FromToRouteNoModel model = getModel(jsonArray.getJSONObject(i));
            list.add(model);
        }
        return list;
    }
}
