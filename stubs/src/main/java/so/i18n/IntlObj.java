// Stand-in for the host framework: no translations ship, so a message is its key.
package so.i18n;

public class IntlObj {

	public static String createMessage(String bundle, String key) {
		return key;
	}
}
