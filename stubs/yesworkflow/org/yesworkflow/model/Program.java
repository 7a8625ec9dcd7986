/** Stand-in for YesWorkflow: one @begin ... @end block. */
package org.yesworkflow.model;

import org.yesworkflow.annotations.Annotation;

public class Program {
	public String name;
	public Annotation beginAnnotation;
	public Annotation endAnnotation;
	public Program[] programs;
	public Port[] inPorts;
	public Port[] outPorts;
}
