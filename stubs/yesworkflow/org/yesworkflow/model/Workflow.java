/** Stand-in for YesWorkflow: the outermost block, whose programs are joined by binding. */
package org.yesworkflow.model;

import java.util.ArrayList;
import java.util.List;

public class Workflow extends Program {

	/**
	 * Each program in-port is fed by the program out-port of its binding, else by the workflow
	 * in-port of it; each workflow out-port by the program out-port of its binding.
	 */
	public List<Channel> innerChannels() {
		List<Channel> channels = new ArrayList<Channel>();
		for (Program sink : programs) {
			for (Port port : sink.inPorts) {
				if (!fromPrograms(channels, sink, port))
					from(channels, null, inPorts, sink, port);
			}
		}
		for (Port port : outPorts)
			fromPrograms(channels, null, port);
		return channels;
	}

	private boolean fromPrograms(List<Channel> channels, Program sink, Port sinkPort) {
		for (Program source : programs) {
			if (from(channels, source, source.outPorts, sink, sinkPort))
				return true;
		}
		return false;
	}

	private static boolean from(List<Channel> channels, Program source, Port[] ports, Program sink, Port sinkPort) {
		for (Port port : ports) {
			if (port.data.name.equals(sinkPort.data.name))
				return channels.add(new Channel(source, port, sink, sinkPort));
		}
		return false;
	}
}
