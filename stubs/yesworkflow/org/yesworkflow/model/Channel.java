/** Stand-in for YesWorkflow: data flowing from a port to a port; a null program is the workflow's. */
package org.yesworkflow.model;

public class Channel {
	public final Program sourceProgram;
	public final Port sourcePort;
	public final Program sinkProgram;
	public final Port sinkPort;

	public Channel(Program sourceProgram, Port sourcePort, Program sinkProgram, Port sinkPort) {
		this.sourceProgram = sourceProgram;
		this.sourcePort = sourcePort;
		this.sinkProgram = sinkProgram;
		this.sinkPort = sinkPort;
	}
}
