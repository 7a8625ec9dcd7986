/** Stand-in for YesWorkflow: what the modeler built. */
package org.yesworkflow.model;

public class Model {
	public Workflow workflow;
}
