/** Stand-in for YesWorkflow: the data a port carries, named by its binding. */
package org.yesworkflow.model;

public class Data {
	public final String name;

	public Data(String name) {
		this.name = name;
	}
}
