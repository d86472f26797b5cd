/*
 * Like ResultCallback, except that the error always comes as a message string.
 */
package callback;

/**
 * A result or an error message, handed back once.
 *
 * @param <T> the result type
 */
public interface ResultCallback2<T> {
  void onSuccess(T result);

  void onError(String errorMessage);
}
