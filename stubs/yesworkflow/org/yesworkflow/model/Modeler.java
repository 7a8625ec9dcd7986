/** Stand-in for YesWorkflow: builds the workflow model from annotations. */
package org.yesworkflow.model;

import java.util.List;
import java.util.Map;

import org.yesworkflow.annotations.Annotation;

public interface Modeler {
	Modeler configure(Map<String, Object> settings);
	Modeler annotations(List<Annotation> annotations);
	Modeler model();
	Model getModel();
}
