/*
 * Holds one comment on a claim as four Strings: who wrote it, that writer's id, when it was
 * written, and the text, each read under its exact JSON key.
 */
package h2h.telenor.toolkit.medicalclaim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentModel implements Serializable {
    @SerializedName("COMMENT_BY")
    public
    String COMMENT_BY;

    @SerializedName("COMMENT_DATE")
    public
    String COMMENT_DATE;

    @SerializedName("CLAIM_COMMENT")
    public
    String CLAIM_COMMENT;

    @SerializedName("COMMENT_BY_ID")
    public
    String COMMENT_BY_ID;

}
