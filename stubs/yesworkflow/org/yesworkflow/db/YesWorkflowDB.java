/** Stand-in for YesWorkflow: the handle extractor and modeler share; nothing is stored in it. */
package org.yesworkflow.db;

public class YesWorkflowDB {
	public static YesWorkflowDB createInstance() {
		return new YesWorkflowDB();
	}
}
