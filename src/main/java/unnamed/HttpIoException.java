/*
 * Exception for HTTP I/O failures carrying an error code and a reason. Every constructor turns
 * code 2000 into 2001, the first constructor only when reason is 1, and constructors without a
 * reason set it to 1. forIoException picks the code from the IOException's type and message.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class HttpIoException extends DataSourceException {
   public final int reason;

   public HttpIoException(int errorCode, int reason, IOException cause) {
      // Example: (2000, 1) stores 2001, while (2000, 2) keeps 2000.
      super(cause, errorCode == 2000 && reason == 1 ? 2001 : errorCode);
      this.reason = reason;
   }

   public HttpIoException(String message, int errorCode) {
      super(message, errorCode == 2000 ? 2001 : errorCode);
      this.reason = 1;
   }

   public HttpIoException(int errorCode) {
      super(errorCode == 2000 ? 2001 : errorCode);
      this.reason = 1;
   }

   public HttpIoException(String message, IOException cause, int errorCode) {
      super(message, cause, errorCode == 2000 ? 2001 : errorCode);
      this.reason = 1;
   }

   public static HttpIoException forIoException(int reason, IOException cause) {
      String message = cause.getMessage();
      int errorCode;
      // SocketTimeoutException extends InterruptedIOException, so it must be tested first or
      // timeouts would get 1004.
      if (cause instanceof SocketTimeoutException) {
         errorCode = 2002;
      } else if (cause instanceof InterruptedIOException) {
         errorCode = 1004;
      } else if (message != null && CommonUtils.normalize(message).matches("cleartext.*not permitted.*")) {
         errorCode = 2007;
      } else {
         errorCode = 2001;
      }

      HttpIoException exception;
      if (errorCode == 2007) {
         exception = new CleartextNotPermittedException("Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted", cause, 2007);
      } else {
         exception = new HttpIoException(errorCode, reason, cause);
      }

      return exception;
   }
}
