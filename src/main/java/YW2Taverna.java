import com.jramoyo.io.IndexedFileReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;

import org.yesworkflow.Language;
import org.yesworkflow.config.YWConfiguration;
import org.yesworkflow.db.YesWorkflowDB;
import org.yesworkflow.exceptions.YWToolUsageException;
import org.yesworkflow.extract.DefaultExtractor;
import org.yesworkflow.extract.Extractor;
import org.yesworkflow.model.DefaultModeler;
import org.yesworkflow.model.Modeler;
import org.yesworkflow.model.Workflow;

/**
 * This is a converter utility to transform YesWorkflow annotated scripts (written in Python, R or bash) into a
 * Python script describing a Taverna workflow.
 * Arguments: source script, language, output Python file, and optionally the .t2flow file, a Ruby script and an image file.
 * When all six arguments are given, the generated Python file is compiled to .t2flow with balc and the
 * Ruby script is run on the .t2flow and the image file.
 */

public class YW2Taverna
{	      
    public static void main(String[] args) throws Exception
    {
    	
    	// With no arguments a fixed set of six paths is used, which also runs the balc and ruby
    	// steps.
    	if (args.length == 0)
    		args = new String[]{"/home/user/programas/workspace/yesworkflow-taverna/script.R","r","/home/user/programas/workspace/yesworkflow-taverna/conversion_R.py","/home/user/programas/workspace/yesworkflow-taverna/conversion_R.t2flow", "/var/www/phd-prototype/src/AppBundle/Utils/script.rb", "/home/user/programas/workspace/yesworkflow-taverna/conversion_R.png"};
    	BufferedReader reader = null;
    	try{
    		reader = new BufferedReader(new FileReader(args[0]));
    		YesWorkflowDB ywdb = YesWorkflowDB.createInstance();
    		
    	    YWConfiguration config = new YWConfiguration();
    		String requestLanguage = args[1];
    	    Language ywLanguage = Language.toLanguage(requestLanguage);
    	    Extractor extractor = new DefaultExtractor(ywdb)
	    	    .configure(config.getSection("extract"))
	    	    .configure("language", ywLanguage)
	    	    .reader(reader)
	    	    .extract();
	    	Modeler modeler = new DefaultModeler(ywdb)
	    	    .configure(config.getSection("model"))
	    	    .annotations(extractor.getAnnotations())
	    	    .model();
	    	
	    	Workflow workflow = modeler.getModel().workflow;
	    			
	    	File file = new File(args[0]);
	        // The source is opened a second time so annotation line numbers can be read back as
	        // line ranges.
	        IndexedFileReader re = new IndexedFileReader(file);

			FileWriter fstream = new FileWriter(args[2]);
			BufferedWriter out = new BufferedWriter(fstream);
			// The star imports must supply TextFile and ExternalTool, which the generated lines
			// use.
			out.write("# -*- coding: utf-8 -*-\nfrom balcaza.t2types import *\nfrom balcaza.t2activity import *\nfrom balcaza.t2flow import Workflow\n\n");
	        MyLogging.log(Level.INFO,"Starting visitor");
			YW2PythonVisitor visitor = new YW2PythonVisitor(out, re, requestLanguage);
			visitor.visit(workflow);
			re.close();
			reader.close();
			MyLogging.log(Level.INFO,"Closing visitor");
			out.flush();
	        // Closing here flushes the Python file before balc reads it.
	        out.close();				
	        MyLogging.log(Level.INFO,"Closing file");
	        // The external steps run only with exactly six arguments. Any other count writes just
	        // the Python file.
	        if (args.length == 6){
	        	// arguments passed separately so paths are not split or reinterpreted
	        	// ruby starts once balc has ended, so it reads the whole .t2flow; both show their
	        	// output, and either one failing fails the run
	        	if (new ProcessBuilder("balc", args[2], args[3]).inheritIO().start().waitFor() != 0)
	        		throw new IOException("balc could not compile " + args[2]);
	        	if (new ProcessBuilder("ruby", args[4], args[3], args[5]).inheritIO().start().waitFor() != 0)
	        		throw new IOException("ruby failed on " + args[3]);
	        }
    	}  catch (IOException e1) {
			e1.printStackTrace();
			System.exit(1);
		} catch (YWToolUsageException e1) {
			e1.printStackTrace();
			System.exit(1);
		}
	} 
}
