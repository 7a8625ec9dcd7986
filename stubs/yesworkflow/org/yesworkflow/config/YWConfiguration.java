/** Stand-in for YesWorkflow: settings by section; none are set. */
package org.yesworkflow.config;

import java.util.HashMap;
import java.util.Map;

public class YWConfiguration {
	public Map<String, Object> getSection(String name) {
		return new HashMap<String, Object>();
	}
}
