/*
 * Final generic TransitionOptions subtype, self-typed, adding no members.
 */
package unnamed;

public final class TypedRequestBuilder<TranscodeType>
    extends TransitionOptions<TypedRequestBuilder<TranscodeType>, TranscodeType> {
}
