// Stand-in for the Bmob SDK: a date to compare createdAt against; its text is "yyyy-MM-dd HH:mm:ss".
package cn.bmob.v3.datatype;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BmobDate {
	private final String date;

	public BmobDate(Date d) { date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(d); }
	@Override public String toString() { return date; }
}
