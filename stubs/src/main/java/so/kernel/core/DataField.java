// Stand-in for the host framework: a data element, with its content and error message.
package so.kernel.core;

import so.util.calendar.DateValue;

public class DataField implements MessageDestination {

	private Object content;
	private boolean dateType;
	boolean mandatory;
	String error;

	public Object getContent() {
		return content;
	}

	public String getString(String def) {
		return content == null ? def : content.toString();
	}

	public String getContentString() {
		return getString(null);
	}

	public boolean tryToSetContent(Object o) {
		if (dateType && o instanceof String) {
			try {
				o = new DateValue((String) o);
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
		if (dateType && o != null && !(o instanceof DateValue)) {
			return false;
		}
		content = o;
		return true;
	}

	public boolean tryToSetContentNull() {
		content = null;
		return true;
	}

	public void setDateType() {
		dateType = true;
	}

	public void setMandatory() {
		mandatory = true;
	}

	public void setError(String message) {
		error = message;
	}
}
