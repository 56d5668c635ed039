/*
 * Parses dashboard entries from the "Data3" array of a JSON response, one model per element. It
 * copies DT, SEARCH_TYPE, FROM_STATION, TO_STATION and TM when present and leaves empty strings
 * otherwise. Its keys, fields and array name are the same as in RecentSearcheModel, so both
 * classes read identical input into separate types.
 */
package aot.com.vscdl.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDashBoardModel
{

public String	dt					= "";
public String	search_type			= "";
public String	from_station		= "";
public String	to_station			= "";
public String	tm					= "";

public static NotificationDashBoardModel getModel(JSONObject object) throws JSONException
{
	NotificationDashBoardModel model = new NotificationDashBoardModel();

	if (object.has("DT"))
	{
		model.dt = object.getString("DT");
	}
	if (object.has("SEARCH_TYPE"))
	{
		model.search_type = object.getString("SEARCH_TYPE");
	}
	if (object.has("FROM_STATION"))
	{
		model.from_station = object.getString("FROM_STATION");
	}
	if (object.has("TO_STATION"))
	{
		model.to_station = object.getString("TO_STATION");
	}
	if (object.has("TM"))
	{
		model.tm = object.getString("TM");
	}


	return model;
}

public static ArrayList<NotificationDashBoardModel> getModels(JSONObject object) throws JSONException
{
	ArrayList<NotificationDashBoardModel> list = new ArrayList<NotificationDashBoardModel>();

	// A missing or non-array "Data3" throws JSONException before any element is read.
	JSONArray jsonArray = object.getJSONArray("Data3");
	for (int i = 0; i < jsonArray.length(); i++)
	{
		NotificationDashBoardModel model = getModel(jsonArray.getJSONObject(i));
		list.add(model);
	}

	return list;
}
}
