/*
 * Holds a route's code and id together with its stop and trip totals, all as strings with no
 * initial value. Each getter returns null until its setter is called, and the totals are never
 * parsed as numbers here.
 */
package aot.com.vscdl.models;

public class APRouteNameModel
{
	String	route_code;
	String	total_stops;
	String	total_trips;
	String	route_id;

	public String getRoute_code()
	{
		return route_code;
	}

	public void setRoute_code(String route_code)
	{
		this.route_code = route_code;
	}

	public String getTotal_stops()
	{
		return total_stops;
	}

	public void setTotal_stops(String total_stops)
	{
		this.total_stops = total_stops;
	}

	public String getTotal_trips()
	{
		return total_trips;
	}

	public void setTotal_trips(String total_trips)
	{
		this.total_trips = total_trips;
	}

	public String getRoute_id()
	{
		return route_id;
	}

	public void setRoute_id(String route_id)
	{
		this.route_id = route_id;
	}
}
