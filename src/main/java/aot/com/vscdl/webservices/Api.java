/*
 * Builds the JSON request body for the common PIS API as one flat object, and holds the endpoint
 * and the action names used with it. Its keys match those NetworkController.params puts in its
 * HashMap. The caller supplies every field, including fixed ones such as app_name and os_type, so
 * nothing here fills in defaults.
 */
package aot.com.vscdl.webservices;

import android.content.Context;

import aot.com.vscdl.config.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class to hold API method and values static
 */
public class Api {

    /**
     * Not final, so any class can reassign it at runtime. It holds what Constants.server returns
     * for this literal, the same literal NetworkController resolves through
     * Constants.server(UrlConstants.POST_URL).
     */
    public static String URL = Constants.server("http://203.0.113.10:7071/api/PIS/CommonAPI_V3");
    /**
     * Values for the action_name argument, e.g. ACTION_NAME_FEEDBACK puts "action_name":"FEEDBACK"
     * in the body.
     */
    public final static String ACTION_NAME_FEEDBACK = "FEEDBACK";
    public static final String ACTION_NAME_DASHBOARD = "DASHBOARD";
    public final static String ACTION_NAME_COMPLAINT = "COMPLAINT";

    /**
     * Writes each argument under the key of the same name, with P1 to P25 as generic slots. On
     * Android's org.json, putting a null value removes the key, so a null argument leaves that
     * field out of the body rather than sending JSON null.
     */
    public static JSONObject getRequestJsonObject(
            Context context,
            String action_name,
            String mobile_number,
            String credential,
            String client_id,
            String app_name,
            String app_version,
            String os_type,
            String imei_no1,
            String imei_no2,
            String fcm_id,
            String handset_make,
            String handset_dttm,
            String request_token,
            String os_id,
            String iccid1,
            String iccid2,
            String is_encripted,
            String id1,
            String id2,
            String id3,
            String P1,
            String P2,
            String P3,
            String P4,
            String P5,
            String P6,
            String P7,
            String P8,
            String P9,
            String P10,
            String P11,
            String P12,
            String P13,
            String P14,
            String P15,
            String P16,
            String P17,
            String P18,
            String P19,
            String P20,
            String P21,
            String P22,
            String P23,
            String P24,
            String P25) {
        // The object is created before any put, so a JSONException partway through returns the
        // fields written so far, not null.
        JSONObject json = null;
        try {
            json = new JSONObject();

            json.put("action_name", action_name);
            json.put("mobile_number", mobile_number);
            json.put("credential", credential);
            json.put("client_id", client_id);
            json.put("app_name", app_name);
            json.put("app_version", app_version);
            json.put("os_type", os_type);
            json.put("imei_no1", imei_no1);
            json.put("imei_no2", imei_no2);

            json.put("fcm_id", fcm_id);
            json.put("handset_make", handset_make);
            json.put("handset_dttm", handset_dttm);
            json.put("request_token", request_token);
            json.put("os_id", os_id);
            json.put("iccid1", iccid1);
            json.put("iccid2", iccid2);
            // The argument is spelled is_encripted but the key is is_encrypted, the same key
            // NetworkController.params writes.
            json.put("is_encrypted", is_encripted);

            json.put("id1", id1);
            json.put("id2", id2);
            json.put("id3", id3);


            json.put("P1", P1);
            json.put("P2", P2);
            json.put("P3", P3);
            json.put("P4", P4);
            json.put("P5", P5);
            json.put("P6", P6);
            json.put("P7", P7);
            json.put("P8", P8);
            json.put("P9", P9);
            json.put("P10", P10);
            json.put("P11", P11);
            json.put("P12", P12);
            json.put("P13", P13);
            json.put("P14", P14);
            json.put("P15", P15);
            json.put("P16", P16);
            json.put("P17", P17);
            json.put("P18", P18);

            json.put("P19", P19);
            json.put("P20", P20);
            json.put("P21", P21);
            json.put("P22", P22);
            json.put("P23", P23);
            json.put("P24", P24);
            json.put("P25", P25);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
