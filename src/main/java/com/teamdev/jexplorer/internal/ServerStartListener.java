/*
 * Waits one time for an IPC server to start. When the start event arrives, it unregisters itself
 * from the server and counts down the latch it was given, which releases any thread blocked on
 * that latch.
 */
package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.internal.ipc.Server;
import com.teamdev.jexplorer.internal.ipc.events.ServerAdapter;

import java.util.concurrent.CountDownLatch;

final class ServerStartListener extends ServerAdapter
{
	ServerStartListener(Server server, CountDownLatch latch)
	{
		super();
		this.server = server;
		this.latch = latch;
	}

	private final Server server;
	private final CountDownLatch latch;
	
	@Override
	public final void onServerStarted()
	{
		// Removing the listener first makes it react to only one start event.
		server.removeServerListener(this);
		latch.countDown();
	}

}
