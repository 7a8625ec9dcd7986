/** Stand-in for YesWorkflow: finds the annotations in the comments of a bash, R or Python script. */
package org.yesworkflow.extract;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.yesworkflow.annotations.Annotation;
import org.yesworkflow.db.YesWorkflowDB;

public class DefaultExtractor implements Extractor {

	private final List<Annotation> annotations = new ArrayList<Annotation>();
	private BufferedReader reader;

	public DefaultExtractor(YesWorkflowDB db) {
	}

	public Extractor configure(Map<String, Object> settings) {
		return this;
	}

	/** bash, R and Python all comment with #, so the language changes nothing. */
	public Extractor configure(String key, Object value) {
		return this;
	}

	public Extractor reader(Reader reader) {
		this.reader = new BufferedReader(reader);
		return this;
	}

	/**
	 * Reads every line; the words after # that start with @ are annotations, each taking the words
	 * up to the next @ word. @as, @uri and @desc belong to the @begin, @end, @in or @out before them.
	 */
	public Extractor extract() throws IOException {
		Annotation last = null;
		long number = 0;
		for (String line; (line = reader.readLine()) != null;) {
			number++;
			int hash = line.indexOf('#');
			if (hash < 0)
				continue;
			String[] words = line.substring(hash + 1).trim().split("\\s+");
			for (int i = 0, j; i < words.length; i = j) {
				for (j = i + 1; j < words.length && !words[j].startsWith("@"); j++);
				String text = String.join(" ", Arrays.copyOfRange(words, i + 1, j));
				String value = text.split(" ")[0];
				switch (words[i]) {
				case "@begin": case "@end": case "@in": case "@out":
					annotations.add(last = new Annotation(words[i], value, number));
					break;
				case "@as":
					last.alias = value;
					break;
				case "@uri":
					last.uri = value;
					break;
				case "@desc":
					last.desc = text;
				}
			}
		}
		return this;
	}

	public List<Annotation> getAnnotations() {
		return annotations;
	}
}
