/*
 * Wraps a socket matcher and creates the real TLS adapter lazily, on the first socket the matcher
 * accepts, then reuses that adapter for later sockets. The protocol and extension methods go
 * through getDelegate, and while no adapter exists they do nothing or return null.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class LazySocketAdapterFactory implements TlsSocketAdapter 
{
	public final TlsSocketMatcher factory;
	public TlsSocketAdapter delegate;

	public LazySocketAdapterFactory(final TlsSocketMatcher factory) 
	{
		this.factory = factory;
	}

	/**
	 * Synchronized so that only one adapter is created. Once the delegate is set, it is returned
	 * even for sockets the matcher would reject.
	 */
	public final synchronized TlsSocketAdapter getDelegate(final SSLSocket socket) throws NoSuchMethodException
	{
		if (this.delegate == null && this.factory.matchesSocket(socket)) 
		{
			this.delegate = this.factory.createAdapter(socket);
		}
		return this.delegate;
	}

	@Override
	public final boolean matchesSocket(final SSLSocket socket)
	{
		return this.factory.matchesSocket(socket);
	}

	@Override
	public final boolean supportsAlpn() 
	{
		// Reports ALPN support even before any delegate exists.
		return true;
	}

	@Override
	public final String getSelectedProtocol(final SSLSocket socket) throws NoSuchMethodException 
	{
		final TlsSocketAdapter delegate = this.getDelegate(socket);
		return delegate != null ? delegate.getSelectedProtocol(socket) : null;
	}

	@Override
	public final void configureTlsExtensions(final SSLSocket socket, final String hostname, final List protocols) throws IOException, NoSuchMethodException 
	{
		final TlsSocketAdapter delegate = this.getDelegate(socket);
		if (delegate != null) 
		{
			delegate.configureTlsExtensions(socket, hostname, protocols);
		}
	}
}
