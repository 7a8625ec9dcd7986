/*
 * Turns a YesWorkflow model into Python statements that build a workflow. visit(Workflow) writes
 * the workflow header, then the workflow's input and output ports, then one task per program, then
 * one connection line per channel. All methods share the writer, the indexed reader that supplies
 * each program's source lines, and the language string that decides how a task's command is
 * written. Every visiting method flushes the writer before returning.
 */
import com.jramoyo.io.IndexedFileReader;

import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.logging.Level;

import org.yesworkflow.model.Channel;
import org.yesworkflow.model.Port;
import org.yesworkflow.model.Program;
import org.yesworkflow.model.Workflow;

/**
 * A visitor class for YW model objects to generate python script.
 * 
 */
public class YW2PythonVisitor {

	private BufferedWriter out;
	private IndexedFileReader re;
	private String requestLanguage;
	/**
	 * Keys are a connection's source and target strings joined together. Only presence is checked,
	 * so values are empty. The map lives as long as the visitor, so repeats are also skipped
	 * across calls.
	 */
	private HashMap<String,String> channelsVisited;

	public YW2PythonVisitor(BufferedWriter out, IndexedFileReader re, String requestLanguage) {
		this.out = out;
		this.re = re;
		this.requestLanguage = requestLanguage;
		this.channelsVisited = new HashMap<String,String>();
	}

	/**
	 * Ports and tasks are written before channels, so each flow.input, flow.output and flow.task
	 * name exists before a connection line refers to it.
	 */
	public void visit(Workflow workflow) throws IOException {
		MyLogging.log(Level.INFO,"Visiting workflow");
		// Backslashes are doubled before quotes are escaped, so the backslash added before each
		// quote is not doubled again; e.g. it's becomes it\'s inside the single-quoted literal.
		out.write("flow = Workflow(" + "title = u'" + workflow.name + "'," + "description = u'"
				+ workflow.beginAnnotation.description().replace("\\", "\\\\").replace("'", "\\'") + "')" + "\n");
		visitIn(workflow.inPorts);
		visitOut(workflow.outPorts);

		visit(workflow.programs);
		visit(workflow.innerChannels());
	

		out.flush();
		MyLogging.log(Level.INFO,"Exiting workflow");
	}

	public void visitIn(Port[] inPorts) throws IOException {
		MyLogging.log(Level.INFO,"Visiting In ports");
		for (Port p : inPorts) {
			out.write("flow.input." + p.data.name + " = TextFile(");
			// A port without a URI template is declared as TextFile() with no example path.
			if (p.uriTemplate != null) {
				out.write("example = u'" + p.uriTemplate.getPath() + "'");
			}
			out.write(")" + "\n");
		}
		out.flush();
		MyLogging.log(Level.INFO,"Exiting In ports");
	}

	public void visitOut(Port[] outPorts) throws IOException {
		MyLogging.log(Level.INFO,"Visiting Out ports");
		for (Port p : outPorts) {
			out.write("flow.output." + p.data.name + " = TextFile(");
			if (p.uriTemplate != null) {
				out.write("example = u'" + p.uriTemplate.getPath() + "'");
			}
			out.write(")" + "\n");
		}
		out.flush();
		MyLogging.log(Level.INFO,"Exiting Out ports");
	}

	public void visit(List<Channel> channels) throws IOException {
		MyLogging.log(Level.INFO,"Visiting Channels");
		 String output = "";
		 String input  = "";
		 for(Channel c: channels ){
			// A channel with no source program runs from a workflow input to a task input. One
			// with both programs runs from task output to task input, and one with no sink program
			// runs from task output to workflow output. Port names come from each port's flow
			// binding, e.g. flow.input.x | flow.task.clean.input.x.
			if(c.sourceProgram==null){
				input = "flow.input." + c.sourcePort.flowAnnotation.binding();
				output = "flow.task."+c.sinkProgram.beginAnnotation.value()+".input."+c.sinkPort.flowAnnotation.binding();				
			
			}
			else if(c.sinkProgram != null && c.sourceProgram != null){
				input = "flow.task."+c.sourceProgram.beginAnnotation.value()+".output."+c.sourcePort.flowAnnotation.binding();				
				output = "flow.task."+c.sinkProgram.beginAnnotation.value()+".input."+c.sinkPort.flowAnnotation.binding();				
			}
			else if(c.sinkProgram == null){
				input = "flow.task."+c.sourceProgram.beginAnnotation.value()+".output."+c.sourcePort.flowAnnotation.binding();				
				output ="flow.output."+c.sinkPort.flowAnnotation.binding();		
			}

		// write each connection only once
		if(channelsVisited.get(input+output) == null)
		{
			out.write(input+" | "+output+"\n");
			channelsVisited.put(input + output,"");
		}
		  }
		 
		out.flush();
		MyLogging.log(Level.INFO,"Exiting Channels");
	}

