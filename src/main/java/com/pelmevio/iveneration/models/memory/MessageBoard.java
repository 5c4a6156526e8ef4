/*
 * Message-board section of a memorial page, deserialized by Gson. It adds a background image, an
 * ancestor id, the posts list and an approval flag to the inherited edit and expiry flags.
 */
package com.pelmevio.iveneration.models.memory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageBoard extends BaseMemorialPage implements Serializable {
    @SerializedName("backgroundImage")
    @Expose
    private String backgroundImage;
    @SerializedName("ancestorId")
    @Expose
    private String ancestorId;
    /**
     * Empty by default, so it is non-null when the key is absent. getPosts returns this same list,
     * not a copy.
     */
    @SerializedName("posts")
    @Expose
    private List<Post> posts = new ArrayList<Post>();

    /**
     * Primitive field, so a missing key means false. The flag is only stored here and is not
     * checked anywhere in this class.
     */
    @SerializedName("needApproval")
    @Expose
    private boolean needApproval;

    /**
     * @return The backgroundImage
     */
    public String getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * @param backgroundImage The backgroundImage
     */
    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * @return The ancestorId
     */
    public String getAncestorId() {
        return ancestorId;
    }

    /**
     * @param ancestorId The ancestorId
     */
    public void setAncestorId(String ancestorId) {
        this.ancestorId = ancestorId;
    }

    /**
     * @return The posts
     */
    public List<Post> getPosts() {
        return posts;
    }

    /**
     * @param posts The posts
     */
    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public boolean isNeedApproval() {
        return needApproval;
    }

    /**
     * Replaces the flag value. Nothing in this class reacts to the change.
     */
    public void setNeedApproval(boolean needApproval) {
        this.needApproval = needApproval;
    }
}
