/*
 * Holds one route's identifiers, type and end stations as eight package-private strings with plain
 * accessors. Nothing is initialized, parsed or checked. Getters return null until set, and setters
 * keep exactly what they receive, so any conversion of RNO or RTYPE is left to callers.
 */
package aot.com.vscdl.models;

public class APRouteNumberModel
{
	/**
	 * Package-private fields let other classes in this package read or write them directly,
	 * without going through the accessors.
	 */
	String END_STATION;
	String R_FNM;
	String R_SNM;
	String RNO;
	String ROUTE_CODE;
	String ROUTE_ID;
	String RTYPE;
	String START_STATION;

	// Getter Methods

	public String getEND_STATION()
	{
		return END_STATION;
	}

	public String getR_FNM()
	{
		return R_FNM;
	}

	public String getR_SNM()
	{
		return R_SNM;
	}

	public String getRNO()
	{
		return RNO;
	}

	public String getROUTE_CODE()
	{
		return ROUTE_CODE;
	}

	public String getROUTE_ID()
	{
		return ROUTE_ID;
	}

	public String getRTYPE()
	{
		return RTYPE;
	}

	public String getSTART_STATION()
	{
		return START_STATION;
	}

	// Setter Methods

	public void setEND_STATION(String END_STATION)
	{
		this.END_STATION = END_STATION;
	}

	public void setR_FNM(String R_FNM)
	{
		this.R_FNM = R_FNM;
	}

	public void setR_SNM(String R_SNM)
	{
		this.R_SNM = R_SNM;
	}

	public void setRNO(String RNO)
	{
		this.RNO = RNO;
	}

	public void setROUTE_CODE(String ROUTE_CODE)
	{
		this.ROUTE_CODE = ROUTE_CODE;
	}

	public void setROUTE_ID(String ROUTE_ID)
	{
		this.ROUTE_ID = ROUTE_ID;
	}

	public void setRTYPE(String RTYPE)
	{
		this.RTYPE = RTYPE;
	}

	public void setSTART_STATION(String START_STATION)
	{
		this.START_STATION = START_STATION;
	}
}
