/*
 * Reads recent searches from the "Data3" array of a JSON response. getModels calls getModel once
 * per element, in array order. getModel copies the five known keys into public fields and keeps
 * the empty-string default for any key the element lacks.
 */
package aot.com.vscdl.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@ This is Recent Searches Model
 */

public class RecentSearcheModel
{

public String	dt					= "";
public String	search_type			= "";
public String	from_station		= "";
public String	to_station			= "";
public String	tm					= "";

/** return Recent Search Model **/
public static RecentSearcheModel getModel(JSONObject object) throws JSONException
{
	RecentSearcheModel model = new RecentSearcheModel();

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

/** return Recent Searches List **/
public static ArrayList<RecentSearcheModel> getModels(JSONObject object) throws JSONException
{
	ArrayList<RecentSearcheModel> list = new ArrayList<RecentSearcheModel>();

	JSONArray jsonArray = object.getJSONArray("Data3");
	for (int i = 0; i < jsonArray.length(); i++)
	{
		RecentSearcheModel model = getModel(jsonArray.getJSONObject(i));
		list.add(model);
	}

	return list;
}
}
