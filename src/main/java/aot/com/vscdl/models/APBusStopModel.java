/*
 * Holds a route's id, code and names in three languages together with shelter type, description
 * and capacity, as eight public string fields with matching getters and setters. It does no
 * parsing of its own, so callers fill it field by field. Every field starts as an empty string, so
 * a getter returns "" rather than null until a setter replaces it. Setters store whatever they
 * receive, null included.
 */
package aot.com.vscdl.models;

public class APBusStopModel
{
	/**
	 * The fields are public as well as reachable through accessors, so a direct write has the same
	 * effect as the matching setter.
	 */
	public String routeId = "";
	public String routeCode = "";
	public String routeName = "";
	public String routeNameGujarati = "";
	public String routeNameHindi = "";

	public String shelterType = "";
	public String shelterTypeDesc = "";
	public String shelterCapcity = "";

	public String getRouteId()
	{
		return routeId;
	}

	public void setRouteId(String routeId)
	{
		this.routeId = routeId;
	}

	public String getRouteCode()
	{
		return routeCode;
	}

	public void setRouteCode(String routeCode)
	{
		this.routeCode = routeCode;
	}

	public String getRouteName()
	{
		return routeName;
	}

	public void setRouteName(String routeName)
	{
		this.routeName = routeName;
	}

	public String getRouteNameGujarati()
	{
		return routeNameGujarati;
	}

	public void setRouteNameGujarati(String routeNameGujarati)
	{
		this.routeNameGujarati = routeNameGujarati;
	}

	public String getRouteNameHindi()
	{
		return routeNameHindi;
	}

	public void setRouteNameHindi(String routeNameHindi)
	{
		this.routeNameHindi = routeNameHindi;
	}

	public String getShelterCapcity()
	{
		return shelterCapcity;
	}

	public void setShelterCapcity(String shelterCapcity)
	{
		this.shelterCapcity = shelterCapcity;
	}

	public String getShelterType()
	{
		return shelterType;
	}

	public void setShelterType(String shelterType)
	{
		this.shelterType = shelterType;
	}

	public String getShelterTypeDesc()
	{
		return shelterTypeDesc;
	}

	public void setShelterTypeDesc(String shelterTypeDesc)
	{
		this.shelterTypeDesc = shelterTypeDesc;
	}
}
