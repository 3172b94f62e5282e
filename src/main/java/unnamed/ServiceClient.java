package unnamed;

/** A client of a bound Play-services service. */
public abstract class ServiceClient implements ApiClient {
}
