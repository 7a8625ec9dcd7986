/*
 * Checks the YW2Taverna converter from the outside. Each test writes the annotated bash SCRIPT
 * into a temporary folder, runs main with a language and a Python output path, then looks for
 * expected substrings in what main wrote. Runs that should fail go through exitStatus, which
 * starts main in a child JVM so its exit status can be read. One test instead builds the workflow
 * model with the extractor and modeler and drives YW2PythonVisitor directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yesworkflow.Language;
import org.yesworkflow.db.YesWorkflowDB;
import org.yesworkflow.extract.DefaultExtractor;
import org.yesworkflow.model.DefaultModeler;
import org.yesworkflow.model.Workflow;

public class YW2TavernaTest {

	private static final String SCRIPT = String.join("\n",
			"# @begin wf @desc Count a writer's words",
			"# @in text @uri file:in/{name}.txt",
			"# @out total @uri file:out/total.txt",
			"# @begin split @desc Split",
			"# @in text @uri file:in/{name}.txt",
			"# @out words @as list",
			"sed 's/\\s/\\n/g' in.txt > words",
			"# @end split",
			"# @begin count",
			"# @in list",
			"# @out total @uri file:out/total.txt",
			"wc -l words > total",
			"# @end count",
			"# @end wf", "");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes SCRIPT and returns main's arguments for it: the script, the language, its Python file and
	 * any further paths.
	 */
	private String[] args(String language, String... more) throws Exception {
		Path script = folder.getRoot().toPath().resolve("script");
		Files.writeString(script, SCRIPT);
		// The layout is the script, the language, the Python path (the script path plus .py), then
		// the extras. Three extras make the six arguments that the t2flow, Ruby script and image
		// test passes.
		String[] args = new String[3 + more.length];
		args[0] = script.toString();
		args[1] = language;
		args[2] = script + ".py";
		System.arraycopy(more, 0, args, 3, more.length);
		return args;
	}

	/** Runs main on SCRIPT and returns the path of the Python file. */
	private Path convert(String language, String... more) throws Exception {
		String[] args = args(language, more);
		YW2Taverna.main(args);
		return Path.of(args[2]);
	}

	/** Runs main in a JVM of its own, as the start command does, and returns its exit status. */
	private int exitStatus(String... args) throws Exception {
		// The child uses this JVM's java binary and class path, so it loads the same YW2Taverna
		// class.
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "YW2Taverna"));
		command.addAll(List.of(args));
		return new ProcessBuilder(command).inheritIO().start().waitFor();
	}

	@Test
	public void bashTasksHoldTheirLinesPortsAndConnections() throws Exception {
		String py = Files.readString(convert("bash"));
		assertTrue(py.contains("flow = Workflow(title = u'wf',description = u'Count a writer\\'s words')\n"
				+ "flow.input.text = TextFile(example = u'in/{name}.txt')\n"
				+ "flow.output.total = TextFile(example = u'out/total.txt')\n"));
		assertTrue(py.contains("flow.task.split << ExternalTool(u''' \n# @begin split @desc Split\n"));
		// The script's \s arrives in the Python with its backslash doubled, while \n is kept as
		// is.
		assertTrue(py.contains("sed 's/\\\\s/\\n/g' in.txt > words\n# @end split\n''', \n"));
		// The out-port is named by its alias list, not words. It has no @uri, so outputMap stays
		// empty, and the input map reduces in/{name}.txt to in/{}.txt.
		assertTrue(py.contains("inputs = dict(\ntext = TextFile(example = u'in/{name}.txt'),\n),\n"
				+ "    outputs = dict(\nlist = TextFile(),\n),\n    outputMap = dict(\n        ),\n"
				+ "    inputMap = dict(\ntext =  u'in/{}.txt',\n        )\n"));
		assertTrue(py.contains("    outputMap = dict(\ntotal =  u'out/total.txt',\n"));
		assertTrue(py.contains("flow.task.split.description = u\"Split\"\n"));
		assertTrue(py.contains("flow.task.count.description = u\"\"\n"));
		// Each link must occur exactly once. split with limit -1 keeps trailing empty pieces, so
		// one occurrence gives two pieces and a count of 1. The | is escaped because split takes a
		// regex.
		for (String line : new String[] { "flow.input.text | flow.task.split.input.text\n",
				"flow.task.split.output.list | flow.task.count.input.list\n",
				"flow.task.count.output.total | flow.output.total\n" })
			assertEquals(line, 1, py.split(line.replace("|", "\\|"), -1).length - 1);
	}

	@Test
	public void rAndPythonRunTheBlockAsAStaticScript() throws Exception {
		String r = Files.readString(convert("r"));
		assertTrue(r.contains("ExternalTool(u''' \nRscript split.R\n''', \nstaticScriptName = u'split.R',\n"
				+ "staticScriptCode = u'''# @begin split @desc Split\n"));
		// Both runs write to the same script.py, so this read sees only the Python run.
		String python = Files.readString(convert("python"));
		assertTrue(python.contains("ExternalTool(u''' \npython count.py\n''', \nstaticScriptName = u'count.py',\n"
				+ "staticScriptCode = u'''# @begin count\n# @in list\n# @out total @uri file:out/total.txt\n"
				+ "wc -l words > total\n# @end count\n''',\ninputs"));
	}

	@Test
	public void visitorDeclaresAndLinksTheWorkflowPorts() throws Exception {
		YesWorkflowDB db = YesWorkflowDB.createInstance();
		Workflow workflow = new DefaultModeler(db).annotations(new DefaultExtractor(db)
				.configure("language", Language.BASH).reader(new StringReader(SCRIPT)).extract()
				.getAnnotations()).model().getModel().workflow;
		StringWriter written = new StringWriter();
		YW2PythonVisitor visitor = new YW2PythonVisitor(new BufferedWriter(written), null, "bash");
		// visitOut is given count's in-ports, so list is declared as a workflow output, with no
		// example because it has no @uri.
		visitor.visitIn(workflow.inPorts);
		visitor.visitOut(workflow.programs[1].inPorts);
		visitor.visit(workflow.outPorts);
		assertEquals("flow.input.text = TextFile(example = u'in/{name}.txt')\n"
				+ "flow.output.list = TextFile()\n"
				+ "flow.output.total = TextFile(example = u'out/total.txt')\n"
				+ "flow.output.total | flow.input.total\n", written.toString());
	}

	@Test
	public void unsupportedLanguageOrMissingScriptFailsAndWritesNoPython() throws Exception {
		// perl is not a Language, so main must exit with 1 and leave no .py file.
		String[] perl = args("perl");
		assertEquals(1, exitStatus(perl));
		assertFalse(Files.exists(Path.of(perl[2])));
		String missing = folder.getRoot() + "/missing.sh";
		assertEquals(1, exitStatus(missing, "bash", missing + ".py"));
		assertFalse(Files.exists(Path.of(missing + ".py")));
	}

	@Test
	public void sixArgumentsCompileWithBalcThenRunRuby() throws Exception {
		Path dir = folder.getRoot().toPath();
		// The Ruby script copies the text of the first <name> element of the file in its first
		// argument into the file in its second. flow.png holding wf therefore shows it was run on
		// the t2flow and the image path, in that order.
		Files.writeString(dir.resolve("title.rb"), "File.write(ARGV[1], File.read(ARGV[0])[/<name>(.*?)</, 1])");
		convert("bash", dir + "/flow.t2flow", dir + "/title.rb", dir + "/flow.png");
		String t2flow = Files.readString(dir.resolve("flow.t2flow"));
		assertTrue(t2flow.contains("<name>split</name>") && t2flow.contains("<name>count</name>"));
		assertEquals(3, t2flow.split("<datalink>").length - 1);
		assertTrue(t2flow.contains("<processor>split</processor>\n          <port>list</port>\n        </source>"));
		assertEquals("wf", Files.readString(dir.resolve("flow.png")));
		Files.writeString(dir.resolve("fail.rb"), "raise 'no image'");
		// A Ruby script that raises must make main exit with 1.
		assertEquals(1, exitStatus(args("bash", dir + "/flow.t2flow", dir + "/fail.rb", dir + "/flow.png")));
	}
}
