/** Stand-in for YesWorkflow: the @uri of a port. */
package org.yesworkflow.model;

public class UriTemplate {
	private final String path;
	/** The path with each {variable} reduced to {}. */
	public final String reducedPath;

	public UriTemplate(String template) {
		path = template.replaceFirst("^file:", "");
		reducedPath = path.replaceAll("\\{[^}]*\\}", "{}");
	}

	public String getPath() {
		return path;
	}
}
