/*
 * Parses map stops from the "Data1" array of a JSON response. getModels creates one model per
 * element through getModel, which copies identity, three names, shelter details and LAT/LON into
 * public string fields. Fields default to empty strings, so a missing key leaves "" rather than
 * null. Coordinates remain text that callers must convert before any numeric use.
 */
package aot.com.vscdl.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapBusStopModel {

    public String stop_id = "";
    public String stop_code = "";
    public String stop_name = "";
    public String stop_name_g = "";
    public String stop_name_h = "";
    public String stop_shelter_type = "";
    public String stop_shelter_desc = "";
    public String stop_shelter_capacity = "";
    public String lat = "";
    public String lon = "";

    /** return MapBusStopModel Model **/
    public static MapBusStopModel getModel(JSONObject object) throws JSONException {
        MapBusStopModel model = new MapBusStopModel();
        if (object.has("ID")) {
            model.stop_id = object.getString("ID");
        }
        if (object.has("CODE")) {
            model.stop_code = object.getString("CODE");
        }
        if (object.has("NM")) {
            model.stop_name = object.getString("NM");
        }
        if (object.has("NM_G")) {
            model.stop_name_g = object.getString("NM_G");
        }
        if (object.has("NM_H")) {
            model.stop_name_h = object.getString("NM_H");
        }
        if (object.has("SHELTER_TYPE")) {
            model.stop_shelter_type = object.getString("SHELTER_TYPE");
        }
        if (object.has("SHELTER_TYPE_DESC")) {
            model.stop_shelter_desc = object.getString("SHELTER_TYPE_DESC");
        }
        if (object.has("SHELTER_TYPE_DESC")) {
            model.stop_shelter_desc = object.getString("SHELTER_TYPE_DESC");
        }
        if (object.has("SHELTER_CAPACITY")) {
            model.stop_shelter_capacity = object.getString("SHELTER_CAPACITY");
        }
        if (object.has("LAT")) {
            model.lat = object.getString("LAT");
        }
        if (object.has("LON")) {
            model.lon = object.getString("LON");
        }
        return model;
    }

    /** return MapBusStopModel List **/
    public static ArrayList<MapBusStopModel> getModels(JSONObject object) throws JSONException {
        ArrayList<MapBusStopModel> list = new ArrayList<MapBusStopModel>();
        JSONArray jsonArray = object.getJSONArray("Data1");
        for (int i = 0; i < jsonArray.length(); i++) {
            MapBusStopModel model = getModel(jsonArray.getJSONObject(i));
            list.add(model);
        }
        return list;
    }
}
