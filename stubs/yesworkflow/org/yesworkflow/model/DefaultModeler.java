/** Stand-in for YesWorkflow: nests the @begin ... @end blocks into a workflow of programs. */
package org.yesworkflow.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.yesworkflow.annotations.Annotation;
import org.yesworkflow.db.YesWorkflowDB;

public class DefaultModeler implements Modeler {

	private final Model model = new Model();
	private List<Annotation> annotations;

	public DefaultModeler(YesWorkflowDB db) {
	}

	public Modeler configure(Map<String, Object> settings) {
		return this;
	}

	public Modeler annotations(List<Annotation> annotations) {
		this.annotations = annotations;
		return this;
	}

	/**
	 * The first annotation begins the workflow, which ends at its matching @end.
	 */
	public Modeler model() {
		Iterator<Annotation> rest = annotations.iterator();
		model.workflow = block(new Workflow(), rest.next(), rest);
		return this;
	}

	public Model getModel() {
		return model;
	}

	/**
	 * Fills the program with the annotations up to its @end; a @begin before it starts an inner program.
	 */
	private <P extends Program> P block(P program, Annotation begin, Iterator<Annotation> rest) {
		List<Program> programs = new ArrayList<Program>();
		List<Port> inPorts = new ArrayList<Port>();
		List<Port> outPorts = new ArrayList<Port>();
		Annotation a;
		while (!(a = rest.next()).tag.equals("@end")) {
			if (a.tag.equals("@begin"))
				programs.add(block(new Program(), a, rest));
			else
				(a.tag.equals("@in") ? inPorts : outPorts).add(new Port(a));
		}
		program.name = begin.value();
		program.beginAnnotation = begin;
		program.endAnnotation = a;
		program.programs = programs.toArray(new Program[0]);
		program.inPorts = inPorts.toArray(new Port[0]);
		program.outPorts = outPorts.toArray(new Port[0]);
		return program;
	}
}
