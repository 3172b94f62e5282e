package unnamed;

import java.io.IOException;

/** Input that cannot be parsed. */
public class ParserException extends IOException {
    public ParserException(String message) {
        super(message);
    }
}
