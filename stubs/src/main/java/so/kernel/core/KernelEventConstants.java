// Stand-in for the host framework: event and message types.
package so.kernel.core;

public interface KernelEventConstants {

	int DATA_VERIFY = 1;
	int PREPARE_ATTACHED_FINDER = 2;
}
