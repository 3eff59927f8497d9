// Stand-in for the host framework: the user's rights, as shortcuts per document class and operations per shortcut.
package so.kernel.core;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ClientBinderInfo {

	private static final Map<Integer, String> classes = new TreeMap<>();
	private static final Map<Integer, Map<String, AbstractOperation>> operations = new HashMap<>();

	public static void grant(int shortcutId, String documentClass, Map<String, AbstractOperation> validOperations) {
		classes.put(shortcutId, documentClass);
		operations.put(shortcutId, validOperations);
	}

	public static Enumeration<Integer> getAllShortcutIdsForClass(String documentClass) {
		return Collections.enumeration(classes.keySet().stream().filter(id -> classes.get(id).equals(documentClass)).toList());
	}

	public static Map<String, AbstractOperation> getValidOperations(int shortcutId) {
		return operations.getOrDefault(shortcutId, Map.of());
	}

	public static BinderShortcut createBinderShortcut(int shortcutId) {
		return new BinderShortcut(classes.get(shortcutId));
	}
}
