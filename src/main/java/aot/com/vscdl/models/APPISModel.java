/*
 * Holds one row of trip and stop timing data as thirteen public string fields. Each field starts
 * as an empty string, so a fresh instance never yields null from its getters. Getters and setters
 * only read and write the fields, with no parsing. Times such as STOP_INTIME, STOP_OUTTIME and
 * STOP_ETA, and values such as TRIP_STATUS, therefore stay in whatever text form the caller
 * supplies. Because the fields are public, callers may also assign them directly with the same
 * effect as the setters.
 */
package aot.com.vscdl.models;

public class APPISModel
{
	public String TRIP_TYPE 			= "";
	public String TRIP_ID 				= "";
	public String ROUTE_CODE 			= "";
	public String ROUTE_ID 				= "";
	public String ROUTE_NUMBER 			= "";
	public String ROUTE_NAME 			= "";
	public String RTYPE 				= "";
	public String BUS_NO 				= "";
	public String STOP_INTIME 			= "";
	public String STOP_OUTTIME 			= "";
	public String STOP_ETA 				= "";
	public String TRIP_STATUS 			= "";
	/**
	 * TITLE has its accessors at the end of the class, apart from the other getter and setter
	 * groups.
	 */
	public String TITLE 				= "";

	public String getBUS_NO()
	{
		return BUS_NO;
	}

	public String getROUTE_CODE()
	{
		return ROUTE_CODE;
	}

	public String getROUTE_ID()
	{
		return ROUTE_ID;
	}

	public String getROUTE_NAME()
	{
		return ROUTE_NAME;
	}

	public String getROUTE_NUMBER()
	{
		return ROUTE_NUMBER;
	}

	public String getRTYPE()
	{
		return RTYPE;
	}

	public String getSTOP_ETA()
	{
		return STOP_ETA;
	}

	public String getSTOP_INTIME()
	{
		return STOP_INTIME;
	}

	public String getSTOP_OUTTIME()
	{
		return STOP_OUTTIME;
	}

	public String getTRIP_ID()
	{
		return TRIP_ID;
	}

	public String getTRIP_STATUS()
	{
		return TRIP_STATUS;
	}

	public String getTRIP_TYPE()
	{
		return TRIP_TYPE;
	}

	public void setBUS_NO(String BUS_NO)
	{
		this.BUS_NO = BUS_NO;
	}

	public void setROUTE_CODE(String ROUTE_CODE)
	{
		this.ROUTE_CODE = ROUTE_CODE;
	}

	public void setROUTE_ID(String ROUTE_ID)
	{
		this.ROUTE_ID = ROUTE_ID;
	}

	public void setROUTE_NAME(String ROUTE_NAME)
	{
		this.ROUTE_NAME = ROUTE_NAME;
	}

	public void setROUTE_NUMBER(String ROUTE_NUMBER)
	{
		this.ROUTE_NUMBER = ROUTE_NUMBER;
	}

	public void setRTYPE(String RTYPE)
	{
		this.RTYPE = RTYPE;
	}

	public void setSTOP_ETA(String STOP_ETA)
	{
		this.STOP_ETA = STOP_ETA;
	}

	public void setSTOP_INTIME(String STOP_INTIME)
	{
		this.STOP_INTIME = STOP_INTIME;
	}

	public void setSTOP_OUTTIME(String STOP_OUTTIME)
	{
		this.STOP_OUTTIME = STOP_OUTTIME;
	}

	public void setTRIP_ID(String TRIP_ID)
	{
		this.TRIP_ID = TRIP_ID;
	}

	public void setTRIP_STATUS(String TRIP_STATUS)
	{
		this.TRIP_STATUS = TRIP_STATUS;
	}

	public void setTRIP_TYPE(String TRIP_TYPE)
	{
		this.TRIP_TYPE = TRIP_TYPE;
	}

	public String getTITLE()
	{
		return TITLE;
	}

	/**
	 * Passing null replaces the empty-string default, so later getTITLE calls return null.
	 */
	public void setTITLE(String tITLE)
	{
		TITLE = tITLE;
	}

}
