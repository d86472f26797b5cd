/*
 * Callers get a T on success or an error of type E.
 */
package callback;

/**
 * The result of an asynchronous job: exactly one of the two methods is called.
 */
public interface ResultCallback<T, E> {
  void onSuccess(T result);

  void onError(E error);
}