	public void visit(Program[] programs) throws IOException {
		MyLogging.log(Level.INFO,"Visiting programs");
		int final_position;
		int initial_position;
		for (Program p : programs) {
			// intValueExact throws ArithmeticException if an annotation line number lies outside
			// the int range, instead of wrapping.
			final_position = new BigDecimal(p.endAnnotation.lineNumber
					.longValue()).intValueExact();
			initial_position = new BigDecimal(p.beginAnnotation.lineNumber
					.longValue()).intValueExact();

			SortedMap<Integer, String> lines = re.readLines(initial_position,
					final_position);
			// The command body depends on the language. bash copies the program's annotated lines;
			// r and python write one line running a script named after the task, e.g. task clean
			// gives Rscript clean.R. Any other language leaves it empty.
			out.write("flow.task." + p.beginAnnotation.value() + " << ExternalTool(u''' \n");
			if(requestLanguage.equals("bash")){
				MyLogging.log(Level.INFO,"bash script");
			for (Integer key : lines.keySet()) {
				// Each literal backslash followed by s becomes two backslashes followed by s; the
				// replacement string itself treats backslash as an escape.
				out.write(lines.get(key).replaceAll("\\\\s","\\\\\\\\\\s")+ "\n");
			}
			}
			else if(requestLanguage.equals("r")){
				MyLogging.log(Level.INFO,"R script");
			out.write("Rscript "+ p.beginAnnotation.value()+".R\n");
			}else if(requestLanguage.equals("python")){
				MyLogging.log(Level.INFO,"python script");
				out.write("python "+ p.beginAnnotation.value()+".py\n");
			}
			out.write("''', \n");
		
			// For r and python the same lines are embedded as the static script, under the file
			// name that the command above runs.
			if (requestLanguage.equals("r")){
			out.write("staticScriptName = u'" +p.beginAnnotation.value()+".R',\n");
			out.write("staticScriptCode = u'''");
			
			for (Integer key : lines.keySet()) {
				out.write(lines.get(key).replaceAll("\\\\s","\\\\\\\\\\s")+ "\n");
			}
			
			out.write("''',\n");
		}
			if (requestLanguage.equals("python")){
				out.write("staticScriptName = u'" +p.beginAnnotation.value()+".py',\n");
				out.write("staticScriptCode = u'''");
				  
				
				for (Integer key : lines.keySet()) {
					out.write(lines.get(key).replaceAll("\\\\s","\\\\\\\\\\s")+ "\n");
				}
				
				out.write("''',\n");
			}	
			// The inputs and outputs dicts declare every port, but the maps list only ports with a
			// URI template. inputMap comes last and has no trailing comma because it closes the
			// call.
			out.write("inputs = dict(\n");
			
			visitProgramPort(p.inPorts);
			out.write("),\n");
			out.write("    outputs = dict(\n");
			visitProgramPort(p.outPorts);
			out.write("),\n");
			out.write("    outputMap = dict(\n");
			visitProgramPortMap(p.outPorts);
			out.write("        ),\n");
			out.write("    inputMap = dict(\n");
			visitProgramPortMap(p.inPorts);
			out.write("        )\n");
			out.write("    )\n");
			// Same escaping order as the workflow description, but for a double-quoted literal.
			out.write("flow.task." + p.beginAnnotation.value() + ".description = u\"" + p.beginAnnotation.description().replace("\\", "\\\\").replace("\"", "\\\"") + "\"\n");

		}
		out.flush();
		MyLogging.log(Level.INFO,"Exiting programs");
	}

	private void visitProgramPort(Port[] ports) throws IOException {
		MyLogging.log(Level.INFO,"Visiting Program Ports");
		for (Port p : ports) {
			out.write(p.data.name + " = TextFile(");
			if (p.uriTemplate != null) {
				out.write("example = u'" + p.uriTemplate.getPath() + "'");
			}
			out.write("),\n");
			
		}
		out.flush();
		MyLogging.log(Level.INFO,"Exiting Program Ports");
	}

	private void visitProgramPortMap(Port[] ports) throws IOException {
		MyLogging.log(Level.INFO,"Visiting Program Port Maps");
		for (Port p : ports) {
			if (p.uriTemplate != null) {
				out.write(p.data.name + " =  u'" + p.uriTemplate.reducedPath + "',\n");
			}
		}
		out.flush();
		MyLogging.log(Level.INFO,"Exiting Program Port Maps");
	}

	/**
	 * Every port here must have a URI template. All declarations are written before any
	 * connection, and each output is connected to the workflow input named by its binding.
	 */
	public void visit(Port[] ports) throws IOException {
		MyLogging.log(Level.INFO,"Visiting Ports");
		
		for (Port p : ports) {
			out.write("flow.output." + p.data.name + " = TextFile(example = u'" + p.uriTemplate.getPath() + "')" + "\n");
		}
		for (Port p : ports) {
			out.write("flow.output." + p.data.name + " | flow.input." + p.flowAnnotation.binding() + "\n");
		}

		out.flush();
		MyLogging.log(Level.INFO,"Exiting Ports");
	}

}
