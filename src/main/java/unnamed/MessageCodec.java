package unnamed;

/** A message class's codec as SchemaRegistry caches it (protobuf-lite's Schema). */
public interface MessageCodec {
}
