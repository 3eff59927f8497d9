// Stand-in for the host framework: what takes an error message.
package so.kernel.core;

public interface MessageDestination {

	void setError(String message);
}
