/** Stand-in for YesWorkflow: the script languages whose comments start with #. */
package org.yesworkflow;

import org.yesworkflow.exceptions.YWToolUsageException;

public enum Language {
	BASH, R, PYTHON;

	public static Language toLanguage(String name) throws YWToolUsageException {
		for (Language language : values()) {
			if (language.name().equalsIgnoreCase(name))
				return language;
		}
		throw new YWToolUsageException("Unsupported language: " + name);
	}
}
