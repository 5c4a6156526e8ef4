package com.pelmevio.iveneration.models.memory;

/**
 * A post or reply waiting for approval: the same fields as a Message; Serializable, as it travels
 * inside a MessagePageResult.
 */
public class MessagePendingPost extends Message {
}
