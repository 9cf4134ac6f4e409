package unnamed;

/**
 * A continuation for a {@link Task}.
 *
 * @param <TTaskResult> A value type of a task.
 * @param <TContinuationResult> A value type for a continuation.
 */
public interface Continuation<TTaskResult, TContinuationResult> {

  /**
   * Receives the antecedent task and maps it to a TContinuationResult value.
   */
  TContinuationResult then(Task<TTaskResult> task);
}
