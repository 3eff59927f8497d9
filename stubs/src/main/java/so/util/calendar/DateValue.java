// Stand-in for the host framework: a day, built from and printed as yyyy-mm-dd.
package so.util.calendar;

import java.sql.Date;

public class DateValue extends Date {

	public DateValue(String yyyymmdd) {
		super(Date.valueOf(yyyymmdd).getTime());
	}
}
