/*
 * Describes one point on a path: stop identity, position, shelter details, in and out times and a
 * point-of-interest name, all kept as strings. It implements Serializable, and since every field
 * is a String, the whole object serializes with the default mechanism. No field has an
 * initializer, so getters return null until set. toString returns only P_NM, so anything that
 * renders an instance as text shows that name.
 */
package aot.com.vscdl.models;

import java.io.Serializable;

public class APPathModel implements Serializable
{

	// Normal variables
	String P_CODE;
	String P_IDX;
	String P_LAT;
	String P_LON;
	String P_NM;
	String P_NM_G;
	String P_NM_H;

	// Shelter variables
	String SHELTER_CAPACITY;
	String SHELTER_TYPE;
	String SHELTER_TYPE_DESC;

	// Time and POI variables
	String P_INTIME;
	String P_OUTTIME;
	String P_POI_NM;
	String P_POI_NM_G;
	String P_POI_NM_H;

	public String getP_CODE()
	{
		return P_CODE;
	}

	public void setP_CODE(String p_CODE)
	{
		P_CODE = p_CODE;
	}

	public String getP_IDX()
	{
		return P_IDX;
	}

	public void setP_IDX(String p_IDX)
	{
		P_IDX = p_IDX;
	}

	public String getP_LAT()
	{
		return P_LAT;
	}

	public void setP_LAT(String p_LAT)
	{
		P_LAT = p_LAT;
	}

	public String getP_LON()
	{
		return P_LON;
	}

	public void setP_LON(String p_LON)
	{
		P_LON = p_LON;
	}

	public String getP_NM()
	{
		return P_NM;
	}

	public void setP_NM(String p_NM)
	{
		P_NM = p_NM;
	}

	public String getP_NM_G()
	{
		return P_NM_G;
	}

	public void setP_NM_G(String p_NM_G)
	{
		P_NM_G = p_NM_G;
	}

	public String getP_NM_H()
	{
		return P_NM_H;
	}

	public void setP_NM_H(String p_NM_H)
	{
		P_NM_H = p_NM_H;
	}

	public String getSHELTER_CAPACITY()
	{
		return SHELTER_CAPACITY;
	}

	public void setSHELTER_CAPACITY(String sHELTER_CAPACITY)
	{
		SHELTER_CAPACITY = sHELTER_CAPACITY;
	}

	public String getSHELTER_TYPE()
	{
		return SHELTER_TYPE;
	}

	public void setSHELTER_TYPE(String sHELTER_TYPE)
	{
		SHELTER_TYPE = sHELTER_TYPE;
	}

	public String getSHELTER_TYPE_DESC()
	{
		return SHELTER_TYPE_DESC;
	}

	public void setSHELTER_TYPE_DESC(String sHELTER_TYPE_DESC)
	{
		SHELTER_TYPE_DESC = sHELTER_TYPE_DESC;
	}

	public String getP_INTIME()
	{
		return P_INTIME;
	}

	public void setP_INTIME(String p_INTIME)
	{
		P_INTIME = p_INTIME;
	}

	public String getP_OUTTIME()
	{
		return P_OUTTIME;
	}

	public void setP_OUTTIME(String p_OUTTIME)
	{
		P_OUTTIME = p_OUTTIME;
	}

	public String getP_POI_NM()
	{
		return P_POI_NM;
	}

	public void setP_POI_NM(String p_POI_NM)
	{
		P_POI_NM = p_POI_NM;
	}

	public String getP_POI_NM_G()
	{
		return P_POI_NM_G;
	}

	public void setP_POI_NM_G(String p_POI_NM_G)
	{
		P_POI_NM_G = p_POI_NM_G;
	}

	public String getP_POI_NM_H()
	{
		return P_POI_NM_H;
	}

	public void setP_POI_NM_H(String p_POI_NM_H)
	{
		P_POI_NM_H = p_POI_NM_H;
	}

	/**
	 * Returns P_NM alone, so string concatenation or any component that displays items through
	 * toString shows just the name. If P_NM was never set the result is null, and concatenation
	 * then produces the text "null".
	 */
	@Override
	public String toString()
	{
		return P_NM;
	}
}
