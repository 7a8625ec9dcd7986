/** Stand-in for YesWorkflow: reads the annotations from a script's comments. */
package org.yesworkflow.extract;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.yesworkflow.annotations.Annotation;

public interface Extractor {
	Extractor configure(Map<String, Object> settings);
	Extractor configure(String key, Object value);
	Extractor reader(Reader reader);
	Extractor extract() throws IOException;
	List<Annotation> getAnnotations();
}
