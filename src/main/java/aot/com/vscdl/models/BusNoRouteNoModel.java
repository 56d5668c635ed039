/*
 * Builds bus records from a JSON response. getModels walks the array under "Data1" and hands each
 * element to getModel, which copies seven known keys into public string fields. A key missing from
 * an element leaves that field at its empty-string default, so a partial object still yields a
 * model instead of an error.
 */
package aot.com.vscdl.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@ This is Bus List Model
 */

public class BusNoRouteNoModel {

    public String bus_id = "";
    public String bus_rto_no = "";
    public String virtual_no = "";
    public String bus_type_desc = "";
    public String bus_seating_capcity = "";
    public String bus_is_ac = "";
    public String fule_tye = "";

    /** return Bus List Model **/
    public static BusNoRouteNoModel getModel(JSONObject object) throws JSONException {
        BusNoRouteNoModel model = new BusNoRouteNoModel();
        if (object.has("BUS_ID")) {
            model.bus_id = object.getString("BUS_ID");
        }
        if (object.has("BUS_RTO_NO")) {
            model.bus_rto_no = object.getString("BUS_RTO_NO");
        }
        if (object.has("VIRTUAL_NO")) {
            model.virtual_no = object.getString("VIRTUAL_NO");
        }
        if (object.has("BUS_TYPE_DESCRIPTION")) {
            model.bus_type_desc = object.getString("BUS_TYPE_DESCRIPTION");
        }
        if (object.has("BUS_SEATING_CAPACITY")) {
            model.bus_seating_capcity = object.getString("BUS_SEATING_CAPACITY");
        }
        if (object.has("BUS_IS_AC")) {
            model.bus_is_ac = object.getString("BUS_IS_AC");
        }
        if (object.has("FUEL_TYPE")) {
            model.fule_tye = object.getString("FUEL_TYPE");
        }
        return model;
    }

    /** return Bus List **/
    public static ArrayList<BusNoRouteNoModel> getModels(JSONObject object) throws JSONException {
        ArrayList<BusNoRouteNoModel> list = new ArrayList<BusNoRouteNoModel>();
        JSONArray jsonArray = object.getJSONArray("Data1");
        for (int i = 0; i < jsonArray.length(); i++) {
            BusNoRouteNoModel model = getModel(jsonArray.getJSONObject(i));
            list.add(model);
        }
        return list;
    }
}
