/*
 * Plain holder of a notification's text, date, time, read state and row id.
 */
package aot.com.vscdl.models;

public class NotificationModel
{

	public String		message;
	public String		date;
	public String		time;
	public String		isRead;
	public int			rowId;
}
