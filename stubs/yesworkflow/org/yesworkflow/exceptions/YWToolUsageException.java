/** Stand-in for YesWorkflow: a mistake in how the tool was called. */
package org.yesworkflow.exceptions;

@SuppressWarnings("serial")
public class YWToolUsageException extends Exception {
	public YWToolUsageException(String message) {
		super(message);
	}
}
