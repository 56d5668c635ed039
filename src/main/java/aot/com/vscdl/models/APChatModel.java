/*
 * Carries one chat message as package-private string fields that are read and written through
 * plain accessors. No field has an initializer, so each getter returns null until its setter runs.
 * There is no constructor, validation or conversion, so values such as LIKES or MSG_DTTM stay
 * exactly as the strings given.
 */
package aot.com.vscdl.models;

public class APChatModel
{
	String CHAT_MSG;

	String IDNO;

	String IS_LIKE;

	String IS_SPAM;

	String LIKES;

	String MSG_DTTM;

	/**
	 * The five fields from here on have their accessors after the setter block below, not in the
	 * getter and setter groups.
	 */
	String SELF_MSG;
	String ORG_IDNO;
	String UID;
	String FNAME;
	String OFNAME;

	// Getter Methods

	public String getCHAT_MSG()
	{
		return CHAT_MSG;
	}

	public String getIDNO()
	{
		return IDNO;
	}

	public String getIS_LIKE()
	{
		return IS_LIKE;
	}

	public String getIS_SPAM()
	{
		return IS_SPAM;
	}

	public String getMSG_DTTM()
	{
		return MSG_DTTM;
	}

	public String getSELF_MSG()
	{
		return SELF_MSG;
	}

	public String getLIKES()
	{
		return LIKES;
	}

	// Setter Methods

	public void setCHAT_MSG(String CHAT_MSG)
	{
		this.CHAT_MSG = CHAT_MSG;
	}

	public void setIDNO(String IDNO)
	{
		this.IDNO = IDNO;
	}

	public void setIS_LIKE(String IS_LIKE)
	{
		this.IS_LIKE = IS_LIKE;
	}

	public void setIS_SPAM(String IS_SPAM)
	{
		this.IS_SPAM = IS_SPAM;
	}

	public void setMSG_DTTM(String MSG_DTTM)
	{
		this.MSG_DTTM = MSG_DTTM;
	}

	public void setSELF_MSG(String SELF_MSG)
	{
		this.SELF_MSG = SELF_MSG;
	}

	public void setLIKES(String LIKES)
	{
		this.LIKES = LIKES;
	}

	public String getORG_IDNO()
	{
		return ORG_IDNO;
	}

	public void setORG_IDNO(String oRG_IDNO)
	{
		ORG_IDNO = oRG_IDNO;
	}

	public String getUID()
	{
		return UID;
	}

	public void setUID(String uID)
	{
		UID = uID;
	}

	public String getFNAME()
	{
		return FNAME;
	}

	public void setFNAME(String fNAME)
	{
		FNAME = fNAME;
	}

	public String getOFNAME()
	{
		return OFNAME;
	}

	public void setOFNAME(String oFNAME)
	{
		OFNAME = oFNAME;
	}
}
