/*
 * Converts the "Data1" array of a JSON response into ScheduledTripModel objects, one per element,
 * and keeps each value as the string the JSON supplies. getModels iterates the array and calls
 * getModel for each element. getModel reads eleven distinct keys, each only if present, so missing
 * keys leave empty-string fields.
 */
package aot.com.vscdl.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduledTripModel implements Serializable{

    public String id_no = "";
    public String bus_no = "";
    public String p_out_time = "";
    public String p_poi_name = "";
    public String remind_mins = "";
    public String route_id = "";
    public String route_code = "";
    public String route_name = "";
    public String remind_date = "";
    /**
     * satrt_time is filled from the START_TIME key and location from LOC. Several field names
     * differ from their keys, so search by key when tracing where a value comes from.
     */
    public String satrt_time = "";
    public String location = "";


    public static ScheduledTripModel getModel(JSONObject jsonobject) throws JSONException {
        ScheduledTripModel model = new ScheduledTripModel();
        if (jsonobject.has("IDNO")) {
            model.id_no = jsonobject.getString("IDNO");
        }
        if (jsonobject.has("BUS_NO")) {
            model.bus_no = jsonobject.getString("BUS_NO");
        }
        // P_OUTTIME and P_POI_NM are the same keys that RunningRoutesModel reads into p_out_time
        // and p_poi_nm; here P_POI_NM lands in p_poi_name.
        if (jsonobject.has("P_OUTTIME")) {
            model.p_out_time = jsonobject.getString("P_OUTTIME");
        }
        if (jsonobject.has("P_POI_NM")) {
            model.p_poi_name = jsonobject.getString("P_POI_NM");
        }
        if (jsonobject.has("REMIND_MINS")) {
            model.remind_mins = jsonobject.getString("REMIND_MINS");
        }
        if (jsonobject.has("ROUTE_ID")) {
            model.route_id = jsonobject.getString("ROUTE_ID");
        }
        if (jsonobject.has("ROUTE_CODE")) {
            model.route_code = jsonobject.getString("ROUTE_CODE");
        }
        if (jsonobject.has("ROUTE_NAME")) {
            model.route_name = jsonobject.getString("ROUTE_NAME");
        }

        if (jsonobject.has("ROUTE_NAME")) {
            model.route_name = jsonobject.getString("ROUTE_NAME");
        }

        if (jsonobject.has("START_TIME")) {
            model.satrt_time = jsonobject.getString("START_TIME");
        }

        if (jsonobject.has("LOC")) {
            model.location = jsonobject.getString("LOC");
        }


        if (jsonobject.has("REMIND_DATE")) {
            model.remind_date = jsonobject.getString("REMIND_DATE");
        }

        return model;
    }

    public static ArrayList<ScheduledTripModel> getModels(JSONObject jsonObject) throws JSONException {
        ArrayList<ScheduledTripModel> list = new ArrayList<>();
        // A missing or non-array "Data1" throws JSONException, while an empty array yields an
        // empty list.
        JSONArray jArray = jsonObject.getJSONArray("Data1");
        for (int i = 0; i < jArray.length(); i++) {
            ScheduledTripModel userModel = ScheduledTripModel.getModel(jArray.getJSONObject(i));
            list.add(userModel);
        }
        return list;
    }
}
