/*
 * Resolves a host name to every address it has, with one cached thread pool shared by all
 * resolvers that lookups can run on.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Looks up a host's addresses; lookups run on executor. */
public interface DnsResolver {
    ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory(18));
    DnsResolver SYSTEM = InetAddress::getAllByName;

    InetAddress[] lookup(String host) throws UnknownHostException;
}
