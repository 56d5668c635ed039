/*
 * Maps each element of a JSON response's "Data1" array to a RunningRoutesModel: a flat record of
 * trip, route and bus fields, plus three groups of fields with P_, I_ and D_ prefixed keys.
 * getModels walks the array in order and gives every element to getModel, which copies each
 * recognised key into its matching String field. Every field starts as an empty string and is
 * overwritten only when its key is present, so a partial element still gives a model with no null
 * fields. Values stay as the strings the JSON gives, and nothing here parses times, coordinates or
 * capacities.
 */
package aot.com.vscdl.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningRoutesModel implements Serializable {
    /**
     * Fields default to empty strings rather than null, so code reading a model built by getModel
     * can call String methods on any field without null checks.
     */
    public String tripType = "";
    public String tripStatus = "";
    public String tripId = "";
    public String routeCode = "";
    public String routeId = "";
    public String rnm = "";
    public String rType = "";
    /**
     * The p_, i_ and d_ prefixes follow the P_, I_ and D_ key prefixes. The i_ and d_ groups hold
     * the same nine poi and shelter fields, while the p_ group adds bus fields and the bus
     * position fields below.
     */
    public String p_bus_no = "";
    public String p_bus_type = "";
    public String p_bus_capacity = "";
    public String p_is_ac = "";
    public String p_fuel_type = "";
    public String p_poi_code = "";
    public String p_in_time = "";
    public String p_out_time = "";
    public String p_poi_nm = "";
    public String p_poi_nm_g = "";
    public String p_poi_nm_h = "";
    public String p_shelter_type = "";
    public String p_shelter_desc = "";
    public String p_shelter_capacity = "";
    public String i_poi_code = "";
    public String i_intime = "";
    public String i_out_time = "";
    public String i_poi_nm = "";
    public String i_poi_nm_g = "";
    public String i_poi_nm_h = "";
    public String i_shelter_type = "";
    public String i_shelter_desc = "";
    public String i_shelter_capacity = "";
    public String d_poi_code = "";
    public String d_in_time = "";
    public String d_out_time = "";
    public String d_poi_nm = "";
    public String d_poi_nm_g = "";
    public String d_poi_nm_h = "";
    public String d_shelter_type = "";
    public String d_shelter_desc = "";
    public String d_shelter_capacity = "";
    public String p_bus_lat = "";
    public String p_bus_lon = "";
    public String p_bus_loc = "";
    /**
     * These four keep the upper-case spelling of their keys. They come from separate *_DT keys and
     * are stored alongside the plain in and out time fields, not in place of them.
     */
    public String D_INTIME_DT  = "";
    public String D_OUTTIME_DT  = "";
    public String P_INTIME_DT  = "";
    public String P_OUTTIME_DT  = "";


    /**
     * Builds one model from a single array element. Keys may appear in any order and unknown keys
     * are ignored, because every lookup goes by name.
     */
    public static RunningRoutesModel getModel(JSONObject jsonobject) throws JSONException {
        RunningRoutesModel model = new RunningRoutesModel();
        // The has check before each getString keeps a missing key from throwing JSONException.
        // Without it the field keeps its empty default instead of aborting the whole element.
        if (jsonobject.has("TRIP_TYPE")) {
            model.tripType = jsonobject.getString("TRIP_TYPE");
        }

        if (jsonobject.has("TRIP_ID")) {
            model.tripId = jsonobject.getString("TRIP_ID");
        }
        if (jsonobject.has("ROUTE_CODE")) {
            model.routeCode = jsonobject.getString("ROUTE_CODE");
        }
        if (jsonobject.has("ROUTE_ID")) {
            model.routeId = jsonobject.getString("ROUTE_ID");
        }

        if (jsonobject.has("RNM")) {
            model.rnm = jsonobject.getString("RNM");
        }

        if (jsonobject.has("RTYPE")) {
            model.rType = jsonobject.getString("RTYPE");
        }

        if (jsonobject.has("P_BUS_NO")) {
            model.p_bus_no = jsonobject.getString("P_BUS_NO");
        }
        if (jsonobject.has("P_BUS_TYPE")) {
            model.p_bus_type = jsonobject.getString("P_BUS_TYPE");
        }
        if (jsonobject.has("P_BUS_CAPACITY")) {
            model.p_bus_capacity = jsonobject.getString("P_BUS_CAPACITY");
        }

        if (jsonobject.has("P_IS_AC")) {
            model.p_is_ac = jsonobject.getString("P_IS_AC");
        }
        if (jsonobject.has("P_FUEL_TYPE")) {
            model.p_fuel_type = jsonobject.getString("P_FUEL_TYPE");
        }
        if (jsonobject.has("P_POI_CODE")) {
            model.p_poi_code = jsonobject.getString("P_POI_CODE");
        }

        if (jsonobject.has("P_INTIME")) {
            model.p_in_time = jsonobject.getString("P_INTIME");
        }

        if (jsonobject.has("P_OUTTIME")) {
            model.p_out_time = jsonobject.getString("P_OUTTIME");
        }
        if (jsonobject.has("P_POI_NM")) {
            model.p_poi_nm = jsonobject.getString("P_POI_NM");
        }
        if (jsonobject.has("P_POI_NM_G")) {
            model.p_poi_nm_g = jsonobject.getString("P_POI_NM_G");
        }

        if (jsonobject.has("P_POI_NM_H")) {
            model.p_poi_nm_h = jsonobject.getString("P_POI_NM_H");
        }
        if (jsonobject.has("P_SHELTER_TYPE")) {
            model.p_shelter_type = jsonobject.getString("P_SHELTER_TYPE");
        }
        if (jsonobject.has("P_SHELTER_DESC")) {
            model.p_shelter_desc = jsonobject.getString("P_SHELTER_DESC");
        }
        if (jsonobject.has("P_SHELTER_CAPACITY")) {
            model.p_shelter_capacity = jsonobject.getString("P_SHELTER_CAPACITY");
        }
        if (jsonobject.has("I_POI_CODE")) {
            model.i_poi_code = jsonobject.getString("I_POI_CODE");
        }
        if (jsonobject.has("I_INTIME")) {
            model.i_intime = jsonobject.getString("I_INTIME");
        }
        // Key spellings differ between groups: the I_ group uses I_INTIME and I_OUT_TIME, while
        // the P_ and D_ groups use P_OUTTIME and D_OUTTIME. Keep each key exactly as written when
        // editing, or that field silently stays empty.
        if (jsonobject.has("I_OUT_TIME")) {
            model.i_out_time = jsonobject.getString("I_OUT_TIME");
        }
        if (jsonobject.has("I_POI_NM")) {
            model.i_poi_nm = jsonobject.getString("I_POI_NM");
        }
        if (jsonobject.has("I_POI_NM_G")) {
            model.i_poi_nm_g = jsonobject.getString("I_POI_NM_G");
        }
        if (jsonobject.has("I_POI_NM_H")) {
            model.i_poi_nm_h = jsonobject.getString("I_POI_NM_H");
        }
        if (jsonobject.has("I_SHELTER_TYPE")) {
            model.i_shelter_type = jsonobject.getString("I_SHELTER_TYPE");
        }
        if (jsonobject.has("I_SHELTER_DESC")) {
            model.i_shelter_desc = jsonobject.getString("I_SHELTER_DESC");
        }

        if (jsonobject.has("I_SHELTER_CAPACITY")) {
            model.i_shelter_capacity = jsonobject.getString("I_SHELTER_CAPACITY");
        }


        if (jsonobject.has("D_POI_CODE")) {
            model.d_poi_code = jsonobject.getString("D_POI_CODE");
        }
        if (jsonobject.has("D_INTIME")) {
            model.d_in_time = jsonobject.getString("D_INTIME");
        }
        if (jsonobject.has("D_OUTTIME")) {
            model.d_out_time = jsonobject.getString("D_OUTTIME");
        }
        if (jsonobject.has("D_POI_NM")) {
            model.d_poi_nm = jsonobject.getString("D_POI_NM");
        }
        if (jsonobject.has("D_POI_NM_G")) {
            model.d_poi_nm_g = jsonobject.getString("D_POI_NM_G");
        }
        if (jsonobject.has("D_POI_NM_H")) {
            model.d_poi_nm_h = jsonobject.getString("D_POI_NM_H");
        }
        if (jsonobject.has("D_SHELTER_TYPE")) {
            model.d_shelter_type = jsonobject.getString("D_SHELTER_TYPE");
        }
        if (jsonobject.has("D_SHELTER_DESC")) {
            model.d_shelter_desc = jsonobject.getString("D_SHELTER_DESC");
        }
        if (jsonobject.has("D_SHELTER_CAPACITY")) {
            model.d_shelter_capacity = jsonobject.getString("D_SHELTER_CAPACITY");
        }


        // Coordinates arrive and stay as strings. An absent key leaves an empty string, so callers
        // should check a value before parsing it as a number.
        if (jsonobject.has("P_BUS_LAT")) {
            model.p_bus_lat = jsonobject.getString("P_BUS_LAT");
        }
        if (jsonobject.has("P_BUS_LON")) {
            model.p_bus_lon = jsonobject.getString("P_BUS_LON");
        }
        if (jsonobject.has("P_BUS_LOC")) {
            model.p_bus_loc = jsonobject.getString("P_BUS_LOC");
        }

        // TRIP_STATUS is read late even though its field is declared second. The order of reads
        // does not matter, because each key writes a different field.
        if (jsonobject.has("TRIP_STATUS")) {
            model.tripStatus = jsonobject.getString("TRIP_STATUS");
        }

        if (jsonobject.has("D_INTIME_DT")) {
            model.D_INTIME_DT = jsonobject.getString("D_INTIME_DT");
        }

        if (jsonobject.has("D_OUTTIME_DT")) {
            model.D_OUTTIME_DT = jsonobject.getString("D_OUTTIME_DT");
        }
        if (jsonobject.has("P_INTIME_DT")) {
            model.P_INTIME_DT = jsonobject.getString("P_INTIME_DT");
        }
        if (jsonobject.has("P_OUTTIME_DT")) {
            model.P_OUTTIME_DT = jsonobject.getString("P_OUTTIME_DT");
        }
        return model;
    }


    /**
     * Throws JSONException if "Data1" is absent or not an array, or if an element is not a JSON
     * object. A failure partway through discards the models already built, since the list is never
     * returned.
     */
    public static ArrayList<RunningRoutesModel> getModels(JSONObject jsonObject) throws JSONException {
        ArrayList<RunningRoutesModel> list = new ArrayList<>();
        JSONArray jArray = jsonObject.getJSONArray("Data1");
        // Elements are added in array order, so list index i matches jArray index i.
        for (int i = 0; i < jArray.length(); i++) {
            RunningRoutesModel userModel = RunningRoutesModel.getModel(jArray.getJSONObject(i));
            list.add(userModel);
        }
        return list;
    }

}
