/*
 * Holds a from and to pair as strings that are null until set.
 */
package aot.com.vscdl.models;

public class FavRoutesModel
{
String	From;
String	To;

public String getFrom()
{
	return From;
}

public void setFrom(String from)
{
	From = from;
}

public String getTo()
{
	return To;
}

public void setTo(String to)
{
	To = to;
}


}
