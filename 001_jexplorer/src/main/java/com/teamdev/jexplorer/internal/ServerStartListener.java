package com.teamdev.jexplorer.internal;

import com.teamdev.jexplorer.internal.ipc.events.ServerAdapter;

final class ServerStartListener extends ServerAdapter
{
	ServerStartListener(BrowserServer$2 o)
	{
		super();
		owner = o;
	}

	private BrowserServer$2 owner;
	
	@Override
	public final void onServerStarted()
	{
		// Unregisters itself so it fires only once, then releases the thread waiting on the latch.
		owner.outer.server.removeServerListener(ServerStartListener.this);
		owner.latch.countDown();
	}

}
