/*
 * Sends messages through one shared logger that prints only through its own console handler at
 * INFO and above, created on first use.
 */
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MyLogging {

	static Logger logger;
	private ConsoleHandler consoleHandler;

	public MyLogging() {
		logger = Logger.getLogger(MyLogging.class.getName());
		consoleHandler = new ConsoleHandler();
		logger.addHandler(consoleHandler);
		// Without this, each message would also print through the root logger's console handler.
		logger.setUseParentHandlers(false);
		logger.setLevel(Level.INFO);
	}

	private static Logger getLogger(){
		if(logger == null)
			new MyLogging();
			
		return logger;
	}
	
	public static void log(Level level, String msg){
		getLogger().log(level, msg);
	}

}
