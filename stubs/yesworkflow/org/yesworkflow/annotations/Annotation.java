/** Stand-in for YesWorkflow: a @begin, @end, @in or @out annotation with its @as, @uri and @desc. */
package org.yesworkflow.annotations;

public class Annotation {
	public final String tag;
	public final String name;
	public final Long lineNumber;
	public String alias;
	public String uri;
	public String desc = "";

	public Annotation(String tag, String name, long lineNumber) {
		this.tag = tag;
		this.name = name;
		this.lineNumber = lineNumber;
	}

	public String value() {
		return name;
	}

	public String description() {
		return desc;
	}

	public String binding() {
		return alias == null ? name : alias;
	}
}
