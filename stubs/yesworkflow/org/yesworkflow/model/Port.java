/** Stand-in for YesWorkflow: an @in or @out port of a program. */
package org.yesworkflow.model;

import org.yesworkflow.annotations.Annotation;

public class Port {
	public final Annotation flowAnnotation;
	public final Data data;
	public final UriTemplate uriTemplate;

	public Port(Annotation flowAnnotation) {
		this.flowAnnotation = flowAnnotation;
		data = new Data(flowAnnotation.binding());
		uriTemplate = flowAnnotation.uri == null ? null : new UriTemplate(flowAnnotation.uri);
	}
}
