// Stand-in for the host framework: debug output goes to standard error.
package so.util;

public class DebugOutput {

	public static void print(String s) {
		System.err.println(s);
	}
}
